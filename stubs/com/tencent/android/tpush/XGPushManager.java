package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TPNS SDK's XGPushManager and its push server, which can't be reached here. The
 * device's record on the server (token, tags, attributes, accounts) is kept in the app's
 * SharedPreferences; local notifications are scheduled on the main looper and shown as real
 * Android notifications. Callbacks run at once, on the calling thread.
 */
public class XGPushManager {
    /** errCode of an operation that needs a registered device. */
    static final int ERROR_UNREGISTERED = 10004;
    static final String DEFAULT_CHANNEL = "tpns_default";

    private static final Map<Long, XGLocalMessage> scheduled = new ConcurrentHashMap<>();
    private static XGPushNotifactionCallback notifactionCallback;

    public static class AccountInfo {
        final int accountType;
        final String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The token is made here from a random UUID and reused on later calls, whereas in the TPNS
        // SDK the push server issues it at registration.
        String token = prefs.getString("token", UUID.randomUUID().toString().replace("-", ""));
        editor.putString("token", token);
        if (prefs.getBoolean("otherPush", false) && XGPushConfig.getOtherPushToken(context) == null) {
            editor.putString("otherToken", UUID.randomUUID().toString());
        }
        editor.commit();
        XGPushConfig.log(context, "registerPush", token);
        callback.onSuccess(token, 0);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            callback.onFail("unregisterPush", ERROR_UNREGISTERED, "the device is not registered");
            return;
        }
        prefs.edit().remove("token").remove("otherToken").commit();
        XGPushConfig.log(context, "unregisterPush", token);
        callback.onSuccess(token, 0);
    }

    public static void appendTags(Context context, String operateName, Set<String> tags, XGIOperateCallback callback) {
        update(context, "tags", operateName, false, asMap(tags), Collections.emptySet(), callback);
    }

    public static void delTags(Context context, String operateName, Set<String> tags, XGIOperateCallback callback) {
        update(context, "tags", operateName, false, Collections.emptyMap(), tags, callback);
    }

    public static void clearAndAppendTags(Context context, String operateName, Set<String> tags, XGIOperateCallback callback) {
        update(context, "tags", operateName, true, asMap(tags), Collections.emptySet(), callback);
    }

    public static void clearTags(Context context, String operateName, XGIOperateCallback callback) {
        update(context, "tags", operateName, true, Collections.emptyMap(), Collections.emptySet(), callback);
    }

    public static void upsertAttributes(Context context, String operateName, Map<String, String> attributes, XGIOperateCallback callback) {
        update(context, "attributes", operateName, false, attributes, Collections.emptySet(), callback);
    }

    public static void clearAndAppendAttributes(Context context, String operateName, Map<String, String> attributes, XGIOperateCallback callback) {
        update(context, "attributes", operateName, true, attributes, Collections.emptySet(), callback);
    }

    public static void delAttributes(Context context, String operateName, Set<String> keys, XGIOperateCallback callback) {
        update(context, "attributes", operateName, false, Collections.emptyMap(), keys, callback);
    }

    public static void clearAttributes(Context context, String operateName, XGIOperateCallback callback) {
        update(context, "attributes", operateName, true, Collections.emptyMap(), Collections.emptySet(), callback);
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accountInfos, XGIOperateCallback callback) {
        Map<String, String> accounts = new HashMap<>();
        for (AccountInfo info : accountInfos) {
            accounts.put(String.valueOf(info.accountType), info.accountName);
        }
        update(context, "accounts", "upsertAccounts", false, accounts, Collections.emptySet(), callback);
    }

    public static void delAccounts(Context context, Set<Integer> accountTypes, XGIOperateCallback callback) {
        Set<String> keys = new HashSet<>();
        for (Integer type : accountTypes) {
            keys.add(String.valueOf(type));
        }
        update(context, "accounts", "delAccounts", false, Collections.emptyMap(), keys, callback);
    }

    public static void clearAccounts(Context context, XGIOperateCallback callback) {
        update(context, "accounts", "clearAccounts", true, Collections.emptyMap(), Collections.emptySet(), callback);
    }

    private static Map<String, String> asMap(Set<String> tags) {
        Map<String, String> map = new HashMap<>();
        for (String tag : tags) {
            map.put(tag, "");
        }
        return map;
    }

    /**
     * Changes one of the device's records on the "server" and answers with the whole record after
     * the change: the names for tags, the map for attributes and accounts.
     */
    private static void update(Context context, String record, String operateName, boolean clear,
                               Map<String, String> put, Collection<String> remove, XGIOperateCallback callback) {
        if (XGPushConfig.prefs(context).getString("token", null) == null) {
            callback.onFail(operateName, ERROR_UNREGISTERED, "the device is not registered");
            return;
        }
        SharedPreferences store = context.getSharedPreferences(XGPushConfig.PREFS + "." + record, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        if (clear) {
            editor.clear();
        }
        for (String key : remove) {
            editor.remove(key);
        }
        for (Map.Entry<String, String> entry : put.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
        TreeMap<String, ?> all = new TreeMap<>(store.getAll());
        Object data = record.equals("tags") ? all.keySet() : all;
        XGPushConfig.log(context, operateName, data);
        callback.onSuccess(data, 0);
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /** Schedules the message at its date, hour and min and returns its new id. */
    public static long addLocalNotification(Context context, XGLocalMessage message) {
        final Context app = context.getApplicationContext();
        SharedPreferences prefs = XGPushConfig.prefs(context);
        final long id = prefs.getLong("localId", 0) + 1;
        prefs.edit().putLong("localId", id).commit();

        Calendar at = Calendar.getInstance();
        if (message.date != null) {
            at.set(Integer.parseInt(message.date.substring(0, 4)), Integer.parseInt(message.date.substring(4, 6)) - 1,
                    Integer.parseInt(message.date.substring(6, 8)));
        }
        if (message.hour != null) {
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(message.hour));
        }
        if (message.min != null) {
            at.set(Calendar.MINUTE, Integer.parseInt(message.min));
        }
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);

        scheduled.put(id, message);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                XGLocalMessage due = scheduled.remove(id);
                if (due != null) {
                    show(app, id, due.title, due.content);
                }
            }
        }, Math.max(0, at.getTimeInMillis() - System.currentTimeMillis()));
        XGPushConfig.log(context, "addLocalNotification", id + " at " + at.getTime());
        return id;
    }

    /** Drops the local notifications that are not shown yet. */
    public static void clearLocalNotifications(Context context) {
        XGPushConfig.log(context, "clearLocalNotifications", scheduled.keySet());
        scheduled.clear();
    }

    private static void show(Context context, long id, String title, String content) {
        if (notifactionCallback != null) {
            notifactionCallback.handleNotify(new XGNotifaction((int) id, title, content));
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel(DEFAULT_CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL, "TPNS", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent click = PendingIntent.getBroadcast(context, (int) id, feedback(context, id, title, content, true),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context, DEFAULT_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(click)
                .setAutoCancel(true)
                .build();
        manager.notify((int) id, notification);
        context.sendBroadcast(feedback(context, id, title, content, false));
        XGPushConfig.log(context, "show", id);
    }

    private static Intent feedback(Context context, long id, String title, String content, boolean clicked) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(context.getPackageName())
                .putExtra("msgId", id)
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra(XGPushBaseReceiver.EXTRA_CLICKED, clicked);
    }

    public static void cancelNotifaction(Context context, int id) {
        context.getSystemService(NotificationManager.class).cancel(id);
    }

    public static void cancelAllNotifaction(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }

    /** Creates a channel for TPNS notifications; the sound Uri is used when sound is on. */
    public static void createNotificationChannel(Context context, String channelId, String channelName, boolean enableVibration,
                                                 boolean enableLights, boolean enableSound, Uri soundUri) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(enableVibration);
        channel.enableLights(enableLights);
        if (!enableSound) {
            channel.setSound(null, null);
        } else if (soundUri != null) {
            channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        XGPushConfig.log(context, "createNotificationChannel", channelId);
    }
}
