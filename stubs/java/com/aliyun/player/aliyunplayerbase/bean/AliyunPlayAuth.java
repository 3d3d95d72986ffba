// Stand-in for the Aliyun player kit's play-auth reply from the auth server.
package com.aliyun.player.aliyunplayerbase.bean;

public class AliyunPlayAuth {
    public static class PlayAuthBean {
        private String playAuth;

        public String getPlayAuth() {
            return playAuth;
        }
    }
}
