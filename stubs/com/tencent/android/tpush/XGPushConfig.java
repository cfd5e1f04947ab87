package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the TPNS SDK's XGPushConfig: the device's push settings, kept in the app's
 * SharedPreferences. The badge number stands in for the launcher's badge.
 */
public class XGPushConfig {
    static final String PREFS = "XGPush";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** With debug on, each operation is logged under the tag "XGPush". */
    static void log(Context context, String operation, Object detail) {
        if (prefs(context).getBoolean("debug", false)) {
            Log.d(PREFS, operation + ": " + detail);
        }
    }

    public static void enableDebug(Context context, boolean enable) {
        prefs(context).edit().putBoolean("debug", enable).commit();
        log(context, "enableDebug", enable);
    }

    /** With other push on, registerPush gets a vendor token too. */
    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).commit();
        log(context, "enableOtherPush", enable);
    }

    /** The vendor token, or null while none was made. */
    public static String getOtherPushToken(Context context) {
        return prefs(context).getString("otherToken", null);
    }

    public static void setBadgeNum(Context context, int num) {
        prefs(context).edit().putInt("badge", num).commit();
        log(context, "setBadgeNum", num);
    }

    public static void resetBadgeNum(Context context) {
        setBadgeNum(context, 0);
    }
}
