package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex SDK's WXModule: the base of a module that JS calls. The Weex host makes
 * the module and sets the instance it runs in.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
