/*
 * Stamps a crash with a unique_key built from the app id, device id, crash time and crash type.
 * The key is written only when crash_time and aid are positive, the device id is neither empty nor
 * "0" and the type has a name. For aid 1234, device "d7" and time 1700, the key reads
 * "android_1234_d7_1700_" followed by the type's string form.
 */
package com.bytedance.crash.util;

import android.text.TextUtils;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.event.EventUtils;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.entity.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public final class UniqueKeyHelper {
    private UniqueKeyHelper() {
    }

    public static void addUniqueKey(CrashData crash, CrashReport report, CrashType crashType) {
        if (crash != null && crash.getJson() != null && crashType != null) {
            JSONObject header = crash.getJson();

            long crashTime = header.optLong("crash_time");
            int aid = EventUtils.parseInt(EventUtils.getParam("aid"));
            String deviceId = CrashManager.getCommonParams().getDeviceId();

            if (crashTime > 0L && aid > 0 && !TextUtils.isEmpty(deviceId) && !"0".equals(deviceId) && !TextUtils.isEmpty(crashType.getName())) {
                try {
                    String uniqueKey = "android_" + aid + "_" + deviceId + "_" + crashTime + "_" + crashType;
                    // With a report, the key goes into the report's content JSON and is skipped if
                    // that content is null; otherwise it goes into the crash JSON itself.
                    if (report != null) {
                        JSONObject content = report.getContentJson();
                        if (content != null) {
                            content.put("unique_key", uniqueKey);
                        }
                    } else {
                        header.put("unique_key", uniqueKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
