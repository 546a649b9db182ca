/*
 * Checks that getPatchDir returns patch_dir under the app cache and creates it. Also checks that
 * deletePatchFile removes a .jar there but leaves settings.json.
 */
package com.ss.android.saveu.iespatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EssayFileUtilsTest {

    @Test
    public void patchDirIsCreatedUnderTheCacheAndPruningKeepsOtherFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String patchDir = EssayFileUtils.getPatchDir(context);
        // The returned path ends with a separator.
        assertEquals(context.getCacheDir().getAbsolutePath() + "/patch_dir/", patchDir);
        assertTrue(new File(patchDir).isDirectory());

        File patch = new File(patchDir, "1611_fix_robust.jar");
        File other = new File(patchDir, "settings.json");
        // createNewFile returns false if the file already exists, so both files must be new here.
        assertTrue(patch.createNewFile());
        assertTrue(other.createNewFile());
        EssayFileUtils.deletePatchFile(patchDir);
        assertFalse(patch.exists());
        assertTrue(other.exists());
    }
}
