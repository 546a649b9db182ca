/*
 * Declares the operations a common-parameter provider offers: adding parameters to a map or to a
 * string, setup from a context and device-info JSON, network-config updates, event reporting, user
 * info and id, and waiting for device initialization.
 */
package com.lm.components.network.ttnet.commonparams;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public interface CommonParamsProvider {
    Map<String, String> appendCommonParams(Map<String, String> paramMap);

    String addCommonParams(String str, boolean z);

    void initialize(Context context, JSONObject deviceInfo);

    void onNetConfigUpdate(JSONObject cfg, boolean immediate);

    void putCommonParams(Map<String, String> map, boolean z);

    void reportEvent(Context context, String eventName, String category, String label, long value, long duration, JSONObject extraInfo);

    void setUserInfo(Context context, String name, String avatar);

    String getUserId();

    void tryWaitDeviceInit();
}
