/*
 * Unit-tests RecorderController.startRecord with a real FuImageCore and stub callbacks. The
 * recorder callback records only start errors, appending each throwable's simple class name to a
 * StringBuilder; every other callback is empty. The host does something only in getFuCameraCore,
 * which returns the prepared core; queued events and render requests are dropped. The test expects
 * startRecord to return true and the only error to be AudioUninitializedException.
 */
package com.lemon.yoka.camera.controller.main.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lemon.faceu.common.core.FuCore;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.FuCameraHost;
import com.lm.fucamera.provider.FuImageCore;
import com.lm.fucamera.render.FrameRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Record a video: without the microphone the recording does not start, and the screen is told why
 * (it then asks for the permission).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderControllerTest {

    @Test
    public void withoutTheMicrophoneTheRecordingDoesNotStartAndTheScreenIsTold() {
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        final FuImageCore core = new FuImageCore(RuntimeEnvironment.getApplication());
        // The preview size is set on the core before the core is handed to the recorder through
        // the host below.
        core.setPreviewSize(720, 1280);
        // Collects error class names; an empty string would mean no start error reached the
        // callback.
        final StringBuilder errors = new StringBuilder();
        RecorderController recorder = new RecorderController(new RecorderController.RecorderCallback() {
            @Override
            public void onFfmpegError(Throwable th) {
            }

            @Override
            public void onMovieError(Throwable th) {
            }

            @Override
            public void onRecordFinished(String str) {
            }

            @Override
            public void onStartRecordError(Throwable th) {
                // Appending instead of overwriting means a second error would show up as a joined
                // name and fail the equality check.
                errors.append(th.getClass().getSimpleName());
            }

            @Override
            public void setWaterMarkEnabled(boolean enabled) {
            }
        });

        boolean failed = recorder.startRecord(RuntimeEnvironment.getApplication(), new FuCameraHost() {
            @Override
            public void queueEvent(Runnable runnable) {
            }

            @Override
            public FuImageCore getFuCameraCore() {
                // Hands the recorder the core prepared above.
                return core;
            }

            @Override
            public void setFrameRender(FrameRender frameRender) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void release() {
            }

            @Override
            public void requestRender() {
            }

            @Override
            public void setFaceDetectListener(CameraControl.FaceDetectListener listener) {
            }
        }, 1, false);

        // The result is named failed here; true is expected when recording cannot start.
        assertTrue(failed);
        // Exactly one error, of this class, must have reached onStartRecordError.
        assertEquals("AudioUninitializedException", errors.toString());
    }
}
