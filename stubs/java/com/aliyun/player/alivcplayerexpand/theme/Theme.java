// Stand-in for the Aliyun player UI kit's colour themes.
package com.aliyun.player.alivcplayerexpand.theme;

public enum Theme {
    Blue
}
