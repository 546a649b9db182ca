package com.lemon.yoka.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Front flash: on the front camera with the light on, the screen lights up white while the photo is taken. */
@RunWith(RobolectricTestRunner.class)
public class FrontFlashTest {

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void theFrontCameraWithTheLightOnLightsTheScreenWhileCapturing() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 1000);
        MultiCameraFragment camera = (MultiCameraFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content_container);

        tap(activity.findViewById(R.id.btn_switch_camera));
        AppStart.frames(activity, 2000);
        assertTrue(camera.isFrontCamera());
        tap(activity.findViewById(R.id.btn_camera_setting));
        AppStart.frames(activity, 500);
        tap(activity.findViewById(R.id.btn_camera_light));
        tap(activity.findViewById(R.id.btn_camera_setting));
        AppStart.frames(activity, 500);

        View overlay = activity.findViewById(R.id.fl_front_increase_light);
        tap(activity.findViewById(R.id.btn_shutter));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        AppStart.frames(activity, 1000);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
