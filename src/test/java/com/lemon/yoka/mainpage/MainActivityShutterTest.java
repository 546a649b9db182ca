package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.yoka.R;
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

/** Take a photo: on the camera home, tapping the shutter captures a preview frame and auto-save writes it as a JPEG. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityShutterTest {

    @Test
    public void tappingTheShutterTakesAndSavesAPhoto() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 1000);
        File gallery = new File(IOUtil.getGalleryPath(false));
        gallery.mkdirs();
        Set<String> before = new HashSet<>(Arrays.asList(gallery.list()));

        View shutter = activity.findViewById(R.id.btn_shutter);
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shutter.getWidth() / 2f, shutter.getHeight() / 2f, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, shutter.getWidth() / 2f, shutter.getHeight() / 2f, 0));
        for (int i = 0; i < 40 && before.containsAll(Arrays.asList(gallery.list())); i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }

        Set<String> added = new HashSet<>(Arrays.asList(gallery.list()));
        added.removeAll(before);
        assertTrue("no photo saved in " + gallery, added.size() == 1 && added.iterator().next().endsWith(".jpg"));
    }
}
