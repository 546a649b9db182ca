// Stand-in for the maker's AppLog SDK (com.ss.android.common.applog, not served): the app-facing entry
// of AppLog: start with the built config, the ids, and the page lifecycle that drives the session.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaAgent {
    public static void init(TeaConfig config) {
        AppLog.init(config);
    }

    public static void setConfigUpdateListener(AppLog.ConfigUpdateListenerEnhanced listener) {
        AppLog.setConfigUpdateListener(listener);
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }

    public static void onActivityCreate(Context context) {
    }

    public static void onResume(Context context) {
        AppLog.onResume();
    }

    public static void onPause(Context context) {
        AppLog.onPause();
    }
}
