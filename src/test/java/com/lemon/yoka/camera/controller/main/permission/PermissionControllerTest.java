/*
 * Unit-tests PermissionController's microphone request on a plain Activity under a bare
 * Application. The first test triggers the request and idles the main looper so the system prompt
 * is started. It reads the asked permission from that intent, then feeds a denial straight into
 * the permission fragment and expects both the controller's flag and a showing dialog. The second
 * test passes a null activity and expects no dialog. Both tests need FuCore and MMKV initialised
 * first.
 */
package com.lemon.yoka.camera.controller.main.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recording asks for the microphone; once it is refused for good, the screen's own dialog leads to
 * the app settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionControllerTest {

    @Test
    public void theMicrophoneIsAskedAndAFinalRefusalOpensTheAppsDialog() {
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionController controller = new PermissionController();

        controller.checkShowAudioPermission(activity);
        // Runs posted main-thread work; until the looper is idled the started intent may not be
        // recorded yet.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the system's permission prompt, started for the headless permission fragment
        ShadowActivity.IntentForResult prompt = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The prompt's intent lists the requested names under EXTRA_REQUEST_PERMISSIONS_NAMES;
        // only the first name is checked.
        String[] asked = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);

        // The fragment is found by this exact tag string; renaming the tag breaks the lookup and
        // makes asker null.
        Fragment asker = activity.getFragmentManager().findFragmentByTag("com.lemon.tag.fragment.permission");
        // Calls the fragment's result callback directly with the prompt's own request code and a
        // denied result, as the system would.
        asker.onRequestPermissionsResult(prompt.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});

        // The test reads this field directly, so the field must stay visible to this package.
        assertTrue(controller.permissionDialogShowing);
        // Asserts that the dialog is actually on screen, not just flagged.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAnActivityTheRequestIsDroppedQuietly() {
        // the camera screen asks while it is detached: getActivity() gives null
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        PermissionController controller = new PermissionController();

        // A null activity must return without throwing and without setting the flag.
        controller.checkShowAudioPermission(null);

        assertFalse(controller.permissionDialogShowing);
    }
}
