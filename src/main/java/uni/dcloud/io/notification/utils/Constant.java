package uni.dcloud.io.notification.utils;

/**
 *  常量
 */
public class Constant {

    // 播放
    public static final String PLAY = "com.audio..PLAY";
    // 播放上一首
    public static final String PLAY_PRE = "com.audio.PLAY_PRE";
    // 播放下一首
    public static final String PLAY_NEXT = "com.audio.PLAY_NEXT";
    // 暂停
    public static final String PAUSE = "com.audio.PAUSE";
    // 关闭
    public static final String CLOSE = "com.audio.CLOSE";
}
