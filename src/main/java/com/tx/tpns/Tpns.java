/*
 * Bridges JavaScript callers to the push SDK. Each public method reads options from a fastjson
 * JSONObject, calls XGPushManager or XGPushConfig, and reports back through a JSCallback. The
 * reply is a JSONObject whose "type" names the operation. Asynchronous SDK operations reply from
 * their XGIOperateCallback, while cancels, badges and channel creation reply right after the SDK
 * call with code or errCode 0. One shared instance from sharedInstance holds the two listener
 * callbacks and buffers notification payloads until a listener is added, then replays them. A
 * static name-to-activity map lets screenOff finish an activity, provided it was registered under
 * "alarmActivity".
 */
package com.tx.tpns;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 信鸽推送
 */

public class Tpns {
    /**
     * Queue of opened-notification payloads that arrive through setOpenJsonObject before any open
     * listener exists. Every payload is kept in arrival order, and addOpenNotificationListener
     * replays and empties the queue. The list grows with each call until that happens.
     */
    public ArrayList<JSONObject> mOpenJsonObjList = new ArrayList<>();
    private Intent alarmIntent;
    /**
     * Keyed by caller-chosen name, so registering a second activity under an existing name
     * replaces the first. The map is static and holds each activity until destoryActivity takes it
     * out.
     */
    private static Map<String, Activity> destoryMap = new HashMap<>();
    /**
     * Stays null until addOpenNotificationListener runs. It is returned as is by
     * getOpenNotificationCallback, so callers of that getter must handle null.
     */
    public JSCallback openNotificationCallback;
    /**
     * Stays null until addReceiveNotificationListener runs. It is returned as is by
     * getReceiveNotificationCallback.
     */
    public JSCallback receiveNotificationCallback;
    /**
     * Holds at most one pending received payload, unlike the open queue. Each setReceiveJsonObject
     * overwrites it, so if two messages arrive before a listener, only the second is replayed.
     */
    public JSONObject mReceviedJsonObj;
    /**
     * Created lazily by the first sharedInstance call, then the same object is returned on every
     * later call. The listeners and buffers above live on this single object.
     */
    private static Tpns instance = null;

    /**
     * Protected, so instances come from sharedInstance rather than from arbitrary callers.
     */
    protected Tpns() {
    }

    public static Tpns sharedInstance() {
        if (instance == null) {
            instance = new Tpns();
        }
        return instance;
    }

    //清除本地通知
    public void clearLocalNotifications(Context context) {
        XGPushManager.clearLocalNotifications(context);
    }

    //发送本地通知
    public long addLocalNotification(Context context, JSONObject configDict) {
        XGLocalMessage xgLocalMessage = new XGLocalMessage();
        if (configDict.containsKey("type")) {
            xgLocalMessage.setType(configDict.getIntValue("type"));
        }
        if (configDict.containsKey("title")) {
            xgLocalMessage.setTitle(configDict.getString("title"));
        }
        if (configDict.containsKey("content")) {
            xgLocalMessage.setContent(configDict.getString("content"));
        }
        if (configDict.containsKey("date")) {
            xgLocalMessage.setDate(configDict.getString("date"));
        }
        if (configDict.containsKey("hour")) {
            xgLocalMessage.setHour(configDict.getString("hour"));
        }
        if (configDict.containsKey("min")) {
            xgLocalMessage.setMin(configDict.getString("min"));
        }
        if (configDict.containsKey("buildId")) {
            xgLocalMessage.setBuilderId(configDict.getIntValue("buildId"));
        }
        if (configDict.containsKey("actionType")) {
            xgLocalMessage.setAction_type(configDict.getIntValue("actionType"));
        }
        if (configDict.containsKey("url")) {
            xgLocalMessage.setUrl(configDict.getString("url"));
        }
        if (configDict.containsKey("styleId")) {
            xgLocalMessage.setStyle_id(configDict.getIntValue("styleId"));
        }
        if (configDict.containsKey("raw")) {
            xgLocalMessage.setRing_raw(configDict.getString("raw"));
        }

        return XGPushManager.addLocalNotification(context, xgLocalMessage);
    }

    /**
     * A second registration under the same name replaces the stored activity without finishing the
     * earlier one.
     */
    public void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    /**
     * The activity is removed from the map before finish, so a repeated call with the same name
     * does nothing. An unknown name is also a no-op.
     */
    public void destoryActivity(String activityName) {
        Activity activity = destoryMap.remove(activityName);
        if (activity != null) {
            activity.finish();
        }
    }

    public void screenOn(Context context, JSCallback callback) {
        // FLAG_ACTIVITY_NEW_TASK is required by Android when the context is not an Activity.
        // EXCLUDE_FROM_RECENTS keeps this screen out of the recent-apps list.
        Intent localIntent = new Intent(context, TX.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
        // Code 0 is reported as soon as startActivity returns, not once the activity is actually
        // shown.
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("type", "screenOn");
        if (callback != null) {
            callback.invoke(result);
        }
    }

    public void screenOff(Context context, JSCallback callback) {
        // Finishes only an activity that addDestoryActivity stored under "alarmActivity". If none
        // is stored, nothing is finished, yet code 0 is still reported.
        Tpns.sharedInstance().destoryActivity("alarmActivity");
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("type", "screenOff");
        if (callback != null) {
            callback.invoke(result);
        }
    }


    //通知被点击
    public void addOpenNotificationListener(JSCallback callback) {
        // The callback is stored first, so later events read through getOpenNotificationCallback
        // reach it. Then any payloads buffered before registration are delivered. For example, two
        // taps before registration cause two invokeAndKeepAlive calls in tap order, after which
        // the queue is cleared so neither is sent again.
        this.openNotificationCallback = callback;
        if (this.mOpenJsonObjList.size()>0){
            for (JSONObject obj:this.mOpenJsonObjList) {
                // invokeAndKeepAlive, rather than invoke, keeps the JS callback usable for further
                // deliveries.
                openNotificationCallback.invokeAndKeepAlive(obj);
            }
            this.mOpenJsonObjList.clear();
        }
    }

    public JSCallback getOpenNotificationCallback() {
        return this.openNotificationCallback;
    }

    //推送消息到来
    public void addReceiveNotificationListener(JSCallback callback) {
        this.receiveNotificationCallback = callback;
        // The pending payload is delivered once and then dropped, so registering again later does
        // not repeat it.
        if (this.mReceviedJsonObj != null) {
            callback.invokeAndKeepAlive(this.mReceviedJsonObj);
            this.mReceviedJsonObj = null;
        }
    }

    public JSCallback getReceiveNotificationCallback() {
        return this.receiveNotificationCallback;
    }

    public void setOpenJsonObject(JSONObject object) {
        // A null payload is ignored and never queued.
        if (object!=null){
            this.mOpenJsonObjList.add(object);
        }

    }

    /**
     * Unlike setOpenJsonObject, this accepts null, which discards any pending payload.
     */
    public void setReceiveJsonObject(JSONObject obj) {
        this.mReceviedJsonObj = obj;
    }

    //获取第三方推送 token
    public String getOtherPushToken(Context context) {
        return XGPushConfig.getOtherPushToken(context);

    }

    //设置通知回调，只打印日志
    public void setNotifactionCallback() {
        XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
            @Override
            public void handleNotify(XGNotifaction xGNotifaction) {
                // Logs under the tag "test". Nothing is forwarded to the JS listeners from here.
                Log.i("test", "处理信鸽通知：" + xGNotifaction);
            }
        });
    }

    public void enableOtherPush(Context context, boolean enable) {
        XGPushConfig.enableOtherPush(context, enable);
    }

    public void enableDebug(Context context, boolean enable) {
        XGPushConfig.enableDebug(context, enable);
    }

    //关闭推送
    public void unregisterPush(Context context, final JSCallback callback) {
        // The success reply carries data, flag and type but no errCode, unlike the tag and
        // attribute operations below. The failure reply carries data, errCode, msg and type. In
        // both, data is sent as its toString text.
        XGPushManager.unregisterPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("flag", flag);
                result.put("type", "unregisterPush");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "unregisterPush");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }

    public void appendTags(Context context, JSONObject config, final JSCallback callback) {
        // Both branches build the reply from the SDK's answer. Success fixes errCode 0 and msg ""
        // so callers can test errCode alike in both cases.
        XGIOperateCallback iOperateCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", 0);
                result.put("msg", "");
                result.put("flag", flag);
                result.put("type", "appendTags");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "appendTags");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        };
        // A missing "tags" key leaves an empty array, so the SDK is called with an empty set. Each
        // element is cast to String, so tags must be JSON strings.
        JSONArray tags = new JSONArray();
        if (config.containsKey("tags")) {
            tags = config.getJSONArray("tags");
        }
        List<String> tmpList = new ArrayList<>();
        for (Object obj : tags) {
            tmpList.add((String) obj);
        }
        // The HashSet drops duplicates, so ["a","b","a"] is sent as {a, b}, in no set order.
        Set<String> tagSet = new HashSet<>(tmpList);
        // The label passed with the set is the operation name plus the current millisecond time,
        // so separate calls carry different labels.
        XGPushManager.appendTags(context, "appendTags :" + System.currentTimeMillis(), tagSet, iOperateCallback);
    }

    /**
     * Same flow as appendTags, reading the same "tags" key, but the set goes to
     * XGPushManager.delTags.
     */
    public void delTags(Context context, JSONObject config, final JSCallback callback) {
        XGIOperateCallback iOperateCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("flag", flag);
                result.put("errCode", 0);
                result.put("msg", "");
                result.put("type", "delTags");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "delTags");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        };
        // A missing "tags" key yields an empty set. Duplicates collapse in the HashSet.
        JSONArray tags = new JSONArray();
        if (config.containsKey("tags")) {
            tags = config.getJSONArray("tags");
        }
        List<String> tmpList = new ArrayList<>();
        for (Object obj : tags) {
            tmpList.add((String) obj);
        }
        Set<String> tagSet = new HashSet<>(tmpList);
        XGPushManager.delTags(context, "delTags :" + System.currentTimeMillis(), tagSet, iOperateCallback);
    }

    /**
     * Same parsing as appendTags. The SDK call here is clearAndAppendTags, with the set of tags
     * passed as the new contents.
     */
    public void clearAndAppendTags(Context context, JSONObject config, final JSCallback callback) {
        XGIOperateCallback iOperateCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("flag", flag);
                result.put("errCode", 0);
                result.put("msg", "");
                result.put("type", "clearAndAppendTags");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "clearAndAppendTags");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        };
        // A missing "tags" key yields an empty set for the SDK call.
        JSONArray tags = new JSONArray();
        if (config.containsKey("tags")) {
            tags = config.getJSONArray("tags");
        }
        List<String> tmpList = new ArrayList<>();
        for (Object obj : tags) {
            tmpList.add((String) obj);
        }
        Set<String> tagSet = new HashSet<>(tmpList);
        XGPushManager.clearAndAppendTags(context, "clearAndAppendTags :" + System.currentTimeMillis(), tagSet, iOperateCallback);
    }

    public void clearTags(Context context, final JSCallback callback) {
        // Takes no tag list, and the label is the fixed string "clearTags" with no timestamp.
        XGPushManager.clearTags(context, "clearTags", new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("flag", flag);
                result.put("errCode", 0);
                result.put("msg", "");
                result.put("type", "clearTags");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "clearTags");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }

    /**
     * Unlike delAttributes, there is no wrapper key here: every top-level key of config becomes an
     * attribute name.
     */
    public void upsertAttributes(Context context, JSONObject config, final JSCallback callback) {
        XGIOperateCallback iOperateCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("flag", flag);
                result.put("errCode", 0);
                result.put("msg", "");
                result.put("type", "upsertAttributes");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "upsertAttributes");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        };

        Map<String, String> tmpMap = new HashMap<>();
        // Each value is cast to String, so every value must already be a JSON string. For example,
        // {"level":"3","city":"x"} becomes the map level=3, city=x.
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            tmpMap.put(entry.getKey(), (String) entry.getValue());
        }
        // The label passed is "addAttributes" even though the operation is upsertAttributes.
        XGPushManager.upsertAttributes(context, "addAttributes", tmpMap, iOperateCallback);
    }

    /**
     * Same parsing as upsertAttributes: the whole config becomes the attribute map handed to
     * clearAndAppendAttributes.
     */
    public void clearAndAppendAttributes(Context context, JSONObject config, final JSCallback callback) {
        XGIOperateCallback iOperateCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("flag", flag);
                result.put("errCode", 0);
                result.put("msg", "");
                result.put("type", "clearAndAppendAttributes");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "clearAndAppendAttributes");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        };

        Map<String, String> tmpMap = new HashMap<>();
        // Every value must be a string because of the cast. An empty config gives an empty map.
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            tmpMap.put(entry.getKey(), (String) entry.getValue());
        }
        XGPushManager.clearAndAppendAttributes(context, "clearAndAppendAttributes", tmpMap, iOperateCallback);
    }

    /**
     * Unlike the upsert methods, the names to delete come from an "attributes" array, not from
     * config's keys.
     */
    public void delAttributes(Context context, JSONObject config, final JSCallback callback) {
        XGIOperateCallback iOperateCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("flag", flag);
                result.put("errCode", 0);
                result.put("msg", "");
                result.put("type", "delAttributes");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "delAttributes");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        };
        // A missing "attributes" key gives an empty set. Elements are cast to String, and
        // duplicates collapse in the HashSet.
        JSONArray attributes = new JSONArray();
        if (config.containsKey("attributes")) {
            attributes = config.getJSONArray("attributes");
        }
        List<String> tmpList = new ArrayList<>();
        for (Object obj : attributes) {
            tmpList.add((String) obj);
        }
        Set<String> attributeSet = new HashSet<>(tmpList);
        XGPushManager.delAttributes(context, "delAttributes", attributeSet, iOperateCallback);
    }

    public void clearAttributes(Context context, final JSCallback callback) {
        // Removes attributes without needing a list, with the fixed label "clearAttributes".
        XGPushManager.clearAttributes(context, "clearAttributes", new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("flag", flag);
                result.put("errCode", 0);
                result.put("msg", "");
                result.put("type", "clearAttributes");
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject result = new JSONObject();
                result.put("data", data.toString());
                result.put("errCode", errCode);
                result.put("msg", msg);
                result.put("type", "clearAttributes");
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }

    public void cancelNotifaction(Context context, JSONObject config, final JSCallback callback) {
        // Without an "id" key, the id 0 is passed to the SDK.
        int notificationId = 0;
        if (config.containsKey("id")) {
            notificationId = config.getIntValue("id");
        }

        XGPushManager.cancelNotifaction(context, notificationId);
        // Code 0 is reported right after the SDK call, which gives no result back here.
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("type", "cancelNotifaction");
        if (callback != null) {
            callback.invoke(result);
        }
    }

    public void cancelAllNotifaction(Context context, final JSCallback callback) {
        // Code 0 is reported right after the call, with no SDK result involved.
        XGPushManager.cancelAllNotifaction(context);
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("type", "cancelAllNotifaction");
        if (callback != null) {
            callback.invoke(result);
        }
    }

    public void createNotificationChannel(Context context, JSONObject config, final JSCallback callback) {
        //设置通知渠道
        String channelId = "";
        // Absent keys leave the channel id and name as empty strings, and the three feature flags
        // as false.
        if (config.containsKey("channelId")) {
            channelId = config.getString("channelId");
        }
        String channelName = "";
        if (config.containsKey("channelName")) {
            channelName = config.getString("channelName");
        }
        boolean enableVibration = false;
        if (config.containsKey("enableVibration")) {
            enableVibration = config.getBoolean("enableVibration");
        }
        boolean enableLights = false;
        if (config.containsKey("enableLights")) {
            enableLights = config.getBoolean("enableLights");
        }
        boolean enableSound = false;
        if (config.containsKey("enableSound")) {
            enableSound = config.getBoolean("enableSound");
        }

        //设置Sound
        String soundUriStr = "";
        if (config.containsKey("soundUri")) {
            String soundUri = config.getString("soundUri");
            int resId = context.getResources().getIdentifier(soundUri, "raw", context.getPackageName());
            soundUriStr = "android.resource://" + context.getPackageName() + "/" + resId;
        }

        //  是否是信鸽的通知渠道
        boolean isTpns = true;
        // Defaults to true, so the SDK channel path is taken unless "tpns" is explicitly false.
        if (config.containsKey("tpns")) {
            isTpns = config.getBoolean("tpns");
        }

        // Stays null when no "soundUri" key was given, and that null is what the SDK call
        // receives.
        Uri soundUri = null;
        if (!soundUriStr.isEmpty()) {
            // 创建一个Uri对象，它指向资源文件夹中的音频资源
            soundUri = Uri.parse(soundUriStr);
        }


        // The reply is built before branching, so both paths send the same code-0 object.
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("type", "createNotificationChannel");
        if (isTpns == false) {
            //create normal channel
            int channalLevel = NotificationManager.IMPORTANCE_DEFAULT;
            // NotificationChannel exists only from API 26 (O). On older devices nothing is
            // created, yet the callback still receives code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The "importance" value is passed straight to NotificationChannel, with
                // IMPORTANCE_DEFAULT used when the key is missing.
                if (config.containsKey("importance")) {
                    channalLevel = config.getIntValue("importance");
                }
                NotificationChannel mNotificationChannel = new NotificationChannel(channelId, channelName, channalLevel);
                // The channel name doubles as its user-visible description.
                mNotificationChannel.setDescription(channelName);
                NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
            // The normal-channel path ignores the vibration, lights and sound settings read above.
            if (callback != null) {
                callback.invoke(result);
            }
            // Returning here keeps the normal-channel path from also creating an SDK channel
            // below.
            return;
        }


        //create xg SDK channel
        XGPushManager.createNotificationChannel(context, channelId, channelName, enableVibration, enableLights, enableSound, soundUri);
        // Reported right after the SDK call, which gives no result here.
        if (callback != null) {
            callback.invoke(result);
        }
    }

    public void registerPush(Context context, JSONObject configDict, final JSCallback jsCallback) {
        // configDict is not read. Registration takes only the context and the reply callback.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int i) {
                //注册成功的回调
                Log.d("TPush", "注册成功，设备token为：" + data);
                JSONObject obj = new JSONObject();
                if (data != null) {
                    // On success the SDK's data, logged as the device token, is put under "token"
                    // as the raw object rather than as text. The key is omitted when data is null.
                    obj.put("token", data);
                }
                obj.put("errCode", 0);
                obj.put("msg", "");
                obj.put("type", "registerPush");
                if (jsCallback != null) {
                    jsCallback.invoke(obj);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                //注册失败的回调
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                JSONObject obj = new JSONObject();
                // On failure the raw data goes under "data", again only when non-null.
                if (data != null) {
                    obj.put("data", data);
                }
                obj.put("errCode", errCode);
                obj.put("msg", msg);
                obj.put("type", "registerPush");
                if (jsCallback != null) {
                    jsCallback.invoke(obj);
                }
            }
        });
    }



    public void setBadgeNum (Context context, JSONObject configDict, JSCallback callback){
      // Without a "num" key the badge is set to 0.
      int value = 0;
      if (configDict.containsKey("num")) {
          value = configDict.getIntValue("num");
      }
      XGPushConfig.setBadgeNum(context,value);
      JSONObject result = new JSONObject();
      result.put("errCode", 0);
      result.put("msg", "");
      result.put("type", "setBadgeNum");
      if (callback != null) {
          callback.invoke(result);
      }
    }

    public void resetBadgeNum (Context context,JSCallback callback){
        // Replies with errCode 0 at once, since the SDK call gives no result here.
        XGPushConfig.resetBadgeNum(context);
        JSONObject result = new JSONObject();
        result.put("errCode", 0);
        result.put("msg", "");
        result.put("type", "resetBadgeNum");
        if (callback != null) {
            callback.invoke(result);
        }


    }

    //批量设置账号
    public void upsertAccounts (Context context,JSONObject configDict,final JSCallback jsCallback){
        // Each top-level key is parsed with Integer.valueOf as the account type, and its value is
        // cast to String as the account. For example, {"0":"user1","1":"user2"} gives two
        // AccountInfo entries, (0,"user1") and (1,"user2"). Keys must therefore be decimal
        // integers and values strings. An empty config sends an empty list.
        List<XGPushManager.AccountInfo> accountInfos = new ArrayList<>();
        for (Map.Entry<String, Object> entry : configDict.entrySet()) {
            XGPushManager.AccountInfo accountInfo = new XGPushManager.AccountInfo(Integer.valueOf(entry.getKey()),(String) entry.getValue());
            accountInfos.add(accountInfo);
        }

        // Replies carry errCode, msg and type only. The SDK's data object is not forwarded.
        XGPushManager.upsertAccounts(context, accountInfos, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int i) {
                JSONObject obj = new JSONObject();
                obj.put("errCode", 0);
                obj.put("msg", "");
                obj.put("type", "upsertAccounts");
                if (jsCallback != null) {
                    jsCallback.invoke(obj);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject obj = new JSONObject();
                obj.put("errCode", errCode);
                obj.put("msg", msg);
                obj.put("type", "upsertAccounts");
                if (jsCallback != null) {
                    jsCallback.invoke(obj);
                }
            }
        });

    }

    //批量移除账号
    public void delAccounts  (Context context,JSONObject configDict,final JSCallback jsCallback){
        // A missing "keys" key gives an empty set. Each element is cast to Integer, so the keys
        // must be JSON integers. For example, [0,1,0] becomes {0,1} once the HashSet removes the
        // repeat.
        JSONArray accountInfos = new JSONArray();
        if (configDict.containsKey("keys")) {
            accountInfos = configDict.getJSONArray("keys");
        }
        List<Integer> tmpList = new ArrayList<>();
        for (Object obj:accountInfos) {
            tmpList.add((Integer)obj);
        }
        // As with upsertAccounts, replies omit the SDK's data object.
        XGPushManager.delAccounts(context,new HashSet<>(tmpList),new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int i) {
                JSONObject obj = new JSONObject();
                obj.put("errCode", 0);
                obj.put("msg", "");
                obj.put("type", "delAccounts");
                if (jsCallback != null) {
                    jsCallback.invoke(obj);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject obj = new JSONObject();
                obj.put("errCode", errCode);
                obj.put("msg", msg);
                obj.put("type", "delAccounts");
                if (jsCallback != null) {
                    jsCallback.invoke(obj);
                }
            }
        });

    }

    //清空所有账号
    public void clearAccounts  (Context context,final JSCallback jsCallback){
        // Takes no list, and the replies carry only errCode, msg and type.
        XGPushManager.clearAccounts(context,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int i) {
                JSONObject obj = new JSONObject();
                obj.put("errCode", 0);
                obj.put("msg", "");
                obj.put("type", "clearAccounts");
                if (jsCallback != null) {
                    jsCallback.invoke(obj);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                JSONObject obj = new JSONObject();
                obj.put("errCode", errCode);
                obj.put("msg", msg);
                obj.put("type", "clearAccounts");
                if (jsCallback != null) {
                    jsCallback.invoke(obj);
                }
            }
        });

    }




}
