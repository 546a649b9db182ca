// Stand-in for the maker's crash SDK (Npth, com.bytedance.crash, not served): init (a) with the app's common
// params and the switches for java, native and ANR capture. It chains an uncaught-exception handler that logs
// the crash with the common params, then hands the crash on to the handler that was there before.
package com.bytedance.crash;

import android.content.Context;
import android.util.Log;

public class n {
    private static final String TAG = "Npth";
    private static j_2 params;

    public static synchronized void a(Context context, j_2 commonParams, boolean javaCrash, boolean nativeCrash, boolean anr) {
        if (params != null) {
            return;
        }
        params = commonParams;
        if (!javaCrash) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "crash in " + t.getName() + ", device " + params.getDeviceId() + ", session "
                        + params.getSessionId() + ", params " + params.Ff(), e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
