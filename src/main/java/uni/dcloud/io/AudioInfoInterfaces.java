package uni.dcloud.io;

/**
 * Contract for an audio source that reports its duration and current position as ints and can
 * play, pause and stop.
 */
public interface AudioInfoInterfaces {
    /**
     * 音频时长
     */
    int getDuration();

    /**
     * 当前播放位置
     */
    int getCurrentPosition();

    /**
     * 播放音频
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

}
