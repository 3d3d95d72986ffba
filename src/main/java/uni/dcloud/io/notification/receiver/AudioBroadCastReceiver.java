/*
 * Receives the button broadcasts fired by the notification's pending intents and passes each
 * recognised action to the NotificationManager singleton, which turns it into a listener callback.
 */
package uni.dcloud.io.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uni.dcloud.io.notification.utils.Constant;
import uni.dcloud.io.notification.utils.NotificationManager;

/**
 *  广播接收器
 */
public class AudioBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Each known action is forwarded unchanged to handle; any other action matches no case
            // and is ignored.
            switch (intent.getAction()) {
                case Constant.PLAY:
                    NotificationManager.getInstance().handle(Constant.PLAY);
                    break;
                case Constant.PAUSE:
                    NotificationManager.getInstance().handle(Constant.PAUSE);
                    break;
                case Constant.PLAY_NEXT:
                    NotificationManager.getInstance().handle(Constant.PLAY_NEXT);
                    break;
                case Constant.PLAY_PRE:
                    NotificationManager.getInstance().handle(Constant.PLAY_PRE);
                    break;
                case Constant.CLOSE:
                    NotificationManager.getInstance().handle(Constant.CLOSE);
                    break;

            }
        }
    }
}
