/*
 * Robolectric test that sets the active network of the shadowed ConnectivityManager and checks
 * NetworkUtils2: a connected wifi network is named "wifi" and counts as available, and with no
 * active network the access type is an empty string.
 */
package com.bytedance.crash.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkUtils2Test {

    @Test
    public void networkAccessTypeNamesTheActiveNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available flag and state, all set
        // to connected so the network counts as usable.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", NetworkUtils2.getNetworkAccessType(app));
        assertTrue(NetworkUtils2.isNetworkAvailable(app));

        // Null leaves the device with no active network at all, the case of no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", NetworkUtils2.getNetworkAccessType(app));
    }
}
