/*
 * Feeds the camera-type manager a one-entry operation list, opens the main screen and checks two
 * things. The entry must appear in the type bar, and tapping it must start the main screen, routed
 * to the camera in video mode. The @After step clears both the manager and the stored config, so
 * the entry does not reach other tests.
 */
package com.lemon.yoka.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.yoka.R;
import com.lemon.yoka.camera2.CameraTypeManager;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera-type bar config: the remote operation entry shows in the camera screen's type bar, and tapping it follows its deep link. */
@RunWith(RobolectricTestRunner.class)
public class CameraTypeBarTest {

    @After
    public void dropTheEntry() {
        // Empty JSON clears the singleton's entries, and the stored key is blanked as well, so
        // that neither one holds the entry for the next test.
        CameraTypeManager.INSTANCE.updateFromJson("");
        SysConfigStorage.getInstance().setString("SYS_CAMERA_TYPE_OPREATION_DATA", "");
    }

    @Test
    public void theOperationEntryShowsInTheTypeBarAndOpensItsLink() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        // the "op" list of the remote settings' yoka_op_config, as RemoteSettingsRequest hands it on
        CameraTypeManager.INSTANCE.updateFromJson("[{\"id\":7,\"title\":\"Party\",\"deeplink\":\"uoka://main/camera?mode=video\",\"hasShowAnim\":false}]");
        // The list is set before the activity is built, so the type bar has it when it first binds
        // its items.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 1000);

        ViewGroup items = activity.findViewById(R.id.rv_layout_camera_type);
        View party = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            // The last matching child wins; if none matches, party stays null and the visibility
            // check fails with a NullPointerException.
            if ("Party".contentEquals(((TextView) items.getChildAt(i)).getText())) {
                party = items.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, party.getVisibility());

        party.performClick();
        AppStart.frames(activity, 500);
        // The deep link's main/camera becomes the MainActivity action with key_route_child
        // "camera", and its mode=video query becomes the "mode" extra.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lemon.yoka.MainActivity", link.getAction());
        assertEquals("camera", link.getStringExtra("key_route_child"));
        assertEquals("video", link.getStringExtra("mode"));
    }
}
