/*
 * Tests the notification that the AliVodView component posts, through the same host ExampleHost
 * gives the scripts: its channel, layouts, title and poster icon, and what its buttons do to the
 * video player or the audio service. Each test starts the host, registers media lengths with the
 * platform shadows, and drives the component by its script methods. It then inflates the
 * notification's RemoteViews to read them or click them. host.log gathers the events and service
 * commands that the assertions compare.
 */
package uni.dcloud.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** The notification controls of the component as the host creates it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * A real PNG on disk, used both as a local poster path and as the body the test server
     * returns; adding ".none" gives a path that cannot load.
     */
    static final String ICON = new File("src/main/res/drawable/icon.png").getAbsolutePath();
    /**
     * A plain object rather than a test run, so setUp has to call start itself before any plug-in
     * exists.
     */
    final ExampleHost host = new ExampleHost();
    AliVodView view;

    @Before
    public void setUp() throws Exception {
        host.start();
        view = (AliVodView) host.plugins.get("AliVodView");
    }

    /**
     * Reads the first posted notification; if nothing is posted, get(0) throws
     * IndexOutOfBoundsException rather than returning null.
     */
    Notification last() {
        return host.notifications().get(0);
    }

    /**
     * Inflates the remote views into a fresh tree, as the system would, so their text, images and
     * click intents can be checked.
     */
    View show(RemoteViews rv) {
        return rv.apply(host.app, new FrameLayout(host.app));
    }

    ImageView image(RemoteViews rv, int id) {
        return show(rv).findViewById(id);
    }

    /**
     * In these tests the icon is 48 pixels wide before the poster arrives and 100 wide once the
     * poster has replaced it.
     */
    int iconWidth(RemoteViews rv) {
        return ((BitmapDrawable) image(rv, R.id.custom_song_icon).getDrawable()).getBitmap().getWidth();
    }

    /**
     * The resource the play button's drawable was created from, read back through the Robolectric
     * shadow.
     */
    int playIcon() {
        return shadowOf(image(last().contentView, R.id.btn_custom_play).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idling after the click runs the main looper and passes any intent the click started on to
     * the live service, so its effects are visible to the asserts that follow.
     */
    void click(View v, int id) {
        v.findViewById(id).performClick();
        host.idle();
    }

    /**
     * The duration is registered before config so the player shadow knows how long v.mp4 lasts
     * when play prepares it.
     */
    void play(int ms, String poster) throws Exception {
        ExampleHost.media("v.mp4", ms);
        host.call(view, "config", JSON.parse("{url:['v.mp4'],title:'T',poster:'" + poster + "'}"));
        host.call(view, "play", null);
    }

    /**
     * Polls in 100 ms steps, at most tenths times, until a different Notification object is first;
     * for example, 100 waits up to about ten seconds. The real sleep gives background loading time
     * to finish, and idle delivers its result.
     */
    Notification repost(Notification n, int tenths) throws Exception {
        for (int i = 0; i < tenths && last() == n; i++) {
            Thread.sleep(100);
            host.idle();
        }
        return last();
    }

    // J14: play posts the notification, reposts it with the poster loaded over http, and its buttons drive the player.
    @Test
    public void notificationShowsThePlayerAndItsButtonsDriveIt() throws Exception {
        byte[] png = Files.readAllBytes(new File(ICON).toPath());
        // Port 0 lets the system choose a free port, which the poster URL then reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        play(60000, "http://127.0.0.1:" + server.getAddress().getPort() + "/i.png");
        Notification n = last();
        assertEquals("channel_demo", n.getChannelId());
        assertEquals(R.layout.view_notify_small, n.contentView.getLayoutId());
        assertEquals(R.layout.view_notify_big, n.bigContentView.getLayoutId());
        assertEquals("T", ((TextView) show(n.bigContentView).findViewById(R.id.tv_custom_song_singer)).getText().toString());
        assertEquals(48, iconWidth(n.contentView));
        n = repost(n, 100);
        server.stop(0);
        assertEquals(100, iconWidth(n.contentView));
        assertEquals(100, iconWidth(n.bigContentView));
        // This view, inflated once, keeps its click intents, so the later clicks still reach the
        // player after close has removed the notification.
        View v = show(n.contentView);
        click(v, R.id.btn_custom_close);
        assertTrue(host.notifications().isEmpty());
        // From position 0, next jumps to 10000 and prev comes back to 0.
        click(v, R.id.btn_custom_next);
        assertEquals(10000, view.getHostView().getCurrentPosition());
        click(v, R.id.btn_custom_prev);
        assertEquals(0, view.getHostView().getCurrentPosition());
        click(v, R.id.btn_custom_play);
        click(show(last().contentView), R.id.btn_custom_play);
        // subList from 1 leaves out the first logged line; the rest are one onPlay from play
        // followed by the pause and play from the two button clicks.
        assertEquals(List.of("event onPlay", "event onPause", "event onPlay"), host.log.subList(1, host.log.size()));
    }

    // J14: the play button shows pause while playing and play otherwise; after completion the buttons wait for replay.
    @Test
    public void playButtonFollowsThePlayerAndButtonsWaitAfterCompletion() throws Exception {
        // A 2000 ms track, so the wait of 2100 ms below runs past its end.
        play(2000, ICON);
        View playing = show(repost(last(), 100).contentView);
        assertEquals(100, iconWidth(last().contentView));
        assertEquals(R.mipmap.ic_notif_pause, playIcon());
        host.waitFor(2100);
        assertEquals("event onCompletion", host.log.get(host.log.size() - 1));
        assertEquals(R.mipmap.ic_notif_play, playIcon());
        // None of the three clicks below may add a log line, and the position stays at the 2000 ms
        // end of the track.
        int n = host.log.size();
        click(show(last().contentView), R.id.btn_custom_play);
        click(playing, R.id.btn_custom_play);
        click(playing, R.id.btn_custom_prev);
        assertEquals(n, host.log.size());
        assertEquals(2000, view.getHostView().getCurrentPosition());
        // After this tips child is clicked, the next play click gives onPause, which means
        // playback is running again.
        view.getHostView().mTipsView.getChildAt(2).performClick();
        host.idle();
        click(playing, R.id.btn_custom_play);
        assertEquals("event onPause", host.log.get(host.log.size() - 1));
    }

    // J14: in audio mode the buttons drive the service; prev and next stay within 0 and the duration.
    @Test
    public void audioButtonsDriveTheServiceWithinTheTrack() throws Exception {
        // The expected list is every service command from toAudio onward; prev gives seekTo 0.0
        // and next gives seekTo 5000.0, the two bounds of the 5000 ms track.
        ExampleHost.media("a.mp3", 5000);
        host.call(view, "config", JSON.parse("{audioUrl:'a.mp3'}"));
        host.call(view, "toAudio", null);
        View v = show(last().contentView);
        click(v, R.id.btn_custom_play);
        click(v, R.id.btn_custom_prev);
        click(v, R.id.btn_custom_next);
        assertEquals(List.of("service stop 0.0", "service pause 0.0", "service seekTo 0.0", "service seekTo 5000.0"),
                host.log.stream().filter(l -> l.startsWith("service")).collect(Collectors.toList()));
    }

    // J14: when the icon fails to load, the first post without it stays.
    @Test
    public void iconThatFailsLeavesTheFirstPost() throws Exception {
        play(60000, ICON + ".none");
        Notification n = last();
        // Ten polls, about one second; the failed load leaves the first post in place, with the
        // 48-pixel icon.
        assertSame(n, repost(n, 10));
        assertEquals(48, iconWidth(n.contentView));
    }
}
