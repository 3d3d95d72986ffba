// Stand-in for the Aliyun player UI kit's DLNA cast settings: what a cast would play.
package com.aliyun.player.alivcplayerexpand.view.dlna.domain;

public class Config {
    public static String DLNA_URL;
    public static String DLNA_TITLE;
}
