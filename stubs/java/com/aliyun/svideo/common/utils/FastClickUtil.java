// Stand-in for the Aliyun short-video common utils' double-tap guard.
package com.aliyun.svideo.common.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long INTERVAL_MS = 500;
    // So the first call is never fast, whatever the clock reads.
    private static long sLastClick = -INTERVAL_MS;

    // True when called again within 500 ms of the last call that returned false.
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - sLastClick < INTERVAL_MS) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
