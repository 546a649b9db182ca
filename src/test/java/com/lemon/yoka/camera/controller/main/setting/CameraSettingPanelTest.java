/*
 * Checks, on the full MainActivity, that opening the camera screen's settings panel and pressing
 * its settings entry starts AppSettingsActivity. A local tap helper sends a down/up pair at (1,
 * 1), then idles the main looper for 500 ms so posted work runs. The screen may start other
 * intents by action first, so the test reads started activities until one names a component.
 */
package com.lemon.yoka.camera.controller.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.yoka.R;
import com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The camera screen's settings panel opens the app settings. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingPanelTest {

    /**
     * Both events share the same downTime; the up comes 50 ms later, so the pair counts as a
     * click. (1, 1) is near the view's top-left corner.
     */
    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Half a second of looper time after each tap lets posted click work run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theSettingsButtonOfTheOpenedPanelStartsAppSettings() {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of idle lets the screen finish start-up before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the settings button opens the panel, whose "more settings" button opens the settings screen
        tap(activity.findViewById(R.id.btn_camera_setting));
        tap(activity.findViewById(R.id.btn_camera_settings));

        // the screens the camera screen itself starts on the way (by action) come first
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A null means the queue ran out before any explicit intent, and the test fails with
            // this message.
            assertNotNull("the settings screen was not started", started);
        } while (started.getComponent() == null);
        // The first intent with a component must be the app settings screen.
        assertEquals(AppSettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
