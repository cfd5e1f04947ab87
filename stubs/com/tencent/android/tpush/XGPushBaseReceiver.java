package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the TPNS SDK's XGPushBaseReceiver. The app declares its subclass in the manifest
 * for ACTION_FEEDBACK; the SDK broadcasts there each notification it shows and each click on one.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String EXTRA_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        long msgId = intent.getLongExtra("msgId", 0);
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            onNotificationClickedResult(context, new XGPushClickedResult(msgId, title, content));
        } else {
            onNotificationShowedResult(context, new XGPushShowedResult(msgId, title, content));
        }
    }

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);
}
