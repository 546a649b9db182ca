// Stand-in for the maker's npth crash SDK (com.bytedance.crash, not served; the name is the one the
// app's code uses). n.a(...) starts crash handling: it keeps the context and report parameters in
// CrashManager and, when Java crashes are asked for, logs each uncaught exception with the report's
// device and session ids before the previous handler runs. Native and ANR capture need the SDK's
// native part and are not done here.
package com.bytedance.crash;

import android.content.Context;
import android.util.Log;

public class n {
    private static final String TAG = "npth";

    public static void a(Context context, final j_2 commonParams, boolean javaCrash, boolean nativeCrash, boolean anr) {
        CrashManager.init(context, commonParams);
        if (!javaCrash) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    Log.e(TAG, "java crash in " + thread.getName() + " device_id=" + commonParams.getDeviceId()
                            + " session_id=" + commonParams.getSessionId(), throwable);
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
