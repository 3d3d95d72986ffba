// Stand-in for the Aliyun player kit's client of the app's auth server. No such server is
// configured here, so each request reports its error callback at once.
package com.aliyun.player.aliyunplayerbase.net;

import com.aliyun.player.aliyunplayerbase.bean.AliyunMps;
import com.aliyun.player.aliyunplayerbase.bean.AliyunPlayAuth;
import com.aliyun.player.aliyunplayerbase.bean.AliyunSts;

public class GetAuthInformation {
    private static final String NO_SERVER = "no auth server is configured";

    public void getVideoPlayStsInfo(OnGetStsInfoListener listener) {
        listener.onGetStsError(NO_SERVER);
    }

    public void getVideoPlayAuthInfo(OnGetPlayAuthInfoListener listener) {
        listener.onGetPlayAuthError(NO_SERVER);
    }

    public void getVideoPlayMpsInfo(OnGetMpsInfoListener listener) {
        listener.onGetMpsError(NO_SERVER);
    }

    public interface OnGetStsInfoListener {
        void onGetStsSuccess(AliyunSts.StsBean stsBean);

        void onGetStsError(String errorMsg);
    }

    public interface OnGetPlayAuthInfoListener {
        void onGetPlayAuthSuccess(AliyunPlayAuth.PlayAuthBean playAuthBean);

        void onGetPlayAuthError(String errorMsg);
    }

    public interface OnGetMpsInfoListener {
        void onGetMpsSuccess(AliyunMps.MpsBean mpsBean);

        void onGetMpsError(String errorMsg);
    }
}
