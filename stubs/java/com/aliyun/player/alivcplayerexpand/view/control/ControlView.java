// Stand-in for the Aliyun player UI kit's control bar: a row of word buttons, times and a seekbar.
// The player view wires the play and screen-mode buttons and the seekbar; the rest report here.
package com.aliyun.player.alivcplayerexpand.view.control;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.view.interfaces.ViewAction;

import java.util.Arrays;
import java.util.List;

public class ControlView extends LinearLayout implements ViewAction {
    public TextView mPlayStateBtn;
    public TextView mSmallPositionText;
    public SeekBar mSmallSeekbar;
    public TextView mSmallDurationText;
    public TextView mSmallSpeed;
    public TextView mDefinitionTextView;
    public ImageView mScreenModeBtn;
    public TextView mDanmakuInputBtn;
    private OnShowMoreClickListener mShowMoreClickListener;
    private OnControlViewHideListener mHideListener;
    private OnTrackInfoClickListener mTrackInfoClickListener;
    private OnSpeedClickListener mSpeedClickListener;
    private OnCastScreenClickListener mCastScreenClickListener;
    private boolean mScreenCostPaused;
    private boolean mTitleBarCanShow;

    public ControlView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        mPlayStateBtn = addText("播放");
        mSmallPositionText = addText("");
        mSmallSeekbar = new SeekBar(context);
        addView(mSmallSeekbar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSmallDurationText = addText("");
        mSmallSpeed = addText("倍速");
        mSmallSpeed.setOnClickListener(v -> {
            if (mSpeedClickListener != null) {
                mSpeedClickListener.onSpeedClick(Arrays.asList("0.5X", "1.0X", "1.5X", "2.0X"));
            }
        });
        mDefinitionTextView = addText("高清");
        mDefinitionTextView.setOnClickListener(v -> {
            if (mTrackInfoClickListener != null) {
                mTrackInfoClickListener.onDefinitionClick(Arrays.asList("高清", "超清"));
            }
        });
        addText("更多").setOnClickListener(v -> {
            if (mShowMoreClickListener != null) {
                mShowMoreClickListener.showMore();
            }
        });
        addText("投屏").setOnClickListener(v -> {
            if (mCastScreenClickListener != null) {
                mCastScreenClickListener.onClick();
            }
        });
        mDanmakuInputBtn = addText("发弹幕");
        mScreenModeBtn = new ImageView(context);
        mScreenModeBtn.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mScreenModeBtn);
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(12, 12, 12, 12);
        addView(view);
        return view;
    }

    @Override
    public void reset() {
        mSmallPositionText.setText("");
        mSmallDurationText.setText("");
        mSmallSeekbar.setProgress(0);
        mSmallSeekbar.setSecondaryProgress(0);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        if (mHideListener != null) {
            mHideListener.onControlViewShow();
        }
    }

    @Override
    public void hide(HideType hideType) {
        setVisibility(GONE);
        if (mHideListener != null) {
            mHideListener.onControlViewHide();
        }
    }

    public void updateScreenCostPlayStateBtn(boolean paused) {
        mScreenCostPaused = paused;
    }

    public boolean isScreenCostPaused() {
        return mScreenCostPaused;
    }

    public void setTitleBarCanShow(boolean canShow) {
        mTitleBarCanShow = canShow;
    }

    public boolean isTitleBarCanShow() {
        return mTitleBarCanShow;
    }

    public void setOnShowMoreClickListener(OnShowMoreClickListener listener) {
        mShowMoreClickListener = listener;
    }

    public void setOnControlViewHideListener(OnControlViewHideListener listener) {
        mHideListener = listener;
    }

    public void setOnTrackInfoClickListener(OnTrackInfoClickListener listener) {
        mTrackInfoClickListener = listener;
    }

    public void setOnSpeedClickListener(OnSpeedClickListener listener) {
        mSpeedClickListener = listener;
    }

    public void setOnCastScreenClickListener(OnCastScreenClickListener listener) {
        mCastScreenClickListener = listener;
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }

    public interface OnControlViewHideListener {
        void onControlViewHide();

        void onControlViewShow();
    }

    public interface OnTrackInfoClickListener {
        void onDefinitionClick(List<String> quality);
    }

    public interface OnSpeedClickListener {
        void onSpeedClick(List<String> speed);
    }

    public interface OnCastScreenClickListener {
        void onClick();
    }
}
