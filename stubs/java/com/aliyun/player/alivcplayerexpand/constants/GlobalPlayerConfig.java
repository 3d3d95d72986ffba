// Stand-in for the Aliyun player UI kit's global player settings: plain statics.
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    public enum PLAYTYPE { STS, AUTH, MPS, DEFAULT }

    public static PLAYTYPE mCurrentPlayType = PLAYTYPE.DEFAULT;
    public static String mRegion;
    public static int mPreviewTime;
    public static String mStsAccessKeyId;
    public static String mStsSecurityToken;
    public static String mStsAccessKeySecret;
    public static String mPlayAuth;
    public static String mMpsRegion;
    public static String mMpsAuthInfo;
    public static String mMpsHlsUriToken;
    public static String mMpsAccessKeyId;
    public static String mMpsSecurityToken;
    public static String mMpsAccessKeySecret;
    public static boolean IS_BARRAGE;
    public static boolean SHOW_BARRAGE;

    public static class PlayConfig {
        public static boolean mEnablePlayBackground;
        public static boolean mAutoSwitchOpen;
    }
}
