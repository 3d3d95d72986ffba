// Stand-in for the Aliyun player kit's MPS credentials reply from the auth server.
package com.aliyun.player.aliyunplayerbase.bean;

/**
 * Getters only, with no setters or constructor, so every field stays null unless set by
 * reflection.
 */
public class AliyunMps {
    public static class MpsBean {
        private String regionId;
        private String authInfo;
        private String hlsUriToken;
        private AkInfo akInfo;

        public String getRegionId() {
            return regionId;
        }

        public String getAuthInfo() {
            return authInfo;
        }

        public String getHlsUriToken() {
            return hlsUriToken;
        }

        public AkInfo getAkInfo() {
            return akInfo;
        }

        public static class AkInfo {
            private String accessKeyId;
            private String accessKeySecret;
            private String securityToken;

            public String getAccessKeyId() {
                return accessKeyId;
            }

            public String getAccessKeySecret() {
                return accessKeySecret;
            }

            public String getSecurityToken() {
                return securityToken;
            }
        }
    }
}
