/*
 * Tests saving from VideoDecorateFragment, opened through
 * MultiCameraFragment.startChildFragmentClass with the bundle a recording hands over. The first
 * test writes a small file as the clip and expects a byte-identical .mp4 in the gallery folder
 * chosen in the settings. The second sets the gallery path beneath a regular file, so the folder
 * cannot be created. It expects the save-failed tip and an enabled share button. Both poll the
 * main looper with real sleeps until the result shows or 20 s pass.
 */
package com.lemon.yoka.decorate;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.MultiCameraFragment;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDecorateFragmentTest {
    /**
     * The flag is static, so once set it keeps later tests in the same loaded class from running
     * the main start again.
     */
    private static boolean started;

    @Before
    public void startTheApp() {
        // the main process's start, once, as in the app
        if (!started) {
            new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
            started = true;
        }
    }

    @Test
    public void afterARecordingTheResultScreenSavesTheClipToTheGallery() throws Exception {
        // the gallery folder chosen in the settings
        File gallery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
        FuCore.getInstance().getAccountInfoStorage().getPreferences().setString("USER_INFO_GALLERY_PATH", gallery.getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiCameraFragment camera = (MultiCameraFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content_container);

        // what the camera screen hands over after a recording: the clip's path and the shot's arguments
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        // These bytes are compared byte for byte with the saved file at the end, so the save must
        // copy the clip unchanged.
        byte[] content = "a recorded clip".getBytes("UTF-8");
        Files.write(clip.toPath(), content);
        Bundle bundle = new Bundle();
        bundle.putString("video_path", clip.getAbsolutePath());
        bundle.putInt("camera_ratio", 1);
        bundle.putBoolean("come_from_multi_camera", true);
        bundle.putInt("video_duration", 3);
        // The bundle carries the clip's path, a camera ratio of 1, the multi-camera origin flag
        // and a 3 s duration.
        camera.startChildFragmentClass(3, VideoDecorateFragment.class, bundle);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_decorate_save).performClick();
        File saved = null;
        long deadline = System.currentTimeMillis() + 20000;
        // saved stays null while listFiles returns null (no folder yet) or an empty array. Any one
        // .mp4 found ends the wait.
        while (saved == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            File[] files = gallery.listFiles((dir, name) -> name.endsWith(".mp4"));
            saved = files == null || files.length == 0 ? null : files[0];
        }
        assertNotNull(saved);
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aSaveThatCannotBeWrittenShowsTheFailureAndGivesTheButtonsBack() throws Exception {
        // a gallery folder that cannot be made: its parent is a file
        File blocker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "not-a-folder");
        Files.write(blocker.toPath(), new byte[1]);
        FuCore.getInstance().getAccountInfoStorage().getPreferences().setString("USER_INFO_GALLERY_PATH", new File(blocker, "gallery").getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiCameraFragment camera = (MultiCameraFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content_container);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        Files.write(clip.toPath(), "a recorded clip".getBytes("UTF-8"));
        Bundle bundle = new Bundle();
        bundle.putString("video_path", clip.getAbsolutePath());
        // This bundle carries only the clip's path, none of the ratio, origin or duration keys.
        camera.startChildFragmentClass(3, VideoDecorateFragment.class, bundle);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_decorate_save).performClick();
        TextView tips = activity.findViewById(R.id.tv_decorate_tips);
        String failed = activity.getString(R.string.str_save_failed);
        long deadline = System.currentTimeMillis() + 20000;
        // contentEquals compares directly against the CharSequence returned by getText.
        while (!failed.contentEquals(tips.getText()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(failed, tips.getText().toString());
        // After the failure, the share button must be enabled again.
        assertTrue(activity.findViewById(R.id.btn_decorate_share).isEnabled());
    }
}
