// Stand-in for the Aliyun player SDK's media info of a VOD stream: only its video id.
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private final String mVideoId;

    public MediaInfo(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
