// Stand-in for the video downloader library's storage helper: the default cache folder
// (not created here).
package com.jeffmony.downloader.utils;

import android.content.Context;

import java.io.File;

public class VideoStorageUtils {
    public static File getVideoCacheDir(Context context) {
        return new File(context.getFilesDir(), "Video");
    }
}
