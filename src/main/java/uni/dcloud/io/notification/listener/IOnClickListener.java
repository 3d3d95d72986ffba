/*
 * Callback contract for the five notification buttons, each receiving a short type string.
 */
package uni.dcloud.io.notification.listener;

/**
 *  点击
 */
public interface IOnClickListener {

    void onClickClose(String type);
    void onClickNext(String type);
    void onClickPause(String type);
    void onClickPlay(String type);
    void onClickPre(String type);
}
