// Stand-in for the maker's AppLog SDK (com.ss.android.common.lib, not served): records an event in the
// older category/tag/label form.
package com.ss.android.common.lib;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MobClickCombiner {
    public static void onEvent(Context context, String tag, String label) {
        onEvent(context, "umeng", tag, label, 0, 0, null);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, "umeng", tag, label, value, extValue, extJson);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        JSONObject params = new JSONObject();
        try {
            params.put("category", category);
            params.put("label", label);
            params.put("value", value);
            params.put("ext_value", extValue);
            if (extJson != null) {
                params.put("ext_json", extJson);
            }
        } catch (JSONException ignored) {
        }
        AppLog.onEvent(tag, params);
    }
}
