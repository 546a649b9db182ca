// Stand-in for the maker's AppLog analytics SDK (com.ss.android.common.applog, not served): puts AppLog's common
// params (the ids) into a request's params.
package com.ss.android.common.applog;

import java.util.Map;

public class NetUtil {
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        AppLog.getSSIDs(params);
        params.put("device_platform", "android");
    }
}
