/*
 * A forced-update event posted on the event bus while the camera home is resumed makes the app
 * start ForceUpdateActivity. The test passes over the action-only intents started before it and
 * checks the download URL extra. It then builds the update screen from that intent and checks that
 * its update prompt fragment is present.
 */
package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lemon.faceu.common.event.ForceUpdateEvent;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.uimodule.forceupdate.ForceUpdateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Camera home: while it is resumed, a forced update (power 1) opens ForceUpdateActivity, which opens on its update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityForceUpdateTest {

    @Test
    public void aForcedUpdateWhileResumedOpensTheForceUpdateScreen() throws Exception {
        // The main-process init runs before MainActivity is built, as the app's start does.
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        // setup() takes the activity through create, start and resume, so it is resumed when the
        // event arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ForceUpdateEvent event = new ForceUpdateEvent();
        // The payload values are all strings; picurl is left empty.
        event.payload = new JSONObject().put("power", "1").put("picurl", "").put("downloadurl", "https://updates.example/yoka.apk").put("cleartoken", "0");

        EventBus.getInstance().post(event);
        // The event is handled through main-thread work, which must run before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();

        // the screens the camera screen itself starts on the way (by action) come first
        Intent started;
        // This loop skips intents without a component, which are started by action, until the
        // first explicit one. If the queue runs out first, assertNotNull fails.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the force-update screen was not started", started);
        } while (started.getComponent() == null);
        assertEquals(ForceUpdateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://updates.example/yoka.apk", started.getStringExtra("downloadurl"));
        // it opens on its update prompt
        ForceUpdateActivity forceUpdate = Robolectric.buildActivity(ForceUpdateActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt is matched by class name in the fragment list's string form.
        assertTrue(forceUpdate.getSupportFragmentManager().getFragments().toString().contains("UpdateVersionDialog"));
    }
}
