// Stand-in for the Weex page instance of the uni-app host (not rebuilt): it holds the page's
// context, and fireEvent is where component events leave for the page; a host overrides it.
package com.taobao.weex;

import android.content.Context;

import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireEvent(String ref, String type, Map<String, Object> params) {
    }
}
