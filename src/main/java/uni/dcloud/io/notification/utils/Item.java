/*
 * Plain data shown in one notification: texts, icon source, play state.
 */
package uni.dcloud.io.notification.utils;

/**
 *  属性
 */
public class Item {

    public String title;
    public String desc;
    public String icon;
    public String status = "play"; // 默认播放状态
}
