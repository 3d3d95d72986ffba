// Stand-in for the Aliyun player UI kit's quality choices.
package com.aliyun.player.alivcplayerexpand.view.quality;

public enum QualityValueE {
    High, Standard
}
