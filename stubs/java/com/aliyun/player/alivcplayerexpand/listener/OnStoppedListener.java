// Stand-in for the Aliyun player UI kit's stop listener.
package com.aliyun.player.alivcplayerexpand.listener;

public interface OnStoppedListener {
    void onStop();
}
