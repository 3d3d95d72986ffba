// Stand-in for the Aliyun player base kit's tips back-button listener.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public interface OnTipsViewBackClickListener {
    void onBackClick();
}
