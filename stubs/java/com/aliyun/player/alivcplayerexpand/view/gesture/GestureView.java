// Stand-in for the Aliyun player UI kit's gesture layer over the video. In audio mode its drags
// and long presses go to the player view's OnLeftOrRigthChangeListener; otherwise it takes none.
package com.aliyun.player.alivcplayerexpand.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.player.alivcplayerexpand.view.interfaces.ViewAction;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;

public class GestureView extends View implements ViewAction {
    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;
    private static final int LONG_PRESS = 3;

    private final AliyunVodPlayerView mPlayerView;
    private final GestureDetector mDetector;
    private AliyunVodPlayerView.OnLeftOrRigthChangeListener mListener;
    private int mMode = NONE;

    public GestureView(Context context, AliyunVodPlayerView playerView) {
        super(context);
        mPlayerView = playerView;
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The first move past the touch slop fixes the direction for the whole drag.
                if (mMode == NONE) {
                    boolean horizontal = Math.abs(e2.getX() - e1.getX()) >= Math.abs(e2.getY() - e1.getY());
                    mMode = horizontal ? HORIZONTAL : VERTICAL;
                }
                if (mMode == HORIZONTAL) {
                    mListener.progress(e2.getX(), e1.getX(), getWidth());
                } else {
                    mListener.setVolume(Math.max(0f, Math.min(1f, 1 - e2.getY() / getHeight())));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mMode = LONG_PRESS;
                mListener.onLongPress(e.getX() >= getWidth() / 2f ? 0 : 1);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mListener = mPlayerView.getLeftOrRigthChangeListener();
        // Outside audio mode this stub takes no touch at all, unlike the UI kit's gesture view,
        // which turns drags on any video into seek, brightness and volume gestures.
        if (!mPlayerView.isAudioOrVideo || mListener == null) {
            return false;
        }
        mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mMode == HORIZONTAL || mMode == LONG_PRESS) {
                mListener.progressEnd();
            }
            mMode = NONE;
        }
        return true;
    }

    @Override
    public void reset() {
        mMode = NONE;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide(HideType hideType) {
        setVisibility(GONE);
    }
}
