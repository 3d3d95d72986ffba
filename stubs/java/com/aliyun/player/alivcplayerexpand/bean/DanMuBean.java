// Stand-in for the Aliyun player UI kit's danmaku item, a fastjson bean.
package com.aliyun.player.alivcplayerexpand.bean;

public class DanMuBean {
    private String content;
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
