/*
 * Answers two connectivity questions through ConnectivityManager: whether Wi-Fi in particular is
 * connected, and whether any active network is. It also runs a task either through the config's
 * mainThreadPoster or on a fresh thread. Both checks return false, rather than throwing, when the
 * connectivity service is unavailable.
 */
package com.lemon.faceu.upgrade;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    NetworkUtils2() {
    }

    /**
     * Two-step check. The active network must exist and be available first, and only then is the
     * Wi-Fi network's own state read. With no active network it returns false without looking at
     * Wi-Fi at all.
     */
    static boolean isWifiConnected(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3261, new Class[]{Context.class}, Boolean.TYPE)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo connectivityInfo = connectivityManager.getActiveNetworkInfo();
                if (connectivityInfo != null && connectivityInfo.isAvailable()) {
                    connectivityInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (connectivityInfo != null) {
                        NetworkInfo.State wifiState = connectivityInfo.getState();
                        // Only CONNECTED counts. CONNECTING, SUSPENDED or DISCONNECTED all fall
                        // through to false.
                        if (wifiState != null && wifiState == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return false;
                }
            }
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3261, new Class[]{Context.class}, Boolean.TYPE);
        }
    }

    /**
     * Unlike isWifiConnected, this uses isConnected on the active network, so a network that is
     * available but not yet connected gives false.
     */
    static boolean isNetworkConnected(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3262, new Class[]{Context.class}, Boolean.TYPE)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo connectivityInfo = connectivityManager.getActiveNetworkInfo();
                return connectivityInfo != null && connectivityInfo.isConnected();
            }
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3262, new Class[]{Context.class}, Boolean.TYPE);
        }
    }

    // Runs the task on the configured executor, or on a new thread if none is set.
    static void executeOn(UpgradeConfig config, Runnable runnable) {
        // config must be non-null because its field is read before any check. Without a poster,
        // each call starts its own unpooled thread, so tasks from separate calls have no ordering
        // between them.
        if (!PatchProxy.isSupport(new Object[]{config, runnable}, null, changeQuickRedirect, true, 3263, new Class[]{UpgradeConfig.class, Runnable.class}, Void.TYPE)) {
            if (config.mainThreadPoster != null) {
                config.mainThreadPoster.post(runnable);
            } else {
                (new Thread(runnable)).start();
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{config, runnable}, null, changeQuickRedirect, true, 3263, new Class[]{UpgradeConfig.class, Runnable.class}, Void.TYPE);
        }
    }


}
