package com.lemon.yoka.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.plugin.camera.grid.GridCameraManager;
import com.lemon.yoka.R;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Grid shooting: the grid picked in the settings panel is the camera's template, and the clip shot into it reaches auto-save. */
@RunWith(RobolectricTestRunner.class)
public class MultiGridShootingTest {

    @Test
    public void theClipShotIntoThePickedGridIsSaved() throws Exception {
        MainActivity activity = AppStart.cameraHome();

        // 3:4 is the first grid; one tap on the panel's grid button picks 1:1
        AppStart.touch(activity.findViewById(R.id.btn_camera_setting));
        AppStart.frames(activity, 500);
        AppStart.touch(activity.findViewById(R.id.btn_multi_grid));
        AppStart.frames(activity, 2000);
        assertEquals(2, GridCameraManager.getInstance().getGridStruct().getId());

        // the recorder hands its finished clip to the screen, as onRecordFinished does
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(clip);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        File gallery = new File(IOUtil.getGalleryPath(true));
        gallery.mkdirs();
        Set<String> before = new HashSet<>(Arrays.asList(gallery.list()));
        MultiCameraFragment camera = (MultiCameraFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content_container);
        camera.setPendingEffect(clip.getPath(), 0, 0, "", 1f);
        for (int i = 0; i < 20 && before.containsAll(Arrays.asList(gallery.list())); i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }

        // other runs may add files there too: any new clip counts
        Set<String> added = new HashSet<>(Arrays.asList(gallery.list()));
        added.removeAll(before);
        assertTrue("no clip saved in " + gallery, added.toString().contains(".mp4"));
    }
}
