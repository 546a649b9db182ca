/*
 * Puts the high-quality capture helper into 2X mode with setHqCaptureWith2XType(1). It then
 * reports a series of captures to capturePicture as a success flag plus a duration, using a real
 * FuImageCore's effect controller. The mode is read back through the two static queries.
 */
package com.lemon.faceu.plugin.camera.hqcapture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lemon.yoka.data.LaunchInitManager;
import com.lm.fucamera.provider.FuImageCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** High-quality capture steps down from 2X to X after slow captures in a row; a failed capture does not break the run. */
@RunWith(RobolectricTestRunner.class)
public class HqTakePictureHelperTest {

    @Test
    public void twoSlowCapturesInARowSwitchTo1X() {
        Context context = RuntimeEnvironment.getApplication();
        new LaunchInitManager(context).initMainProcess();
        FuImageCore core = new FuImageCore(context);
        HqTakePictureHelper.setHqCaptureWith2XType(1);

        // Read with the test's name, the trace runs as follows. 2600 is slow, 1200 breaks the run,
        // and the second 2600 starts a new one. The failed 9000 neither counts as slow nor clears
        // that run, so 2X holds.
        HqTakePictureHelper.capturePicture(true, 2600, core.getEffectController());
        HqTakePictureHelper.capturePicture(true, 1200, core.getEffectController());
        HqTakePictureHelper.capturePicture(true, 2600, core.getEffectController());
        HqTakePictureHelper.capturePicture(false, 9000, core.getEffectController());
        assertTrue(HqTakePictureHelper.isHqCaptureWith2XType());

        // 2700 is the second slow success after the 2600, so the mode drops to X and 2X no longer
        // reports true.
        HqTakePictureHelper.capturePicture(true, 2700, core.getEffectController());
        assertTrue(HqTakePictureHelper.isHqCaptureWithXType());
        assertFalse(HqTakePictureHelper.isHqCaptureWith2XType());
    }
}
