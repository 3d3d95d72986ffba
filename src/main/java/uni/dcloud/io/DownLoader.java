/*
 * Weex module that connects JavaScript to the VideoDownloadManager singleton. setListener installs
 * one global listener that forwards every download event to updateState. updateState switches to
 * the UI thread and sends the JS callback {"result": {...}} built from the task's state code.
 * Progress and speed events are each throttled to about one per second using timestamp fields
 * shared by all tasks. startDownload, pauseDownloadTask and resumeDownload each take {"url": ...}
 * and act on that URL.
 */
package uni.dcloud.io;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.common.utils.ThreadUtils;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.LogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;

public class DownLoader extends WXModule {
    private static final String TAG = "DownLoader";

    /**
     * Times of the last forwarded progress event and speed event. Both start at 0, so the first
     * event of each kind always passes. They are kept separate so speed events do not hold back
     * progress events.
     */
    private long mLastProgressTimeStamp;
    private long mLastSpeedTimeStamp;

    @JSMethod(uiThread = true)
    public void setListener(final JSCallback callback) {
        // One listener serves every task, so events from all downloads go to the same JS callback.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadDefault(VideoTaskItem item) {
                LogUtils.w(TAG, "onDownloadDefault: " + item);
                updateState(item, callback);
            }

            @Override
            public void onDownloadPending(VideoTaskItem item) {
                LogUtils.w(TAG, "onDownloadPending: " + item);
                updateState(item, callback);
            }

            @Override
            public void onDownloadPrepare(VideoTaskItem item) {
                LogUtils.w(TAG, "onDownloadPrepare: " + item);
                updateState(item, callback);
            }

            @Override
            public void onDownloadStart(VideoTaskItem item) {
                LogUtils.w(TAG, "onDownloadStart: " + item);
                updateState(item, callback);
            }

            @Override
            public void onDownloadProgress(VideoTaskItem item) {
                long curTimeStamp = System.currentTimeMillis();
                // The gap must be strictly greater than 1000 ms. After an event is forwarded at
                // t=0, events at 600 and 1000 are dropped and one at 1100 is sent. The timestamp
                // moves only when an event is sent.
                if (curTimeStamp - mLastProgressTimeStamp > 1000) {
                    LogUtils.w(TAG, "onDownloadProgress: " + item.getPercentString() + ", curTs=" + item.getCurTs() +
                            ", totalTs=" + item.getTotalTs());
                    updateState(item, callback);
                    mLastProgressTimeStamp = curTimeStamp;
                }
            }

            @Override
            public void onDownloadSpeed(VideoTaskItem item) {
                long curTimeStamp = System.currentTimeMillis();
                // Same one-second throttle as progress, but with its own timestamp.
                if (curTimeStamp - mLastSpeedTimeStamp > 1000) {
                    updateState(item, callback);
                    mLastSpeedTimeStamp = curTimeStamp;
                }
            }

            @Override
            public void onDownloadPause(VideoTaskItem item) {
                LogUtils.w(TAG, "onDownloadPause: " + item.getUrl());
                updateState(item, callback);
            }

            @Override
            public void onDownloadError(VideoTaskItem item) {
                LogUtils.w(TAG, "onDownloadError: " + item.getUrl());
                updateState(item, callback);
            }

            @Override
            public void onDownloadSuccess(VideoTaskItem item) {
                LogUtils.w(TAG, "onDownloadSuccess: " + item);
                updateState(item, callback);
            }
        });
    }

    private void updateState(final VideoTaskItem item, final JSCallback callback) {
        // With a null callback every event does nothing.
        if (callback != null) {
            // The item is read when the Runnable runs on the UI thread, so the reported state can
            // be newer than the event that triggered it.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    JSONObject result = new JSONObject();
                    // Codes -1 and 1 map to PENDING. Codes 2 and 3 map to DOWNLOADING, with
                    // progress, speed and size. Code 7 maps to PAUSE with progress, 6 to ERROR,
                    // and 5 to SUCCESS. Any other code is reported as "NO".
                    switch (item.getTaskState()) {
                        case -1:
                        case 1:
                            result.put("state", "PENDING");
                            break;
                        case 2:
                        case 3:
                            result.put("state", "DOWNLOADING");
                            result.put("progress", item.getPercentString());
                            result.put("speed", item.getSpeedString());
                            result.put("downloadsize", item.getDownloadSizeString());
                            break;
                        case 7:
                            result.put("state", "PAUSE");
                            result.put("progress", item.getPercentString());
                            break;
                        case 6:
                            result.put("state", "ERROR");
                            break;
                        case 5:
                            result.put("state", "SUCCESS");
                            result.put("progress", item.getPercentString());
                            String pathName = item.getFilePath();
                            File file = new File(pathName);
                            // "url" is added only if the file exists at that path, so JS can get
                            // SUCCESS without a url.
                            if (file.exists()) {
                                result.put("url", item.getFilePath());
                            }
                            break;
                        default:
                            result.put("state", "NO");
                            break;
                    }
                    json.put("result", result);
                    // Keeping the callback alive lets the same JS function receive every later
                    // event.
                    callback.invokeAndKeepAlive(json);
                }
            });
        }
    }

    @JSMethod(uiThread = true)
    public void startDownload(JSONObject data) {
        // A null argument returns without starting anything.
        if (data == null) {
            return;
        }
        String url = data.getString("url");
        // Each call creates a new task item from the URL alone.
        VideoTaskItem item = new VideoTaskItem(url);
        VideoDownloadManager.getInstance().startDownload(item);
    }

    @JSMethod(uiThread = true)
    public void pauseDownloadTask(JSONObject data) {
        if (data == null) {
            return;
        }
        String url = data.getString("url");
        // Pause and resume find the task by URL string alone, so it must match the URL given to
        // startDownload.
        VideoDownloadManager.getInstance().pauseDownloadTask(url);
    }

    @JSMethod(uiThread = true)
    public void resumeDownload(JSONObject data) {
        if (data == null) {
            return;
        }
        String url = data.getString("url");
        VideoDownloadManager.getInstance().resumeDownload(url);
    }
}
