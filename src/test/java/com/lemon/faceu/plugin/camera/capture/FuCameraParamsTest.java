package com.lemon.faceu.plugin.camera.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The camera parameters the camera screen opens with: server-forced preview size, the picture size modes, render capability. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuCameraParamsTest {

    private static List<Point> sizes(Point... points) {
        return new ArrayList<>(Arrays.asList(points));
    }

    @Test
    public void previewAndPictureSizesFollowTheDeviceConfigAndTheMode() {
        Point preview = new Point(1280, 720);
        SvrDeviceInfo.cameraInfo.frontCameraInfo.enable = true;
        SvrDeviceInfo.cameraInfo.frontCameraInfo.preWidth = 960;
        SvrDeviceInfo.cameraInfo.frontCameraInfo.preHeight = 540;
        FuCameraParams normal = new FuCameraParams(true, 1280, 720, 30, false, false);
        assertEquals(new Point(960, 540), normal.chooseBestPreviewSize(true, sizes(preview)));
        assertEquals(preview, normal.chooseBestPreviewSize(false, sizes(preview, new Point(640, 480))));

        // Normal mode: the largest size of the preview's ratio within the device's picture size.
        SvrDeviceInfo.cameraInfo.defaultPicSize = 3000;
        assertEquals(new Point(1920, 1080), normal.chooseBestPictureSize(true,
                sizes(new Point(4000, 3000), new Point(1280, 720), new Point(4032, 2268), new Point(1920, 1080)), preview));

        // High-res mode: the smallest of that ratio with its long side in 1440..1920; none turns the mode off.
        FuCameraParams highRes = new FuCameraParams(true, 1280, 720, 30, false, true);
        assertEquals(new Point(1600, 900), highRes.chooseBestPictureSize(true,
                sizes(new Point(2560, 1440), new Point(1920, 1080), new Point(1600, 900), new Point(1440, 1080)), preview));
        assertNull(highRes.chooseBestPictureSize(true, sizes(new Point(4000, 3000)), preview));
        assertFalse(highRes.isFaceDetectionSupported());

        // Capture through the render chain needs high-quality tracking and a capture mode from the server.
        RenderCapability capability = new RenderCapability();
        RenderCapability.trackingEnabled = false;
        assertFalse(capability.isCaptureSupported());
        RenderCapability.trackingEnabled = true;
        assertTrue(capability.isPreviewSupported() && capability.isCaptureSupported());
        SvrDeviceInfo.cameraInfo.captureMode = 0;
        assertFalse(capability.isCaptureSupported());
    }
}
