/*
 * Android Service that owns one MediaPlayer. Started intents give a command in their "type" extra:
 * play, pause, stop, seekTo (milliseconds in "time") or speed (rate in "time"). Bound clients get
 * a binder that reports duration and position and loads a URL with setUrl. The player field is
 * shared by commands, the binder and onDestroy. "stop" releases it and sets it to null, so later
 * commands are ignored until setUrl creates a new player. An optional playState listener is told
 * each command type.
 */
package uni.dcloud.io;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class ServicePlayMusic extends Service {

    private static final String TAG = "StartServicePlayMusic";

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {

        Log.e(TAG, "==onBind执行");
        // Each bind returns a new binder, but every binder works on the same mediaPlayer field.
        return new MyMusicBinder();
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "==onCreate执行==");
        super.onCreate();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // a sticky restart delivers a null intent
        if (intent == null || intent.getExtras() == null) {
            return START_STICKY;
        }
        Log.i(TAG, "==onStartCommand执行" + intent.getExtras().getString("type"));
        String type = intent.getExtras().getString("type");

        // After a stop the player is null. Commands then return early without reaching the
        // listener.
        if (mediaPlayer == null) {
            return START_STICKY;
        }
        if (null != playState) {
            // The listener gets the raw type string before the player acts, including types that
            // match no branch.
            playState.state(type);
        }
        if (type.equals("play")) {
            mediaPlayer.start();
        } else if (type.equals("pause")) {
            mediaPlayer.pause();
        } else if (type.equals("stop")) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // stopSelf comes after release. onDestroy then finds a null player and does not
            // release it a second time.
            stopSelf();
        } else if (type.equals("seekTo")) {
            float time = intent.getExtras().getFloat("time", 0f);
            Log.e("toAudio", "======time======" + time);
            // The cast drops any fraction: 12000.0f becomes 12000 ms.
            mediaPlayer.seekTo((int) time);
        } else if (type.equals("speed")) {
            // The default of 1 keeps normal speed when the extra is missing. Below API 23 the
            // command changes nothing, because PlaybackParams is not available there.
            float speeds = intent.getExtras().getFloat("time", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speeds);
                //设置参数
                mediaPlayer.setPlaybackParams(params);
            }
        }
        return START_STICKY;
    }


    /**
     * 所有的onUnbind()方法都会在客户端与服务端解绑的时候调用
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "==onDestroy执行");
        super.onDestroy();
        // The null check covers a player that a stop command has already released.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    class MyMusicBinder extends Binder {

        ServicePlayMusic getService() {
            return ServicePlayMusic.this;
        }

        public int getDuration() {
            // Returns 0 when there is no player, so a released player is never queried.
            if (mediaPlayer == null)
                return 0;
            return mediaPlayer.getDuration();
        }

        public int getCurrentPosition() {
            if (mediaPlayer == null)
                return 0;
            return mediaPlayer.getCurrentPosition();
        }

        public MediaPlayer getMediaPlayer() {
            return mediaPlayer;
        }

        /**
         * A null or empty URL is ignored. reset lets the same player load a new source, and
         * prepareAsync returns before the player is ready. If setDataSource fails, the IOException
         * is only printed and the player stays reset with no source.
         */
        public void setUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    mediaPlayer.reset();
                    //设置数据源
                    mediaPlayer.setDataSource(url);
                    //异步准备
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Single optional listener. It stays null until setplayStateListener is called, and while null
     * no command is reported.
     */
    private playState playState;

    public void setplayStateListener(playState playState) {
        this.playState = playState;
    }

    /**
     * Receives the exact "type" string of each command that reaches a live player.
     */
    public interface playState {
        void state(String state);
    }


}
