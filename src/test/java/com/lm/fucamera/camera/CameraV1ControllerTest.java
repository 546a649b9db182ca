/*
 * Walks the legacy camera controller through a full session on Robolectric's camera shadow. It
 * opens the back camera, zooms, focuses and meters on a tap, takes a picture, turns on the torch,
 * switches to the front camera, then releases. Results of the asynchronous callbacks all go into
 * one queue polled with a five-second limit. Short sleeps give the controller time to apply
 * parameters before they are read back from the device. A second test checks a preview frame
 * buffer is handed back to the camera once.
 */
package com.lm.fucamera.camera;

import android.graphics.Point;
import android.hardware.Camera;

import com.lm.camerabase.config.ConfigManager;
import com.lm.fucamera.legacy.CaptureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraV1ControllerTest {

    @Test
    public void opensPreviewsSwitchesAndTakesAPicture() throws Exception {
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // Camera 0 is back and camera 1 is front, so the two parameter sets below can open a back
        // and a front camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Zoom support is written into camera 0's parameters before the controller opens it;
        // release frees the device again for the controller.
        Camera zoomable = Camera.open(0); // the back camera zooms 1x, 2x, 3x
        Camera.Parameters zoom = zoomable.getParameters();
        zoom.set("zoom-supported", "true");
        // Ratios are in hundredths, and max-zoom is the index of the last one, 300.
        zoom.set("zoom-ratios", "100,200,300");
        zoom.set("max-zoom", 2);
        zoomable.setParameters(zoom);
        zoomable.release();
        final BlockingQueue<Object> heard = new ArrayBlockingQueue<>(4);
        CameraController.OpenCallback openCallback = new CameraController.OpenCallback() {
            @Override
            public void onFailed(int errorCode) {
                heard.add(errorCode);
            }

            @Override
            public void onOpened(CameraController controller, CaptureSettings settings) {
                heard.add(settings);
            }
        };
        CameraController camera = CameraController.getInstance();

        camera.open(openCallback, new DefaultCameraParameters(false, 1280, 720, 30, false));
        Object opened = heard.poll(5, TimeUnit.SECONDS);
        assertTrue("open failed: " + opened, opened instanceof CaptureSettings);
        // The back camera is expected not to be flipped.
        assertFalse(((CaptureSettings) opened).flipped);
        assertTrue(camera.isOpened());
        // isPreviewing is reached through CameraBase, so the controller is cast.
        assertTrue(((CameraBase) camera).isPreviewing());
        Point preview = camera.getPreviewSize();
        assertNotNull(preview);

        // 2f is a ratio: it matches 200, index 1 in the ratio list, which is the zoom value read
        // back below.
        camera.setZoom(2f);
        // The view size passed is 720 wide by 1280 high, against which the tap at 100,100 is
        // scaled.
        camera.setFocusArea(new Point(100, 100), 720, 1280);
        camera.setMeteringArea(new Point(100, 100), 720, 1280);
        // The parameters are applied asynchronously, so the test waits 300 ms before reading them
        // from the device.
        Thread.sleep(300);
        Camera.Parameters set = ((CameraV1Controller) camera).getCamera().getParameters();
        assertEquals(1, set.getZoom()); // 2x
        // A tap near the top left focuses and meters there (the camera's -1000..1000 area).
        assertTrue(set.getFocusAreas().get(0).rect.right < 0 && set.getFocusAreas().get(0).rect.bottom < 0);
        assertTrue(set.getMeteringAreas().get(0).rect.right < 0 && set.getMeteringAreas().get(0).rect.bottom < 0);
        camera.takePicture(new CameraController.PictureCallback() {
            @Override
            public void onPictureFailed(Exception exception) {
                heard.add(exception);
            }

            @Override
            public void onPictureTaken(byte[] data, int format, CameraController controller) {
                heard.add(data);
            }
        });
        // The picture arrives as bytes in the same queue; an Exception there would mean
        // onPictureFailed ran.
        assertTrue(heard.poll(5, TimeUnit.SECONDS) instanceof byte[]);
        Thread.sleep(250); // the controller waits 200 ms after a preview starts before it switches the light
        camera.setFlash(true);
        Camera device = ((CameraV1Controller) camera).getCamera();
        // The torch may take a while: up to 40 checks at 50 ms, about two seconds.
        for (int i = 0; i < 40 && !"torch".equals(device.getParameters().getFlashMode()); i++) {
            Thread.sleep(50);
        }
        assertEquals("torch", device.getParameters().getFlashMode());

        // Switching to the front camera reports through the same open callback, so its settings
        // are the next item in the queue.
        camera.openWithParameters(new DefaultCameraParameters(true, 1280, 720, 30, false), openCallback);
        CaptureSettings switched = (CaptureSettings) heard.poll(5, TimeUnit.SECONDS);
        assertTrue(switched.flipped);

        // release3 and then stopPreview, with 200 ms to settle, must leave the controller closed.
        camera.release3();
        camera.stopPreview();
        Thread.sleep(200);
        assertFalse(camera.isOpened());
    }

    @Test
    public void aPreviewFrameGoesBackToTheCameraOnce() {
        // Only a device to pass in is needed; the controller is not opened in this test.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera device = Camera.open(0);
        // Arrays compare by identity, so the count below is of this exact buffer, not of any
        // 16-byte array.
        byte[] frame = new byte[16];
        ((CameraV1Controller) CameraController.getInstance()).onPreviewFrame(frame, device);
        // Queued twice, the camera could fill the same buffer twice at once.
        assertEquals(1, Collections.frequency(shadowOf(device).getAddedCallbackBuffers(), frame));
    }
}
