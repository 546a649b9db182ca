// Stand-in for the maker's AppLog SDK (com.ss.android.common.util, not served): the common parameters
// of NetUtil as a list of pairs.
package com.ss.android.common.util;

import com.ss.android.common.applog.NetUtil;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    public static void putCommonParams(List<BasicNameValuePair> params, boolean isApi) {
        Map<String, String> map = new LinkedHashMap<>();
        NetUtil.putCommonParams(map, isApi);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
    }
}
