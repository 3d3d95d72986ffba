// Stand-in for the Aliyun player UI kit's barrage input: a dialog (not a real Fragment) with a
// text field and a send button.
package com.aliyun.player.alivcplayerexpand.view.softinput;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

public class SoftInputDialogFragment {
    private OnBarrageSendClickListener mOnBarrageSendClickListener;
    private Dialog mDialog;

    public static SoftInputDialogFragment newInstance() {
        return new SoftInputDialogFragment();
    }

    public void setOnBarrageSendClickListener(OnBarrageSendClickListener listener) {
        mOnBarrageSendClickListener = listener;
    }

    /**
     * The tag is ignored, and no fragment is added to the manager here, unlike
     * DialogFragment.show, which commits the fragment under that tag.
     */
    public void show(FragmentManager manager, String tag) {
        mDialog = new Dialog(manager.getActivity());
        LinearLayout layout = new LinearLayout(mDialog.getContext());
        EditText editText = new EditText(mDialog.getContext());
        layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(mDialog.getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            if (mOnBarrageSendClickListener != null) {
                mOnBarrageSendClickListener.onBarrageSendClick(editText.getText().toString());
            }
        });
        layout.addView(sendButton);
        mDialog.setContentView(layout);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface OnBarrageSendClickListener {
        void onBarrageSendClick(String message);
    }
}
