package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.router.Router;
import com.lemon.yoka.start.AppStart;
import com.lemon.yoka.view.CameraTypeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Deep links into the camera: a camera link reaches the running camera home through its route child and switches the camera type. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDeepLinkTest {

    @Test
    public void aCameraLinkSwitchesTheCameraHomeToLongVideo() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.frames(main.get(), 1000);
        CameraTypeView typeBar = main.get().findViewById(R.id.view_camera_type);
        assertEquals(CameraTypeView.CameraType.TYPE_SHOT, typeBar.getCameraType());

        Router.Companion.getProvider().getRouter().routeUri(Uri.parse("uoka://main/camera?mode=video")).navigate(null, main.get(), -1);
        // MainActivity is singleTask: the link's intent comes back to it as a new intent
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        AppStart.frames(main.get(), 500);

        assertEquals(CameraTypeView.CameraType.TYPE_LONG_VIDEO, typeBar.getCameraType());
    }
}
