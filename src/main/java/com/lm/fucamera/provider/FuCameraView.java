/*
 * An Android FrameLayout that holds a GL view and a FuImageCore bound to it, and implements
 * FuCameraHost mostly by delegation. Render requests, pause, resume and queued runnables go to the
 * GL view, while frame renders and the face-detect listener go to the core. Construction posts
 * pooled events 0 and 1 around the setup. The GL view reports back through EventCallback, and
 * onGLEvent uninitialises the core through release.
 */
package com.lm.fucamera.provider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lm.camerabase.config.GlobalFlags;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.view.EventCallback;
import com.lm.camerabase.view.GLView;
import com.lm.camerabase.view.GLViewFactory;
import com.lm.fucamera.render.FrameRender;

public class FuCameraView extends FrameLayout implements EventCallback, FuCameraHost {

    static final String TAG = "FuCameraView";

    private GLView cameraView;

    private FuImageCore fuCameraCore;


    public FuCameraView(Context context) {
        super(context);
        initView(context, null);
    }

    public FuCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    public void setFaceDetectListener(CameraControl.FaceDetectListener listener) {
        fuCameraCore.setFaceDetectListener(listener);
    }

    private void initView(Context context, AttributeSet attrs) {
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(0));
        // The view type given to the factory is 1 when GlobalFlags.disabledProvider is set and 0
        // otherwise.
        cameraView = GLViewFactory.createGLView(context, attrs,
                GlobalFlags.disabledProvider.get() ? 1 : 0);
        addView(cameraView.getView());
        fuCameraCore = new FuImageCore(getContext());
        fuCameraCore.setSurfaceView(cameraView);
        // Registered only after fuCameraCore is assigned, so an onGLEvent arriving through this
        // callback always finds the core.
        cameraView.setEventCallback(this);
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(1));
    }

    @Override
    public void queueEvent(Runnable runnable) {
        // A null runnable is dropped instead of being queued.
        if (cameraView != null && runnable != null) {
            cameraView.queueEvent(runnable);
        }

    }

    @Override
    public FuImageCore getFuCameraCore() {
        return fuCameraCore;
    }

    @Override
    public void setFrameRender(FrameRender frameRender) {
        fuCameraCore.setFrameRender(frameRender);
        // Renders at once, so the new FrameRender shows without waiting for another trigger.
        requestRender();
    }

    @Override
    public void requestRender() {
        cameraView.requestRender();
    }

    @Override
    public void onPause() {
        Logger2.i(TAG, "pause gpuimage view and destroy filters");
        cameraView.onPause();
    }

    @Override
    public void onResume() {
        cameraView.onResume();
    }

    @Override
    public void release() {
        // Only the core is uninitialised; the GL view is left as it is.
        if (fuCameraCore != null) {
            fuCameraCore.uninit();
        }
    }

    @Override
    public void onGLEvent() {
        release();
    }
}
