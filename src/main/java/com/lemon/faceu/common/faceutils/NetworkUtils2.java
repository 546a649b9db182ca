package com.lemon.faceu.common.faceutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state as the app's listeners compare it: 0 no connection, 1 connected over a
 * mobile or other network, 2 connected over Wi-Fi.
 */
public class NetworkUtils2 {
    public static final int STATE_NONE = 0;
    public static final int STATE_MOBILE = 1;
    public static final int STATE_WIFI = 2;

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkState(context) != STATE_NONE;
    }
}
