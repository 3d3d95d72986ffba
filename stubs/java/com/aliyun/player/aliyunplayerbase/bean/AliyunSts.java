// Stand-in for the Aliyun player kit's STS credentials reply from the auth server.
package com.aliyun.player.aliyunplayerbase.bean;

public class AliyunSts {
    public static class StsBean {
        private String accessKeyId;
        private String securityToken;
        private String accessKeySecret;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }
    }
}
