/*
 * Starts ForceUpdateActivity with a download URL and a cleartoken extra, and checks that the back
 * key is consumed without finishing the activity. It then delivers the fragment result and checks
 * for the force-offline broadcast and that the activity finishes. FuCore, MMKV and the image
 * loader are set up first, and FuCore's instance is cleared after the test.
 */
package com.lemon.yoka.uimodule.forceupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.lemon.faceu.common.core.FuCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceUpdateActivityTest {

    // FuCore is a process-wide singleton: drop it so later test classes start without it.
    @After
    public void dropFuCore() throws Exception {
        // Clears the static field by reflection; a wrong field name throws here and fails
        // teardown.
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void backIsSwallowedAndTheDialogResultLogsOutAndCloses() {
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        com.lemon.faceu.common.image.ImageLoader.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForceUpdateActivity.class)
                .putExtra("downloadurl", "https://update.example/app.apk").putExtra("cleartoken", 1);
        ForceUpdateActivity activity = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup().get();

        // onKeyDown returning true means the back key was consumed, and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Delivers result code 0 with no data for the activity's own request code.
        activity.onFragmentResult(ForceUpdateActivity.requestCode, 0, null);
        // Index 0 assumes this broadcast is the first the application sent in the test.
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.lemon.yoka.action.force_offline", sent.getAction());
        assertEquals(1, sent.getIntExtra("logout_from", 0));
        assertTrue(activity.isFinishing());
    }
}
