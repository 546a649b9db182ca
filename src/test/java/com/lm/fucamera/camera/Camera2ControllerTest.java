/*
 * Checks that Camera2Controller opens a front-facing camera2 device and starts its preview. One
 * camera, id 1, is set up through Robolectric's camera manager shadow with facing, orientation,
 * hardware level and output sizes. The open callback's result goes into a queue that is polled for
 * up to five seconds, since the result arrives asynchronously.
 */
package com.lm.fucamera.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.lm.camerabase.config.ConfigManager;
import com.lm.fucamera.legacy.CaptureSettings;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Camera2ControllerTest {

    @Test
    public void opensTheFrontCameraAndStartsThePreview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // MMKV is initialized before ConfigManager.init, the same order the legacy camera test
        // uses.
        MMKV.initialize(context);
        ConfigManager.init(context);
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(front);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        // Only 1280x720 is offered, for PRIVATE and for JPEG alike, so a 1280x720 request can be
        // met exactly and the preview width has to come out as 1280.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720))
                .addOutputSize(0x21 /* HAL_PIXEL_FORMAT_BLOB: JPEG */, new Size(1280, 720)).build());
        // Id 1 is the only camera the manager lists.
        shadowOf(manager).addCamera("1", front);
        // Either callback puts its result here: an Integer error code on failure, the
        // CaptureSettings on success.
        final BlockingQueue<Object> heard = new ArrayBlockingQueue<>(4);

        // With true as the first argument and 1280, 720 and 30 as passed, the assertions expect
        // the front camera to open.
        Camera2Controller.getInstance().open(new CameraController.OpenCallback() {
                    @Override
                    public void onFailed(int errorCode) {
                        heard.add(errorCode);
                    }

                    @Override
                    public void onOpened(CameraController controller, CaptureSettings settings) {
                        heard.add(settings);
                    }
                }, new DefaultCameraParameters(true, 1280, 720, 30, false));

        // An Integer here means onFailed ran; the message then shows its error code.
        Object opened = heard.poll(5, TimeUnit.SECONDS);
        assertTrue("open failed: " + opened, opened instanceof CaptureSettings);
        // A front camera is expected to give flipped settings.
        assertTrue(((CaptureSettings) opened).flipped);
        assertEquals(1280, Camera2Controller.getInstance().getPreviewSize().x);
        assertTrue(Camera2Controller.getInstance().isPreviewing());
    }
}
