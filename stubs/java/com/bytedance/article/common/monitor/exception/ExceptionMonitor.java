// Stand-in for the maker's exception monitor (com.bytedance.article.common.monitor, not served). A
// state the code holds to be unreachable is logged with the stack that reached it; the monitor's
// upload to the maker's server is not done.
package com.bytedance.article.common.monitor.exception;

import android.util.Log;

public class ExceptionMonitor {
    private static final String TAG = "ExceptionMonitor";

    public static void ensureNotReachHere(String message) {
        Log.e(TAG, "ensureNotReachHere: " + message, new Throwable(message));
    }
}
