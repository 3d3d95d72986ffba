// Stand-in for the Aliyun player SDK's VOD source signed with STS credentials: a plain value.
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

import java.util.List;

/**
 * This stub only stores the values: it has no getters, unlike the SDK's VidSts.
 */
public class VidSts {
    private String mVid;
    private String mRegion;
    private String mAccessKeyId;
    private String mSecurityToken;
    private String mAccessKeySecret;
    private VidPlayerConfigGen mPlayConfig;
    private List<Definition> mDefinitions;

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setAccessKeyId(String accessKeyId) {
        mAccessKeyId = accessKeyId;
    }

    public void setSecurityToken(String securityToken) {
        mSecurityToken = securityToken;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        mAccessKeySecret = accessKeySecret;
    }

    public void setPlayConfig(VidPlayerConfigGen playConfig) {
        mPlayConfig = playConfig;
    }

    public void setDefinition(List<Definition> definitions) {
        mDefinitions = definitions;
    }
}
