/*
 * Switches the camera screen to the front camera, turns on its light through the settings panel
 * and takes a photo. It checks that during capture the white overlay is shown and the window is at
 * full brightness, and that both are undone afterwards.
 */
package com.lemon.yoka.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lemon.yoka.R;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Front flash: on the front camera with the light on, the screen lights up white and bright while the photo is taken. */
@RunWith(RobolectricTestRunner.class)
public class FrontFlashTest {

    @Test
    public void theFrontCameraWithTheLightOnLightsTheScreenWhileCapturing() throws Exception {
        MainActivity activity = AppStart.cameraHome();
        MultiCameraFragment camera = (MultiCameraFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content_container);

        AppStart.touch(activity.findViewById(R.id.btn_switch_camera));
        AppStart.frames(activity, 2000);
        assertTrue(camera.isFrontCamera());
        // The first tap opens the settings panel, the light button is toggled, and the second tap
        // on the same button closes the panel again.
        AppStart.touch(activity.findViewById(R.id.btn_camera_setting));
        AppStart.frames(activity, 500);
        AppStart.touch(activity.findViewById(R.id.btn_camera_light));
        AppStart.touch(activity.findViewById(R.id.btn_camera_setting));
        AppStart.frames(activity, 500);

        View overlay = activity.findViewById(R.id.fl_front_increase_light);
        AppStart.touch(activity.findViewById(R.id.btn_shutter));
        // The overlay is checked right after the shutter, before any frames run, so it must
        // already be showing during capture.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // at full brightness, and back to the system's once the overlay goes
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // A second of frames lets the capture finish, so the overlay is gone and the brightness
        // override is removed.
        AppStart.frames(activity, 1000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(-1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }
}
