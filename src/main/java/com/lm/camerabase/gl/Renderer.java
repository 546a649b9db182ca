/*
 * Callbacks GLTextureView makes on its render thread while its EGL context is current.
 */
package com.lm.camerabase.gl;

public interface Renderer{
    void release();
    void onSurfaceCreated();
    void onDrawFrame();
    void onSurfaceChanged(int width,int height);
}
