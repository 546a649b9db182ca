package com.lm.fucamera.provider;

import android.content.Context;
import android.graphics.Point;

import com.lm.camerabase.config.FlagHolder;
import com.lm.camerabase.utils.DetectFlagsHelper;
import com.lm.camerabase.view.GLView;
import com.lm.camerabase.view.SwapListener;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.crop.FrameContext;
import com.lm.fucamera.device.GlCapabilities;
import com.lm.fucamera.legacy.CameraSession;
import com.lm.fucamera.record.RecordController;
import com.lm.fucamera.render.FrameRender;

/**
 * The camera core that FuCameraView holds. It builds the camera image provider, the DisplayRender
 * that draws frames on screen, the GlRenderer that runs on the GL view's thread, and the
 * CameraSession through which the camera and the effects are controlled.
 */
public class FuImageCore {
    private final Context context;
    private final CameraV1BaseImageProvider imageProvider;
    private final DisplayRender displayRender = new DisplayRender();
    private final FlagHolder cameraConfig = new FlagHolder();
    private final GlRenderer renderer;
    private final CameraSession effectController;
    private final BeautyParams beautyParams = new BeautyParams();
    private GLView glView;
    private CameraControl.FaceDetectListener faceDetectListener;
    private boolean soundEnabled = true;

    public FuImageCore(Context context) {
        this.context = context;
        imageProvider = GlCapabilities.isCameraTextureMode()
                ? new CameraV1SurfaceTextureImageProvider() : new CameraV1Nv21ImageProvider();
        renderer = new GlRenderer(imageProvider, displayRender, cameraConfig);
        effectController = new CameraSession(renderer);
    }

    /** Binds the renderer to the GL view; frames are drawn when the camera asks for them. */
    public void setSurfaceView(final GLView view) {
        glView = view;
        // The display render queues its GL work on the view and asks it for frames.
        displayRender.setRenderTarget(new RenderTarget() {
            @Override
            public void setOnSwapListener(SwapListener listener) {
                view.setOnSwapListener(listener);
            }

            @Override
            public void queueEvent(Runnable eventTask) {
                view.queueEvent(eventTask);
            }

            @Override
            public void requestRender() {
                view.requestRender();
            }

            @Override
            public void setMode(int mode) {
                view.setRenderMode(mode);
            }
        });
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        view.setOnSwapListener(renderer);
        view.setRenderMode(GLView.RENDERMODE_WHEN_DIRTY);
    }

    /** Releases the renderer, the image provider and the camera; the core is not used after this. */
    public void uninit() {
        effectController.setActive(false);
    }

    public void setFrameRender(FrameRender frameRender) {
        renderer.setFrameRender(frameRender);
    }

    public void requestRender() {
        if (glView != null) {
            glView.requestRender();
        }
    }

    public void setFaceDetectListener(CameraControl.FaceDetectListener listener) {
        faceDetectListener = listener;
    }

    /** Takes the detection abilities as one string of flags ("ability_age|seg_hair|..."). */
    public void setDetectFlags(String flags) {
        FaceDetector2.getInstance().setDetectConfig(DetectFlagsHelper.parseFlags(flags));
    }

    public void startRecord(RecordController recordController) {
        renderer.startRecord(recordController);
    }

    public void stopRecord() {
        renderer.stopRecord();
    }

    public void setPreviewSize(int width, int height) {
        displayRender.setSize(width, height);
    }

    public Point getRenderSize() {
        return displayRender.getSize();
    }

    /** The callback follows the renderer on the GL thread (surface, frames, recording, release). */
    public void setCameraCallback(GlRenderer2 callback) {
        renderer.setRenderListener(callback);
    }

    public void setCameraRenderer(GlRenderer2 cameraRenderer) {
        renderer.setRenderListener(cameraRenderer);
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public void setRenderCapability(FeatureFlags capability) {
        imageProvider.setFeatureFlags(capability);
    }

    public void setCapability(FeatureFlags capability) {
        imageProvider.setFeatureFlags(capability);
    }

    public void setFrameContext(FrameContext frameContext) {
        renderer.setEffect(frameContext);
    }

    public CameraSession getEffectController() {
        return effectController;
    }

    public BeautyParams getBeautyParams() {
        return beautyParams;
    }

    /** The beauty applied to a captured picture. */
    public class BeautyParams {
        /** Acne and spot removal is the face beautify that a capture applies where faces are found. */
        public void setAcneSpotRemoval(boolean enabled) {
            renderer.setHdEnabled(enabled);
        }
    }
}
