/*
 * Checks that RepeatedStartupCrashProtector counts crashes passed to the default
 * uncaught-exception handler. The third crash in the startup window is expected to have the app's
 * user data cleared. The count is kept in shared preferences.
 */
package com.lemon.ltcommon.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.lemon.faceu.common.core.FuCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepeatedStartupCrashProtectorTest {

    @Test
    public void thirdCrashInsideTheStartupWindowClearsTheAppData() {
        Application app = RuntimeEnvironment.getApplication();
        // FuCore is static and may already be set up by an earlier test in the same run, so it is
        // created only when missing.
        if (!FuCore.isInitialized()) {
            FuCore.initInstance(app);
        }
        // A do-nothing handler is set before install, so whatever the protector hands on to the
        // earlier default handler cannot stop the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        RepeatedStartupCrashProtector.getInstance().install(app);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Read after install, so this is the handler the protector left in place.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first"));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
        // Two crashes are below the limit, so nothing is cleared yet.
        assertFalse(Shadows.shadowOf(manager).isApplicationUserDataCleared());
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("third"));

        assertTrue(Shadows.shadowOf(manager).isApplicationUserDataCleared());
        // The count is kept in the preferences of the context the faceu core holds.
        assertEquals(3, FuCore.getInstance().getContext().getSharedPreferences("repeated_crash_configs", Context.MODE_PRIVATE).getInt("crash_count", 0));
    }
}
