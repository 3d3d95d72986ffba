// Stand-in for the Aliyun player UI kit's player view. It decodes nothing: a playback clock on the
// main looper stands in for the decoder, over the gesture, tips and control views.
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.bean.DanMuBean;
import com.aliyun.player.alivcplayerexpand.listener.OnScreenCostingSingleTagListener;
import com.aliyun.player.alivcplayerexpand.listener.OnStoppedListener;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.gesture.GestureView;
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.aliyunplayerbase.view.tipsview.TipsView;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AliyunVodPlayerView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_COMPLETION = 6;
    private static final int TICK_MS = 1000;
    // Play speeds in SpeedValue order.
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f};

    public ControlView mControlView;
    public GestureView mGestureView;
    public TipsView mTipsView;
    public boolean isAudioOrVideo;
    public String audioSpeed;
    public int timeStop;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private Object mSource;
    private long mDuration;
    private long mPosition;
    private int mState = STATE_IDLE;
    private float mSpeed = 1f;
    private float mVolume = 1f;
    private boolean mAutoPlay;
    private boolean mLoop;
    private String mCoverUri;
    private Theme mTheme;
    private IPlayer.ScaleMode mScaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private int mScreenBrightness;
    private String mDefinition;
    private AliyunScreenMode mScreenMode = AliyunScreenMode.Small;
    private final List<DanMuBean> mDanmaku = new ArrayList<>();
    private int mDanmakuAlpha;
    private int mDanmakuRegion;
    private int mDanmakuSpeed = 30;
    private boolean mDanmakuShown;
    private boolean mDlanVisible;
    private boolean mScreenCosting;

    private IPlayer.OnPreparedListener mPreparedListener;
    private IPlayer.OnCompletionListener mCompletionListener;
    /**
     * The first-frame, track, info and SEI listeners are stored but never called in this stub,
     * unlike the UI kit's view, which forwards its player's events to them.
     */
    private IPlayer.OnRenderingStartListener mFirstFrameStartListener;
    private IPlayer.OnTrackChangedListener mTrackChangedListener;
    private IPlayer.OnSeekCompleteListener mSeekCompleteListener;
    private IPlayer.OnErrorListener mErrorListener;
    private IPlayer.OnInfoListener mInfoListener;
    private IPlayer.OnSeiDataListener mSeiDataListener;
    private IPlayer.OnStateChangedListener mStateChangedListener;
    private NetConnectedListener mNetConnectedListener;
    private OnScreenBrightnessListener mScreenBrightnessListener;
    private OnOrientationChangeListener mOrientationChangeListener;
    private OnStoppedListener mStoppedListener;
    private OnTimeExpiredErrorListener mTimeExpiredErrorListener;
    private OnPlayStateBtnClickListener mPlayStateBtnClickListener;
    private OnFinishListener mFinishListener;
    private OnScreenCostingSingleTagListener mScreenCostingSingleTagListener;
    private OnProgressChangeListener mProgressChangeListener;
    private OnSoftKeyHideListener mSoftKeyHideListener;
    private OnLeftOrRigthChangeListener mLeftOrRigthChangeListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        mGestureView = new GestureView(context, this);
        addView(mGestureView);
        mTipsView = new TipsView(context, this);
        addView(mTipsView);
        mControlView = new ControlView(context);
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mControlView.mPlayStateBtn.setOnClickListener(v -> {
            int state = mState;
            // In audio mode the caller drives its own player from onPlayBtnClick.
            if (!isAudioOrVideo) {
                if (state == STATE_STARTED) {
                    pause();
                } else {
                    start();
                }
            }
            if (mPlayStateBtnClickListener != null) {
                mPlayStateBtnClickListener.onPlayBtnClick(state);
            }
        });
        mControlView.mDanmakuInputBtn.setOnClickListener(v -> {
            if (mSoftKeyHideListener != null) {
                mSoftKeyHideListener.onClickPaint();
            }
        });
        mControlView.mScreenModeBtn.setOnClickListener(v -> {
            if (mScreenMode == AliyunScreenMode.Full) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        });
        mControlView.mSmallSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (isAudioOrVideo && mLeftOrRigthChangeListener != null) {
                    mLeftOrRigthChangeListener.onSeekStart(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isAudioOrVideo && mLeftOrRigthChangeListener != null) {
                    mLeftOrRigthChangeListener.onSeekEnd(seekBar.getProgress());
                }
            }
        });
    }

    public void setLocalSource(UrlSource source) {
        mSource = source;
        prepare(0, mAutoPlay);
    }

    public void reTry() {
        prepare(mPosition, true);
    }

    // Reads the duration in place of preparing a decoder; a source it cannot read (a VOD source
    // too) is an error.
    private void prepare(long position, boolean play) {
        mHandler.removeCallbacks(mTick);
        mDuration = readDuration(mSource);
        mPosition = position;
        mState = STATE_IDLE;
        if (mDuration > 0) {
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
            if (play) {
                start();
            }
            return;
        }
        if (mErrorListener != null) {
            mErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_LOADING_TIMEOUT, "source cannot be read"));
        }
        mTipsView.showErrorTipView(ErrorCode.ERROR_LOADING_TIMEOUT.getValue(), "", "");
    }

    private static long readDuration(Object source) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            String uri = ((UrlSource) source).getUri();
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                retriever.setDataSource(uri, new HashMap<>());
            } else {
                retriever.setDataSource(uri);
            }
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        }
    }

    private void tick() {
        mPosition = Math.min(mDuration, mPosition + (long) (TICK_MS * mSpeed));
        boolean end = mPosition >= mDuration;
        // Posted before reporting, so a listener that pauses or stops cancels it.
        if (!end) {
            mHandler.postDelayed(mTick, TICK_MS);
        }
        if (mProgressChangeListener != null) {
            mProgressChangeListener.progressChange((int) mPosition, (int) mDuration);
        }
        if (end) {
            setState(STATE_COMPLETION);
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }
        }
    }

    private void setState(int state) {
        mState = state;
        if (mStateChangedListener != null) {
            mStateChangedListener.onStateChanged(state);
        }
    }

    public void start() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
        setState(STATE_STARTED);
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
        setState(STATE_PAUSED);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        mPosition = 0;
        setState(STATE_STOPPED);
    }

    /**
     * The seek takes effect at once, and onSeekComplete fires before this returns; in the UI kit's
     * view the player seeks asynchronously and reports completion later.
     */
    public void seekTo(int position) {
        mPosition = Math.max(0, Math.min(mDuration, position));
        if (mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete();
        }
    }

    public void rePlay() {
        seekTo(0);
        start();
    }

    public void onStop() {
        pause();
    }

    /**
     * Only cancels the clock here; the UI kit's view also stops and releases its player.
     */
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * Always null in this stub, unlike the UI kit's view, which returns the prepared source's
     * media info.
     */
    public MediaInfo getMediaInfo() {
        return null;
    }

    public int getTargetPosition(long duration, long progress, long delta) {
        return (int) Math.max(0, Math.min(duration, progress + delta));
    }

    public void setSpeed(float speed) {
        if (isAudioOrVideo) {
            audioSpeed = speed + "X";
            if (mLeftOrRigthChangeListener != null) {
                mLeftOrRigthChangeListener.speed(speed);
            }
        } else {
            mSpeed = speed;
        }
    }

    public void changeSpeed(SpeedValue speedValue) {
        setSpeed(SPEEDS[speedValue.ordinal()]);
    }

    public float getCurrentSpeed() {
        return mSpeed;
    }

    public void enterFullScreen() {
        changeScreenMode(AliyunScreenMode.Full);
    }

    public void exitFullScreen() {
        changeScreenMode(AliyunScreenMode.Small);
    }

    private void changeScreenMode(AliyunScreenMode mode) {
        mScreenMode = mode;
        if (mOrientationChangeListener != null) {
            mOrientationChangeListener.orientationChange(mode == AliyunScreenMode.Full, mode);
        }
    }

    public AliyunScreenMode getScreenMode() {
        return mScreenMode;
    }

    /**
     * Always false here, so no mobile-network tip ever shows, unlike the UI kit's view, which
     * checks the connection type first.
     */
    public boolean show4gTips() {
        return false;
    }

    public void showReplay() {
        mTipsView.showReplayTipView();
    }

    public void screenCostPlay() {
        mScreenCosting = true;
        mControlView.updateScreenCostPlayStateBtn(false);
    }

    public void screenCostStop() {
        mScreenCosting = false;
    }

    public boolean isScreenCosting() {
        return mScreenCosting;
    }

    public void setDlanVisible(boolean visible) {
        mDlanVisible = visible;
    }

    public boolean isDlanVisible() {
        return mDlanVisible;
    }

    public void controlViewReset() {
        mControlView.reset();
    }

    public void addLeftRigthView(int type) {
    }

    /**
     * Empty in this stub, unlike the UI kit's view, which turns on the player's native logging.
     */
    public void enableNativeLog() {
    }

    /**
     * Empty here, so no network watcher runs and NetConnectedListener is never called.
     */
    public void startNetWatch() {
    }

    /**
     * These three only store the source and prepare nothing, unlike the UI kit's view, which
     * starts preparing its player on each of these calls. A later reTry passes such a source to
     * prepare, which reports it as an error.
     */
    public void setVidSts(VidSts vidSts) {
        mSource = vidSts;
    }

    public void setAuthInfo(VidAuth vidAuth) {
        mSource = vidAuth;
    }

    public void setVidMps(VidMps vidMps) {
        mSource = vidMps;
    }

    public Object getSource() {
        return mSource;
    }

    public void setCoverUri(String coverUri) {
        mCoverUri = coverUri;
    }

    public String getCoverUri() {
        return mCoverUri;
    }

    public void setTitleBarCanShow(boolean canShow) {
        mControlView.setTitleBarCanShow(canShow);
    }

    public boolean isTitleBarCanShow() {
        return mControlView.isTitleBarCanShow();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public void setTheme(Theme theme) {
        mTheme = theme;
    }

    public Theme getTheme() {
        return mTheme;
    }

    /**
     * Only stored in this stub, unlike the UI kit's view, which passes the volume to its player.
     */
    public void setCurrentVolume(float volume) {
        mVolume = volume;
    }

    public float getCurrentVolume() {
        return mVolume;
    }

    /**
     * Only stored here, unlike the UI kit's view, which applies the scale mode to its player.
     */
    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
    }

    public IPlayer.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    /**
     * Only stored here: the clock stops at the end whether or not loop is set, unlike the UI kit's
     * view, which passes it to its player so playback restarts.
     */
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public boolean isLoop() {
        return mLoop;
    }

    public void setScreenBrightness(int screenBrightness) {
        mScreenBrightness = screenBrightness;
    }

    public int getScreenBrightness() {
        return mScreenBrightness;
    }

    public void setDefinition(String definition) {
        mDefinition = definition;
    }

    public String getDefinition() {
        return mDefinition;
    }

    // One sent message joins the list at the current position; a list replaces it.
    public void setmDanmaku(String message) {
        DanMuBean danMuBean = new DanMuBean();
        danMuBean.setContent(message);
        danMuBean.setTime(mPosition);
        mDanmaku.add(danMuBean);
    }

    public void setmDanmaku(List<DanMuBean> danMuBeans) {
        mDanmaku.clear();
        mDanmaku.addAll(danMuBeans);
    }

    public List<DanMuBean> getmDanmaku() {
        return mDanmaku;
    }

    public void setDanmakuAlpha(int alpha) {
        mDanmakuAlpha = alpha;
    }

    public int getDanmakuAlpha() {
        return mDanmakuAlpha;
    }

    public void setDanmakuRegion(int region) {
        mDanmakuRegion = region;
    }

    public int getDanmakuRegion() {
        return mDanmakuRegion;
    }

    public void setDanmakuSpeed(int speed) {
        mDanmakuSpeed = speed;
    }

    public int getDanmakuSpeed() {
        return mDanmakuSpeed;
    }

    // Back to the starting values, which match the caller's slider defaults.
    public void setDanmakuDefault() {
        mDanmakuAlpha = 0;
        mDanmakuRegion = 0;
        mDanmakuSpeed = 30;
    }

    public void showDanmakuAndMarquee() {
        mDanmakuShown = true;
    }

    public void hideDanmakuAndMarquee() {
        mDanmakuShown = false;
    }

    public boolean isDanmakuShown() {
        return mDanmakuShown;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        mPreparedListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        mCompletionListener = l;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener l) {
        mFirstFrameStartListener = l;
    }

    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener l) {
        mTrackChangedListener = l;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener l) {
        mSeekCompleteListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        mErrorListener = l;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        mInfoListener = l;
    }

    public void setOutOnSeiDataListener(IPlayer.OnSeiDataListener l) {
        mSeiDataListener = l;
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) {
        mStateChangedListener = l;
    }

    public void setNetConnectedListener(NetConnectedListener l) {
        mNetConnectedListener = l;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener l) {
        mScreenBrightnessListener = l;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener l) {
        mOrientationChangeListener = l;
    }

    public void setOnStoppedListener(OnStoppedListener l) {
        mStoppedListener = l;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l) {
        mTimeExpiredErrorListener = l;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        mPlayStateBtnClickListener = l;
    }

    public void setOnFinishListener(OnFinishListener l) {
        mFinishListener = l;
    }

    public void setOnScreenCostingSingleTagListener(OnScreenCostingSingleTagListener l) {
        mScreenCostingSingleTagListener = l;
    }

    public void setProgressChangeListener(OnProgressChangeListener l) {
        mProgressChangeListener = l;
    }

    public void setSoftKeyHideListener(OnSoftKeyHideListener l) {
        mSoftKeyHideListener = l;
    }

    public void setLeftOrRigthChangeListener(OnLeftOrRigthChangeListener l) {
        mLeftOrRigthChangeListener = l;
    }

    public OnLeftOrRigthChangeListener getLeftOrRigthChangeListener() {
        return mLeftOrRigthChangeListener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener l) {
        mControlView.setOnShowMoreClickListener(l);
    }

    public void setOnControlViewHideListener(ControlView.OnControlViewHideListener l) {
        mControlView.setOnControlViewHideListener(l);
    }

    public void setOnTrackInfoClickListener(ControlView.OnTrackInfoClickListener l) {
        mControlView.setOnTrackInfoClickListener(l);
    }

    public void setOnSpeedClickListener(ControlView.OnSpeedClickListener l) {
        mControlView.setOnSpeedClickListener(l);
    }

    public void setOnCastScreenClickListener(ControlView.OnCastScreenClickListener l) {
        mControlView.setOnCastScreenClickListener(l);
    }

    public void setOnTipClickListener(TipsView.OnTipClickListener l) {
        mTipsView.setOnTipClickListener(l);
    }

    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener l) {
        mTipsView.setOnTipsViewBackClickListener(l);
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean isFullscreen, AliyunScreenMode currentMode);
    }

    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnFinishListener {
        void onFinishClick();
    }

    public interface OnProgressChangeListener {
        void progressChange(int progress, int duration);
    }

    public interface OnSoftKeyHideListener {
        void softKeyHide();

        void onClickPaint();
    }

    // Gestures, seekbar drags and tip buttons of audio mode, which the caller plays itself.
    public interface OnLeftOrRigthChangeListener {
        void progress(float x, float originX, int width);

        void progressEnd();

        void speed(float speed);

        void setVolume(float volume);

        void rePlay();

        void onSeekEnd(int seek);

        void onSeekStart(int seek);

        void onLongPress(int type);

        void onContinuePlay();
    }
}
