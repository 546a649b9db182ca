// Stand-in for the maker's SaveU hot-fix SDK (com.ss.android.saveu, not served): on a crash, rescueIfNeeded
// counts the crash and, after repeated crashes, drops the loaded patches so the next start runs without them.
// The Robust stand-in loads no patch, so there is nothing to drop; the crash is still counted.
package com.ss.android.saveu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SaveuCrashRescuer {
    private static final String TAG = "SaveuCrashRescuer";
    private static SaveuCrashRescuer instance;
    private final SharedPreferences prefs;

    private SaveuCrashRescuer(Context context) {
        prefs = context.getSharedPreferences("saveu_crash_rescuer", Context.MODE_PRIVATE);
    }

    public static synchronized SaveuCrashRescuer getInstance(Context context) {
        if (instance == null) {
            instance = new SaveuCrashRescuer(context);
        }
        return instance;
    }

    public void rescueIfNeeded() {
        int crashes = prefs.getInt("crash_count", 0) + 1;
        prefs.edit().putInt("crash_count", crashes).commit();
        Log.w(TAG, "crash " + crashes + ", no patch loaded to drop");
    }
}
