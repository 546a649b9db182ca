// Stand-in for the npth crash SDK's helper that reports an exception the app caught itself
// (com.bytedance.crash, not served; the name is the one the app's code calls). Here the report is
// written to the log.
package com.bytedance.crash.util;

import android.util.Log;

public class j {
    private static final String TAG = "npth";

    /** Reports a caught exception. */
    public static void n(Throwable throwable) {
        Log.w(TAG, "caught exception reported", throwable);
    }
}
