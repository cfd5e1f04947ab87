package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex SDK's JSCallback, which the Weex host hands to a module method: the way
 * back to the JS function that called it.
 */
public interface JSCallback {
    /** Answers JS once; the host drops the callback after it. */
    void invoke(Object data);

    /** Answers JS and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}
