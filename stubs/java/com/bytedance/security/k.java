// Stand-in for the maker's Logger (com.bytedance.common.utility, not served; the name is the one the
// app's code uses, obfuscated into com.bytedance.security): debug lines go to logcat when the debug
// level is on for the tag.
package com.bytedance.security;

import android.util.Log;

public class k {
    private static final String TAG = "Logger";

    public static boolean debug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String message) {
        if (debug()) {
            Log.d(tag, message);
        }
    }
}
