package com.tencent.android.tpush;

/**
 * Stand-in for the TPNS SDK's XGPushNotifactionCallback: told of each notification about to be
 * shown.
 */
public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction xGNotifaction);
}
