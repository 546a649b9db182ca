package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lemon.yoka.R;
import com.lemon.yoka.camera.MultiCameraFragment;
import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Camera home: MainActivity holds the camera screen, and back sends the task to the background. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theCameraScreenOpensAndBackMovesTheTaskToTheBackground() {
        // the launcher opens the camera home after the start has loaded the account
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_content_container)
                instanceof MultiCameraFragment);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertTrue(org.robolectric.Shadows.shadowOf(activity).isTaskMovedToBack());
    }
}
