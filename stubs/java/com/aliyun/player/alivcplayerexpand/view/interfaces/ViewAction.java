// Stand-in for the Aliyun player UI kit's show/hide/reset contract of its overlay views.
package com.aliyun.player.alivcplayerexpand.view.interfaces;

public interface ViewAction {
    enum HideType {
        Normal, End
    }

    void reset();

    void show();

    void hide(HideType hideType);
}
