// Stand-in for the maker's AppLog analytics SDK (com.ss.android.common.applog, not served): the app-facing entry
// that starts AppLog and reports activity lifecycle (sessions) to it.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaAgent {
    static AppLog.ConfigUpdateListenerEnhanced configUpdateListener;

    public static void setConfigUpdateListener(AppLog.ConfigUpdateListenerEnhanced listener) {
        configUpdateListener = listener;
    }

    public static void init(TeaConfig config) {
        AppLog.init(config);
    }

    public static void onActivityCreate(Context context) {
    }

    public static void onResume(Context context) {
        AppLog.onResume(context);
    }

    public static void onPause(Context context) {
        AppLog.onPause(context);
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }
}
