package com.lemon.faceu.openglfilter.egl;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;

import java.nio.FloatBuffer;

/**
 * Draws textures through a GPUImageFilter on the current EGL context. The filter's program is made
 * on that context when the renderer is built or given a new filter.
 */
public class FilterRenderer {
    private GPUImageFilter filter;

    public FilterRenderer(GPUImageFilter filter) {
        this.filter = filter;
        filter.init();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter.destroy();
        this.filter = filter;
        filter.init();
    }

    public void onOutputSizeChanged(int width, int height) {
        filter.onOutputSizeChanged(width, height);
    }

    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        filter.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /**
     * With doEglCleanup the filter's GL objects are deleted; without it the context is about to go
     * away with them.
     */
    public void destroy(boolean doEglCleanup) {
        if (doEglCleanup) {
            filter.destroy();
        }
    }
}
