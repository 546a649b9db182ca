// Stand-in for the maker's AppLog SDK (com.ss.android.common.lib, not served): records a v3 event.
package com.ss.android.common.lib;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(String event, JSONObject params) {
        AppLog.onEvent(event, params);
    }
}
