// Stand-in for the Aliyun player UI kit's danmaku settings panel: alpha, speed and region bars
// (in that order) and a default button.
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class DanmakuSettingView extends LinearLayout {
    private final SeekBar mAlphaBar;
    private final SeekBar mSpeedBar;
    private final SeekBar mRegionBar;
    private OnDefaultClickListener mOnDefaultClickListener;

    public DanmakuSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mAlphaBar = addBar(context);
        mSpeedBar = addBar(context);
        mRegionBar = addBar(context);
        Button defaultButton = new Button(context);
        defaultButton.setText("默认");
        defaultButton.setOnClickListener(v -> {
            if (mOnDefaultClickListener != null) {
                mOnDefaultClickListener.onDefaultClick();
            }
        });
        addView(defaultButton);
    }

    private SeekBar addBar(Context context) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(100);
        addView(bar);
        return bar;
    }

    public void setAlphaProgress(int progress) {
        mAlphaBar.setProgress(progress);
    }

    public void setSpeedProgress(int progress) {
        mSpeedBar.setProgress(progress);
    }

    public void setRegionProgress(int progress) {
        mRegionBar.setProgress(progress);
    }

    public void setOnAlphaSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mAlphaBar.setOnSeekBarChangeListener(listener);
    }

    public void setOnSpeedSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSpeedBar.setOnSeekBarChangeListener(listener);
    }

    public void setOnRegionSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mRegionBar.setOnSeekBarChangeListener(listener);
    }

    public void setOnDefaultListener(OnDefaultClickListener listener) {
        mOnDefaultClickListener = listener;
    }

    public interface OnDefaultClickListener {
        void onDefaultClick();
    }
}
