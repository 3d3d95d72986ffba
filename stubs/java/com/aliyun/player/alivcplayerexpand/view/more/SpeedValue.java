// Stand-in for the Aliyun player UI kit's speed choices: 1.0, 1.25, 1.5 and 2.0.
package com.aliyun.player.alivcplayerexpand.view.more;

public enum SpeedValue {
    One, OneQuartern, OneHalf, Twice
}
