package uni.dcloud.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uni.dcloud.io.notification.utils.Constant;

/** The video component as the host creates it. */
@RunWith(RobolectricTestRunner.class)
public class AliVodViewTest {
    final ExampleHost host = new ExampleHost();
    AliVodView view;
    AliyunVodPlayerView player;

    @Before
    public void setUp() throws Exception {
        host.start();
        view = (AliVodView) host.plugins.get("AliVodView");
        player = view.getHostView();
    }

    NotificationManager notifications() {
        return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // J2: the host view is the player; the audio service is told to stop; the notification
    // listener is registered, so a notification button reaches the component.
    @Test
    public void createViewStopsAudioAndListensToTheNotification() {
        assertTrue(host.activity.findViewById(android.R.id.content) != null && player.getParent() != null);
        assertEquals("service stop 0.0", host.log.get(0));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        host.app.sendBroadcast(new Intent(Constant.PAUSE).setPackage(host.app.getPackageName()));
        host.idle();
        assertTrue(host.log.contains("event onPause"));
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }
}
