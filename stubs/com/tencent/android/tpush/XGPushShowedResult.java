package com.tencent.android.tpush;

/**
 * Stand-in for the TPNS SDK's XGPushShowedResult: a notification that was shown.
 */
public class XGPushShowedResult extends XGPushResult {
    XGPushShowedResult(long msgId, String title, String content) {
        super(msgId, title, content);
    }
}
