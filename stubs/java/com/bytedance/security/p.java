// Stand-in for the maker's NetworkUtils (com.bytedance.common.utility, not served; the names are the
// ones the app's code uses, obfuscated into com.bytedance.security). The network checks hand on to
// the in-tree crash.util.NetworkUtils2; a_2 is the compression a request body may use.
package com.bytedance.security;

import android.content.Context;

import com.bytedance.crash.util.NetworkUtils2;

public class p {
    public enum a_2 {
        NONE, GZIP, DEFLATER
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static String getNetworkAccessType(Context context) {
        return NetworkUtils2.getNetworkAccessType(context);
    }
}
