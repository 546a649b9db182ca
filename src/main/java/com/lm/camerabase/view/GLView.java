/*
 * Abstracts a GL-rendering view so callers can drive either implementation through one API
 * modelled on GLSurfaceView's methods. The constants copy GLSurfaceView's values, so debug flags
 * and render modes pass straight through.
 */
package com.lm.camerabase.view;

import android.opengl.GLSurfaceView;
import android.view.View;

public interface GLView {
    final static int DEBUG_CHECK_GL_ERROR = GLSurfaceView.DEBUG_CHECK_GL_ERROR;
    final static int DEBUG_LOG_GL_CALLS = GLSurfaceView.DEBUG_LOG_GL_CALLS;

    /**
     * Use these values for setRenderMode and compare them with getRenderMode.
     */
    final static int RENDERMODE_WHEN_DIRTY = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    final static int RENDERMODE_CONTINUOUSLY = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    void setRenderer(GLSurfaceView.Renderer renderer);

    void setOnSwapListener(SwapListener listener);

    void setEventCallback(EventCallback eventCallback);

    void onResume();

    void onPause();

    void setDebugFlags(int debugFlags);

    int getDebugFlags();

    void setEGLContextClientVersion(int version);

    void setEGLConfigChooser(boolean needDepth);

    void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil);

    boolean getPreserveEGLContextOnPause();

    void setPreserveEGLContextOnPause(boolean preserveOnPause);

    void setRenderMode(int renderMode);

    int getRenderMode();

    void requestRender();

    void queueEvent(Runnable r);

    void setFormat(int format);

    void setFixedSize(int width, int height);

    /**
     * Exposes the implementation as an Android View for view-hierarchy use.
     */
    View getView();

}
