// Stand-in for the Aliyun player UI kit's cast listener (a single cast is already running).
package com.aliyun.player.alivcplayerexpand.listener;

public interface OnScreenCostingSingleTagListener {
    void onScreenCostingSingleTag();
}
