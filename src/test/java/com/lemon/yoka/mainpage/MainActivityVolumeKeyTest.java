/*
 * Presses and releases the volume-down key on the camera home, then polls the gallery directory
 * until its listing gains a name, and passes if any added name contains ".jpg". The directory is
 * listed once before the key press and again afterwards, and the two sets are diffed.
 */
package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Camera home: a volume key goes to the camera screen and takes a photo, which auto-save keeps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityVolumeKeyTest {

    @Test
    public void aVolumeKeyPressTakesAndSavesAPhoto() throws Exception {
        MainActivity activity = AppStart.cameraHome();
        File gallery = new File(IOUtil.getGalleryPath(false));
        // File.list returns null for a directory that does not exist, so creating it first keeps
        // both listings non-null.
        gallery.mkdirs();
        Set<String> before = new HashSet<>(Arrays.asList(gallery.list()));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Runs 100 frames while the key is still held down, before the release is sent.
        AppStart.frames(activity, 100);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Stops at the first new name or after 40 rounds, each 100 frames plus 20 ms of real time.
        for (int i = 0; i < 40 && before.containsAll(Arrays.asList(gallery.list())); i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }

        // other runs may add files there too: any new photo counts
        Set<String> added = new HashSet<>(Arrays.asList(gallery.list()));
        added.removeAll(before);
        // Searches the set's string form, so one added name holding ".jpg" anywhere passes.
        assertTrue("no photo saved in " + gallery, added.toString().contains(".jpg"));
    }
}
