/*
 * Checks that NetworkUtil reads the connection state from ConnectivityManager's active network and
 * that its network-type stream follows connectivity broadcasts. It also checks AppPackages'
 * installed-package lookup. The shadow's active network is set before each broadcast that
 * announces it.
 */
package com.lemon.ltcommon.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lemon.ltcommon.DefaultAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilTest {

    @Test
    @SuppressWarnings("deprecation")
    public void networkTypeFollowsTheActiveNetworkAndItsBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        DefaultAppConfig.INSTANCE.init(app, "yoka");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network of LTE type, which NetworkUtil is expected to report as 4G.
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        NetworkUtil util = NetworkUtil.INSTANCE;
        assertTrue(util.isConnected());
        // Mobile data counts as connected but not as Wi-Fi.
        assertFalse(util.isWifiConnected());

        List<NetworkUtil.NetworkType> types = new ArrayList<>();
        // The first entry arrives on subscribing, before any broadcast, so three entries come from
        // one subscription and two broadcasts.
        util.observeNetworkType().subscribe(types::add);
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast reaches the receiver only when the main Looper is idled next.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // No active network at all, which is expected to give NETWORK_NO and make isConnected
        // false.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, types.size());
        assertEquals(NetworkUtil.NetworkType.NETWORK_4G, types.get(0));
        assertEquals(NetworkUtil.NetworkType.NETWORK_WIFI, types.get(1));
        assertEquals(NetworkUtil.NetworkType.NETWORK_NO, types.get(2));
        assertFalse(util.isConnected());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        // Installing a package in the shadow package manager is enough for the lookup, while the
        // absent name was never installed.
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(AppPackages.INSTANCE.isAppInstalled(app, "com.instagram.android"));
        assertFalse(AppPackages.INSTANCE.isAppInstalled(app, "com.example.absent"));
    }
}
