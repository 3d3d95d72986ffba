// Stand-in for the Aliyun player SDK's error codes: the two the callers name (values are this
// stand-in's own).
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_LOADING_TIMEOUT(1),
    ERROR_SERVER_POP_UNKNOWN(2);

    private final int mValue;

    ErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
