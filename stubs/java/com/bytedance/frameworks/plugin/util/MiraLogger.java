// Stand-in for the maker's Mira plugin framework (com.bytedance.frameworks.plugin, not served): its
// logger, writing to logcat under the caller's tag or "Mira".
package com.bytedance.frameworks.plugin.util;

import android.util.Log;

public class MiraLogger {
    private static final String TAG = "Mira";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
