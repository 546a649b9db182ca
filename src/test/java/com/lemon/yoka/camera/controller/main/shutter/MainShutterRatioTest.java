/*
 * Runs the real MainActivity with camera permission and opens the settings panel. It taps the grid
 * button, switches the camera type to long video, then checks that the shutter button still
 * reports touch as enabled. The frames between steps let each change settle before the next one.
 */
package com.lemon.yoka.camera.controller.main.shutter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.lemon.yoka.R;
import com.lemon.yoka.camera.ShutterButton;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.start.AppStart;
import com.lemon.yoka.view.CameraTypeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ratio picked in the settings panel, then the long-video mode: the shutter stays touchable. */
@RunWith(RobolectricTestRunner.class)
public class MainShutterRatioTest {

    @Test
    public void aNewRatioAndModeLeaveTheShutterTouchable() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 1000);

        AppStart.touch(activity.findViewById(R.id.btn_camera_setting));
        AppStart.frames(activity, 500);
        // The same taps MultiGridShootingTest uses to pick grid id 2. Here only the shutter's
        // state is checked afterwards.
        AppStart.touch(activity.findViewById(R.id.btn_multi_grid));
        AppStart.frames(activity, 2000);
        ((CameraTypeView) activity.findViewById(R.id.view_camera_type)).setCameraType(CameraTypeView.CameraType.TYPE_LONG_VIDEO);
        // The type was set directly on CameraTypeView with no swipe; a second of frames lets the
        // mode change take effect.
        AppStart.frames(activity, 1000);

        ShutterButton shutter = activity.findViewById(R.id.btn_shutter);
        // Touch must still be enabled after both the ratio change and the mode change.
        assertTrue(shutter.isTouchEnabled());
    }
}
