// Stand-in for the Weex component base class of the uni-app host: the host creates the component,
// calls createView (which asks initComponentHostView for the view) and delivers lifecycle calls;
// fireEvent hands events to the page instance.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mBasicComponentData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() {
        mHost = initComponentHostView(getContext());
    }

    public T getHostView() {
        return mHost;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mBasicComponentData.getRef(), type, params);
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }
}
