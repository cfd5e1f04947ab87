package com.tencent.android.tpush;

/**
 * Part of the TPNS SDK stand-in: the notification that XGPushShowedResult and XGPushClickedResult
 * speak of.
 */
abstract class XGPushResult {
    private final long msgId;
    private final String title;
    private final String content;

    XGPushResult(long msgId, String title, String content) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
