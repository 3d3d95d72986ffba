// Stand-in for the video downloader library's config: the values set through
// VideoDownloadManager.Build.
package com.jeffmony.downloader;

/**
 * Same-package code sets these fields; concurrency starts at 3, others unset.
 */
public class VideoDownloadConfig {
    String mCacheRoot;
    int mReadTimeOut;
    int mConnTimeOut;
    int mConcurrentCount = 3;
    boolean mIgnoreCertErrors;
    boolean mShouldM3U8Merged;

    public String getCacheRoot() {
        return mCacheRoot;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public int getConnTimeOut() {
        return mConnTimeOut;
    }

    public int getConcurrentCount() {
        return mConcurrentCount;
    }

    public boolean isIgnoreCertErrors() {
        return mIgnoreCertErrors;
    }

    public boolean shouldM3U8Merged() {
        return mShouldM3U8Merged;
    }
}
