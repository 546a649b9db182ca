/*
 * Checks that PermissionUtils.requestPermissions adds a headless PermissionFragment to the
 * activity, which starts the system permission request. A granted result must then reach the
 * caller's listener exactly once. A NetworkListener serves as the callback here, and
 * onWifiStateChanged carries whether the permission was granted.
 */
package com.lemon.ltcommon.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilsTest {

    @Test
    public void requestGoesThroughTheHeadlessFragmentAndComesBackToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        if (!FuCore.isInitialized()) {
            FuCore.initInstance(app);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        // Robolectric grants no permissions by default, so the camera permission starts out
        // missing.
        assertFalse(PermissionUtils.hasPermissions(app, camera));

        final List<String> results = new ArrayList<>();
        PermissionUtils.requestPermissions(activity, camera, new NetworkListener() {
            @Override
            public void onWifiStateChanged(boolean granted) {
                results.add(granted ? "granted" : "denied");
            }

            @Override
            public void onNetworkChanged() {
                results.add("nothing");
            }
        });
        // The fragment transaction is committed on the main Looper, so the Looper must be idled
        // before the fragment and its request exist.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The fragment's request reaches the system as the permission screen, started for a result.
        Intent request = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(Manifest.permission.CAMERA, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("com.lemon.tag.fragment.permission");
        // The shadow application must grant the permission too, or hasPermissions would still
        // report it missing at the end.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // 1000 is the request code the fragment is expected to answer to.
        fragment.onRequestPermissionsResult(1000, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // The same result is delivered twice, and the listener is still expected to hear it only
        // once.
        fragment.onRequestPermissionsResult(1000, camera, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, results.size());
        assertEquals("granted", results.get(0));
        assertTrue(PermissionUtils.hasPermissions(app, camera));
    }
}
