// Stand-in for the video downloader library's log helper.
package com.jeffmony.downloader.utils;

import android.util.Log;

public class LogUtils {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
