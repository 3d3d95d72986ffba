/*
 * Runs when the application is created and sets up the shared VideoDownloadManager singleton that
 * DownLoader later uses. It makes sure the video cache directory exists, builds a config rooted
 * there, and installs the config.
 */
package uni.dcloud.io;

import android.app.Application;

import com.jeffmony.downloader.VideoDownloadConfig;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.utils.VideoStorageUtils;

import io.dcloud.weex.AppHookProxy;

import java.io.File;

public class AliVodAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        File downloadDir = VideoStorageUtils.getVideoCacheDir(application);
        if (!downloadDir.exists()) {
            // mkdir creates only the last path segment and its result is ignored, so a missing
            // parent leaves the directory absent.
            downloadDir.mkdir();
        }
        // Both timeout arguments are 2 * 60 * 1000 = 120000 ms. At most three downloads run at
        // once, certificate errors are not ignored, and M3U8 downloads are not merged into a
        // single file.
        VideoDownloadConfig config = new VideoDownloadManager.Build(application)
                .setCacheRoot(downloadDir.getAbsolutePath())
                //超时时长设置
                .setTimeOut(2 * 60 * 1000, 2 * 60 * 1000)
                //同时下载个数
                .setConcurrentCount(3)
                //是否忽略证书
                .setIgnoreCertErrors(false)
                //设置M3U8生成MP4
                .setShouldM3U8Merged(false)
                .buildConfig();
        //初始化视频下载器
        VideoDownloadManager.getInstance().initConfig(config);
    }
}
