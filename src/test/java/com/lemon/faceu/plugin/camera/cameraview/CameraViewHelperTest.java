/*
 * Drives the CameraViewHelper singleton through one camera session on Robolectric's shadow camera.
 * The test opens the camera at 640x480 and 30 fps, then waits up to 5 s for the session callback
 * to deliver capture settings. The helper must then report that same settings object and an open
 * camera. startPreview is checked to fail with FuCore's third-party-login flag off and succeed
 * with it on. After release, the helper reports no settings and no open camera, and it refuses to
 * start a preview.
 */
package com.lemon.faceu.plugin.camera.cameraview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Camera;

import com.lemon.faceu.common.core.FuCore;
import com.lm.camerabase.config.ConfigManager;
import com.lm.fucamera.camera.DefaultCameraParameters;
import com.lm.fucamera.legacy.CameraSession;
import com.lm.fucamera.legacy.CaptureSettings;
import com.lm.fucamera.provider.FuCameraView;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The camera facade as the camera screen (CuteCameraFragment) drives it, with Robolectric's camera as the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraViewHelperTest {

    @Test
    public void opensStartsOnlyInTheForegroundAndReleasesTheSession() throws Exception {
        // The storage, core and config singletons are initialized before the view is built and the
        // camera opened.
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
        ConfigManager.init(context);
        // Registers a front-facing camera at index 0 with the shadow camera.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        FuCameraView view = new FuCameraView(context);

        // Capacity 1 with add rather than offer: a second onCaptured call would throw
        // IllegalStateException on the callback's thread.
        final BlockingQueue<CaptureSettings> opened = new ArrayBlockingQueue<>(1);
        CameraViewHelper.INSTANCE.openCamera(view, new DefaultCameraParameters(true, 640, 480, 30, false),
                new CameraSession.SessionCallback() {
                    public void onCaptured(CaptureSettings captureSettings) {
                        opened.add(captureSettings);
                    }

                    // A failure is not recorded here; it shows only as the 5 s poll returning
                    // null.
                    public void onCaptureFailed() {
                    }
                });
        // poll returns null after 5 s, which assertNotNull reports as "camera not opened".
        CaptureSettings settings = opened.poll(5, TimeUnit.SECONDS);
        assertNotNull("camera not opened", settings);
        // assertSame demands the very object delivered to onCaptured, not merely an equal one.
        assertSame(settings, CameraViewHelper.INSTANCE.getCaptureSettings(view));
        assertTrue(CameraViewHelper.INSTANCE.isCameraOpened(view));

        // The preview starts only while the app is in the foreground.
        FuCore.getInstance().setThirdPartyLogin(false);
        assertFalse(CameraViewHelper.INSTANCE.startPreview(view));
        FuCore.getInstance().setThirdPartyLogin(true);
        assertTrue(CameraViewHelper.INSTANCE.startPreview(view));

        // Destroying the view ends the session: no settings, no open camera, no restart.
        CameraViewHelper.INSTANCE.release(view, false);
        assertNull(CameraViewHelper.INSTANCE.getCaptureSettings(view));
        assertFalse(CameraViewHelper.INSTANCE.isCameraOpened(view));
        assertFalse(CameraViewHelper.INSTANCE.startPreview(view));
    }
}
