/*
 * Gives each camera test a running FuImageCore and an open, shadowed front camera, all driven from
 * the test thread. openCamera sets up config and registers the camera. It then attaches a
 * TestGLView, creates and sizes the GL surface, and opens and starts the session. After that, each
 * previewFrame call pushes one blank preview frame and draws once. TestGLView keeps the renderer
 * and swap listener the core gives it, and runs queued events only inside drawFrame, so nothing
 * renders between the test's own calls.
 */
package com.lm.fucamera.provider;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.view.EventCallback;
import com.lm.camerabase.view.GLView;
import com.lm.camerabase.view.SwapListener;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.camera.CameraV1Controller;
import com.lm.fucamera.camera.DefaultCameraParameters;
import com.lm.fucamera.crop.FrameContext;
import com.lm.fucamera.legacy.CameraSession;
import com.lm.fucamera.legacy.CaptureSettings;
import com.lm.fucamera.render.FrameRender;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device side of the camera tests: FuImageCore on a GL view whose callbacks run on the test
 * thread, and the shadowed camera opened as CameraViewHelper.openCamera and startCamera open it.
 */
class CameraRig {
    /** The GL view's part: it runs the renderer's callbacks and queued events on this thread. */
    static class TestGLView implements GLView {
        /**
         * Filled in when the core is given this view; drawFrame needs both set, or it fails on a
         * null reference.
         */
        GLSurfaceView.Renderer renderer;
        SwapListener swapListener;
        /**
         * Events queued by the core, guarded by locking on the list itself so queueEvent can be
         * called from any thread.
         */
        final List<Runnable> events = new ArrayList<>();

        void drawFrame() {
            List<Runnable> pending;
            synchronized (events) {
                // The batch is copied and the list cleared under the lock, then run outside it. An
                // event that queues another therefore neither blocks nor changes the list
                // mid-loop, and the new event waits for the next frame.
                pending = new ArrayList<>(events);
                events.clear();
            }
            for (Runnable event : pending) {
                event.run();
            }
            // The renderer gets a null GL10, as onSurfaceCreated and onSurfaceChanged do in
            // openCamera; the swap is then reported as successful.
            renderer.onDrawFrame(null);
            swapListener.onSwap(true);
        }

        @Override public void setRenderer(GLSurfaceView.Renderer renderer) { this.renderer = renderer; }
        @Override public void setOnSwapListener(SwapListener listener) { swapListener = listener; }
        @Override public void queueEvent(Runnable r) { synchronized (events) { events.add(r); } }
        @Override public void setEventCallback(EventCallback eventCallback) { }
        @Override public void onResume() { }
        @Override public void onPause() { }
        @Override public void setDebugFlags(int debugFlags) { }
        @Override public int getDebugFlags() { return 0; }
        @Override public void setEGLContextClientVersion(int version) { }
        @Override public void setEGLConfigChooser(boolean needDepth) { }
        @Override public void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) { }
        @Override public boolean getPreserveEGLContextOnPause() { return false; }
        @Override public void setPreserveEGLContextOnPause(boolean preserveOnPause) { }
        @Override public void setRenderMode(int renderMode) { }
        @Override public int getRenderMode() { return RENDERMODE_WHEN_DIRTY; }
        /**
         * Frames are drawn only when a test calls drawFrame, so render requests are ignored.
         */
        @Override public void requestRender() { }
        @Override public void setFormat(int format) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public View getView() { return null; }
    }

    FuImageCore core;
    TestGLView view;
    private Camera camera;

    /** Builds the core on a GL view and opens the shadowed camera, as CameraViewHelper.openCamera and startCamera do. */
    CameraSession openCamera(FrameRender frameRender) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The key-value store and ConfigManager are set up before the core is built.
        MMKV.initialize(context);
        ConfigManager.init(context);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers one front-facing camera with id 0 in Robolectric's camera shadow, so the
        // session has a device to open.
        ShadowCamera.addCameraInfo(0, front);

        core = new FuImageCore(context);
        view = new TestGLView();
        core.setSurfaceView(view);
        core.setFrameContext(new FrameContext.Builder().build());
        core.setFrameRender(frameRender);
        // Creates the surface and sizes it 720x1280 on the test thread before any frame is drawn;
        // the capture test checks pictures against this aspect.
        view.renderer.onSurfaceCreated(null, null);
        view.renderer.onSurfaceChanged(null, 720, 1280);

        // The detector is up before the camera opens, as it is long after the app's start.
        FaceDetector2.getInstance().waitUntilReady();
        // Capacity one: onCaptured fills it, and a second call would make add throw
        // IllegalStateException.
        final BlockingQueue<CaptureSettings> opened = new ArrayBlockingQueue<>(1);
        CameraSession session = core.getEffectController();
        session.openSession(new DefaultCameraParameters(true, 640, 480, 30, false), new CameraSession.SessionCallback() {
            @Override
            public void onCaptured(CaptureSettings captureSettings) {
                opened.add(captureSettings);
            }

            @Override
            public void onCaptureFailed() {
            }
        });
        // Waits up to five seconds for onCaptured; onCaptureFailed adds nothing, so a failure
        // shows up as this timeout.
        assertTrue("camera not opened", opened.poll(5, TimeUnit.SECONDS) != null);
        assertTrue(session.start());
        // Fetched after start; previewFrame feeds frames through this Camera's shadow, so it must
        // be set before the first previewFrame call.
        camera = (Camera) CameraV1Controller.getInstance().getNativeParameters();
        return session;
    }

    /** The camera delivers a preview frame and the GL view draws once. */
    void previewFrame() throws InterruptedException {
        // 640*480*3/2 = 460800 bytes is one 640x480 frame in the camera's default NV21 layout: a
        // full luma plane plus half as many chroma bytes. All bytes are zero.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        view.drawFrame();
        // Leaves 20 ms for work the frame handed to other threads before the caller checks results
        // or sends another frame.
        Thread.sleep(20);
    }

}
