/*
 * Tests the audio mode of AliVodView, where toAudio moves playback from the video player to the
 * ServicePlayMusic service over a bound connection. Each test configures a video URL and, in most
 * cases, an audioUrl. It then drives the component by method calls, by raw touch sequences on the
 * gesture view and seek bar, and by the host's clock. Checks cover the service's MediaPlayer, the
 * control and tips views and the host log. tearDown destroys the component so no service
 * connection carries into the next test.
 */
package uni.dcloud.io;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExampleHost.PlaybackShadow.class)
public class AudioTest {
    final ExampleHost host = new ExampleHost();
    AliVodView view;
    AliyunVodPlayerView player;

    @Before
    public void setUp() throws Exception {
        host.start();
        view = (AliVodView) host.plugins.get("AliVodView");
        player = view.getHostView();
        ExampleHost.media("v.mp4", 10000);
        ExampleHost.media("a.mp3", 10000);
    }

    @After
    public void tearDown() {
        view.onActivityDestroy();
    }

    void toAudio(String audio) throws Exception {
        // The audio text is spliced in before the closing brace: "" gives a config without
        // audioUrl, and ",audioUrl:'a.mp3'" adds one. fastjson accepts the unquoted keys and
        // single quotes.
        host.call(view, "config", JSON.parse("{url:['v.mp4'],audioPoster:'p.png'" + audio + "}"));
        host.call(view, "toAudio", null);
    }

    void seek(int ms) throws Exception {
        host.call(view, "seekTo", JSON.parse("{position:" + ms + "}"));
    }

    MediaPlayer mp() {
        // Binds again on every call to read the binder's current MediaPlayer, so the result is
        // null once stopPlay has released it.
        return ((ServicePlayMusic.MyMusicBinder) host.service.get().onBind(null)).getMediaPlayer();
    }

    boolean has(String part) {
        return host.log.stream().anyMatch(l -> l.contains(part));
    }

    static void touch(View v, float x, float y, int... actions) {
        for (int a : actions) {
            // MotionEvent.obtain takes down time 0, the current uptime, the action, x, y and meta
            // state 0. Actions are raw codes: 0 for down, 1 for up and 2 for move.
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, x, y, 0));
        }
    }

    void press(View v, float x) throws Exception {
        touch(v, x, 0, 0);
        // Holding down for 600 ms of host time makes this a long press. In the tests, x 300 is
        // followed by speed 3.0 and x 10 by a rewind.
        host.waitFor(600);
        touch(v, x, 0, 1);
        host.idle();
    }

    // J13: toAudio: poster only without audioUrl, else plays, moves the control view; commands, completion, toVideo
    @Test
    public void toAudioPlaysThroughTheService() throws Exception {
        toAudio("");
        // Without audioUrl only the audio poster is set and no service is bound.
        assertTrue("p.png".equals(player.getCoverUri()) && shadowOf(host.app).getBoundServiceConnections().isEmpty());
        toAudio(",audioUrl:'a.mp3'");
        assertTrue(has("event onPlay") && mp().isPlaying() && view.mItem.status.equals("play"));
        seek(5000);
        host.call(view, "setRout", JSON.parse("{rout:1.5}"));
        host.waitFor(900);
        // After the seek to 5000 and 900 ms of host time, progress reports 5 whole seconds, and
        // the small seek bar and position text follow it as 00:05.
        assertTrue(has("\"currentTime\":5,") && player.mControlView.mSmallSeekbar.getProgress() >= 5000);
        assertEquals("00:05", player.mControlView.mSmallPositionText.getText().toString());
        host.call(view, "pausePlay", null);
        // The 1.5 speed set before the pause is still on the paused MediaPlayer.
        assertTrue(has("event onPause") && !mp().isPlaying() && mp().getPlaybackParams().getSpeed() == 1.5f);
        host.call(view, "play", null);
        seek(9900);
        // Seeking to 9900 of the 10000 ms file leaves 100 ms, so 300 ms of waiting reaches
        // completion and the replay tip.
        host.waitFor(300);
        assertTrue(has("event onCompletion") && player.mTipsView.isReplayShown());
        MediaPlayer played = mp();
        host.call(view, "toVideo", null);
        host.waitFor(1000);
        // After toVideo the service's player has reached END, the video resumes from a position
        // above 0 and isAudioOrVideo is false.
        assertTrue(shadowOf(played).getState() == ShadowMediaPlayer.State.END && player.getCurrentPosition() > 0 && !player.isAudioOrVideo);
        assertTrue(shadowOf(host.app).getBoundServiceConnections().isEmpty());
    }

    // J13: volume, seek bar, long press 3x and rewind, drag (clamped to the end, none below 0), replay
    @Test
    public void gesturesReachTheService() throws Exception {
        toAudio(",audioUrl:'a.mp3'");
        View g = player.mGestureView;
        SeekBar bar = player.mControlView.mSmallSeekbar;
        touch(g, 100, 100, 0);
        touch(g, 100, 300, 2, 1);
        // A vertical drag down to y 300 sets the volume to 1 - 300 / height.
        assertEquals(1 - 300f / g.getHeight(), shadowOf(mp()).getLeftVolume(), 1e-6);
        // A tap at x 50 on the seek bar sends the picked position to the service as seekTo with
        // that value.
        touch(bar, 50, 0, 0, 1);
        int seek = bar.getProgress();
        press(g, 300);
        press(g, 10);
        assertTrue(seek > 3000 && has("service seekTo " + seek + ".0") && has("service speed 3.0"));
        // The rewind press at x 10 puts the position more than 1500 ms before the seek and returns
        // the speed to 1.
        assertTrue(mp().getCurrentPosition() < seek - 1500 && mp().getPlaybackParams().getSpeed() == 1);
        touch(g, 10, 0, 0);
        // A drag right from 10 to 900 is clamped to the 10000 ms end, which completes playback.
        touch(g, 900, 0, 2, 1);
        host.waitFor(200);
        assertTrue(has("service seekTo 10000.0") && has("event onCompletion"));
        // Child 2 of the tips view is the replay tip; the log is cleared afterwards so only the
        // next drag's entries count.
        player.mTipsView.getChildAt(2).performClick();
        host.log.clear();
        touch(g, 300, 0, 0);
        // A leftward drag from 300 to 0 logs no seekTo, and playback goes on.
        touch(g, 0, 0, 2, 1);
        host.idle();
        assertTrue(mp().isPlaying() && !has("seekTo"));
    }

    // Rule: a long press on paused audio does nothing, so a later seek is not rewound
    @Test
    public void longPressWhilePausedLeavesSeeksAlone() throws Exception {
        toAudio(",audioUrl:'a.mp3'");
        host.call(view, "pausePlay", null);
        press(player.mGestureView, 10);
        host.call(view, "play", null);
        seek(5000);
        host.waitFor(2200);
        // The paused long press leaves no rewind pending, so 2.2 s after the seek the position is
        // still at least 5000.
        assertTrue(mp().getCurrentPosition() >= 5000);
    }

    // Rules: a second toAudio or play after pause leaves one connection and one progress timer; the
    // timed stop pauses once past timeStop whole seconds; destroy unbinds
    @Test
    public void progressTimerAndTimedStop() throws Exception {
        toAudio(",audioUrl:'a.mp3'");
        host.call(view, "toAudio", null);
        // A second toAudio does not bind a second connection.
        assertEquals(1, shadowOf(host.app).getBoundServiceConnections().size());
        host.call(view, "pausePlay", null);
        host.call(view, "play", null);
        host.call(view, "pausePlay", null);
        host.waitFor(100);
        host.log.clear();
        // The log was cleared after a short wait, and 700 ms more bring no progress, so pausing
        // stopped the timer that play had restarted.
        host.waitFor(700);
        assertFalse(has("onPlayProgress"));
        // Registers the OnTimeStop callback on AliPlayerControl, so the timed stop below is also
        // logged as a callback.
        host.call(host.plugins.get("AliPlayerControl"), "OnTimeStop", null);
        host.call(view, "setTimeStop", 2);
        host.call(view, "play", null);
        seek(2100);
        host.waitFor(800);
        // 2100 + 800 = 2900 ms is 2 whole seconds, not past the limit of 2, so nothing fires yet.
        assertFalse(has("OnTimeStop"));
        // Lowering the limit to 1 puts the position past it, so the next tick fires the stop and
        // pauses the player.
        host.call(view, "setTimeStop", 1);
        host.waitFor(1000);
        assertTrue(has("event OnTimeStop") && has("callback OnTimeStop \"\"") && !mp().isPlaying());
        view.onActivityDestroy();
        assertTrue(shadowOf(host.app).getBoundServiceConnections().isEmpty());
    }

    // Rules: the error tip and onError come on the 32nd error; 重试 plays on; stopPlay releases the
    // player, and drags after it reach no player
    @Test
    public void errorTipAfterThirtyOneErrors() throws Exception {
        toAudio(",audioUrl:'a.mp3'");
        for (int i = 0; i < 32; i++) {
            // The check runs before each error, so the tip and onError stay absent through 31
            // errors and are asserted only after the 32nd.
            assertFalse(player.mTipsView.isErrorShown() || has("onError"));
            shadowOf(mp()).invokeErrorListener(1, 0);
        }
        assertTrue(player.mTipsView.isErrorShown() && has("event onError {\"errorCode\":1}"));
        // Child 1 of the tips view is the 重试 tip; the service is told to play.
        player.mTipsView.getChildAt(1).performClick();
        host.idle();
        assertTrue(has("service play 0.0"));
        host.call(view, "stopPlay", null);
        assertTrue(mp() == null);
        // Horizontal and vertical drags after the release find no player, and the test passes as
        // long as they throw nothing.
        touch(player.mGestureView, 100, 100, 0);
        touch(player.mGestureView, 300, 100, 2, 1);
        touch(player.mGestureView, 100, 100, 0);
        touch(player.mGestureView, 100, 300, 2, 1);
    }
}
