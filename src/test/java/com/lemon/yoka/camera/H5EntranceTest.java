/*
 * Drives the real camera home screen to check the campaign button from start to finish. The test
 * runs main-process start-up, grants camera and storage permissions and builds MainActivity. It
 * then loads one entry into the H5EntranceController singleton and runs frames until the button is
 * visible. A simulated tap must start WebJSActivity carrying the entry's jump_url, and after a
 * pause/stop/start/resume cycle the button must still be visible. The @After hook empties the
 * singleton's entries so this entry is not seen by later tests.
 */
package com.lemon.yoka.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.start.AppStart;
import com.lemon.yoka.webjs.H5EntranceController;
import com.lemon.yoka.webjs.WebJSActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stub.StubServer;

/** The H5 campaign button: a campaign entry shows its icon on the camera screen, and tapping it opens WebJSActivity. */
@RunWith(RobolectricTestRunner.class)
public class H5EntranceTest {

    /**
     * Runs whether the test passed or failed. It reads the controller's private entries list by
     * reflection and empties it in place.
     */
    @After
    public void dropTheEntry() {
        // the controller lives on for the JVM's later tests
        ReflectionHelpers.<List<?>>getField(H5EntranceController.getInstance(), "entries").clear();
    }

    @Test
    public void theCampaignButtonShowsAndOpensTheCampaignPage() throws Exception {
        // Runs the app's main-process start-up before the activity is built, as the other screen
        // tests here also do.
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        // Without these grants the shadow application reports the permissions as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Lets the screen run for 1000 ms of frames before the entry is loaded.
        AppStart.frames(activity, 1000);
        // Points the icon URL at the host StubServer reports, so the test needs no outside
        // network.
        String icon = "https://" + StubServer.start().host() + "/effects/icon/10026.png";
        // a campaign entry, as the campaign config would put it in the controller; its icon on the servers' stand-in
        H5EntranceController.getInstance().loadEntries(new JSONArray("[{\"image_url\":\"" + icon
                + "\",\"jump_url\":\"https://campaign.example/summer\",\"project\":\"summer\",\"weight\":1}]"));
        // Asks the controller to refresh now; the poll below waits for the result instead of
        // assuming it is immediate.
        H5EntranceController.getInstance().scheduleRefresh(true, true);
        View button = activity.findViewById(R.id.h5_entrance_btn);
        // At most 40 rounds of 100 ms of frames plus 20 ms of real sleep: about 4 s of screen time
        // and 0.8 s of wall time. It stops as soon as the button is visible. The real sleep gives
        // any background thread a chance to finish.
        for (int i = 0; i < 40 && button.getVisibility() != View.VISIBLE; i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, button.getVisibility());

        // Down and up share one downTime and are 50 ms apart, well under the long-press timeout,
        // so they count as a tap.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.frames(activity, 1000);
        // Takes the next intent the activity started that has not been read yet; it must be the
        // one started by the tap.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://campaign.example/summer", opened.getStringExtra("web_js_activity_arg_page_url"));

        // back from the campaign page, the camera screen lays the button out again
        main.pause().stop().start().resume();
        // A second of frames after the lifecycle cycle lets the screen lay out again before the
        // same button reference is checked.
        AppStart.frames(activity, 1000);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
