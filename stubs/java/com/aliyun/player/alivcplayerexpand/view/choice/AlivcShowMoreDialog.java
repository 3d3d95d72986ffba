// Stand-in for the Aliyun player UI kit's side dialog that hosts the "more", track and cast panels.
package com.aliyun.player.alivcplayerexpand.view.choice;

import android.app.Dialog;
import android.content.Context;

public class AlivcShowMoreDialog extends Dialog {
    private int mWidthPercent;

    public AlivcShowMoreDialog(Context context) {
        super(context);
    }

    public void setWidthPercent(int widthPercent) {
        mWidthPercent = widthPercent;
    }

    public int getWidthPercent() {
        return mWidthPercent;
    }
}
