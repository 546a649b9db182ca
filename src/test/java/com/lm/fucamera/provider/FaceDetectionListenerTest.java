/*
 * Checks that a listener added to FaceDetector2 receives a DetectResult for camera frames while
 * registered, and nothing after removal.
 */
package com.lm.fucamera.provider;

import com.lm.camerabase.detect.DetectEngine;
import com.lm.camerabase.detect.DetectResult;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.render.NormalFrameRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceDetectionListenerTest {
    private final CameraRig rig = new CameraRig();

    @Test
    public void theAppsFaceListenersHearEachDetectedCameraFrame() throws Exception {
        rig.openCamera(new NormalFrameRender());
        // The listener uses offer, which returns false rather than throwing when all 64 slots are
        // full.
        final BlockingQueue<DetectResult> heard = new ArrayBlockingQueue<>(64);
        // As the beauty panel and the face-attribute report listen.
        DetectEngine.ResultListener listener = heard::offer;
        FaceDetector2.getInstance().addListener(listener);

        long deadline = System.currentTimeMillis() + 10000;
        // Sends frames until at least two results arrive, or ten seconds pass.
        while (heard.size() < 2 && System.currentTimeMillis() < deadline) {
            rig.previewFrame();
        }
        assertTrue("results heard: " + heard.size(), heard.size() >= 2);
        assertEquals(0, heard.peek().faceCount); // the detection stand-in finds no face

        FaceDetector2.getInstance().removeListener(listener);
        // Cleared after removal; the five frames below must then add nothing to it.
        heard.clear();
        for (int i = 0; i < 5; i++) {
            rig.previewFrame();
        }
        assertTrue(heard.isEmpty());
        rig.core.uninit();
    }
}
