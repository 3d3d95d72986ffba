/*
 * Wraps a player view as a Weex component. It plays either a video from the configured URLs or,
 * after toAudio, an audio track through a bound ServicePlayMusic service. The JSMethod commands
 * check audioOrVideo and go to the player view in video mode or to the service through
 * setAudioState in audio mode. Player callbacks come back through small listener classes that turn
 * them into Weex events such as onPlayProgress, onPlay and onError. In audio mode a Timer polls
 * the service binder every 500 ms to drive the seek bar, the progress events and the timed stop. A
 * media notification mirrors play and pause state through updateNot, and its buttons seek by 10
 * seconds or toggle playback unless isComplete is set.
 */
package uni.dcloud.io;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.aliyun.player.VidPlayerConfigGen;
import com.aliyun.player.alivcplayerexpand.bean.DanMuBean;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.listener.OnScreenCostingSingleTagListener;
import com.aliyun.player.alivcplayerexpand.listener.OnStoppedListener;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.util.TimeFormater;
import com.aliyun.player.alivcplayerexpand.view.choice.AlivcShowMoreDialog;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.dlna.callback.OnDeviceItemClickListener;
import com.aliyun.player.alivcplayerexpand.view.dlna.domain.Config;
import com.aliyun.player.alivcplayerexpand.view.gesturedialog.BrightnessDialog;
import com.aliyun.player.alivcplayerexpand.view.interfaces.ViewAction;
import com.aliyun.player.alivcplayerexpand.view.more.AliyunShowMoreValue;
import com.aliyun.player.alivcplayerexpand.view.more.DanmakuSettingView;
import com.aliyun.player.alivcplayerexpand.view.more.ScreenCostView;
import com.aliyun.player.alivcplayerexpand.view.more.ShowMoreView;
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue;
import com.aliyun.player.alivcplayerexpand.view.more.TrackInfoView;
import com.aliyun.player.alivcplayerexpand.view.quality.QualityValueE;
import com.aliyun.player.alivcplayerexpand.view.softinput.SoftInputDialogFragment;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.bean.AliyunMps;
import com.aliyun.player.aliyunplayerbase.bean.AliyunPlayAuth;
import com.aliyun.player.aliyunplayerbase.bean.AliyunSts;
import com.aliyun.player.aliyunplayerbase.net.GetAuthInformation;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.ErrorInfo;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.aliyunplayerbase.view.tipsview.TipsView;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.Definition;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;
import com.aliyun.svideo.common.utils.FastClickUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import uni.dcloud.io.notification.listener.OnNotificationClickListener;
import uni.dcloud.io.notification.utils.Item;
import uni.dcloud.io.notification.utils.NotificationManager;

/**
 * 功能描述: 阿里云视频组件
 */
public class AliVodView extends WXComponent<AliyunVodPlayerView> {
    /**
     * Filled from the player's MediaInfo in onPrepared and cleared to "" by initDataSource.
     * refresh builds the new VidSts, VidAuth or VidMps from it.
     */
    private String mCurrentVideoId;
    private AliyunVodPlayerView mAliyunVodPlayerView;
    private SoftInputDialogFragment mSoftInputDialogFragment;
    /**
     * Selected definition. setCurrentQ sets it from a picked label, and onDefinitionClick reads it
     * to choose mUrl1 when High and mUrl2 otherwise.
     */
    private QualityValueE currentQ = QualityValueE.High;
    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;
    private String mTitle;
    private String mPoster;
    private GlobalPlayerConfig.PLAYTYPE mCurrentPlayType;
    private int mCurrentBrightValue;

    /**
     * mUrl1 and mUrl2 hold the first and second entries of the config "url" array. An empty mUrl1
     * means no video source, and initDataSource and toVideo then show only the poster.
     */
    private String mUrl1;
    private String mUrl2;
    private Context mContext;
    private ScreenCostView mScreenCostView;
    private AlivcShowMoreDialog screenShowMoreDialog;
    private AlivcShowMoreDialog danmakuShowMoreDialog;
    private DanmakuSettingView mDanmakuSettingView;
    private AlivcShowMoreDialog showMoreDialog;

    /**
     * True while audio mode is active. toAudio sets it and toVideo clears it. Every JSMethod
     * command checks it to choose the player view or the music service, and setAudioState does
     * nothing while it is false.
     */
    private boolean audioOrVideo = false;
    private String mAudioPath;
    private String mAudioImage;
    /**
     * Remembered danmaku settings. The seek bar callbacks in showDanmakuSettingView update them,
     * and each newly built setting view starts from them, so reopening the dialog shows the last
     * values; speed starts at 30.
     */
    private int mAlphProgress = 0;
    private int mRegionProgress = 0;
    private int mSpeedProgress = 30;
    /**
     * Set while the user drags the seek bar or swipes across the video area in audio mode. While
     * it is set, the progress timer leaves the seek bar position alone, so the thumb does not jump
     * back under the finger.
     */
    private boolean isseekbar = false;
    /**
     * Set by onLongPress only when audio is actually playing. It keeps progressEnd from seeking
     * and keeps the rewind chain in onSeekComplete running.
     */
    private boolean islongPress = false;
    /**
     * Last speed chosen through the speed callback. progressEnd restores it after a long press has
     * switched audio to 3x.
     */
    private float saveSpeed = 1;
    /**
     * Target of the long-press rewind in milliseconds. It starts 3000 below the current position
     * and drops another 3000 on each repeat, for example 20000, then 17000, then 14000.
     */
    private int rewindPosition = 0;
    /**
     * Set when the audio error listener shows the error tip. The next rePlay clears it and swaps
     * the error tip for the loading tip.
     */
    private boolean isAudioError = false;

    /**
     * Binder from the bound music service. It stays null until onServiceConnected runs, and most
     * audio paths check it before use.
     */
    private ServicePlayMusic.MyMusicBinder binder;
    MyConnection myConnection;
    /**
     * Timed stop in seconds; 0 turns it off. It is compared with the integer seconds of the
     * current position in progressChange and in the audio timer.
     */
    private int timeStop = 0;
    /**
     * Audio progress timer. At most one runs at a time, because each starter checks that it is
     * null first and each pause, stop, completion and error path cancels and clears it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Last buffering percent reported by the media player. The timer compares it with the playback
     * percent to show or hide the loading tip.
     */
    private int savepercent = 0;
    /**
     * One shared notification item. updateNot overwrites its fields on each call before handing it
     * to the notification manager.
     */
    public Item mItem = new Item();
    /**
     * Set when video or audio plays to the end. The notification buttons ignore presses while it
     * is set, and play, the play button and the retry or replay tips clear it.
     */
    private boolean isComplete = false;

    public AliVodView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public AliVodView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Weex calls this to create the host view. It resets the audio side, builds and wires the
     * player view and hooks up the notification before handing the view back.
     */
    @Override
    protected AliyunVodPlayerView initComponentHostView(Context context) {
        // mContext must be set first because getCurrentBrightValue and all later steps go through
        // it. Later code casts it to Activity and FragmentActivity, so the host context is
        // expected to be one of those.
        mContext = context;
        mCurrentBrightValue = getCurrentBrightValue();
        setManualBright();
        // Broadcasts a stop request on the package-scoped receiver action (package name plus
        // "-receiver") and cancels any progress timer before the new player view exists.
        Intent intent = new Intent();
        intent.setAction(getContext().getPackageName() + "-receiver");
        intent.putExtra("type", "stop");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mContext.sendBroadcast(intent);
        // The view is created before initSoftDialogFragment and initAliyunPlayerView, because both
        // attach listeners to it, and it is also the value returned to Weex.
        mAliyunVodPlayerView = new AliyunVodPlayerView(context);
        initSoftDialogFragment();
        initAliyunPlayerView();

        // With this flag set, onActivityDestroy leaves mCurrentPlayType as it is.
        GlobalPlayerConfig.PlayConfig.mEnablePlayBackground = true;

        // Goes straight to startService rather than through setAudioState, because setAudioState
        // ignores commands while audioOrVideo is false, as it is here. The extras match what
        // setAudioState sends.
        Intent music = new Intent(mContext, ServicePlayMusic.class);
        music.putExtra("type", "stop");
        music.putExtra("time", 0.0f);
        mContext.startService(music);

        //关闭通知栏
        NotificationManager.getInstance().close();

        // Registers the notification and its button callbacks. onActivityDestroy unregisters it
        // again.
        setNotificationListener();


        return mAliyunVodPlayerView;
    }

    /**
     * 获取当前系统亮度
     *
     * @return
     */
    private int getCurrentBrightValue() {
        // Result of the brightness read. It stays 0 if the settings read throws, and the read
        // returns the default 255 when the setting is absent.
        int result = 0;
        ContentResolver contentResolver = mContext.getContentResolver();

        try {
            result = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, 255);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds the soft-keyboard dialog used for typing danmaku. onSoftKeyShow shows it when the
     * paint button is tapped.
     */
    private void initSoftDialogFragment() {
        mSoftInputDialogFragment = SoftInputDialogFragment.newInstance();
        mSoftInputDialogFragment.setOnBarrageSendClickListener(new SoftInputDialogFragment.OnBarrageSendClickListener() {
            @Override
            public void onBarrageSendClick(String message) {
                // A sent message is drawn locally first and then reported to JS as a danMu event
                // with the current playback position, and the dialog closes only after both.
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setmDanmaku(message);
                    setDanmu(message, mAliyunVodPlayerView.getCurrentPosition());
                    mSoftInputDialogFragment.dismiss();
                }
            }
        });
    }

    private void setContDanMu(List<DanMuBean> list) {
        mAliyunVodPlayerView.setmDanmaku(list);
    }

    /**
     * Configures the player view and attaches every listener. The brightness is set twice: first
     * from the activity window, then overwritten with the system value read in
     * initComponentHostView.
     */
    private void initAliyunPlayerView() {
        //小屏下保持屏幕状态
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setTheme(Theme.Blue);//设置主题
        mAliyunVodPlayerView.setAutoPlay(false);//是否自动播放


        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));

        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));

        mAliyunVodPlayerView.setOnScreenBrightness(new MyOnScreenBrightnessListener(this));

        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));

        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));

        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));

        mAliyunVodPlayerView.setOnTrackChangedListener(new MyOnTrackChangedListener(this));

        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));

        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));

        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener(this));

        // The play button handler toggles the service's MediaPlayer directly when audio is bound.
        // In video mode it only updates the notification, because the player view handles the
        // click itself.
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(int playerState) {


                Log.e("onPlayBtnClick", "=====playerState=" + playerState);
                // Any press of the play button clears the completed state, so the notification
                // buttons respond again after a replay.
                isComplete = false;
                // The check uses the player view's isAudioOrVideo flag, which toAudio and toVideo
                // keep equal to audioOrVideo. If the MediaPlayer is not there yet, the click does
                // nothing.
                if (binder != null && mAliyunVodPlayerView.isAudioOrVideo) {
                    if (binder.getMediaPlayer() != null) {
                        if (binder.getMediaPlayer().isPlaying()) {
                            pausePlay();
                        } else {
                            play();
                        }
                    }


                } else {
                    // playerState 3 sends the notification to "pause" and any other state sends it
                    // to "play", so the notification shows the state the click is moving to.
                    if (playerState == 3) {
                        updateNot("pause");
                    } else {
                        updateNot("play");
                    }
                }
            }
        });

        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));

        mAliyunVodPlayerView.setOnFinishListener(new MyOnFinishListener(this));

        mAliyunVodPlayerView.setOnScreenCostingSingleTagListener(new MyOnScreenCostingSingleTagListener(this));

        mAliyunVodPlayerView.setProgressChangeListener(new MyProgressChangeListener(this));

        mAliyunVodPlayerView.setOnControlViewHideListener(new MyControlViewHideListener(this));

        //设置一次默认屏幕亮度
        mAliyunVodPlayerView.setScreenBrightness(BrightnessDialog.getActivityBrightness((Activity) mContext));
        mAliyunVodPlayerView.setSoftKeyHideListener(new MyOnSoftKeyHideListener(this));

        mAliyunVodPlayerView.setOnErrorListener(new MyOnErrorListener(this));

        mAliyunVodPlayerView.setOnTrackInfoClickListener(new MyOnTrackInfoClickListener(this));

        mAliyunVodPlayerView.setOnSpeedClickListener(new MyOnSpeedClickListener(this));

        mAliyunVodPlayerView.setOnInfoListener(new MyOnInfoListener(this));

        mAliyunVodPlayerView.setOutOnSeiDataListener(new MyOnSeiDataListener(this));

        mAliyunVodPlayerView.setOnTipClickListener(new MyOnTipClickListener(this));

        mAliyunVodPlayerView.setOnTipsViewBackClickListener(new MyOnTipsViewBackClickListener(this));

        mAliyunVodPlayerView.setOnStateChangedListener(new MyStateChangedListener(this));

        mAliyunVodPlayerView.enableNativeLog();//日志

        //设置为系统亮度
        mAliyunVodPlayerView.setScreenBrightness(mCurrentBrightValue);
        mAliyunVodPlayerView.startNetWatch();

        mAliyunVodPlayerView.setOnCastScreenClickListener(new MyCastScreenClickListener(this));

        // Gesture and seek-bar callbacks for audio mode. Each one works through the binder or
        // setAudioState, and setAudioState ignores commands while video mode is active.
        mAliyunVodPlayerView.setLeftOrRigthChangeListener(new AliyunVodPlayerView.OnLeftOrRigthChangeListener() {
            @Override
            public void progress(float x, float originX, int width) {
                if (binder != null) {
                    long duration = binder.getDuration();
                    long progress = binder.getCurrentPosition();
                    // Swipes preview a position only while audio is playing. The seek happens
                    // later in progressEnd, so the MediaPlayer does not receive a seek for every
                    // move event.
                    if (binder.getMediaPlayer() != null && binder.getMediaPlayer().isPlaying()) {
                        isseekbar = true;
                        Log.e("progressEnd", "progressEnd===调整大小==");
                        //快进
                        long deltaPosition = (long) (x - originX) * duration / width;
                        // The offset scales the swipe width to the duration. The cast applies to
                        // the pixel difference before multiplying: a 108.7 px swipe on a 1080 px
                        // view over 200000 ms gives 108 * 200000 / 1080 = 20000 ms.
                        targetPosition = mAliyunVodPlayerView.getTargetPosition(duration, progress, deltaPosition);
                        mAliyunVodPlayerView.mControlView.mSmallSeekbar.setProgress(targetPosition);
                    }


                }
            }

            // Pending swipe target. It is read and reset in progressEnd, so a swipe that ends at
            // exactly 0 is never sent as a seek.
            int targetPosition = 0;

            @Override
            public void progressEnd() {
                if (binder != null) {
                    isseekbar = false;
                    // A plain swipe commits its target. A long press instead restores the saved
                    // speed and clears islongPress, and only while audio is still playing;
                    // otherwise the flag stays set.
                    if (targetPosition > 0 && !islongPress) {
                        setAudioState("seekTo", targetPosition);
                        targetPosition = 0;
                    }
                    if (islongPress && binder.getMediaPlayer().isPlaying()) {
                        setAudioState("speed", saveSpeed);
                        islongPress = false;
                    }
                }

            }

            @Override
            public void speed(float speed) {
                if (binder != null) {
                    Log.e("progressEnd", "progressEnd===倍速大小==" + speed);
                    // Keeps the chosen speed so progressEnd can restore it after a 3x long press.
                    saveSpeed = speed;
                    setAudioState("speed", speed);
                }
            }

            @Override
            public void setVolume(float speed) {
                Log.e("progressEnd", "setVolume===音量大小==" + speed);
                if (binder != null && binder.getMediaPlayer() != null) {
                    binder.getMediaPlayer().setVolume(speed, speed);
                }

            }

            @Override
            public void rePlay() {
                // Replays from position 0 through the service when bound. The notification is set
                // to play in both modes, and an earlier audio error tip is replaced by the loading
                // tip until playback resumes.
                if (binder != null) {
                    setAudioState("play", 0);
                }
                updateNot("play");
                if (isAudioError) {
                    isAudioError = false;
                    mAliyunVodPlayerView.mTipsView.hideAll();
                    mAliyunVodPlayerView.mTipsView.showNetLoadingTipView();
                }
            }

            @Override
            public void onSeekEnd(int seek) {
                Log.e("progressEnd", "setVolume===滑动进度条=结束时回调=" + seek);
                // Clears the drag flag before the seek so the next timer tick moves the seek bar
                // again.
                isseekbar = false;
                setAudioState("seekTo", seek);
            }

            @Override
            public void onSeekStart(int seek) {
                // Set at drag start so the 500 ms audio timer stops overwriting the seek bar while
                // the finger holds it.
                isseekbar = true;
                Log.e("progressEnd", "setVolume===滑动进条开始时回调=" + seek);
            }

            @Override
            public void onLongPress(int type) {
                // The press counts only while it acts on playing audio, or it would hold back later
                // drags and start the rewind chain on any seek.
                islongPress = binder != null && binder.getMediaPlayer() != null && binder.getMediaPlayer().isPlaying();
                // Type 0 plays at 3x while held, and progressEnd restores saveSpeed. Any other
                // type rewinds 3000 ms at once, and the onSeekComplete handler keeps rewinding
                // every two seconds while the press lasts.
                if (type == 0) {
                    if (islongPress) {
                        mAliyunVodPlayerView.addLeftRigthView(0);
                        setAudioState("speed", 3);
                    }
                } else {
                    if (islongPress) {
                        mAliyunVodPlayerView.addLeftRigthView(1);
                        rewindPosition = binder.getCurrentPosition();
                        // Starts the rewind chain. For example, a current position of 20000 gives
                        // a seek to 17000, and each completed seek then lowers the target by
                        // another 3000. A position under 3000 gives a negative target, which goes
                        // to the service as it is.
                        rewindPosition = rewindPosition - 3000;
                        setAudioState("seekTo", rewindPosition);
                    }
                }

            }

            @Override
            public void onContinuePlay() {
                // Resumes through the service only in audio mode with a bound binder. The
                // notification is set to play in either mode.
                if (binder != null && mAliyunVodPlayerView.isAudioOrVideo) {
                    setAudioState("play", 0.0f);
                    mAliyunVodPlayerView.mTipsView.hideAll();
                }
                updateNot("play");
            }
        });
    }

    /**
     * 设置当前窗口亮度，取值0-100，值越大越亮
     *
     * @param brightness
     */
    private void setWindowBrightness(int brightness) {
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The input is a 0 to 100 percentage and the window takes 0.0 to 1.0, so 60 becomes 0.6f.
        lp.screenBrightness = brightness / 100.0f;
        window.setAttributes(lp);
    }

    /**
     * Reports completion to JS and shows the replay tip. MyCompletionListener calls this after
     * setting isComplete.
     */
    public void onCompletion() {
        fireEvent("onCompletion");
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.showReplay();
        }

    }

    /**
     * Closes the cast dialog and records the mode, but only when the mode passed in is Small; the
     * isTinyScreen argument is not read.
     */
    private void hideScreenSostDialog(boolean isTinyScreen, AliyunScreenMode screenMode) {
        if (screenShowMoreDialog != null) {
            if (screenMode == AliyunScreenMode.Small) {
                screenShowMoreDialog.dismiss();
                currentScreenMode = screenMode;
            }
        }
    }

    private void hideDanmakuSettingDialog(boolean isTinyScreen, AliyunScreenMode screenMode) {
        if (danmakuShowMoreDialog != null) {
            if (screenMode == AliyunScreenMode.Small) {
                danmakuShowMoreDialog.dismiss();
                currentScreenMode = screenMode;
            }
        }
    }

    /**
     * Unlike the two helpers above, this one dismisses for any mode and records it, so entering
     * full screen always closes the "more" dialog.
     */
    private void hideShowMoreDialog(boolean isTinyScreen, AliyunScreenMode screenMode) {
        if (showMoreDialog != null) {
            showMoreDialog.dismiss();
            currentScreenMode = screenMode;
        }
    }

    public void onEnterFullScreen() {
        fireEvent("enterFullScreen");
    }

    public void onExitFullScreen() {
        fireEvent("exitFullScreen");
    }

    /**
     * Set by onError when the server code matches ERROR_SERVER_POP_UNKNOWN.
     */
    private boolean mIsTimeExpired = false;

    /**
     * Keeps the prepared media's video id, so a later refresh can rebuild an authenticated source
     * for the same video.
     */
    private void onPrepared() {
        if (mAliyunVodPlayerView != null) {
            MediaInfo mediaInfo = mAliyunVodPlayerView.getMediaInfo();
            if (mediaInfo != null) {

                mCurrentVideoId = mediaInfo.getVideoId();
            }
        }

    }

    /**
     * Connection state noted by the network listener: UnConnectInternet when the network drops and
     * Normal when it returns.
     */
    private ErrorInfo currentError = ErrorInfo.Normal;

    private void onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet;
    }

    private void onReNetConnected(boolean isReconnect) {
        currentError = ErrorInfo.Normal;
    }

    /**
     * A failed track switch only closes the open "more" dialog.
     */
    private void changeTrackFail(TrackInfo trackInfo, com.aliyun.player.bean.ErrorInfo errorInfo) {
        if (showMoreDialog != null) {
            if (showMoreDialog.isShowing()) {
                showMoreDialog.dismiss();
            }
        }
    }

    /**
     * A null track returns before the "more" dialog is closed. Otherwise the dialog closes the
     * same way as on failure.
     */
    private void changeTrackSuccess(TrackInfo trackInfo) {
        if (trackInfo == null) {
            return;
        }
        if (showMoreDialog != null) {
            if (showMoreDialog.isShowing()) {
                showMoreDialog.dismiss();
            }
        }
        if (trackInfo.getType() == TrackInfo.Type.TYPE_VIDEO) {

        } else if (trackInfo.getType() != TrackInfo.Type.TYPE_VOD) {

        }
    }

    /**
     * Builds a new "more" dialog each call and seeds it with the player's current speed, volume,
     * scale mode and loop state. It then wires the cast, barrage, speed, scale, brightness and
     * volume controls back to the player view.
     */
    private void showMore(AliVodView mAliVodView) {
        showMoreDialog = new AlivcShowMoreDialog(mContext);
        AliyunShowMoreValue mAliyunShowMoreValue = new AliyunShowMoreValue();
        mAliyunShowMoreValue.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
        mAliyunShowMoreValue.setVolume((int) mAliyunVodPlayerView.getCurrentVolume());
        mAliyunShowMoreValue.setScaleMode(mAliyunVodPlayerView.getScaleMode());
        mAliyunShowMoreValue.setLoop(mAliyunVodPlayerView.isLoop());

        ShowMoreView showMoreView = new ShowMoreView(mContext, mAliyunShowMoreValue);
        showMoreDialog.setContentView(showMoreView);
        showMoreDialog.show();

        showMoreView.setOnScreenCastButtonClickListener(new ShowMoreView.OnScreenCastButtonClickListener() {
            @Override
            public void onScreenCastClick() {
                showScreenCastView();
            }
        });

        showMoreView.setOnBarrageButtonClickListener(new ShowMoreView.OnBarrageButtonClickListener() {
            @Override
            public void onBarrageClick() {
                // The barrage button closes this dialog before opening the danmaku settings, and
                // showDanmakuSettingView relies on showMoreDialog having been assigned here.
                if (showMoreDialog != null) {
                    if (showMoreDialog.isShowing()) {
                        showMoreDialog.dismiss();
                    }
                }
                showDanmakuSettingView();
            }
        });

        showMoreView.setOnSpeedCheckedChangedListener(new ShowMoreView.OnSpeedCheckedChangedListener() {
            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {
                // Maps radio ids to SpeedValue entries. An id outside these four leaves the speed
                // unchanged.
                if (checkedId == R.id.rb_speed_normal) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
                }
            }
        });

        showMoreView.setOnScaleModeCheckedChangedListener(new ShowMoreView.OnScaleModeCheckedChangedListener() {
            @Override
            public void onScaleModeChanged(RadioGroup group, int checkedId) {
                // Aspect fit is the fallback, so an unknown id still sets a valid scale mode.
                IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
                if (checkedId == R.id.rb_scale_aspect_fit) {
                    scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
                } else if (checkedId == R.id.rb_scale_aspect_fill) {
                    scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL;
                } else if (checkedId == R.id.rb_scale_to_fill) {
                    scaleMode = IPlayer.ScaleMode.SCALE_TO_FILL;
                }
                mAliyunVodPlayerView.setScaleMode(scaleMode);
            }
        });

        if (mAliyunVodPlayerView != null) {
            showMoreView.setBrightness(mAliyunVodPlayerView.getScreenBrightness());
        }

        showMoreView.setOnLightSeekChangeListener(new ShowMoreView.OnLightSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {

            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness changes go to both the activity window, as a 0 to 100 value scaled by
                // setWindowBrightness, and the player view, so the dialog reads the same value
                // next time.
                setWindowBrightness(progress);
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setScreenBrightness(progress);
                }
            }

            @Override
            public void onStop(SeekBar seekBar) {

            }
        });
        if (mAliyunVodPlayerView != null) {
            showMoreView.setVoiceVolume(mAliyunVodPlayerView.getCurrentVolume());
        }

        showMoreView.setOnVoiceSeekChangeListener(new ShowMoreView.OnVoiceSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {

            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // Volume progress 0 to 100 is scaled to the player's 0.0 to 1.0 range, so 50
                // becomes 0.5f.
                mAliyunVodPlayerView.setCurrentVolume(progress / 100.f);
            }

            @Override
            public void onStop(SeekBar seekBar) {

            }
        });
    }

    /**
     * The cast dialog and device list are created once and reused across calls, but the item
     * listener is set again each time. Choosing a device starts cast playback and closes the
     * dialog.
     */
    private void showScreenCastView() {
        if (screenShowMoreDialog == null) {
            screenShowMoreDialog = new AlivcShowMoreDialog(mContext);
        }

        if (mScreenCostView == null) {
            mScreenCostView = new ScreenCostView(mContext);
        }
        screenShowMoreDialog.setContentView(mScreenCostView);
        screenShowMoreDialog.show();

        mScreenCostView.setOnDeviceItemClickListener(new OnDeviceItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.screenCostPlay();
                }
                if (screenShowMoreDialog != null) {
                    screenShowMoreDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens a new danmaku settings dialog seeded from the remembered alpha, speed and region
     * values, then closes the "more" dialog. It must be reached from showMore, because
     * showMoreDialog is dismissed here without a null check.
     */
    private void showDanmakuSettingView() {
        danmakuShowMoreDialog = new AlivcShowMoreDialog(mContext);
        mDanmakuSettingView = new DanmakuSettingView(mContext);
        mDanmakuSettingView.setAlphaProgress(mAlphProgress);
        mDanmakuSettingView.setSpeedProgress(mSpeedProgress);
        mDanmakuSettingView.setRegionProgress(mRegionProgress);
        danmakuShowMoreDialog.setContentView(mDanmakuSettingView);
        danmakuShowMoreDialog.show();
        showMoreDialog.dismiss();

        mDanmakuSettingView.setOnAlphaSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the value before applying it, so the next dialog starts from it even if
                // the player view is gone.
                mAlphProgress = progress;
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setDanmakuAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mDanmakuSettingView.setOnRegionSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mRegionProgress = progress;
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setDanmakuRegion(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mDanmakuSettingView.setOnSpeedSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSpeedProgress = progress;
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setDanmakuSpeed(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The default button resets the danmaku inside the player view. It does not reset
        // mAlphProgress, mRegionProgress or mSpeedProgress, so the next dialog still opens at the
        // old slider values.
        mDanmakuSettingView.setOnDefaultListener(new DanmakuSettingView.OnDefaultClickListener() {
            @Override
            public void onDefaultClick() {
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setDanmakuDefault();
                }
            }
        });
    }

    /**
     * Shows the definition list with the label from getDefinitionValue marked. A pick switches the
     * player to the matching URL and seeks back to where it was.
     */
    private void onDefinitionClick(List<String> qualitylist) {
        showMoreDialog = new AlivcShowMoreDialog(mContext);
        TrackInfoView backInfoView = new TrackInfoView(mContext, 1);
        backInfoView.setTrackInfoLists(qualitylist, 1);
        showMoreDialog.setWidthPercent(2);
        backInfoView.setCurrentTrackInfo(getDefinitionValue());

        showMoreDialog.setContentView(backInfoView);
        showMoreDialog.show();

        backInfoView.setOnDefinitionChangedListener(new TrackInfoView.OnDefinitionChangedListrener() {
            @Override
            public void onDefinitionChanged(String item) {
                if (mAliyunVodPlayerView != null) {
                    setCurrentQ(item);
                    int forSeekTo;
                    // High plays mUrl1 and any other pick plays mUrl2. If the chosen URL is empty
                    // the source is not replaced, but setDefinition below still runs and the
                    // dialog still closes.
                    if (currentQ == QualityValueE.High) {
                        if (!TextUtils.isEmpty(mUrl1)) {
                            UrlSource urlSource = new UrlSource();
                            urlSource.setUri(mUrl1);
                            // The position is read before setLocalSource replaces the source, so
                            // the seek after the switch returns to it. For example, 42000 ms
                            // before the switch seeks to 42000 in the new stream.
                            forSeekTo = (int) mAliyunVodPlayerView.getCurrentPosition();

                            mAliyunVodPlayerView.setLocalSource(urlSource);
                            urlSource.setCoverPath(mPoster);
                            urlSource.setTitle(mTitle);
                            Config.DLNA_URL = mUrl1;
                            mAliyunVodPlayerView.setCoverUri(urlSource.getCoverPath());
                            mAliyunVodPlayerView.setTitleBarCanShow(true);
                            mAliyunVodPlayerView.seekTo(forSeekTo);
                            mAliyunVodPlayerView.controlViewReset();
                        }
                    } else {
                        if (!TextUtils.isEmpty(mUrl2)) {
                            UrlSource urlSource = new UrlSource();

                            urlSource.setUri(mUrl2);
                            forSeekTo = (int) mAliyunVodPlayerView.getCurrentPosition();
                            mAliyunVodPlayerView.setLocalSource(urlSource);
                            urlSource.setCoverPath(mPoster);
                            urlSource.setTitle(mTitle);
                            Config.DLNA_URL = mUrl2;
                            mAliyunVodPlayerView.setCoverUri(urlSource.getCoverPath());
                            mAliyunVodPlayerView.setTitleBarCanShow(true);
                            mAliyunVodPlayerView.seekTo(forSeekTo);
                            mAliyunVodPlayerView.controlViewReset();
                        }
                    }


                    // Tells the control view which definition label to show, using the mapping in
                    // getDefinitionValue.
                    mAliyunVodPlayerView.setDefinition(getDefinitionValue());

                    showMoreDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only the exact label "高清" selects High; any other label, including null, selects Standard.
     */
    private void setCurrentQ(String item) {
        if (TextUtils.equals(item, "高清")) {
            currentQ = QualityValueE.High;

        } else {
            currentQ = QualityValueE.Standard;
        }
    }

    /**
     * Gives the label for currentQ: "高清" for High and "超清" for every other value.
     */
    private String getDefinitionValue() {
        if (currentQ == QualityValueE.High) {

            return "高清";
        } else {

            return "超清";
        }

    }

    /**
     * Shows the speed list with the current speed marked and applies the picked label through
     * setCurrentSpeed.
     */
    private void onSpeedClick(List<String> speeds) {
        showMoreDialog = new AlivcShowMoreDialog(mContext);
        TrackInfoView backInfoView = new TrackInfoView(mContext, 1);
        backInfoView.setTrackInfoLists(speeds, 1);
        showMoreDialog.setWidthPercent(2);
        backInfoView.setCurrentTrackInfo(getCurrentSpeed());

        showMoreDialog.setContentView(backInfoView);
        showMoreDialog.show();

        backInfoView.setOnDefinitionChangedListener(new TrackInfoView.OnDefinitionChangedListrener() {
            @Override
            public void onDefinitionChanged(String item) {
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setSpeed(setCurrentSpeed(item));
                    showMoreDialog.dismiss();
                }
            }
        });
    }

    /**
     * Turns a speed label into a rate: "0.5X" gives 0.5f, "1.5X" gives 1.5f, and any label not
     * listed falls back to 1.0f.
     */
    private float setCurrentSpeed(String item) {

        if (TextUtils.equals(item, "0.5X")) {
            return 0.5f;
        } else if (TextUtils.equals(item, "1.0X")) {
            return 1.0f;
        } else if (TextUtils.equals(item, "1.5X")) {
            return 1.5f;
        } else if (TextUtils.equals(item, "2.0X")) {
            return 2.0f;
        } else {
            return 1.0f;
        }
    }


    /**
     * The reverse of setCurrentSpeed, using exact comparisons. A rate set elsewhere, such as 3
     * from JS through setRout, shows as "1.0X".
     */
    private String getCurrentSpeed() {
        double currentSpeed = mAliyunVodPlayerView.getCurrentSpeed();
        String currentSpeedStr;
        if (currentSpeed == 0.5) {
            currentSpeedStr = "0.5X";
        } else if (currentSpeed == 1.0) {
            currentSpeedStr = "1.0X";
        } else if (currentSpeed == 1.5) {
            currentSpeedStr = "1.5X";
        } else if (currentSpeed == 2.0) {
            currentSpeedStr = "2.0X";
        } else {
            currentSpeedStr = "1.0X";
        }
        return currentSpeedStr;
    }

    private void onInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.CacheSuccess) {

        } else if (infoBean.getCode() == InfoCode.CacheError) {

        } else if (infoBean.getCode() == InfoCode.SwitchToSoftwareVideoDecoder) {

        }
    }

    /**
     * Turns player state codes into events: 3 fires onPlay, 4 fires onPause, 5 fires onStop, and
     * other codes fire nothing.
     */
    private void stateChange(int whatState) {
        if (whatState == 3) {
            fireEvent("onPlay");
        } else if (whatState == 4) {
            fireEvent("onPause");
        } else if (whatState == 5) {
            fireEvent("onStop");
        }
    }

    /**
     * Closes the cast device dialog when the player view reports its single cast tag.
     */
    private void screenCostingSingleTag() {
        if (screenShowMoreDialog != null) {
            if (screenShowMoreDialog.isShowing()) {
                screenShowMoreDialog.dismiss();
            }
        }

    }

    /**
     * Shows the danmaku input dialog through the activity's support fragment manager, which
     * requires the context to be a FragmentActivity.
     */
    private void onSoftKeyShow() {
        if (mSoftInputDialogFragment != null) {
            FragmentActivity activity = (FragmentActivity) mContext;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            mSoftInputDialogFragment.show(supportFragmentManager, "SoftInputDialogFragment");
        }
    }

    /**
     * Hides the keyboard only when the activity has a focused view, because the token comes from
     * that view.
     */
    private void hideSoftKeyBoard() {
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Records the server error flag, then sends the whole ErrorInfo object to JS as the onError
     * detail.
     */
    public void onError(com.aliyun.player.bean.ErrorInfo errorInfo) {
        if (errorInfo.getCode().getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue()) {
            mIsTimeExpired = true;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("detail", errorInfo);
        fireEvent("onError", map);

    }

    /**
     * Gets fresh credentials for the current play type and rebuilds the source for
     * mCurrentVideoId. Other play types just retry. MyOnTipClickListener calls this with false on
     * retry.
     */
    private void refresh(final boolean isReplay) {
        if (GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.STS) {
            //重新获取STS，然后调用setVidSts()
            GetAuthInformation getAuthInformation = new GetAuthInformation();
            getAuthInformation.getVideoPlayStsInfo(new GetAuthInformation.OnGetStsInfoListener() {
                @Override
                public void onGetStsSuccess(AliyunSts.StsBean mStsBean) {
                    if (mStsBean != null) {
                        GlobalPlayerConfig.mStsAccessKeyId = mStsBean.getAccessKeyId();
                        GlobalPlayerConfig.mStsSecurityToken = mStsBean.getSecurityToken();
                        GlobalPlayerConfig.mStsAccessKeySecret = mStsBean.getAccessKeySecret();
                        VidSts mVidSts = getVidSts(mCurrentVideoId);
                        // With isReplay true the STS values are still saved in GlobalPlayerConfig,
                        // but the player view is not given the new source.
                        if (!isReplay && mAliyunVodPlayerView != null) {
                            mAliyunVodPlayerView.setVidSts(mVidSts);
                        }

                    }
                }

                @Override
                public void onGetStsError(String errorMsg) {

                }
            });

        } else if (GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.AUTH) {
            //这里需要重新获取playAuth，然后调用setAuthInfo()
            GetAuthInformation getAuthInformation = new GetAuthInformation();
            getAuthInformation.getVideoPlayAuthInfo(new GetAuthInformation.OnGetPlayAuthInfoListener() {
                @Override
                public void onGetPlayAuthSuccess(AliyunPlayAuth.PlayAuthBean playAuthBean) {
                    if (playAuthBean != null) {
                        GlobalPlayerConfig.mPlayAuth = playAuthBean.getPlayAuth();
                        VidAuth vidAuth = getVidAuth(mCurrentVideoId);
                        if (!isReplay && mAliyunVodPlayerView != null) {
                            mAliyunVodPlayerView.setAuthInfo(vidAuth);
                        }
                    }

                }

                @Override
                public void onGetPlayAuthError(String errorMsg) {

                }
            });

        } else if (GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.MPS) {
            //这里需要重新获取MPS信息，然后调用setVidMps()
            GetAuthInformation getAuthInformation = new GetAuthInformation();
            getAuthInformation.getVideoPlayMpsInfo(new GetAuthInformation.OnGetMpsInfoListener() {
                @Override
                public void onGetMpsSuccess(AliyunMps.MpsBean mpsBean) {
                    // MPS applies the new source whatever isReplay is, unlike the STS and AUTH
                    // branches.
                    if (mpsBean != null) {
                        GlobalPlayerConfig.mMpsRegion = mpsBean.getRegionId();
                        GlobalPlayerConfig.mMpsAuthInfo = mpsBean.getAuthInfo();
                        GlobalPlayerConfig.mMpsHlsUriToken = mpsBean.getHlsUriToken();
                        GlobalPlayerConfig.mMpsAccessKeyId = mpsBean.getAkInfo().getAccessKeyId();
                        GlobalPlayerConfig.mMpsSecurityToken = mpsBean.getAkInfo().getSecurityToken();
                        GlobalPlayerConfig.mMpsAccessKeySecret = mpsBean.getAkInfo().getAccessKeySecret();
                        VidMps vidMps = getVidMps(mCurrentVideoId);
                        if (mAliyunVodPlayerView != null) {
                            mAliyunVodPlayerView.setVidMps(vidMps);
                        }

                    }
                }

                @Override
                public void onGetMpsError(String errorMsg) {

                }
            });

        } else {
            // URL sources need no credentials, so a plain retry of the current source is enough.
            if (mAliyunVodPlayerView != null) {

                mAliyunVodPlayerView.reTry();
            }

        }
    }

    /**
     * Builds a VidSts from the STS values stored in GlobalPlayerConfig. Without a trial time above
     * 0 no play config is set, and with auto switching on the definition list is just
     * DEFINITION_AUTO.
     */
    private VidSts getVidSts(String vid) {
        VidSts vidSts = new VidSts();
        vidSts.setVid(vid);
        vidSts.setRegion(GlobalPlayerConfig.mRegion);
        vidSts.setAccessKeyId(GlobalPlayerConfig.mStsAccessKeyId);
        vidSts.setSecurityToken(GlobalPlayerConfig.mStsSecurityToken);
        vidSts.setAccessKeySecret(GlobalPlayerConfig.mStsAccessKeySecret);

        if (GlobalPlayerConfig.mPreviewTime > 0) {
            VidPlayerConfigGen config = new VidPlayerConfigGen();
            config.setPreviewTime(GlobalPlayerConfig.mPreviewTime);
            vidSts.setPlayConfig(config);
        }

        if (GlobalPlayerConfig.PlayConfig.mAutoSwitchOpen) {
            List<Definition> quality = new ArrayList<>();
            quality.add(Definition.DEFINITION_AUTO);
            vidSts.setDefinition(quality);
        }
        return vidSts;
    }

    /**
     * Same pattern as getVidSts, with the stored play auth in place of STS keys.
     */
    private VidAuth getVidAuth(String vid) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(GlobalPlayerConfig.mPlayAuth);

        if (GlobalPlayerConfig.mPreviewTime > 0) {
            VidPlayerConfigGen config = new VidPlayerConfigGen();
            config.setPreviewTime(GlobalPlayerConfig.mPreviewTime);
            vidAuth.setPlayConfig(config);
        }

        if (GlobalPlayerConfig.PlayConfig.mAutoSwitchOpen) {
            List<Definition> quality = new ArrayList<>();
            quality.add(Definition.DEFINITION_AUTO);
            vidAuth.setDefinition(quality);
        }
        return vidAuth;
    }

    /**
     * Same pattern for MPS, using the region, keys, auth info and HLS token that refresh saved
     * into GlobalPlayerConfig.
     */
    private VidMps getVidMps(String mediaId) {
        VidMps vidMps = new VidMps();
        vidMps.setMediaId(mediaId);
        vidMps.setRegion(GlobalPlayerConfig.mMpsRegion);
        vidMps.setAccessKeyId(GlobalPlayerConfig.mMpsAccessKeyId);
        vidMps.setAccessKeySecret(GlobalPlayerConfig.mMpsAccessKeySecret);
        vidMps.setSecurityToken(GlobalPlayerConfig.mMpsSecurityToken);
        vidMps.setAuthInfo(GlobalPlayerConfig.mMpsAuthInfo);
        vidMps.setHlsUriToken(GlobalPlayerConfig.mMpsHlsUriToken);

        if (GlobalPlayerConfig.mPreviewTime > 0) {
            VidPlayerConfigGen config = new VidPlayerConfigGen();
            config.setPreviewTime(GlobalPlayerConfig.mPreviewTime);
            vidMps.setPlayConfig(config);
        }

        if (GlobalPlayerConfig.PlayConfig.mAutoSwitchOpen) {
            List<Definition> quality = new ArrayList<>();
            quality.add(Definition.DEFINITION_AUTO);
            vidMps.setDefinition(quality);
        }
        return vidMps;
    }


    public void onControlViewHide() {
        fireEvent("onControlViewHide");
    }

    public void onControlViewShow() {
        fireEvent("onControlViewShow");
    }


    @Override
    public void onActivityCreate() {

    }


    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {


    }


    @Override
    public void onActivityPause() {

    }


    @Override
    public void onActivityStop() {

    }


    @Override
    public void onActivityDestroy() {
        // Teardown order: release the cast view, cancel the audio timer, unbind the music service
        // and unregister the notification, then stop and destroy the player view.
        if (mScreenCostView != null) {
            mScreenCostView.destroy();
        }
        Log.e("onActivityDestroy", "===退出=");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;

        }
        // Unbinding before the player is destroyed releases the service connection while mContext
        // is still valid; unbindAudio does nothing when no audio was bound.
        unbindAudio();
        NotificationManager.getInstance().unRegister(getContext());
        // The player view goes with the activity, whether or not background play is on.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
            mAliyunVodPlayerView.onDestroy();
        }
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType;
        }
    }

    /**
     * Fires a danMu event whose detail holds the message and the playback position it was sent at.
     */
    public void setDanmu(String message, long currentPosition) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("time", currentPosition);
        detail.put("content", message);
        map.put("detail", detail);
        fireEvent("danMu", map);
    }

    /**
     * Weex prop danMuContent. A null or empty array leaves the current danmaku as they are.
     */
    @WXComponentProp(name = "danMuContent")
    public void getDanMu(JSONArray danMuList) {

        if (danMuList == null || danMuList.isEmpty()) {
            return;
        }
        // The array is turned back into text and parsed again, which converts each JSON object
        // into a DanMuBean.
        List<DanMuBean> danMuBeans = JSONArray.parseArray(danMuList.toJSONString(), DanMuBean.class);
        setContDanMu(danMuBeans);
    }

    /**
     * Weex prop config. It reads the video URLs, poster, title and audio fields, then sets a local
     * URL source on the player view, or only shows the poster when there is no first URL.
     */
    @WXComponentProp(name = "config")
    public void initDataSource(JSONObject config) {
        // A null or empty config fires onError with a text detail and leaves all earlier source
        // fields unchanged.
        if (config == null || config.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("detail", "UrlSource配置为空！");
            fireEvent("onError", map);
            return;
        }
        JSONArray listQ = config.getJSONArray("url");
        if (listQ != null) {
            // Two or more entries fill both URLs and ignore the rest. One entry fills mUrl1 and
            // keeps any earlier mUrl2. An empty array clears both, and a missing "url" key leaves
            // both as they were.
            if (listQ.size() >= 2) {
                mUrl1 = listQ.getString(0);//高清
                mUrl2 = listQ.getString(1);//超清
            } else if (listQ.size() == 1) {
                mUrl1 = listQ.getString(0);
            } else {
                mUrl1 = "";
                mUrl2 = "";
            }
        }

        // The audio URL and poster are only stored here; they are used when JS later calls
        // toAudio.
        mPoster = config.getString("poster");
        mTitle = config.getString("title");
        mAudioPath = config.getString("audioUrl");
        mAudioImage = config.getString("audioPoster");

        UrlSource mUrlSource = new UrlSource();
        mUrlSource.setCoverPath(mPoster);
        if (!TextUtils.isEmpty(mTitle)) {
            mUrlSource.setTitle(mTitle);
            Config.DLNA_TITLE = mTitle;
        }

        // Clears the id from a previous source; onPrepared fills it again.
        mCurrentVideoId = "";

        // Without a first URL the view shows only the poster, with gestures and controls hidden,
        // and returns before any source or DLNA URL is set.
        if (TextUtils.isEmpty(mUrl1)) {
            mAliyunVodPlayerView.setCoverUri(mPoster);
            mAliyunVodPlayerView.mGestureView.hide(ViewAction.HideType.End);
            mAliyunVodPlayerView.mControlView.hide(ViewAction.HideType.End);
            return;
        } else {
            mUrlSource.setUri(mUrl1);
            Config.DLNA_URL = mUrl1;
        }
        //本地播放
        mAliyunVodPlayerView.setLocalSource(mUrlSource);

        //封面
        if (!TextUtils.isEmpty(mUrlSource.getCoverPath())) {
            mAliyunVodPlayerView.setCoverUri(mUrlSource.getCoverPath());
        }

        //标题
        if (!TextUtils.isEmpty(mUrlSource.getTitle())) {
            mAliyunVodPlayerView.setTitleBarCanShow(true);
        }


    }

    /**
     * Static and holding the component weakly, so the player view's reference to this listener
     * does not keep the component reachable. The listener classes below that are declared static
     * follow the same pattern.
     */
    private static class MyProgressChangeListener implements AliyunVodPlayerView.OnProgressChangeListener {

        private final WeakReference<AliVodView> weakReference;

        public MyProgressChangeListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void progressChange(int progress, int duration) {


            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.progressChange(progress, duration);
            }
        }
    }

    /**
     * Turns video progress into an onPlayProgress event and applies the timed stop. progress and
     * duration are in milliseconds.
     */
    public void progressChange(int progress, int duration) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        // Integer seconds are compared, so with timeStop 30 a progress of 30999 ms gives 30 and
        // keeps playing, while 31000 gives 31, pauses, fires OnTimeStop and broadcasts on the
        // package's "-timeStop" action, with no progress event for that tick.
        if (timeStop > 0 && (progress / 1000) > timeStop) {
            pausePlay();
            this.fireEvent("OnTimeStop");
            Intent intent = new Intent(getContext().getPackageName() + "-timeStop");
            intent.putExtra("type", "timeStop");
            getContext().sendBroadcast(intent);
            return;
        }
        detail.put("duration", duration);
        detail.put("currentTime", progress / 1000);
        // For example, 45000 ms of 90000 gives currentTime 45 and progress 50. duration is sent in
        // milliseconds while currentTime is in seconds.
        detail.put("progress", (int) ((progress / (float) duration) * 100));
        Log.e("progressChange", "======" + duration + "====" + detail.toString());
        map.put("detail", detail);
        fireEvent("onPlayProgress", map);
    }

    /**
     * 进入全屏
     */
    @JSMethod(uiThread = true)
    public void enterFullScreen() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.enterFullScreen();
        }
    }

    /**
     * 退出全屏
     */
    @JSMethod(uiThread = true)
    public void exitFullScreen() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.exitFullScreen();
        }
    }

    /**
     * 跳转播放
     */
    @JSMethod(uiThread = true)
    public void seekTo(JSONObject seek) {
        // position is in milliseconds. Video mode seeks the player view; otherwise the value goes
        // to the service, and setAudioState ignores it unless audio mode is on.
        if (seek == null || seek.isEmpty()) {
            return;
        }
        // The notification seek buttons also call this with a JSONObject, so their +10 s and −10 s
        // seeks take the same route as JS seeks.
        if (mAliyunVodPlayerView != null && !audioOrVideo) {
            mAliyunVodPlayerView.seekTo(seek.getIntValue("position"));
        } else {
            setAudioState("seekTo", seek.getIntValue("position"));
        }
    }

    /**
     * 停止播放
     */
    @JSMethod(uiThread = true)
    public void stopPlay() {
        // In video mode this also unregisters and closes the notification. In audio mode the stop
        // command goes to the service, and setAudioState then cancels the timer and closes the
        // notification.
        if (mAliyunVodPlayerView != null && !audioOrVideo) {
            mAliyunVodPlayerView.stop();
            NotificationManager.getInstance().unRegister(getContext());
            NotificationManager.getInstance().close();
        } else {
            setAudioState("stop", 0.0f);
        }

    }

    /**
     * 暂停播放
     */
    @JSMethod(uiThread = true)
    public void pausePlay() {
        // Both branches also bring the notification to pause, directly here or through
        // setAudioState.
        if (mAliyunVodPlayerView != null && !audioOrVideo) {
            mAliyunVodPlayerView.pause();
            updateNot("pause");
        } else {
            setAudioState("pause", 0.0f);
        }

    }

    /**
     * 开始播放
     */
    @JSMethod(uiThread = true)
    public void play() {
        // Clearing isComplete first lets the notification buttons respond again after playback has
        // ended.
        isComplete = false;
        if (mAliyunVodPlayerView != null && !audioOrVideo) {
            mAliyunVodPlayerView.start();
            updateNot("play");
        } else {
            setAudioState("play", 0.0f);
        }
    }

    /**
     * 重新播放
     */
    @JSMethod(uiThread = true)
    public void replay() {
        // Replays through the player view in either mode. audioOrVideo is not checked here.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.rePlay();
        }
    }

    /**
     * 设置播放倍数
     */
    @JSMethod(uiThread = true)
    public void setRout(JSONObject rout) {
        // "rout" is the rate. Video applies it to the player view, and audio sends it to the
        // service as a "speed" command.
        if (rout == null || rout.isEmpty()) {
            return;
        }
        if (mAliyunVodPlayerView != null && !audioOrVideo) {
            mAliyunVodPlayerView.setSpeed(rout.getFloatValue("rout"));
        } else {
            setAudioState("speed", rout.getFloatValue("rout"));
        }
    }

    /**
     * 设置弹幕开启或关闭
     */
    @JSMethod(uiThread = true)
    public void showDanMu(JSONObject switchOpen) {
        if (switchOpen == null || switchOpen.isEmpty()) {
            return;
        }
        // Reads the boolean "switchOpen" and shows or hides the danmaku layer.
        showDanMuView(switchOpen.getBoolean("switchOpen"));
    }

    /**
     * 发送弹幕
     */
    @JSMethod(uiThread = true)
    public void seedDanMu(String danMumessage) {
        // Empty or null text is ignored. Otherwise the message is drawn and reported the same way
        // as one sent from the input dialog.
        if (TextUtils.isEmpty(danMumessage)) {
            return;
        }
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setmDanmaku(danMumessage);
            setDanmu(danMumessage, mAliyunVodPlayerView.getCurrentPosition());
        }
    }

    /**
     * Stores the choice in the shared GlobalPlayerConfig.IS_BARRAGE flag before showing or hiding
     * the danmaku and marquee.
     */
    private void showDanMuView(boolean switchOpen) {
        GlobalPlayerConfig.IS_BARRAGE = switchOpen;
        if (switchOpen) {
            mAliyunVodPlayerView.showDanmakuAndMarquee();
        } else {
            mAliyunVodPlayerView.hideDanmakuAndMarquee();
        }
    }

    /**
     * 显示投屏设备列表或停止投屏
     */
    @JSMethod(uiThread = true)
    public void showDlan(JSONObject openScreen) {
        // true opens the cast device list and false stops casting on the player view.
        if (openScreen == null || openScreen.isEmpty()) {
            return;
        }
        boolean isOpen = openScreen.getBoolean("openScreen");
        if (isOpen) {
            showScreenCastView();
        } else {
            mAliyunVodPlayerView.screenCostStop();
        }
    }

    /**
     * 是否显示投屏图标
     */
    public void setDlanVisible(boolean visible) {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setDlanVisible(visible);
        }
    }

    /**
     * Switches to audio mode: it stops the video, sets up the controls for audio, then binds the
     * music service, whose connection callback loads mAudioPath and starts playback.
     */
    @JSMethod(uiThread = true)
    public void toAudio() {

        Log.e("toAudio", "======转音频======" + mAudioPath);
        // Only an active video is stopped; calling this again while in audio mode leaves the
        // player view alone.
        if (mAliyunVodPlayerView != null && !audioOrVideo) {
            mAliyunVodPlayerView.stop();
        }
        mAliyunVodPlayerView.mGestureView.hide(ViewAction.HideType.End);
        mAliyunVodPlayerView.mControlView.hide(ViewAction.HideType.End);

        // With no audio URL only the audio cover is shown, and the mode flags stay as they were.
        if (TextUtils.isEmpty(mAudioPath)) {
            mAliyunVodPlayerView.setCoverUri(mAudioImage);
            mAliyunVodPlayerView.mTipsView.hideAll();
            return;
        }
        // Clears an earlier audio error and shows the loading tip, which the prepared listener
        // hides once the track is ready.
        isAudioError = false;
        mAliyunVodPlayerView.mTipsView.hideAll();
        mAliyunVodPlayerView.mTipsView.showNetLoadingTipView();
        // Both the component flag and the player view's flag are set, because the play button,
        // notification and updateNot read the view's copy.
        audioOrVideo = true;
        mAliyunVodPlayerView.isAudioOrVideo = true;
        mAliyunVodPlayerView.audioSpeed = "1.0X";
        mAliyunVodPlayerView.setCoverUri(mAudioImage);
        mAliyunVodPlayerView.mControlView.updateScreenCostPlayStateBtn(false);
        mAliyunVodPlayerView.mControlView.mScreenModeBtn.setVisibility(View.INVISIBLE);
        mAliyunVodPlayerView.mControlView.mSmallSpeed.setText("倍速");
        mAliyunVodPlayerView.mControlView.mSmallSpeed.setVisibility(View.VISIBLE);
        mAliyunVodPlayerView.mControlView.mScreenModeBtn.setTag(1003);
        // Zeroes the time labels and both seek bar progresses so no video position shows before
        // the first timer tick.
        mAliyunVodPlayerView.mControlView.mSmallPositionText.setText(TimeFormater.formatMs(0));
        mAliyunVodPlayerView.mControlView.mSmallDurationText.setText("/" + TimeFormater.formatMs(0));
        mAliyunVodPlayerView.mControlView.mSmallSeekbar.setProgress(0);
        mAliyunVodPlayerView.mControlView.mSmallSeekbar.setSecondaryProgress(0);

        Intent music = new Intent(mContext, ServicePlayMusic.class);
        // Binding is what starts audio. onServiceConnected sets the URL, starts the progress timer
        // and wires the player listeners. An earlier connection is unbound first.
        unbindAudio();
        myConnection = new MyConnection();
        mContext.bindService(music, myConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Unbinds only when a connection is held, then drops it, so a second call does nothing. binder
     * keeps its last value.
     */
    private void unbindAudio() {
        if (myConnection != null) {
            mContext.unbindService(myConnection);
            myConnection = null;
        }
    }

    /**
     * Switches back to video mode: it stops and unbinds the audio service, restores the video
     * controls and starts the video unless the mobile-data tip is shown.
     */
    @JSMethod(uiThread = true)
    public void toVideo() {

        Log.e("toAudio", "======转视频======");
        // The stop has to be sent while audioOrVideo is still true, because setAudioState ignores
        // commands in video mode; clearing the flag first would leave the audio running.
        setAudioState("stop", 0.0f);
        unbindAudio();
        // With no video URL the poster is shown and the method returns while audioOrVideo is still
        // true, so later JS commands keep going to the audio service.
        if (TextUtils.isEmpty(mUrl1)) {
            mAliyunVodPlayerView.setCoverUri(mPoster);
            mAliyunVodPlayerView.mGestureView.hide(ViewAction.HideType.End);
            mAliyunVodPlayerView.mControlView.hide(ViewAction.HideType.End);
            mAliyunVodPlayerView.mTipsView.hideAll();
            return;

        }
        mAliyunVodPlayerView.mTipsView.hideAll();
        mAliyunVodPlayerView.mGestureView.reset();
        mAliyunVodPlayerView.mGestureView.show();

        mAliyunVodPlayerView.mControlView.reset();
        mAliyunVodPlayerView.mControlView.show();
        // The flags are cleared only after the early return above, and before the start check
        // below, which needs !audioOrVideo.
        audioOrVideo = false;
        mAliyunVodPlayerView.isAudioOrVideo = false;
        mAliyunVodPlayerView.mControlView.mScreenModeBtn.setVisibility(View.VISIBLE);
        mAliyunVodPlayerView.mControlView.mSmallSpeed.setVisibility(View.GONE);
        mAliyunVodPlayerView.mControlView.mScreenModeBtn.setTag(1002);
        mAliyunVodPlayerView.mControlView.mSmallPositionText.setText(TimeFormater.formatMs(0));
        mAliyunVodPlayerView.mControlView.mSmallDurationText.setText("/" + TimeFormater.formatMs(0));
        mAliyunVodPlayerView.mControlView.mSmallSeekbar.setProgress(0);
        mAliyunVodPlayerView.mControlView.mSmallSeekbar.setSecondaryProgress(0);
        mAliyunVodPlayerView.setCoverUri(mPoster);
        if (mAliyunVodPlayerView != null && !audioOrVideo) {
            // show4gTips returning true means the tip is showing, so the notification and start
            // are skipped.
            if (!mAliyunVodPlayerView.show4gTips()) {
                updateNot("play");
                mAliyunVodPlayerView.start();
            }

        }

        // A timer started by an audio callback before the unbind is cancelled here, so it stops
        // sending progress events in video mode.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }


    }

    /**
     * Sends an audio command (type plus time) to ServicePlayMusic and keeps the timer, play button
     * and notification in step. It does nothing unless audioOrVideo is true, and seek or speed
     * commands change nothing here beyond the service call.
     */
    public void setAudioState(String type, float time) {
        if (audioOrVideo) {
            Intent music = new Intent(mContext, ServicePlayMusic.class);
            music.putExtra("type", type);
            music.putExtra("time", time);
            mContext.startService(music);

            // Pause and stop both cancel the timer and set the play button. Stop closes the
            // notification while pause keeps it, showing pause.
            if (type.equals("pause") || type.equals("stop")) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (mAliyunVodPlayerView.mControlView != null) {
                    mAliyunVodPlayerView.mControlView.updateScreenCostPlayStateBtn(true);
                }

                if (type.equals("stop")) {
                    NotificationManager.getInstance().close();
                } else {
                    updateNot("pause");
                }


            } else if (type.equals("play")) {
                updateNot("play");
                if (mAliyunVodPlayerView.mControlView != null) {
                    mAliyunVodPlayerView.mControlView.updateScreenCostPlayStateBtn(false);
                }

                // Starts a timer only if none runs and, when this call is made, the MediaPlayer is
                // not already playing, so repeated play commands never start two timers.
                if (binder != null && mTimer == null) {
                    if (binder.getMediaPlayer() != null && !binder.getMediaPlayer().isPlaying()) {
                        updateAudioProgress();

                    }

                }

            }
        }
    }

    /**
     * Starts a 500 ms timer that reads position and duration from the binder and posts a UI
     * update. The update drives the seek bar, labels, loading tip, timed stop and onPlayProgress.
     */
    public void updateAudioProgress() {
        if (binder == null) {
            return;
        }
        // The "is4gTips" preference is read once when the timer is created. A later change takes
        // effect only when a new timer starts.
        SharedPreferences pref = getContext().getSharedPreferences("is4gTips", Context.MODE_PRIVATE);
        String state = pref.getString("state", "not");
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Position and duration are read on the timer thread, and only the UI work is
                // posted to the activity's main thread.
                int currentPosition = binder.getCurrentPosition();
                int duration = binder.getDuration();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        Map<String, Object> detail = new HashMap<>();
                        // For example, 30000 ms of 120000 gives 25 percent; the float division
                        // keeps the fraction before scaling.
                        int percent = (int) (((float) currentPosition / duration) * 100);
                        detail.put("duration", duration);
                        detail.put("currentTime", currentPosition / 1000);
                        detail.put("progress", percent);


                        // Same timed stop as progressChange, in whole seconds. pausePlay sends
                        // pause to the service, which also cancels this timer.
                        if (timeStop > 0 && (currentPosition / 1000) > timeStop) {
                            pausePlay();
                            fireEvent("OnTimeStop");
                            Intent intent = new Intent(getContext().getPackageName() + "-timeStop");
                            intent.putExtra("type", "timeStop");
                            getContext().sendBroadcast(intent);

                            return;
                        }

                        // Labels are capped at the duration, so a position reported past the end
                        // never shows beyond it.
                        if (mAliyunVodPlayerView.mControlView == null) {
                            return;
                        }
                        if (mAliyunVodPlayerView.mControlView.mSmallPositionText != null) {
                            mAliyunVodPlayerView.mControlView.mSmallPositionText.setText(TimeFormater.formatMs(currentPosition < duration ? currentPosition : duration));

                            mAliyunVodPlayerView.mControlView.mSmallDurationText.setText("/" + TimeFormater.formatMs(duration));
                        }
                        // The seek bar max is set in milliseconds on each tick, so the seek bar
                        // range follows the duration the service reports.
                        if (!isseekbar) {
                            mAliyunVodPlayerView.mControlView.mSmallSeekbar.setProgress(currentPosition < duration ? currentPosition : duration);
                            mAliyunVodPlayerView.mControlView.mSmallSeekbar.setMax(duration);
                        }

                        Log.e("progressChange", "======" + savepercent + "====" + percent);
                        // Playback that has caught up with the buffer shows the loading tip:
                        // playing at 40 percent with 35 percent buffered shows it, and 60 percent
                        // buffered hides it. Either way this happens only when the stored state is
                        // not "not".
                        if (percent >= savepercent && savepercent < 100 && percent < 100) {
                            if (!state.equals("not")) {
                                mAliyunVodPlayerView.mTipsView.showNetLoadingTipView();

                            }
                        } else {
                            if (!state.equals("not")) {
                                mAliyunVodPlayerView.mTipsView.hideAll();

                            }
                        }
                        detail.put("progress", percent);
                        map.put("detail", detail);
                        fireEvent("onPlayProgress", map);
                    }
                });


            }
        };

        // Runs at once and then every 500 ms until one of the pause, stop, completion, error or
        // toVideo paths cancels it.
        mTimer.schedule(mTimerTask, 0, 500);


    }

    /**
     * Shows or hides the definition label in the control bar.
     */
    @JSMethod(uiThread = true)
    public void setVideoQualityShow(boolean switche) {
        mAliyunVodPlayerView.mControlView.mDefinitionTextView.setVisibility(switche ? View.VISIBLE : View.GONE);
    }

    /**
     * Only sets the shared GlobalPlayerConfig.SHOW_BARRAGE flag; nothing else in this class reads
     * it.
     */
    @JSMethod(uiThread = true)
    public void setBarrageShowsetDaumShowOrHide(boolean switche) {
        GlobalPlayerConfig.SHOW_BARRAGE = switche;
    }

    /**
     * Stored both here, where progressChange and the audio timer read it, and on the player view.
     */
    @JSMethod(uiThread = true)
    public void setTimeStop(int time) {
        Log.e("setTimeStop", "==设置定时停止==" + time);
        timeStop = time;
        mAliyunVodPlayerView.timeStop = time;
    }


    /**
     * Wires the notification buttons. Previous and next seek 10 s back or forward, and play and
     * pause follow the active mode; every button except close is ignored while isComplete is set.
     */
    public void setNotificationListener() {
        NotificationManager.getInstance().register(getContext());
        // 设置动作回调监听
        NotificationManager.getInstance().setOnNotificationClickListener(new OnNotificationClickListener() {
            @Override
            public void onClickPre(String action) {
                if (isComplete) {
                    return;
                }
                int position = 0;
                // The binder position is used only when audio is bound and active. Otherwise the
                // video position is used, so a stale binder after toVideo is not read.
                if (binder == null || !mAliyunVodPlayerView.isAudioOrVideo) {
                    position = (int) mAliyunVodPlayerView.getCurrentPosition();
                } else {
                    position = binder.getCurrentPosition();
                }
                // Steps back 10000 ms and clamps at 0, so 7000 gives −3000 and then 0.
                position -= 10000;
                Log.e("notificationManager", "====onClickPlay==position==" + position);

                position = position < 0 ? 0 : position;
                JSONObject mData = new JSONObject();
                mData.put("position", position);
                seekTo(mData);

            }

            @Override
            public void onClickNext(String action) {
                Log.e("notificationManager", "====onClickPause====");
                if (isComplete) {
                    return;
                }
                int position = 0;
                int max = 0;
                // Steps forward 10000 ms and caps at the duration, so 85000 of 90000 gives 95000
                // and then 90000.
                if (binder == null || !mAliyunVodPlayerView.isAudioOrVideo) {

                    position = (int) mAliyunVodPlayerView.getCurrentPosition();
                    position += 10000;
                    max = (int) mAliyunVodPlayerView.getDuration();
                } else {
                    position = binder.getCurrentPosition();
                    position += 10000;
                    max = binder.getDuration();
                }
                Log.e("notificationManager", "====onClickPlay==position==" + position);
                position = position >= max ? max : position;
                JSONObject mData = new JSONObject();
                mData.put("position", position);
                seekTo(mData);
            }

            @Override
            public void onClickPlay(String action) {
                if (isComplete) {
                    return;
                }
                Log.e("notificationManager", "====onClickPlay====");
                if (!isComplete) {
                    // Play and pause choose the path from the player view's isAudioOrVideo flag;
                    // setAudioState itself then checks the component flag.
                    if (mAliyunVodPlayerView.isAudioOrVideo) {
                        setAudioState("play", 0.0f);
                    } else {
                        play();
                    }
                }


            }

            @Override
            public void onClickPause(String action) {
                Log.e("notificationManager", "====onClickPause====");
                if (isComplete) {
                    return;
                }
                if (mAliyunVodPlayerView.isAudioOrVideo) {
                    setAudioState("pause", 0.0f);
                } else {
                    pausePlay();
                }

            }

            @Override
            public void onClickClose(String action) {
            }
        });
    }

    /**
     * Fills the shared item with the title, the icon for the current mode and the action, then
     * shows it. The notification keeps reflecting the last action passed here.
     */
    private void updateNot(String action) {
        mItem.title = mTitle;
        mItem.desc = "";
        // Audio mode shows the audio poster and video mode shows the video poster, so the
        // notification follows toAudio and toVideo.
        mItem.icon = mAliyunVodPlayerView.isAudioOrVideo ? mAudioImage : mPoster;
        mItem.status = action;
        NotificationManager.getInstance().show(mItem);
    }

    /**
     * Non-static, so it can write binder and the timer fields of this component. Its
     * onServiceConnected is where audio playback is set up after toAudio binds.
     */
    class MyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casting to MyMusicBinder assumes the service is the in-process ServicePlayMusic
            // bound in toAudio.
            binder = (ServicePlayMusic.MyMusicBinder) service;
            Log.e("onServiceConnected", "===vvv=");
            binder.setUrl(mAudioPath);
            // Same guard as the other callers, so a second toAudio keeps the one running timer.
            if (mTimer == null) {
                updateAudioProgress();
            }
            // The prepared listener shows the controls and starts the MediaPlayer itself, unless
            // show4gTips reports that the mobile-data tip is showing.
            binder.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mAliyunVodPlayerView.mGestureView.reset();
                    mAliyunVodPlayerView.mGestureView.show();
                    mAliyunVodPlayerView.mControlView.reset();
                    mAliyunVodPlayerView.mControlView.show();
                    mAliyunVodPlayerView.mTipsView.hideAll();
                    if (!mAliyunVodPlayerView.show4gTips()) {
                        updateNot("play");
                        fireEvent("onPlay");
                        mp.start();
                        Log.e("onServiceConnected", "===开始播放=");
                    }
                }
            });
            // Service state callbacks fire onPlay or onPause. A "play" callback also starts the
            // timer when none runs and the player was not playing when the check ran.
            binder.getService().setplayStateListener(new ServicePlayMusic.playState() {
                @Override
                public void state(String type) {
                    Log.e("onServiceConnected", "===状态回调=" + type);
                    if (type.equals("play")) {
                        if (binder != null && mTimer == null) {
                            if (binder.getMediaPlayer() != null && !binder.getMediaPlayer().isPlaying()) {
                                updateAudioProgress();
                            }

                        }
                        fireEvent("onPlay");
                    } else if (type.equals("pause")) {
                        fireEvent("onPause");
                    }
                }
            });

            // Counts errors on the MediaPlayer and shows the error tip only after many, as the
            // inline note says. The counter lives in this listener, so it survives across tracks
            // on the same player.
            binder.getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                // Checked before it is incremented, so the tip first appears on the 32nd error
                // call (errorNum 31 > 30). It is then reset to 0 and raised to 1, and further tips
                // wait until isAudioError is cleared.
                int errorNum = 0;

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("CompletionListener", "==出错的时候==" + what + "===" + extra);
                    //出错超过30次才会提示
                    if (!isAudioError && errorNum > 30) {
                        if(mTimer!=null){
                            mTimer.cancel();
                            mTimer = null;
                        }
                        mAliyunVodPlayerView.mTipsView.hideAll();
                        mAliyunVodPlayerView.mTipsView.showErrorTipView(what, "", "");
                        mAliyunVodPlayerView.mControlView.setTitleBarCanShow(false);
                        isAudioError = true;
                        errorNum = 0;
                        Map<String, Object> map = new HashMap<>();
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("errorCode", what);
                        map.put("detail", detail);
                        fireEvent("onError", map);
                    }
                    errorNum++;
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, which is why that listener checks the position before treating the
                    // stop as a real end.
                    return false;
                }
            });

            // A real completion marks isComplete, shows the replay tip, sets the notification to
            // pause and cancels the timer; a stop at position 0 does none of this.
            binder.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    //需要判断是否是出错结束播放
                    if(mp.getCurrentPosition()>0){
                        Log.e("CompletionListener", "==播放完成==" + mp.getCurrentPosition());
                        fireEvent("onCompletion");
                        mAliyunVodPlayerView.mControlView.updateScreenCostPlayStateBtn(true);
                        mAliyunVodPlayerView.showReplay();
                        isComplete = true;
                        updateNot("pause");
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;

                        }
                    }

                }
            });

            binder.getMediaPlayer().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.e("onBufferingUpdate", "==缓冲==" + percent);

                    savepercent = percent;
                    // The buffered percent is turned into a position for the secondary progress;
                    // 25 percent of 200000 ms gives 50000.
                    float secondPos = mp.getDuration() * ((float) percent / 100);
                    mAliyunVodPlayerView.mControlView.mSmallSeekbar.setSecondaryProgress((int) secondPos);
                }
            });

            // Only the rewind chain acts here. A completed seek during a playing long press
            // schedules the next step on a Handler tied to the thread this callback runs on.
            binder.getMediaPlayer().setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    Log.e("onSeekComplete", "==跳播放完成==" + mp.getCurrentPosition());
                    // This repeats the long-press rewind. rewindPosition is lowered by 3000 ms two
                    // seconds after each completed seek, and the chain stops once islongPress is
                    // cleared or playback stops.
                    if (islongPress && binder.getMediaPlayer().isPlaying()) {
                        Handler mHandler = new Handler();
                        Runnable mRunnable = new Runnable() {
                            public void run() {
                                rewindPosition = rewindPosition - 3000;
                                setAudioState("seekTo", rewindPosition);
                            }
                        };
                        mHandler.postDelayed(mRunnable, 2000);
                    }

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }


    private void onFirstFrameStart() {


    }

    public void setManualBright() {

    }

    /**
     * Forwards hide and show of the control bar to JS as onControlViewHide and onControlViewShow
     * events.
     */
    private static class MyControlViewHideListener implements ControlView.OnControlViewHideListener {

        private final WeakReference<AliVodView> weakReference;

        public MyControlViewHideListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onControlViewHide() {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.onControlViewHide();
            }
        }

        @Override
        public void onControlViewShow() {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.onControlViewShow();
            }
        }


    }

    private static class MyOnScreenCostingSingleTagListener implements OnScreenCostingSingleTagListener {

        private final WeakReference<AliVodView> weakReference;

        private MyOnScreenCostingSingleTagListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onScreenCostingSingleTag() {

            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.screenCostingSingleTag();
            }
        }
    }

    /**
     * The keyboard-hide callback hides the system keyboard, and the paint button opens the danmaku
     * input dialog.
     */
    private static class MyOnSoftKeyHideListener implements AliyunVodPlayerView.OnSoftKeyHideListener {
        private WeakReference<AliVodView> weakReference;

        public MyOnSoftKeyHideListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void softKeyHide() {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.hideSoftKeyBoard();
            }
        }

        @Override
        public void onClickPaint() {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.onSoftKeyShow();
            }
        }
    }

    /**
     * Every player error goes through onError, which fires the onError event with the ErrorInfo as
     * its detail.
     */
    private static class MyOnErrorListener implements IPlayer.OnErrorListener {

        private final WeakReference<AliVodView> weakReference;

        public MyOnErrorListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onError(com.aliyun.player.bean.ErrorInfo errorInfo) {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.onError(errorInfo);
            }
        }
    }

    /**
     * A definition tap on the control bar opens the definition list built by onDefinitionClick.
     */
    private static class MyOnTrackInfoClickListener implements ControlView.OnTrackInfoClickListener {

        private final WeakReference<AliVodView> weakReference;

        public MyOnTrackInfoClickListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onDefinitionClick(List<String> quality) {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.onDefinitionClick(quality);
            }
        }
    }

    private static class MyOnSpeedClickListener implements ControlView.OnSpeedClickListener {
        private final WeakReference<AliVodView> weakReference;

        public MyOnSpeedClickListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onSpeedClick(List<String> speed) {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.onSpeedClick(speed);
            }
        }
    }

    private static class MyOnInfoListener implements IPlayer.OnInfoListener {
        private WeakReference<AliVodView> weakReference;

        public MyOnInfoListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            AliVodView mAliVodView = weakReference.get();

            if (mAliVodView != null) {
                mAliVodView.onInfo(infoBean);
            }
        }
    }

    private static class MyOnSeiDataListener implements IPlayer.OnSeiDataListener {

        public MyOnSeiDataListener(AliVodView mAliVodView) {

        }

        @Override
        public void onSeiData(int i, byte[] bytes) {

        }
    }

    /**
     * An inner class, so it reads isComplete and updateNot of the enclosing component directly. It
     * also holds a weak reference, which it uses for the calls inside onRetryPlay.
     */
    private class MyOnTipClickListener implements TipsView.OnTipClickListener {
        private final WeakReference<AliVodView> weakReference;

        public MyOnTipClickListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onContinuePlay() {

        }

        /**
         * Any retry clears isComplete and sets the notification to play. A loading timeout retries
         * the same source, and any other code goes through refresh(false).
         */
        @Override
        public void onRetryPlay(int errorCode) {
            AliVodView mAliVodView = weakReference.get();
            Log.e("onReplay===", "==重试=updateNot=");
            isComplete = false;
            updateNot("play");
            if (mAliVodView != null) {
                if (errorCode == ErrorCode.ERROR_LOADING_TIMEOUT.getValue()) {
                    mAliVodView.mAliyunVodPlayerView.reTry();
                } else {
                    mAliVodView.refresh(false);
                }

            }
        }

        @Override
        public void onReplay() {
            Log.e("onReplay===", "==重试=updateNot=");
            isComplete = false;
            updateNot("play");
        }

        @Override
        public void onExit() {
            AliVodView mAliVodView = weakReference.get();
        }

        @Override
        public void onRefreshSts() {

        }

        @Override
        public void onStopPlay() {

        }

        @Override
        public void onWait() {

        }
    }

    private static class MyOnTipsViewBackClickListener implements OnTipsViewBackClickListener {
        public MyOnTipsViewBackClickListener(AliVodView mAliVodView) {
        }

        @Override
        public void onBackClick() {

        }

    }

    /**
     * Forwards each player state code to stateChange, which decides which event to fire.
     */
    private static class MyStateChangedListener implements IPlayer.OnStateChangedListener {
        WeakReference<AliVodView> weakReference;

        public MyStateChangedListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onStateChanged(int i) {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.stateChange(i);
            }
        }
    }

    /**
     * Inner class: each completed video seek sets the notification to play, whatever the playback
     * state was.
     */
    private class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {

        public MySeekCompleteListener(AliVodView mAliVodView) {
        }

        @Override
        public void onSeekComplete() {
            updateNot("play");
        }
    }

    private static class MyOnFinishListener implements AliyunVodPlayerView.OnFinishListener {

        public MyOnFinishListener(AliVodView mAliVodView) {

        }

        @Override
        public void onFinishClick() {

        }
    }

    /**
     * A cast button tap opens the same device list as showDlan(true).
     */
    private static class MyCastScreenClickListener implements ControlView.OnCastScreenClickListener {

        private WeakReference<AliVodView> viewWeakReference;

        public MyCastScreenClickListener(AliVodView mAliVodView) {
            viewWeakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onClick() {
            viewWeakReference.get().showScreenCastView();
        }


    }

    /**
     * Fast taps are dropped by FastClickUtil, so a double tap does not build two "more" dialogs at
     * once.
     */
    private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener {
        WeakReference<AliVodView> weakReference;

        MyShowMoreClickLisener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void showMore() {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                if (FastClickUtil.isFastClick()) return;
                mAliVodView.showMore(mAliVodView);
            }
        }
    }

    private static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {

        public MyOnTimeExpiredErrorListener(AliVodView mAliVodView) {

        }

        @Override
        public void onTimeExpiredError() {

        }
    }

    private static class MyStoppedListener implements OnStoppedListener {

        public MyStoppedListener(AliVodView mAliVodView) {
        }

        @Override
        public void onStop() {

        }
    }

    private static class MyOnTrackChangedListener implements IPlayer.OnTrackChangedListener {
        private WeakReference<AliVodView> weakReference;

        public MyOnTrackChangedListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onChangedSuccess(TrackInfo trackInfo) {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.changeTrackSuccess(trackInfo);
            }
        }

        @Override
        public void onChangedFail(TrackInfo trackInfo, com.aliyun.player.bean.ErrorInfo errorInfo) {
            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                mAliVodView.changeTrackFail(trackInfo, errorInfo);
            }
        }
    }

    private static class MyFrameInfoListener implements IPlayer.OnRenderingStartListener {

        private final WeakReference<AliVodView> activityWeakReference;

        public MyFrameInfoListener(AliVodView mAliVodView) {
            activityWeakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onRenderingStart() {

            AliVodView mAliVodView = activityWeakReference.get();
            if (mAliVodView != null) {
                mAliVodView.onFirstFrameStart();
            }
        }
    }

    /**
     * Inner class: brightness changes from gestures go to both the window and the player view, the
     * same as the brightness slider in showMore.
     */
    private class MyOnScreenBrightnessListener implements AliyunVodPlayerView.OnScreenBrightnessListener {

        public MyOnScreenBrightnessListener(AliVodView mAliVodView) {

        }

        @Override
        public void onScreenBrightness(int brightness) {
            setWindowBrightness(brightness);
            mAliyunVodPlayerView.setScreenBrightness(brightness);
        }
    }

    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<AliVodView> weakReference;

        public MyOrientationChangeListener(AliVodView mAliVodView) {
            weakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void orientationChange(boolean isFullscreen, AliyunScreenMode currentMode) {

            AliVodView mAliVodView = weakReference.get();
            if (mAliVodView != null) {
                // Entering full screen always dismisses the "more" dialog. The other two helpers
                // dismiss their dialog only when the mode passed in is Small, on the way back.
                if (currentMode == AliyunScreenMode.Small) {
                    mAliVodView.onExitFullScreen();
                    mAliVodView.hideDanmakuSettingDialog(isFullscreen, currentMode);
                    mAliVodView.hideScreenSostDialog(isFullscreen, currentMode);
                } else {
                    mAliVodView.onEnterFullScreen();
                    mAliVodView.hideShowMoreDialog(isFullscreen, currentMode);
                    mAliVodView.hideDanmakuSettingDialog(isFullscreen, currentMode);
                    mAliVodView.hideScreenSostDialog(isFullscreen, currentMode);

                }

            }
        }
    }

    /**
     * Inner class: it sets the notification to pause and marks isComplete before onCompletion
     * fires the event, so notification buttons are blocked by the time JS hears of the end.
     */
    private class MyCompletionListener implements IPlayer.OnCompletionListener {


        private WeakReference<AliVodView> viewWeakReference;

        public MyCompletionListener(AliVodView mAliVodView) {
            viewWeakReference = new WeakReference<>(mAliVodView);
        }

        @Override
        public void onCompletion() {
            updateNot("pause");
            isComplete = true;
            AliVodView mAliVodView = viewWeakReference.get();
            if (mAliVodView != null) {
                mAliVodView.onCompletion();
            }
        }
    }

    /**
     * Forwards the prepared callback so onPrepared can record the video id.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<AliVodView> viewWeakReference;

        public MyPrepareListener(AliVodView mAliVodView) {
            viewWeakReference = new WeakReference<>(mAliVodView);

        }

        @Override
        public void onPrepared() {
            AliVodView view = viewWeakReference.get();
            if (view != null) {
                view.onPrepared();
            }
        }
    }

    /**
     * Forwards network loss and return to the handlers that set currentError.
     */
    private static class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        private WeakReference<AliVodView> viewWeakReference;

        public MyNetConnectedListener(AliVodView mAliVodView) {
            viewWeakReference = new WeakReference<>(mAliVodView);

        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            AliVodView view = viewWeakReference.get();
            if (view != null) {
                view.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            AliVodView view = viewWeakReference.get();
            if (view != null) {
                view.onNetUnConnected();
            }
        }
    }
}
