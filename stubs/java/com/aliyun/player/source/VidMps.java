// Stand-in for the Aliyun player SDK's media-processing (MPS) source: a plain value.
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

import java.util.List;

/**
 * This stub only stores the values: it has no getters, unlike the SDK's VidMps, which exposes each
 * of them.
 */
public class VidMps {
    private String mMediaId;
    private String mRegion;
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;
    private String mAuthInfo;
    private String mHlsUriToken;
    private VidPlayerConfigGen mPlayConfig;
    private List<Definition> mDefinitions;

    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setAccessKeyId(String accessKeyId) {
        mAccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        mAccessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        mSecurityToken = securityToken;
    }

    public void setAuthInfo(String authInfo) {
        mAuthInfo = authInfo;
    }

    public void setHlsUriToken(String hlsUriToken) {
        mHlsUriToken = hlsUriToken;
    }

    public void setPlayConfig(VidPlayerConfigGen playConfig) {
        mPlayConfig = playConfig;
    }

    public void setDefinition(List<Definition> definitions) {
        mDefinitions = definitions;
    }
}
