/*
 * Sends the app to the background and straight back to check the splash strategy. While the only
 * activity is stopped, canShowSplash is false, and after it resumes it is true. Even so, no
 * activity is started on the return, because no splash ads exist.
 */
package com.lemon.yoka.advertisement.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import com.lemon.yoka.data.LaunchInitManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdRequesterTest {
    @Test
    public void aReturnWithinThirtySecondsShowsNoSplashAndNoAdOpensNoSplashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new LaunchInitManager(app).initMainProcess();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // a device whose smart-beauty check has recognized a face (the start puts new users in a smart-beauty group)
        com.lemon.yoka.smartbeauty.curve.SmartBeautyResultSource.getInstance().markRecognized();
        SplashAdRequester.getInstance().start();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping the only activity puts the app in the background, and the idle lets
        // the lifecycle callbacks run before canShowSplash is read.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SplashStrategy.getInstance().canShowSplash());
        // The activity is resumed with no fake time advanced since the stop, so the return is
        // immediate.
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SplashStrategy.getInstance().canShowSplash());
        // hasSplashAds() answers false, so coming back opens no splash screen
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
