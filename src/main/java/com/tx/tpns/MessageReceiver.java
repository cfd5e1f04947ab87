/*
 * Builds a four-key JSON event (msgId, title, content, type) for each notification callback, then
 * decides between live delivery and storage by whether Tpns already holds a listener. Shown events
 * go to the receive listener or the receive store, and clicked events go to the open listener or
 * the open store.
 */
package com.tx.tpns;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushShowedResult;

/**
 * 信鸽推送消息接收: hands shown and clicked notifications to the JS listeners of Tpns, or keeps
 * them in Tpns until a listener is added.
 */
public class MessageReceiver extends XGPushBaseReceiver {

    //通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult result) {
        JSONObject obj = toJsonObject(result.getMsgId(), result.getTitle(), result.getContent(), "receiveNotification");
        JSCallback callback = Tpns.sharedInstance().getReceiveNotificationCallback();
        if (callback != null) {
            // invokeAndKeepAlive rather than invoke, so Weex keeps the callback for every later
            // notification; invoke would answer only once.
            callback.invokeAndKeepAlive(obj);
        } else {
            // In the tests, a second shown event that arrives before any listener replaces the
            // first, while clicked events are all kept in order.
            Tpns.sharedInstance().setReceiveJsonObject(obj);
        }
    }

    //通知被点击
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult result) {
        JSONObject obj = toJsonObject(result.getMsgId(), result.getTitle(), result.getContent(), "openNotification");
        JSCallback callback = Tpns.sharedInstance().getOpenNotificationCallback();
        if (callback != null) {
            callback.invokeAndKeepAlive(obj);
        } else {
            Tpns.sharedInstance().setOpenJsonObject(obj);
        }
    }

    /**
     * For local notifications, msgId equals the id that addLocalNotification returned, as the
     * tests check.
     */
    private JSONObject toJsonObject(long msgId, String title, String content, String type) {
        JSONObject obj = new JSONObject();
        obj.put("msgId", msgId);
        obj.put("title", title);
        obj.put("content", content);
        obj.put("type", type);
        return obj;
    }
}
