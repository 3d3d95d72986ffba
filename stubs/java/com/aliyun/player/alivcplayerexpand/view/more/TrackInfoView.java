// Stand-in for the Aliyun player UI kit's track list panel (definitions, speeds): one radio
// button per label.
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

public class TrackInfoView extends RadioGroup {
    private OnDefinitionChangedListrener mOnDefinitionChangedListener;
    // true while the current track is checked from code, so that check is not reported
    private boolean mSettingCurrent;

    // The int (the kind of track) does not change this stand-in.
    public TrackInfoView(Context context, int type) {
        super(context);
        setOnCheckedChangeListener((group, checkedId) -> {
            if (!mSettingCurrent && checkedId != View.NO_ID && mOnDefinitionChangedListener != null) {
                RadioButton button = findViewById(checkedId);
                mOnDefinitionChangedListener.onDefinitionChanged(button.getText().toString());
            }
        });
    }

    public void setTrackInfoLists(List<String> labels, int type) {
        removeAllViews();
        for (String label : labels) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(label);
            addView(button);
        }
    }

    public void setCurrentTrackInfo(String label) {
        int id = View.NO_ID;
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton button = (RadioButton) getChildAt(i);
            if (TextUtils.equals(button.getText(), label)) {
                id = button.getId();
            }
        }
        mSettingCurrent = true;
        check(id);
        mSettingCurrent = false;
    }

    public void setOnDefinitionChangedListener(OnDefinitionChangedListrener listener) {
        mOnDefinitionChangedListener = listener;
    }

    public interface OnDefinitionChangedListrener {
        void onDefinitionChanged(String item);
    }
}
