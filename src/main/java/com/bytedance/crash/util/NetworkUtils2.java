/*
 * Classifies the device's active network into a NetworkType and a short label for upload reports.
 * getNetworkAccessType passes the result of getNetworkType into getNetworkTypeName, which turns
 * the enum into text. getNetworkType queries ConnectivityManager and, for cellular links,
 * TelephonyManager. isNetworkAvailable applies the same "active and available" test on its own and
 * reports false on any exception.
 */
package com.bytedance.crash.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bytedance.crash.upload.UploadNetwork;

public final class NetworkUtils2 {

    private NetworkUtils2() {}

    public static String getNetworkAccessType(Context context) {
        return getNetworkTypeName(getNetworkType(context));
    }

    /**
     * NONE and any other unlisted value give the empty string; a null type makes the switch throw
     * NullPointerException, which is caught, so the result is also empty.
     */
    public static String getNetworkTypeName(UploadNetwork.NetworkType type) {

        String result = "";
        try {
            switch (type) {
                case WIFI:
                    result = "wifi";
                    break;
                case MOBILE_2G:
                    result = "2g";
                    break;
                case MOBILE_3G:
                    result = "3g";
                    break;
                case MOBILE_4G:
                    result = "4g";
                    break;
                case MOBILE:
                    result = "mobile";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    // Any failure while querying the system services is treated as a mobile network.
    private static UploadNetwork.NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service returns NONE directly rather than reaching the catch, which would
            // give MOBILE.
            if (connectivityManager == null) {
                return UploadNetwork.NetworkType.NONE;
            }
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // There are no active networks.
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return UploadNetwork.NetworkType.NONE;
            }

            int type = activeNetInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                return UploadNetwork.NetworkType.WIFI;
            }

            // Only cellular links reach the sub-type check; any other non-Wi-Fi type, such as
            // Ethernet, skips it and ends as MOBILE.
            boolean is4G = false;
            if (type == ConnectivityManager.TYPE_MOBILE) {
                // getSystemService can return null; calling getNetworkType on a null tm throws
                // into the catch below, which yields MOBILE.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int networkClass = tm.getNetworkType();
                // UMTS, HSPA and EVDO-family codes map straight to MOBILE_3G, and LTE sets is4G;
                // every other code, including GPRS or EDGE, leaves is4G false and gives MOBILE.
                switch (networkClass) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return UploadNetwork.NetworkType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        is4G = true;
                        break;
                    default:
                        break;
                }
            }

            if (is4G) {
                return UploadNetwork.NetworkType.MOBILE_4G;
            }

            return UploadNetwork.NetworkType.MOBILE;
        } catch (Throwable e) {
            return UploadNetwork.NetworkType.MOBILE;
        }
    }

    /**
     * Returns true only when an active network exists and reports itself available; a missing
     * service or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

}
