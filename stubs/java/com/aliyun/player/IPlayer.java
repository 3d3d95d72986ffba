// Stand-in for the Aliyun player SDK's player interface: only its scale modes and the listener
// interfaces the UI kit stand-in reports to.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;

public interface IPlayer {
    enum ScaleMode {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnSeiDataListener {
        void onSeiData(int type, byte[] data);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }
}
