package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Camera home: a volume key goes to the camera screen and takes a photo, which auto-save keeps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityVolumeKeyTest {

    @Test
    public void aVolumeKeyPressTakesAndSavesAPhoto() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 1000);
        File gallery = new File(IOUtil.getGalleryPath(false));
        gallery.mkdirs();
        Set<String> before = new HashSet<>(Arrays.asList(gallery.list()));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppStart.frames(activity, 100);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        for (int i = 0; i < 40 && before.containsAll(Arrays.asList(gallery.list())); i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }

        // other runs may add files there too: any new photo counts
        Set<String> added = new HashSet<>(Arrays.asList(gallery.list()));
        added.removeAll(before);
        assertTrue("no photo saved in " + gallery, added.toString().contains(".jpg"));
    }
}
