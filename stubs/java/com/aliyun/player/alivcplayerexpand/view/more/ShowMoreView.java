// Stand-in for the Aliyun player UI kit's "more" panel: speed and scale choices, brightness and
// volume bars, cast and barrage buttons. Children in order: speed group, scale group, brightness
// bar, volume bar, cast button, barrage button.
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.R;

import java.util.function.Supplier;

public class ShowMoreView extends LinearLayout {
    private final SeekBar mBrightnessBar;
    private final SeekBar mVolumeBar;
    private OnScreenCastButtonClickListener mOnScreenCastButtonClickListener;
    private OnBarrageButtonClickListener mOnBarrageButtonClickListener;
    private OnSpeedCheckedChangedListener mOnSpeedCheckedChangedListener;
    private OnScaleModeCheckedChangedListener mOnScaleModeCheckedChangedListener;
    private OnLightSeekChangeListener mOnLightSeekChangeListener;
    private OnVoiceSeekChangeListener mOnVoiceSeekChangeListener;

    public ShowMoreView(Context context, AliyunShowMoreValue moreValue) {
        super(context);
        setOrientation(VERTICAL);

        RadioGroup speedGroup = new RadioGroup(context);
        speedGroup.setOrientation(HORIZONTAL);
        addRadio(speedGroup, R.id.rb_speed_normal, "1.0X");
        addRadio(speedGroup, R.id.rb_speed_onequartern, "1.25X");
        addRadio(speedGroup, R.id.rb_speed_onehalf, "1.5X");
        addRadio(speedGroup, R.id.rb_speed_twice, "2.0X");
        float speed = moreValue.getSpeed();
        if (speed == 1.0f) {
            speedGroup.check(R.id.rb_speed_normal);
        } else if (speed == 1.25f) {
            speedGroup.check(R.id.rb_speed_onequartern);
        } else if (speed == 1.5f) {
            speedGroup.check(R.id.rb_speed_onehalf);
        } else if (speed == 2.0f) {
            speedGroup.check(R.id.rb_speed_twice);
        }
        speedGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mOnSpeedCheckedChangedListener != null) {
                mOnSpeedCheckedChangedListener.onSpeedChanged(group, checkedId);
            }
        });
        addView(speedGroup);

        RadioGroup scaleGroup = new RadioGroup(context);
        scaleGroup.setOrientation(HORIZONTAL);
        addRadio(scaleGroup, R.id.rb_scale_aspect_fit, "适应");
        addRadio(scaleGroup, R.id.rb_scale_aspect_fill, "填充");
        addRadio(scaleGroup, R.id.rb_scale_to_fill, "拉伸");
        IPlayer.ScaleMode scaleMode = moreValue.getScaleMode();
        if (scaleMode == IPlayer.ScaleMode.SCALE_ASPECT_FIT) {
            scaleGroup.check(R.id.rb_scale_aspect_fit);
        } else if (scaleMode == IPlayer.ScaleMode.SCALE_ASPECT_FILL) {
            scaleGroup.check(R.id.rb_scale_aspect_fill);
        } else if (scaleMode == IPlayer.ScaleMode.SCALE_TO_FILL) {
            scaleGroup.check(R.id.rb_scale_to_fill);
        }
        scaleGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mOnScaleModeCheckedChangedListener != null) {
                mOnScaleModeCheckedChangedListener.onScaleModeChanged(group, checkedId);
            }
        });
        addView(scaleGroup);

        mBrightnessBar = addBar(context, () -> mOnLightSeekChangeListener);

        mVolumeBar = addBar(context, () -> mOnVoiceSeekChangeListener);

        Button castButton = new Button(context);
        castButton.setText("投屏");
        castButton.setOnClickListener(v -> {
            if (mOnScreenCastButtonClickListener != null) {
                mOnScreenCastButtonClickListener.onScreenCastClick();
            }
        });
        addView(castButton);

        Button barrageButton = new Button(context);
        barrageButton.setText("弹幕");
        barrageButton.setOnClickListener(v -> {
            if (mOnBarrageButtonClickListener != null) {
                mOnBarrageButtonClickListener.onBarrageClick();
            }
        });
        addView(barrageButton);
    }

    // a 0..100 bar that forwards its changes to the listener set at the time
    private SeekBar addBar(Context context, Supplier<? extends SeekChangeListener> listener) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(100);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekChangeListener l = listener.get();
                if (l != null) {
                    l.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                SeekChangeListener l = listener.get();
                if (l != null) {
                    l.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SeekChangeListener l = listener.get();
                if (l != null) {
                    l.onStop(seekBar);
                }
            }
        });
        addView(bar);
        return bar;
    }

    private static void addRadio(RadioGroup group, int id, String text) {
        RadioButton button = new RadioButton(group.getContext());
        button.setId(id);
        button.setText(text);
        group.addView(button);
    }

    public void setBrightness(int brightness) {
        mBrightnessBar.setProgress(brightness);
    }

    // volume is 0..1
    public void setVoiceVolume(float volume) {
        mVolumeBar.setProgress(Math.round(volume * 100));
    }

    public void setOnScreenCastButtonClickListener(OnScreenCastButtonClickListener listener) {
        mOnScreenCastButtonClickListener = listener;
    }

    public void setOnBarrageButtonClickListener(OnBarrageButtonClickListener listener) {
        mOnBarrageButtonClickListener = listener;
    }

    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener) {
        mOnSpeedCheckedChangedListener = listener;
    }

    public void setOnScaleModeCheckedChangedListener(OnScaleModeCheckedChangedListener listener) {
        mOnScaleModeCheckedChangedListener = listener;
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        mOnLightSeekChangeListener = listener;
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        mOnVoiceSeekChangeListener = listener;
    }

    public interface OnScreenCastButtonClickListener {
        void onScreenCastClick();
    }

    public interface OnBarrageButtonClickListener {
        void onBarrageClick();
    }

    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    public interface OnScaleModeCheckedChangedListener {
        void onScaleModeChanged(RadioGroup group, int checkedId);
    }

    public interface SeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    public interface OnLightSeekChangeListener extends SeekChangeListener {
    }

    public interface OnVoiceSeekChangeListener extends SeekChangeListener {
    }
}
