// Stand-in for the Aliyun short-video common utils' thread helper.
package com.aliyun.svideo.common.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
