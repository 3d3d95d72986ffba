// Stand-in for the video downloader library's manager: downloads each task's url as one file
// over HTTP(S), at most concurrentCount at once, resuming from the bytes on disk.
package com.jeffmony.downloader;

import android.content.Context;

import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloader library splits an M3U8 playlist into segment downloads; this stub never parses
 * playlists and saves the response body of the url as it is.
 */
public class VideoDownloadManager {
    private static final int STATE_PENDING = -1;
    private static final int STATE_PREPARE = 1;
    private static final int STATE_START = 2;
    private static final int STATE_DOWNLOADING = 3;
    private static final int STATE_SUCCESS = 5;
    private static final int STATE_ERROR = 6;
    private static final int STATE_PAUSE = 7;

    private static final VideoDownloadManager sInstance = new VideoDownloadManager();

    private VideoDownloadConfig mConfig;
    private DownloadListener mListener;
    // Guarded by this; mPauseRequests is also read by the workers between reads.
    private final Map<String, VideoTaskItem> mTasks = new HashMap<>();
    private final ArrayDeque<VideoTaskItem> mQueue = new ArrayDeque<>();
    private final Set<VideoTaskItem> mRunning = new HashSet<>();
    private final Set<VideoTaskItem> mPauseRequests = ConcurrentHashMap.newKeySet();

    public static VideoDownloadManager getInstance() {
        return sInstance;
    }

    public synchronized void initConfig(VideoDownloadConfig config) {
        mConfig = config;
    }

    public synchronized void setGlobalDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public synchronized void startDownload(VideoTaskItem item) {
        VideoTaskItem old = mTasks.get(item.getUrl());
        if (old != null && (mRunning.contains(old) || mQueue.contains(old))) {
            mPauseRequests.remove(old);
            return;
        }
        mTasks.put(item.getUrl(), item);
        enqueue(item);
    }

    public synchronized void pauseDownloadTask(String url) {
        VideoTaskItem item = mTasks.get(url);
        if (item == null) {
            return;
        }
        if (mQueue.remove(item)) {
            notify(item, STATE_PAUSE);
        } else if (mRunning.contains(item)) {
            // The worker stops at its next read and reports the pause.
            mPauseRequests.add(item);
        }
    }

    public synchronized void resumeDownload(String url) {
        VideoTaskItem item = mTasks.get(url);
        if (item == null) {
            return;
        }
        if (mRunning.contains(item)) {
            mPauseRequests.remove(item);
        } else if (item.getTaskState() == STATE_PAUSE || item.getTaskState() == STATE_ERROR) {
            enqueue(item);
        }
    }

    private void enqueue(VideoTaskItem item) {
        mQueue.add(item);
        notify(item, STATE_PENDING);
        schedule();
    }

    private void schedule() {
        while (mRunning.size() < mConfig.getConcurrentCount() && !mQueue.isEmpty()) {
            VideoTaskItem next = mQueue.poll();
            mRunning.add(next);
            new Thread(() -> work(next)).start();
        }
    }

    private synchronized void notify(VideoTaskItem item, int state) {
        item.setTaskState(state);
        DownloadListener l = mListener;
        if (l == null) {
            return;
        }
        switch (state) {
            case STATE_PENDING: l.onDownloadPending(item); break;
            case STATE_PREPARE: l.onDownloadPrepare(item); break;
            case STATE_START: l.onDownloadStart(item); break;
            case STATE_DOWNLOADING: l.onDownloadProgress(item); l.onDownloadSpeed(item); break;
            case STATE_SUCCESS: l.onDownloadSuccess(item); break;
            case STATE_ERROR: l.onDownloadError(item); break;
            case STATE_PAUSE: l.onDownloadPause(item); break;
            default: l.onDownloadDefault(item); break;
        }
    }

    private void work(VideoTaskItem item) {
        int end;
        try {
            end = download(item) ? STATE_SUCCESS : STATE_PAUSE;
        } catch (Exception e) {
            end = STATE_ERROR;
        }
        synchronized (this) {
            mRunning.remove(item);
            // A resume that came after the worker saw the pause request runs the task again.
            if (!mPauseRequests.remove(item) && end == STATE_PAUSE) {
                mQueue.addFirst(item);
                notify(item, STATE_PENDING);
            } else {
                notify(item, end);
            }
            schedule();
        }
    }

    /** Returns true when the file is complete, false when paused. */
    private boolean download(VideoTaskItem item) throws Exception {
        notify(item, STATE_PREPARE);
        URL url = new URL(item.getUrl());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        String dir = String.format("%032x",
                new BigInteger(1, md5.digest(item.getUrl().getBytes(StandardCharsets.UTF_8))));
        String name = new File(url.getPath()).getName();
        File file = new File(new File(mConfig.getCacheRoot(), dir), name.isEmpty() ? "video" : name);
        item.setFilePath(file.getAbsolutePath());

        long done = file.length();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(mConfig.getConnTimeOut());
        conn.setReadTimeout(mConfig.getReadTimeOut());
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = conn.getResponseCode();
        if (code == 416 && done > 0) {
            // Nothing left past the bytes on disk: the file is already complete.
            item.setDownloadSize(done);
            item.setTotalSize(done);
            return true;
        }
        if (code >= 400) {
            throw new IOException("HTTP " + code);
        }
        boolean append = code == 206;
        if (!append) {
            done = 0;
        }
        long length = conn.getContentLengthLong();
        item.setTotalSize(length < 0 ? 0 : done + length);
        item.setDownloadSize(done);
        notify(item, STATE_START);
        file.getParentFile().mkdirs();

        try (InputStream in = conn.getInputStream();
             OutputStream out = new FileOutputStream(file, append)) {
            byte[] buf = new byte[8192];
            long mark = System.nanoTime();
            long markBytes = done;
            while (true) {
                int n = in.read(buf);
                if (n > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    item.setDownloadSize(done);
                }
                long now = System.nanoTime();
                // Progress and speed at most every 100 ms, and once at the end.
                if (n < 0 || now - mark >= 100_000_000L) {
                    if (n < 0 && length < 0) {
                        item.setTotalSize(done);
                    }
                    item.setSpeed((done - markBytes) * 1e9f / Math.max(now - mark, 1));
                    mark = now;
                    markBytes = done;
                    notify(item, STATE_DOWNLOADING);
                }
                if (n < 0) {
                    return true;
                }
                if (mPauseRequests.contains(item)) {
                    return false;
                }
            }
        }
    }

    public static class Build {
        private final VideoDownloadConfig mConfig = new VideoDownloadConfig();

        public Build(Context context) {
        }

        public Build setCacheRoot(String cacheRoot) {
            mConfig.mCacheRoot = cacheRoot;
            return this;
        }

        public Build setTimeOut(int readTimeOut, int connTimeOut) {
            mConfig.mReadTimeOut = readTimeOut;
            mConfig.mConnTimeOut = connTimeOut;
            return this;
        }

        public Build setConcurrentCount(int count) {
            mConfig.mConcurrentCount = count;
            return this;
        }

        // Kept only: certificates are always checked.
        public Build setIgnoreCertErrors(boolean ignore) {
            mConfig.mIgnoreCertErrors = ignore;
            return this;
        }

        // Kept only: every task is downloaded as one file.
        public Build setShouldM3U8Merged(boolean merged) {
            mConfig.mShouldM3U8Merged = merged;
            return this;
        }

        public VideoDownloadConfig buildConfig() {
            return mConfig;
        }
    }
}
