// Stand-in for the Aliyun player SDK's VOD source signed with a play auth: a plain value.
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

import java.util.List;

public class VidAuth {
    private String mVid;
    private String mRegion;
    private String mPlayAuth;
    private VidPlayerConfigGen mPlayConfig;
    private List<Definition> mDefinitions;

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setPlayAuth(String playAuth) {
        mPlayAuth = playAuth;
    }

    public void setPlayConfig(VidPlayerConfigGen playConfig) {
        mPlayConfig = playConfig;
    }

    public void setDefinition(List<Definition> definitions) {
        mDefinitions = definitions;
    }
}
