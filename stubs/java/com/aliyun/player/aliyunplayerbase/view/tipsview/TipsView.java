// Stand-in for the Aliyun player base kit's tips layer: a loading tip, an error tip with a "重试"
// button and a replay tip with a "重播" button. Audio mode sends the buttons to the player view's
// OnLeftOrRigthChangeListener.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;

public class TipsView extends FrameLayout {
    private final AliyunVodPlayerView mPlayerView;
    private final TextView mLoadingTip;
    private final TextView mErrorTip;
    private final TextView mReplayTip;
    private int mErrorCode;
    private OnTipClickListener mTipClickListener;
    private OnTipsViewBackClickListener mBackClickListener;

    public TipsView(Context context, AliyunVodPlayerView playerView) {
        super(context);
        mPlayerView = playerView;
        mLoadingTip = addTip("加载中");
        mErrorTip = addTip("重试");
        mErrorTip.setOnClickListener(v -> {
            hideAll();
            AliyunVodPlayerView.OnLeftOrRigthChangeListener listener = mPlayerView.getLeftOrRigthChangeListener();
            if (mPlayerView.isAudioOrVideo) {
                if (listener != null) {
                    listener.onContinuePlay();
                }
            } else if (mTipClickListener != null) {
                mTipClickListener.onRetryPlay(mErrorCode);
            }
        });
        mReplayTip = addTip("重播");
        mReplayTip.setOnClickListener(v -> {
            hideAll();
            AliyunVodPlayerView.OnLeftOrRigthChangeListener listener = mPlayerView.getLeftOrRigthChangeListener();
            if (!mPlayerView.isAudioOrVideo) {
                mPlayerView.rePlay();
            } else if (listener != null) {
                listener.rePlay();
            }
            if (mTipClickListener != null) {
                mTipClickListener.onReplay();
            }
        });
    }

    private TextView addTip(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    public void hideAll() {
        mLoadingTip.setVisibility(GONE);
        mErrorTip.setVisibility(GONE);
        mReplayTip.setVisibility(GONE);
    }

    public void showNetLoadingTipView() {
        mLoadingTip.setVisibility(VISIBLE);
    }

    /**
     * errorEvent and errorMsg are ignored here and the tip keeps its fixed label, whereas the
     * player kit's tips view shows the error message to the user.
     */
    public void showErrorTipView(int errorCode, String errorEvent, String errorMsg) {
        mErrorCode = errorCode;
        mErrorTip.setVisibility(VISIBLE);
    }

    public void showReplayTipView() {
        mReplayTip.setVisibility(VISIBLE);
    }

    public boolean isLoadingShown() {
        return mLoadingTip.getVisibility() == VISIBLE;
    }

    public boolean isErrorShown() {
        return mErrorTip.getVisibility() == VISIBLE;
    }

    public boolean isReplayShown() {
        return mReplayTip.getVisibility() == VISIBLE;
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        mTipClickListener = listener;
    }

    /**
     * The listener is only stored in this stub and is never called, while the kit's tips view
     * calls it when its back button is tapped.
     */
    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
        mBackClickListener = listener;
    }

    public interface OnTipClickListener {
        void onContinuePlay();

        void onRetryPlay(int errorCode);

        void onReplay();

        void onExit();

        void onRefreshSts();

        void onStopPlay();

        void onWait();
    }
}
