// Stand-in for the maker's security/network SDK (com.bytedance.security, not served): its network utilities.
// isNetworkAvailable and getNetworkAccessType read the system's active network; a_2 is the request compression
// and b_2 the network type.
package com.bytedance.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class p {
    public enum a_2 {
        NONE, GZIP, DEFLATER
    }

    public enum b_2 {
        NONE, MOBILE, MOBILE_2G, MOBILE_3G, WIFI, MOBILE_4G
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String getNetworkAccessType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
