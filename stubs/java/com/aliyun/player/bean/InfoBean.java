// Stand-in for the Aliyun player SDK's info report: only its code.
package com.aliyun.player.bean;

public class InfoBean {
    private final InfoCode mCode;

    public InfoBean(InfoCode code) {
        mCode = code;
    }

    public InfoCode getCode() {
        return mCode;
    }
}
