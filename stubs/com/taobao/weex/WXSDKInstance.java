package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the Weex SDK's WXSDKInstance: the page a module runs in, made by the Weex host on
 * an Android context.
 */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
