/*
 * Exposes the push functions to Weex JS. Each @JSMethod hands its arguments straight to the object
 * from Tpns.sharedInstance(), together with the Android context of the page the host set in
 * mWXSDKInstance, so that field must be set before any call. JSON configs and JSCallbacks pass
 * through unchanged, and most answers reach JS through the callback. The two methods marked
 * uiThread = false run off the UI thread and return their value to JS directly. Nothing is stored
 * in the module itself.
 */
package com.tx.tpns;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 信鸽推送 Weex 模块: the methods JS calls, each handed on to Tpns.
 */
public class TpnsModule extends WXModule {

    /**
     * Takes no callback, so JS gets no confirmation; the tests expect a notification scheduled for
     * later and added before this call never to appear.
     */
    @JSMethod
    public void clearLocalNotifications() {
        Tpns.sharedInstance().clearLocalNotifications(mWXSDKInstance.getContext());
    }

    /**
     * Returns the new notification's id at once; JS can later pass it as id to cancelNotifaction,
     * as the tests do.
     */
    @JSMethod(uiThread = false)
    public long addLocalNotification(JSONObject configDict) {
        return Tpns.sharedInstance().addLocalNotification(mWXSDKInstance.getContext(), configDict);
    }

    /**
     * The tests expect this to start TX, and expect screenOff to finish TX while leaving other
     * activities that Tpns holds open.
     */
    @JSMethod
    public void screenOn(JSCallback callback) {
        Tpns.sharedInstance().screenOn(mWXSDKInstance.getContext(), callback);
    }

    @JSMethod
    public void screenOff(JSCallback callback) {
        Tpns.sharedInstance().screenOff(mWXSDKInstance.getContext(), callback);
    }

    /**
     * The tests expect clicks that came before any open listener to go to the first listener
     * added, in order.
     */
    @JSMethod
    public void addOpenNotificationListener(JSCallback callback) {
        Tpns.sharedInstance().addOpenNotificationListener(callback);
    }

    /**
     * Of the shown events that came before any receive listener, the tests expect only the latest
     * to be handed over.
     */
    @JSMethod
    public void addReceiveNotificationListener(JSCallback callback) {
        Tpns.sharedInstance().addReceiveNotificationListener(callback);
    }

    /**
     * Returns the vendor token directly to JS, or null while none exists.
     */
    @JSMethod(uiThread = false)
    public String getOtherPushToken() {
        return Tpns.sharedInstance().getOtherPushToken(mWXSDKInstance.getContext());
    }

    /**
     * Takes no callback; the tests only see its effect in the log.
     */
    @JSMethod
    public void setNotifactionCallback() {
        Tpns.sharedInstance().setNotifactionCallback();
    }

    @JSMethod
    public void enableOtherPush(boolean enable) {
        Tpns.sharedInstance().enableOtherPush(mWXSDKInstance.getContext(), enable);
    }

    @JSMethod
    public void enableDebug(boolean enable) {
        Tpns.sharedInstance().enableDebug(mWXSDKInstance.getContext(), enable);
    }

    /**
     * The tests expect a second unregisterPush to fail with errCode 10004, as tag, attribute and
     * account calls do before registration.
     */
    @JSMethod
    public void unregisterPush(JSCallback callback) {
        Tpns.sharedInstance().unregisterPush(mWXSDKInstance.getContext(), callback);
    }

    /**
     * config holds a tags array; the answer's data is the whole tag set after the change, not only
     * the added tags.
     */
    @JSMethod
    public void appendTags(JSONObject config, JSCallback callback) {
        Tpns.sharedInstance().appendTags(mWXSDKInstance.getContext(), config, callback);
    }

    @JSMethod
    public void delTags(JSONObject config, JSCallback callback) {
        Tpns.sharedInstance().delTags(mWXSDKInstance.getContext(), config, callback);
    }

    @JSMethod
    public void clearAndAppendTags(JSONObject config, JSCallback callback) {
        Tpns.sharedInstance().clearAndAppendTags(mWXSDKInstance.getContext(), config, callback);
    }

    @JSMethod
    public void clearTags(JSCallback callback) {
        Tpns.sharedInstance().clearTags(mWXSDKInstance.getContext(), callback);
    }

    /**
     * The tests pass the key-value pairs as the config itself, while delAttributes gets its keys
     * in an attributes array.
     */
    @JSMethod
    public void upsertAttributes(JSONObject config, JSCallback callback) {
        Tpns.sharedInstance().upsertAttributes(mWXSDKInstance.getContext(), config, callback);
    }

    @JSMethod
    public void clearAndAppendAttributes(JSONObject config, JSCallback callback) {
        Tpns.sharedInstance().clearAndAppendAttributes(mWXSDKInstance.getContext(), config, callback);
    }

    @JSMethod
    public void delAttributes(JSONObject config, JSCallback callback) {
        Tpns.sharedInstance().delAttributes(mWXSDKInstance.getContext(), config, callback);
    }

    @JSMethod
    public void clearAttributes(JSCallback callback) {
        Tpns.sharedInstance().clearAttributes(mWXSDKInstance.getContext(), callback);
    }

    @JSMethod
    public void cancelNotifaction(JSONObject config, JSCallback callback) {
        Tpns.sharedInstance().cancelNotifaction(mWXSDKInstance.getContext(), config, callback);
    }

    @JSMethod
    public void cancelAllNotifaction(JSCallback callback) {
        Tpns.sharedInstance().cancelAllNotifaction(mWXSDKInstance.getContext(), callback);
    }

    /**
     * Unless tpns is false, the tests expect a high-importance TPNS channel; with tpns false they
     * expect the given importance, or the default when none is given.
     */
    @JSMethod
    public void createNotificationChannel(JSONObject config, JSCallback callback) {
        Tpns.sharedInstance().createNotificationChannel(mWXSDKInstance.getContext(), config, callback);
    }

    @JSMethod
    public void registerPush(JSONObject configDict, JSCallback callback) {
        Tpns.sharedInstance().registerPush(mWXSDKInstance.getContext(), configDict, callback);
    }

    @JSMethod
    public void setBadgeNum(JSONObject configDict, JSCallback callback) {
        Tpns.sharedInstance().setBadgeNum(mWXSDKInstance.getContext(), configDict, callback);
    }

    @JSMethod
    public void resetBadgeNum(JSCallback callback) {
        Tpns.sharedInstance().resetBadgeNum(mWXSDKInstance.getContext(), callback);
    }

    /**
     * Keys are account types written as strings and values are account names, e.g. {"0":"alice"};
     * delAccounts takes the types in a keys array.
     */
    @JSMethod
    public void upsertAccounts(JSONObject configDict, JSCallback callback) {
        Tpns.sharedInstance().upsertAccounts(mWXSDKInstance.getContext(), configDict, callback);
    }

    @JSMethod
    public void delAccounts(JSONObject configDict, JSCallback callback) {
        Tpns.sharedInstance().delAccounts(mWXSDKInstance.getContext(), configDict, callback);
    }

    @JSMethod
    public void clearAccounts(JSCallback callback) {
        Tpns.sharedInstance().clearAccounts(mWXSDKInstance.getContext(), callback);
    }
}
