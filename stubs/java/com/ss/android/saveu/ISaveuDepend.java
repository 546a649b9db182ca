// Stand-in for the maker's module SDK (com.ss.android.saveu, not served): the network services the
// app hands the SDK through SaveuDependManager.
package com.ss.android.saveu;

import com.bytedance.security.p;

import org.json.JSONException;
import org.json.JSONObject;

public interface ISaveuDepend {
    String addCommonParams(String url, boolean isLogin);

    String executePost(int timeoutMillis, String url, byte[] content, p.a_2 compressType, String contentType) throws Exception;

    boolean isApiSuccess(JSONObject json) throws JSONException;
}
