/*
 * Activity whose window wakes the device and stays above the lock screen until Tpns finishes it.
 */
package com.tx.tpns;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 亮屏页面: started by Tpns.screenOn, finished by Tpns.screenOff.
 */
public class TX extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点亮屏幕，显示在锁屏之上并保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The key sets it apart from other registered activities, which screenOff leaves open.
        Tpns.sharedInstance().addDestoryActivity(this, "alarmActivity");
    }
}
