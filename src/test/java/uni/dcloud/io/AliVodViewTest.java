/*
 * Exercises the AliVodView component and its AliyunVodPlayerView host view through an ExampleHost.
 * Each test registers fake media and calls component methods by name, or taps on-screen controls
 * found by their text. It then checks the player state, the latest dialog, the notification and
 * the host log of events and callbacks. Helpers parse JSON text arguments, advance the main-looper
 * clock and reach into dialog content. GlobalPlayerConfig and Config hold static fields that
 * outlive a test, so tearDown resets the play type one test changes.
 */
package uni.dcloud.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.bean.DanMuBean;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.view.dlna.domain.Config;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.source.UrlSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uni.dcloud.io.notification.utils.Constant;

/** The video component as the host creates it. */
@RunWith(RobolectricTestRunner.class)
public class AliVodViewTest {
    /**
     * Both URLs point at the loopback address and are registered in setUp with durations of 6000
     * and 8000 ms before the host starts.
     */
    static final String U1 = "http://127.0.0.1/1.mp4", U2 = "http://127.0.0.1/2.mp4";
    final ExampleHost host = new ExampleHost();
    AliVodView view;
    AliyunVodPlayerView player;

    @Before
    public void setUp() throws Exception {
        ExampleHost.media(U1, 6000);
        ExampleHost.media(U2, 8000);
        host.start();
        view = (AliVodView) host.plugins.get("AliVodView");
        player = view.getHostView();
    }

    @After
    public void tearDown() {
        // mCurrentPlayType is static; without this reset the STS type set in
        // retryOfOtherErrorsRefreshes would carry into later tests.
        GlobalPlayerConfig.mCurrentPlayType = GlobalPlayerConfig.PLAYTYPE.DEFAULT;
    }

    void call(String name, Object arg) throws Exception {
        // Only String arguments that begin with { are parsed, so "{\"position\":2500}" arrives as
        // a JSON object while "hi", numbers, booleans and null pass through unchanged.
        host.call(view, name, arg instanceof String && ((String) arg).startsWith("{") ? JSON.parse((String) arg) : arg);
    }

    void config(String... urls) throws Exception {
        JSONObject config = new JSONObject();
        // The cast gives Arrays.asList a List<Object> for the JSONArray constructor; config() with
        // no URLs sends an empty url array.
        config.put("url", new JSONArray(Arrays.asList((Object[]) urls)));
        config.put("poster", "p.png");
        config.put("title", "T");
        host.call(view, "config", config);
    }

    String uri() {
        // The cast assumes config has already set a URL source.
        return ((UrlSource) player.getSource()).getUri();
    }

    void clock(long ms) {
        // Moves the main-looper clock forward by ms and runs whatever falls due, which is how the
        // progress and timed-stop timers tick in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.idle();
    }

    View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view under root carries the text; with several
        // matches the first found wins.
        return found.get(0);
    }

    void tap(View root, String text) {
        find(root, text).performClick();
        host.idle();
    }

    Dialog dialog() {
        // This is the most recent dialog even after it has been dismissed, which is why tests can
        // assert that it is no longer showing.
        return ShadowDialog.getLatestDialog();
    }

    View dialogContent() {
        // The first child of the dialog's android.R.id.content frame is the layout the dialog
        // shows.
        return ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    String events() {
        StringBuilder s = new StringBuilder();
        for (String line : host.log) {
            // substring(6) drops the "event " prefix, so "event onPlay" becomes "onPlay"; other
            // entries are skipped.
            if (line.matches("event on(Play|Pause|Stop)")) s.append(line.substring(6)).append(' ');
        }
        return s.toString().trim();
    }

    List<Integer> danmaku() {
        // The order is alpha, speed and region, the same order the settings dialog's three bars
        // are set in.
        return Arrays.asList(player.getDanmakuAlpha(), player.getDanmakuSpeed(), player.getDanmakuRegion());
    }

    int playIcon() {
        Notification n = host.notifications().get(0);
        // Inflates the expanded RemoteViews so the play button's drawable resource can be read; at
        // least one notification must be posted.
        ImageView button = n.bigContentView.apply(host.app, null).findViewById(R.id.btn_custom_play);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    // J2: the host view is the player; the audio service is told to stop; the notification
    // listener is registered, so a notification button reaches the component.
    @Test
    public void createViewStopsAudioAndListensToTheNotification() {
        assertTrue(host.activity.findViewById(android.R.id.content) != null && player.getParent() != null);
        // The audio service's stop is the first entry in the log, written while the host started.
        assertEquals("service stop 0.0", host.log.get(0));
        assertEquals(0, host.notifications().size());
        // The broadcast is addressed to the app's own package; the component logs onPause and
        // posts one notification.
        host.app.sendBroadcast(new Intent(Constant.PAUSE).setPackage(host.app.getPackageName()));
        host.idle();
        assertTrue(host.log.contains("event onPause"));
        assertEquals(1, host.notifications().size());
    }

    // J3: config plays the first URL with poster, title and cast target; a null or empty config is an error.
    @Test
    public void configSetsTheSource() throws Exception {
        config(U1, U2);
        // The null config must leave the source alone: U1 is still set afterwards.
        host.call(view, "config", null);
        assertEquals(U1, uri());
        assertEquals("p.png", player.getCoverUri());
        assertTrue(player.isTitleBarCanShow());
        assertEquals(U1, Config.DLNA_URL);
        assertEquals("T", Config.DLNA_TITLE);
        host.call(view, "config", new JSONObject());
        // Only the empty JSONObject is shown here to log the onError event.
        assertTrue(host.log.contains("event onError \"UrlSource配置为空！\""));
    }

    // J3 rules: one URL keeps the second; an empty list clears both: only the poster, controls hidden.
    @Test
    public void configUrlListCases() throws Exception {
        config(U1, U2);
        // One URL after two keeps U2 as the second quality, so choosing 超清 in the quality dialog
        // still switches to U2.
        config(U1);
        tap(player, "高清");
        tap(dialogContent(), "超清");
        assertEquals(U2, uri());
        // An empty url list leaves the source on U2, keeps the poster and hides the control view.
        config();
        assertEquals(U2, uri());
        assertEquals("p.png", player.getCoverUri());
        assertEquals(View.GONE, player.mControlView.getVisibility());
    }

    // J4: danMuContent reaches the view as DanMuBean items; null or empty leaves them.
    @Test
    public void danMuContentReachesTheView() throws Exception {
        call("danMuContent", JSON.parse("[{\"content\":\"hi\",\"time\":1500}]"));
        // The empty array and then null each leave the one item from the first call in place.
        call("danMuContent", new JSONArray());
        call("danMuContent", null);
        assertEquals(1, player.getmDanmaku().size());
        DanMuBean bean = player.getmDanmaku().get(0);
        assertEquals("hi", bean.getContent());
        assertEquals(1500, bean.getTime());
    }

    // J5: play, seekTo, setRout, pausePlay, replay, stopPlay (twice) drive the view, events, notification.
    @Test
    public void playbackMethodsDriveTheView() throws Exception {
        config(U1, U2);
        call("play", null);
        // The notification's play button shows ic_notif_pause while playing and ic_notif_play once
        // paused.
        assertEquals(R.mipmap.ic_notif_pause, playIcon());
        call("seekTo", "{\"position\":2500}");
        call("setRout", "{\"rout\":1.5}");
        assertEquals(2500, player.getCurrentPosition());
        assertEquals(1.5f, player.getCurrentSpeed(), 0);
        call("pausePlay", null);
        assertEquals(R.mipmap.ic_notif_play, playIcon());
        call("replay", null);
        // Replay restarts from 0 and logs a second onPlay.
        assertEquals(0, player.getCurrentPosition());
        call("stopPlay", null);
        // Each stopPlay logs onStop, so the sequence ends with two.
        call("stopPlay", null);
        assertEquals(0, host.notifications().size());
        assertEquals("onPlay onPause onPlay onStop onStop", events());
    }

    // J6: enterFullScreen and exitFullScreen fire their events.
    @Test
    public void fullScreenEvents() throws Exception {
        call("enterFullScreen", null);
        assertEquals(AliyunScreenMode.Full, player.getScreenMode());
        call("exitFullScreen", null);
        // subList(1, 3) skips index 0, the service stop logged while the host started.
        assertEquals(Arrays.asList("event enterFullScreen", "event exitFullScreen"), host.log.subList(1, 3));
    }

    // J5 rule: the page's destroy stops the playing view.
    @Test
    public void destroyStopsThePlayer() throws Exception {
        config(U1, U2);
        call("play", null);
        view.onActivityDestroy();
        // Two seconds of clock after destroy produce no progress events, and destroy logs onPause
        // rather than onStop.
        clock(2000);
        assertEquals("onPlay onPause", events());
        assertFalse(host.log.stream().anyMatch(l -> l.startsWith("event onPlayProgress")));
    }

    // J7: onPlayProgress (whole percent) while the clock runs; past setTimeStop seconds, not at it, OnTimeStop.
    @Test
    public void progressAndTimedStop() throws Exception {
        config(U1, U2);
        call("setTimeStop", 2);
        call("play", null);
        clock(3000);
        // With a 6000 ms duration, 1 second gives 1000 * 100 / 6000 = 16.67, reported as 16, and 2
        // seconds gives 33.
        assertTrue(host.log.contains("event onPlayProgress {\"duration\":6000,\"currentTime\":1,\"progress\":16}"));
        assertEquals("event onPlayProgress {\"duration\":6000,\"currentTime\":2,\"progress\":33}", host.log.get(3));
        assertEquals(Arrays.asList("event onPause", "event OnTimeStop"), host.log.subList(4, 6));
        clock(2000);
        // Two more seconds add nothing to the six entries, so the timed stop fires once and
        // progress ends with the pause.
        assertEquals(6, host.log.size());
        Intent sent = shadowOf(host.app).getBroadcastIntents().get(1);
        // The action is the package name plus -timeStop, the same action AliPlayerControlTest
        // broadcasts to trigger OnTimeStop.
        assertEquals(host.app.getPackageName() + "-timeStop", sent.getAction());
        assertEquals("timeStop", sent.getStringExtra("type"));
    }

    // J8: showDanMu, seedDanMu and the soft-input send (danMu event), setBarrageShowsetDaumShowOrHide.
    @Test
    public void danMuMethods() throws Exception {
        config(U1, U2);
        // The 1200 ms position is the time stamped on both danMu events below.
        call("seekTo", "{\"position\":1200}");
        call("showDanMu", "{\"switchOpen\":true}");
        assertTrue(player.isDanmakuShown() && GlobalPlayerConfig.IS_BARRAGE);
        call("seedDanMu", "hi");
        assertEquals("hi", player.getmDanmaku().get(0).getContent());
        tap(player, "发弹幕");
        Dialog sent = dialog();
        ((EditText) ((ViewGroup) dialogContent()).getChildAt(0)).setText("yo");
        tap(dialogContent(), "发送");
        assertFalse(sent.isShowing());
        assertEquals(Arrays.asList("event danMu {\"time\":1200,\"content\":\"hi\"}",
                "event danMu {\"time\":1200,\"content\":\"yo\"}"), host.log.subList(1, 3));
        call("showDanMu", "{\"switchOpen\":false}");
        assertFalse(player.isDanmakuShown() || GlobalPlayerConfig.IS_BARRAGE);
        // The method name is used exactly as the component registers it.
        call("setBarrageShowsetDaumShowOrHide", true);
        assertTrue(GlobalPlayerConfig.SHOW_BARRAGE);
        call("setBarrageShowsetDaumShowOrHide", false);
        assertFalse(GlobalPlayerConfig.SHOW_BARRAGE);
    }

    // J9: showDlan true lists the devices and a tap on one casts; false stops casting.
    @Test
    public void showDlanCasts() throws Exception {
        call("showDlan", "{\"openScreen\":true}");
        Dialog devices = dialog();
        assertTrue(devices.isShowing());
        ((ListView) dialogContent()).performItemClick(null, 0, 0);
        assertTrue(player.isScreenCosting());
        assertFalse(devices.isShowing());
        call("showDlan", "{\"openScreen\":false}");
        assertFalse(player.isScreenCosting());
    }

    // J10: "more" (once per 500 ms): radios and bars reach the view; barrage opens the danmaku settings.
    @Test
    public void moreDialog() throws Exception {
        clock(1000);
        tap(player, "更多");
        Dialog more = dialog();
        // The second tap comes at once, inside the 500 ms window, so the latest dialog is still
        // the first one.
        tap(player, "更多");
        assertEquals(more, dialog());
        ViewGroup panel = (ViewGroup) dialogContent();
        panel.findViewById(R.id.rb_speed_onehalf).performClick();
        panel.findViewById(R.id.rb_scale_to_fill).performClick();
        ((SeekBar) panel.getChildAt(2)).setProgress(60);
        ((SeekBar) panel.getChildAt(3)).setProgress(50);
        assertEquals(1.5f, player.getCurrentSpeed(), 0);
        assertEquals(IPlayer.ScaleMode.SCALE_TO_FILL, player.getScaleMode());
        assertEquals(60, player.getScreenBrightness());
        assertEquals(0.6f, host.activity.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(0.5f, player.getCurrentVolume(), 0.001);
        // Tapping 弹幕 closes the more dialog and opens the danmaku settings as the latest dialog.
        tap(panel, "弹幕");
        assertFalse(more.isShowing());
        ViewGroup settings = (ViewGroup) dialogContent();
        ((SeekBar) settings.getChildAt(0)).setProgress(40);
        ((SeekBar) settings.getChildAt(1)).setProgress(70);
        ((SeekBar) settings.getChildAt(2)).setProgress(20);
        assertEquals(Arrays.asList(40, 70, 20), danmaku());
        // 默认 resets the three values to 0, 30 and 0.
        tap(settings, "默认");
        assertEquals(Arrays.asList(0, 30, 0), danmaku());
    }

    // J11: the quality dialog switches URLs at the position and marks the current one; setVideoQualityShow.
    @Test
    public void definitionSwitchesUrls() throws Exception {
        config(U1, U2);
        call("seekTo", "{\"position\":2000}");
        tap(player, "高清");
        // The switch keeps the 2000 ms position, moves the cast URL to U2 and labels the current
        // definition 超清.
        tap(dialogContent(), "超清");
        assertEquals(U2, uri());
        assertEquals(2000, player.getCurrentPosition());
        assertEquals("超清", player.getDefinition());
        assertEquals(U2, Config.DLNA_URL);
        tap(player, "高清");
        // Choosing 高清 switches back to U1 and closes the dialog.
        tap(dialogContent(), "高清");
        assertEquals(U1, uri());
        assertFalse(dialog().isShowing());
        // false hides the definition text view on the control bar, and true shows it again.
        call("setVideoQualityShow", false);
        assertEquals(View.GONE, player.mControlView.mDefinitionTextView.getVisibility());
        call("setVideoQualityShow", true);
        assertEquals(View.VISIBLE, player.mControlView.mDefinitionTextView.getVisibility());
    }

    // J12: the speed dialog sets 0.5X to 2.0X.
    @Test
    public void speedDialogSetsSpeed() throws Exception {
        tap(player, "倍速");
        // Each choice sets the speed and closes the dialog.
        tap(dialogContent(), "0.5X");
        assertEquals(0.5f, player.getCurrentSpeed(), 0);
        assertFalse(dialog().isShowing());
        tap(player, "倍速");
        tap(dialogContent(), "2.0X");
        assertEquals(2.0f, player.getCurrentSpeed(), 0);
    }

    // J12 rule: the speed dialog marks the current speed, a speed off the list as 1.0X.
    @Test
    public void speedDialogMarksTheCurrentSpeed() throws Exception {
        call("setRout", "{\"rout\":1.5}");
        tap(player, "倍速");
        // find returns the RadioButton whose text is 1.5X; it is checked because setRout set 1.5.
        assertTrue(((RadioButton) find(dialogContent(), "1.5X")).isChecked());
        call("setRout", "{\"rout\":1.25}");
        tap(player, "倍速");
        assertTrue(((RadioButton) find(dialogContent(), "1.0X")).isChecked());
    }

    // J15: a player error fires onError; the retry tip retries a loading timeout; the replay tip replays.
    @Test
    public void errorTipsRetryAndReplay() throws Exception {
        String bad = "http://127.0.0.1/3.mp4";
        // 3.mp4 is not registered, so the player reports a loading timeout, logged at index 1
        // right after the start-up stop, and shows the error tip.
        config(bad);
        assertEquals("event onError {\"code\":\"ERROR_LOADING_TIMEOUT\",\"msg\":\"source cannot be read\"}",
                host.log.get(1));
        assertTrue(player.mTipsView.isErrorShown());
        // Registering the URL now, with a 2000 ms duration, lets 重试 load and play it. Two seconds
        // of clock then reach completion, and 重播 replays from 0, so two onPlay events are logged
        // in all.
        ExampleHost.media(bad, 2000);
        tap(player, "重试");
        assertEquals(R.mipmap.ic_notif_pause, playIcon());
        clock(2000);
        assertTrue(host.log.contains("event onCompletion"));
        tap(player, "重播");
        assertEquals(0, player.getCurrentPosition());
        assertEquals("onPlay onPlay", events());
    }

    // J15 rule: a retry after another error refreshes: a URL source retries, an STS one waits for credentials.
    @Test
    public void retryOfOtherErrorsRefreshes() throws Exception {
        config(U1, U2);
        // The error tip is raised directly on the tips view rather than by the player, so 重试 takes
        // the other-error path.
        player.mTipsView.showErrorTipView(9, "", "");
        tap(player, "重试");
        assertEquals("onPlay", events());
        GlobalPlayerConfig.mCurrentPlayType = GlobalPlayerConfig.PLAYTYPE.STS;
        player.mTipsView.showErrorTipView(9, "", "");
        tap(player, "重试");
        // With the play type set to STS, the second 重试 logs no further onPlay, so events() still
        // reads a single onPlay.
        assertEquals("onPlay", events());
    }
}
