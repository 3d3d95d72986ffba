/*
 * Drives the AliPlayerControl plugin and the ServicePlayMusic service it commands, through an
 * ExampleHost under Robolectric with the host's PlaybackShadow installed. The first test calls
 * plugin commands by name. It then reads back the type extra of every broadcast the app sent, the
 * service entries in the host log and the OnTimeStop callbacks. The second test starts the service
 * directly with type and time extras, then checks the MediaPlayer state, the binder getters and
 * what the play-state listener heard.
 */
package uni.dcloud.io;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uni.dcloud.io.notification.utils.Constant;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExampleHost.PlaybackShadow.class)
public class AliPlayerControlTest {
    final ExampleHost host = new ExampleHost();
    AliPlayerControl control;

    @Before
    public void setUp() throws Exception {
        host.start();
        control = (AliPlayerControl) host.plugins.get("AliPlayerControl");
        // Registers a.mp3 with a 20000 ms duration, which the binder's getDuration later reports.
        ExampleHost.media("a.mp3", 20000);
    }

    // J16: commands broadcast and start the service; notification; OnTimeStop (twice) calls back until destroy
    @Test
    public void commandsBroadcastAndStartTheService() throws Exception {
        ((ServicePlayMusic.MyMusicBinder) host.service.get().onBind(null)).setUrl("a.mp3");
        // Play and pause go out as broadcasts, so the type list and the service log below grow in
        // step with these calls.
        host.call(control, "play", null);
        host.call(control, "pause", null);
        assertEquals(1, host.notifications().size());
        // The argument 12 reaches the service as seekTo 12000.0, so this command takes seconds and
        // sends milliseconds.
        host.call(control, "seekTo", 12);
        host.call(control, "speed", 1.5);
        host.call(control, "stop", null);
        host.app.sendBroadcast(new Intent(Constant.PAUSE).setPackage(host.app.getPackageName()));
        host.idle();
        // After pause there was one notification; once stop and the Constant.PAUSE broadcast have
        // run, none remain.
        assertEquals(0, host.notifications().size());
        String types = "";
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
            types += i.getStringExtra("type") + " ";
        }
        // The leading stop was broadcast during setUp, before any command here. seekTo travels as
        // the lower-case type seekto, and the final null is the Constant.PAUSE broadcast, which
        // carries no type extra.
        assertEquals("stop play pause seekto speed stop null ", types);
        assertEquals("[service stop 0.0, service play 0.0, service pause 0.0, service seekTo 12000.0,"
                + " service speed 1.5, service stop 0.0]", host.log.toString());
        // OnTimeStop is registered twice and the timeStop broadcast is sent twice, yet only two
        // callbacks appear, so each broadcast yields one callback however often it was registered.
        host.call(control, "OnTimeStop", null);
        host.call(control, "OnTimeStop", null);
        Intent stop = new Intent(host.app.getPackageName() + "-timeStop");
        host.app.sendBroadcast(stop);
        host.app.sendBroadcast(stop);
        host.idle();
        // The broadcast after onActivityDestroy adds no callback, which keeps the expected count
        // at 2.
        control.onActivityDestroy();
        host.app.sendBroadcast(stop);
        host.idle();
        assertEquals(2, Collections.frequency(host.log, "callback OnTimeStop \"\""));
    }

    // J17: setUrl prepares; play, seekTo (float ms), speed, pause, stop; getters; the listener hears each type
    @Test
    public void servicePlaysWhatItIsTold() throws Exception {
        ServicePlayMusic service = host.service.get();
        ServicePlayMusic.MyMusicBinder binder = (ServicePlayMusic.MyMusicBinder) service.onBind(null);
        List<String> heard = new ArrayList<>();
        service.setplayStateListener(heard::add);
        binder.setUrl("a.mp3");
        host.idle();
        // The looper is idled first so preparation finishes; the duration is the 20000 ms
        // registered in setUp.
        assertTrue(shadowOf(binder.getMediaPlayer()).isPrepared() && binder.getDuration() == 20000);
        start("play", 0);
        assertTrue(binder.getMediaPlayer().isPlaying());
        // A time of 2500.9 leaves the position at 2500, so fractional milliseconds are dropped.
        start("seekTo", 2500.9f);
        assertEquals(2500, binder.getCurrentPosition());
        start("speed", 2);
        start("pause", 0);
        // The speed of 2 set before the pause is still on the paused player.
        assertTrue(!binder.getMediaPlayer().isPlaying() && binder.getMediaPlayer().getPlaybackParams().getSpeed() == 2);
        // An unknown type changes nothing, but the listener still hears it.
        start("other", 0);
        start("stop", 0);
        // This play comes after the service stopped itself, so it is not heard and the player
        // stays null; getDuration and getCurrentPosition then both return 0.
        start("play", 0);
        assertTrue(shadowOf(service).isStoppedBySelf() && binder.getMediaPlayer() == null);
        assertEquals(0, binder.getDuration() + binder.getCurrentPosition());
        assertEquals("[play, seekTo, speed, pause, other, stop]", heard.toString());
    }

    /**
     * Delivers one onStartCommand with start id 1 to the service the host built, then idles so the
     * work it posted runs before the caller checks state.
     */
    void start(String type, float time) {
        host.service.withIntent(new Intent().putExtra("type", type).putExtra("time", time)).startCommand(0, 1);
        host.idle();
    }
}
