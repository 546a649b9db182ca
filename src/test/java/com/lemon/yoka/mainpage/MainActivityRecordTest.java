package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Record a video: on the camera home, holding the shutter records the camera's frames and the microphone's sound;
 * lifting the finger stops the recording, and auto-save puts the clip in the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingDevice.Encoder.class, RecordingDevice.Muxer.class})
public class MainActivityRecordTest {

    @Test
    public void holdingTheShutterRecordsAVideoAndSavesIt() throws Exception {
        RecordingDevice.microphone();
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 1000);
        File gallery = new File(IOUtil.getGalleryPath(false));
        gallery.mkdirs();
        Set<String> before = new HashSet<>(Arrays.asList(gallery.list()));

        // a finger held on the shutter: recording starts after 800 ms and runs for over a second
        View shutter = activity.findViewById(R.id.btn_shutter);
        touch(shutter, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 20; i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }
        touch(shutter, MotionEvent.ACTION_UP);
        for (int i = 0; i < 60 && !saved(gallery, before); i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }

        assertTrue("no clip saved in " + gallery, saved(gallery, before));
        // the shutter is put back: its progress timer no longer ticks
        assertTrue("the shutter's timer still runs", ((RepeatingTimer) ReflectionHelpers.getField(shutter, "timer")).isIdle());
    }

    /** A new clip with content in the gallery. */
    private static boolean saved(File gallery, Set<String> before) {
        for (String name : gallery.list()) {
            if (!before.contains(name) && name.endsWith(".mp4") && new File(gallery, name).length() > 0) {
                return true;
            }
        }
        return false;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }
}
