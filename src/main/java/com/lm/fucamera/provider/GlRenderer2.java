package com.lm.fucamera.provider;

import android.opengl.GLSurfaceView;

/**
 * Follows the GlRenderer on its GL thread: the surface and draw callbacks after the renderer's own
 * work, and the start and stop of a recording and the release of the GL state.
 */
public interface GlRenderer2 extends GLSurfaceView.Renderer {

    void onRecordStarted();

    void onRecordStopped();

    void onDestroy();
}
