package com.tencent.android.tpush;

/**
 * Stand-in for the TPNS SDK's XGPushClickedResult: a notification that the user clicked.
 */
public class XGPushClickedResult extends XGPushResult {
    XGPushClickedResult(long msgId, String title, String content) {
        super(msgId, title, content);
    }
}
