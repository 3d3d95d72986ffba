// Stand-in for the Aliyun player UI kit's cast device list callback.
package com.aliyun.player.alivcplayerexpand.view.dlna.callback;

public interface OnDeviceItemClickListener {
    void onItemClick(int position);
}
