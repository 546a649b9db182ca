/*
 * Checks that AppLifecycle, once DefaultAppConfig is initialized, keeps the resumed activity as
 * the current one and tracks foreground and background. It also checks that a ForegroundObserver
 * hears each change in order. The observer is started before the activity moves and stopped at the
 * end.
 */
package com.lemon.ltcommon.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lemon.ltcommon.DefaultAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLifecycleTest {

    @Test
    public void initTracksTheTopActivityAndTheForegroundState() {
        Application app = RuntimeEnvironment.getApplication();
        DefaultAppConfig.INSTANCE.init(app, "yoka");
        final List<String> seen = new ArrayList<>();
        ForegroundObserver observer = new ForegroundObserver() {
            @Override
            public void onForeground(int count) {
                seen.add("foreground " + count);
            }

            @Override
            public void onBackground() {
                seen.add("background");
            }
        };
        observer.start();
        // The count may already be above zero from earlier tests, so the expected value is taken
        // relative to it.
        int before = AppLifecycle.INSTANCE.getForegroundCount();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Lifecycle work can be posted to the main Looper, which Robolectric runs only when idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(controller.get(), AppLifecycle.INSTANCE.getCurrentActivityRef().get());
        assertFalse(AppLifecycle.INSTANCE.isInBackground());

        // Stopping the only activity sends the app to the background.
        controller.pause().stop();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLifecycle.INSTANCE.isInBackground());
        // Expects one foreground entry with the count raised by one, then one background entry;
        // for example, before = 0 gives "foreground 1".
        assertEquals(2, seen.size());
        assertEquals("foreground " + (before + 1), seen.get(0));
        assertEquals("background", seen.get(1));
        observer.stop();
    }
}
