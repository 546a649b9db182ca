/*
 * Adapts GLSurfaceView to the GLView interface. setRenderer wraps the caller's renderer to add a
 * swap notification after each frame, and setFormat and setFixedSize go to the surface holder.
 * Detaching from the window fires the event callback first.
 */
package com.lm.camerabase.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLView on a GLSurfaceView. Each drawn frame is reported to the swap listener; the event callback
 * hears when the view leaves its window, so that GL resources are released.
 */
public class SurfaceGLView extends GLSurfaceView implements GLView {
    private SwapListener swapListener;
    private EventCallback eventCallback;

    public SurfaceGLView(Context context) {
        super(context);
    }

    public SurfaceGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRenderer(final Renderer renderer) {
        // GLSurfaceView takes one renderer per view, so this wrapper is installed once; its three
        // callbacks run on the GL thread and forward their arguments unchanged.
        super.setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                renderer.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onDrawFrame(gl);
                // Read once into a local so a listener cleared from another thread between the
                // check and the call does no harm; onSwap runs after the frame is drawn, before
                // GLSurfaceView swaps the buffers.
                SwapListener listener = swapListener;
                if (listener != null) {
                    listener.onSwap(true);
                }
            }
        });
    }

    @Override
    public void setOnSwapListener(SwapListener listener) {
        this.swapListener = listener;
    }

    @Override
    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs before the superclass handles the detach, so GL resources can still be released
        // through the callback.
        if (eventCallback != null) {
            eventCallback.onGLEvent();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setFormat(int format) {
        getHolder().setFormat(format);
    }

    @Override
    public void setFixedSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    @Override
    public View getView() {
        return this;
    }
}
