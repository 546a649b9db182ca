/*
 * Adapts GLTextureView to the same GLView interface as SurfaceGLView, so callers can use either
 * view. The GLSurfaceView renderer is wrapped into GLTextureView's own renderer. Settings
 * GLTextureView has no use for are either stored only for their getters or dropped.
 */
package com.lm.camerabase.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import com.lm.camerabase.gl.GLTextureView;

/**
 * GLView on a GLTextureView (GLES 2 on its own render thread). The GLSurfaceView renderer is driven
 * through GLTextureView's Renderer; each drawn frame is reported to the swap listener.
 */
public class TextureGLView extends GLTextureView implements GLView {
    private SwapListener swapListener;
    private EventCallback eventCallback;
    /**
     * Kept only to be returned by getDebugFlags; it is not passed on to GL.
     */
    private int debugFlags;
    private boolean preserveEGLContextOnPause;
    /**
     * Mirrors the mode last given to setRenderMode, so getRenderMode answers from here.
     */
    private int renderMode = GLView.RENDERMODE_CONTINUOUSLY;

    public TextureGLView(Context context) {
        super(context);
    }

    public TextureGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRenderer(final GLSurfaceView.Renderer renderer) {
        // The wrapped renderer gets null for its GL10 and EGLConfig arguments, so it must draw
        // through the static GLES calls and not read them.
        setRender(new com.lm.camerabase.gl.Renderer() {
            // Empty: a GLSurfaceView renderer has no release step to forward to.
            @Override
            public void release() {
            }

            @Override
            public void onSurfaceCreated() {
                renderer.onSurfaceCreated(null, null);
            }

            @Override
            public void onDrawFrame() {
                renderer.onDrawFrame(null);
                // Same local snapshot as in SurfaceGLView, so a listener cleared from another
                // thread between check and call does no harm.
                SwapListener listener = swapListener;
                if (listener != null) {
                    listener.onSwap(true);
                }
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                renderer.onSurfaceChanged(null, width, height);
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
        if (eventCallback != null) {
            eventCallback.onGLEvent();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Resuming only asks for one more frame; onPause below does nothing.
     */
    @Override
    public void onResume() {
        requestRender();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }

    @Override
    public int getDebugFlags() {
        return debugFlags;
    }

    /**
     * GLTextureView always makes a GLES 2 context.
     */
    @Override
    public void setEGLContextClientVersion(int version) {
    }

    /**
     * Ignored, as is the other config chooser below.
     */
    @Override
    public void setEGLConfigChooser(boolean needDepth) {
    }

    @Override
    public void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
    }

    @Override
    public boolean getPreserveEGLContextOnPause() {
        return preserveEGLContextOnPause;
    }

    @Override
    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        this.preserveEGLContextOnPause = preserveOnPause;
    }

    @Override
    public synchronized void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        super.setRenderMode(renderMode);
    }

    @Override
    public int getRenderMode() {
        return renderMode;
    }

    /**
     * Ignored: unlike SurfaceGLView there is no surface holder to take a pixel format or a fixed
     * buffer size.
     */
    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public View getView() {
        return this;
    }
}
