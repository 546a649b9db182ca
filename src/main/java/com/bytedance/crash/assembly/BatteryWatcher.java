/*
 * Keeps the latest battery percentage from ACTION_BATTERY_CHANGED broadcasts for crash reports.
 * Receiver registration is posted to the background handler so the constructor returns at once,
 * and a failure there goes to ErrorReporter. getBatteryLevel returns 0 until the first broadcast
 * is handled.
 */
package com.bytedance.crash.assembly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.bytedance.crash.ErrorReporter;
import com.bytedance.crash.runtime.BackgroundExecutor;

public class BatteryWatcher {

    private int batteryLevel;

    BatteryWatcher(Context context) {
        // Registration is asynchronous, so early reports may still see level 0.
        BackgroundExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    registerReceiver(context);
                } catch (Throwable throwable) {
                    ErrorReporter.ensureNotReachHere(throwable, "NPTH_BATTERY_WATCHER");
                }
            }
        });
    }

    private void registerReceiver(Context context) {
        BroadcastReceiver mBatInfoReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(mBatInfoReceiver, filter);
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                // Converts the raw level to a percentage of the scale: level 45 with scale 100
                // gives 45, and level 3 with scale 4 gives 75.
                batteryLevel = (int) (level * 100.0f / scale);
            }
        }
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

}
