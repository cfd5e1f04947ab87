package com.tencent.android.tpush;

/**
 * Stand-in for the TPNS SDK's XGNotifaction: a notification that the SDK is about to show.
 */
public class XGNotifaction {
    private final int id;
    private final String title;
    private final String content;

    XGNotifaction(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "XGNotifaction [id=" + id + ", title=" + title + ", content=" + content + "]";
    }
}
