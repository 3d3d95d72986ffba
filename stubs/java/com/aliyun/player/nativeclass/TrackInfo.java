// Stand-in for the Aliyun player SDK's stream track: only its type.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public enum Type {
        TYPE_VIDEO, TYPE_VOD
    }

    private final Type mType;

    public TrackInfo(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
