package com.lemon.yoka.camera.controller.main.exposure;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.DecorateExposureBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Manual exposure: a tap at the top of the exposure bar brightens the picture as far as it goes,
 * and the screen is told the level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposureControllerTest {

    @Test
    public void aTapAtTheTopOfTheBarAsksForTheBrightestExposure() {
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        DecorateExposureBar bar = new DecorateExposureBar(activity);
        bar.setId(R.id.exposure_adjust_bar);
        screen.addView(bar, new FrameLayout.LayoutParams(100, 600));
        activity.setContentView(screen);
        screen.measure(1080, 1920);
        screen.layout(0, 0, 1080, 1920);
        final StringBuilder levels = new StringBuilder();

        new ExposureController(screen, 0, new ExposureController.ExposureListener() {
            @Override
            public void onLevelChanged(float level, int levelInt) {
                levels.append(level).append('/').append(levelInt).append(';');
            }
        });
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 20, 0));

        assertEquals("85.0/0;", levels.toString());
    }
}
