/*
 * Taps the camera home's shutter and waits for auto-save to write one new JPEG to the gallery. It
 * compares the gallery folder's file names before and after. It runs camera frames in rounds until
 * a new name appears or 40 rounds pass, then expects exactly one new file ending in ".jpg".
 */
package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Take a photo: on the camera home, tapping the shutter captures a preview frame and auto-save writes it as a JPEG. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityShutterTest {

    @Test
    public void tappingTheShutterTakesAndSavesAPhoto() throws Exception {
        MainActivity activity = AppStart.cameraHome();
        File gallery = new File(IOUtil.getGalleryPath(false));
        gallery.mkdirs();
        // Only names missing from this snapshot count as saved by the tap.
        Set<String> before = new HashSet<>(Arrays.asList(gallery.list()));

        View shutter = activity.findViewById(R.id.btn_shutter);
        // A 100 ms press is the tap.
        AppStart.touchHeld(shutter, 100);
        // Each round runs 100 ms of frames and sleeps 20 ms so the background saving can move on.
        // The loop ends once a name not in the snapshot appears.
        for (int i = 0; i < 40 && before.containsAll(Arrays.asList(gallery.list())); i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }

        Set<String> added = new HashSet<>(Arrays.asList(gallery.list()));
        added.removeAll(before);
        // Exactly one file was added, so the tap saved one photo.
        assertTrue("no photo saved in " + gallery, added.size() == 1 && added.iterator().next().endsWith(".jpg"));
    }
}
