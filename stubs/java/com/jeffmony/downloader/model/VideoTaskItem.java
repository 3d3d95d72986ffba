// Stand-in for the video downloader library's task: one url, its state and progress as
// VideoDownloadManager updates them.
package com.jeffmony.downloader.model;

import java.util.Locale;

public class VideoTaskItem {
    private final String mUrl;
    // Written by the worker thread, read later on the UI thread.
    private volatile int mTaskState;
    private volatile String mFilePath;
    private volatile long mDownloadSize;
    private volatile long mTotalSize;
    private volatile float mSpeed;

    public VideoTaskItem(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getTaskState() {
        return mTaskState;
    }

    public void setTaskState(int state) {
        mTaskState = state;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    public void setDownloadSize(long size) {
        mDownloadSize = size;
    }

    /** 0 while the total is unknown. */
    public void setTotalSize(long size) {
        mTotalSize = size;
    }

    /** Bytes per second. */
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public String getPercentString() {
        long total = mTotalSize;
        return String.format(Locale.US, "%.2f%%", total > 0 ? mDownloadSize * 100f / total : 0f);
    }

    public String getSpeedString() {
        return size(mSpeed) + "/s";
    }

    public String getDownloadSizeString() {
        return size(mDownloadSize);
    }

    // One file per task: there are no ts segments.
    public int getCurTs() {
        return 0;
    }

    public int getTotalTs() {
        return 0;
    }

    private static String size(float bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (bytes >= 1024 && i < units.length - 1) {
            bytes /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f %s", bytes, units[i]);
    }

    @Override
    public String toString() {
        return "VideoTaskItem[url=" + mUrl + ", state=" + mTaskState + ", " + getPercentString() + ", "
                + getDownloadSizeString() + ", " + getSpeedString() + ", path=" + mFilePath + "]";
    }
}
