package com.lm.cvlib;

import com.lm.cvlib.common.TTDetectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CvlibManagerTest {

    @Test
    public void aFrameIsDetectedThroughTheNativeDetector() {
        CvlibManager manager = new CvlibManager.Builder(RuntimeEnvironment.getApplication()).detectVideo().create();
        byte[] nv21 = new byte[64 * 48 * 3 / 2];

        TTDetectResult result = manager.doDetect(nv21, 64, 0, 0, 0);

        assertEquals(0, result.resultCode);
        assertEquals(0, result.faceCount);
        manager.destroy();
    }
}
