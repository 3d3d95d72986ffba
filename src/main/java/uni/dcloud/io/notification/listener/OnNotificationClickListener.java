/*
 * Default listener whose five callbacks do nothing; NotificationManager only accepts this class,
 * so callers subclass it and override the buttons they care about.
 */
package uni.dcloud.io.notification.listener;

public class OnNotificationClickListener implements IOnClickListener{

    @Override
    public void onClickClose(String type) {

    }

    @Override
    public void onClickNext(String type) {

    }

    @Override
    public void onClickPause(String type) {

    }

    @Override
    public void onClickPlay(String type) {

    }

    @Override
    public void onClickPre(String type) {

    }
}
