/*
 * Checks PermissionManager against the Robolectric application's granted permissions. A single
 * permission counts only once granted, a set needs every member, and an empty set is not treated
 * as granted.
 */
package com.lemon.faceu.common.permission;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionManagerTest {

    @Test
    public void onlyPermissionsTheUserGrantedCountAndAllMustBeGranted() {
        Application app = RuntimeEnvironment.getApplication();
        String[] cameraAndMic = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        assertFalse(PermissionManager.hasPermission(app, Manifest.permission.CAMERA));

        // Robolectric's application holds no permissions until the shadow grants them, which is
        // why the first check above is false.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionManager.hasPermission(app, Manifest.permission.CAMERA));
        // Only the camera is granted at this point, so the camera-and-microphone pair still fails.
        assertFalse(PermissionManager.hasAllPermissions(app, cameraAndMic));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(PermissionManager.hasAllPermissions(app, cameraAndMic));
        // An empty request returns false, so callers that pass no permissions get false rather
        // than true.
        assertFalse(PermissionManager.hasAllPermissions(app, new String[0]));
    }
}
