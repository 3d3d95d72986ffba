// Stand-in for the Weex data a component is created from: its ref and type.
package com.taobao.weex.ui.action;

public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;

    public BasicComponentData(String ref, String componentType) {
        mRef = ref;
        mComponentType = componentType;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }
}
