package com.lemon.yoka.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.faceu.plugin.camera.cute.CuteCameraFragment;
import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Manual exposure: a tap on the preview brings up the exposure bar, and a tap at its top sets the brightest exposure on the camera. */
@RunWith(RobolectricTestRunner.class)
public class ManualExposureTest {

    private static void tap(View view, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    @Test
    public void aTapOnThePreviewThenAtTheTopOfTheBarBrightensTheCamera() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 1000);
        MultiCameraFragment camera = (MultiCameraFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content_container);

        View preview = activity.findViewById(R.id.rl_empty_background);
        View bar = activity.findViewById(R.id.exposure_adjust_bar);
        tap(preview, preview.getHeight() / 2f);
        // the tap is taken as single once the double-tap time is over; the focus plays and the bar fades in
        AppStart.frames(activity, 500);
        tap(bar, 0);
        AppStart.frames(activity, 100);

        // the value the camera's effect engine was given ("Internal_Exposure")
        Field exposure = CuteCameraFragment.class.getDeclaredField("mExposureValue");
        exposure.setAccessible(true);
        assertEquals(85f, exposure.getFloat(camera), 0.01f);
    }
}
