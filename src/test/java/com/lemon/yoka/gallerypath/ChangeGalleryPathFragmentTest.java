/*
 * Checks that picking the camera folder in the gallery path settings changes the path IOUtil
 * reports for saving. The app's main-process init runs first, and the test asserts the path is not
 * DCIM yet, so the final assertion proves a change. It then clicks the folder row, picks the
 * camera entry, finds the chooser as a nested fragment, and confirms there.
 */
package com.lemon.yoka.gallerypath;

import android.os.Looper;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.activity.ConfigGalleryPathActivity;
import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeGalleryPathFragmentTest {

    @Test
    public void theChosenFolderIsWhereTheGallerySavesFromThen() {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        assertNotEquals(Constants.DCIM_PATH, IOUtil.getGalleryPath(false));
        ConfigGalleryPathActivity activity = Robolectric.buildActivity(ConfigGalleryPathActivity.class).setup().get();
        // Work posted while the activity was set up must run before its rows are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // the folder row opens the chooser; there the camera folder is picked and the change is confirmed
        activity.findViewById(R.id.rl_change_save_path).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_choose_camera).performClick();
        // The chooser is nested: it is the first fragment in the child manager of the fragment in
        // fl_content_container.
        ChangeGalleryPathFragment chooser = (ChangeGalleryPathFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_container).getChildFragmentManager().getFragments().get(0);
        // The confirm row has the same id as the activity's folder row. Looking it up in the
        // chooser's view picks the chooser's row.
        chooser.getView().findViewById(R.id.rl_change_save_path).performClick();

        assertEquals(Constants.DCIM_PATH, IOUtil.getGalleryPath(false));
    }
}
