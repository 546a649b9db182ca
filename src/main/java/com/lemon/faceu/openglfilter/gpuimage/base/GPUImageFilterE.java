package com.lemon.faceu.openglfilter.gpuimage.base;

/**
 * Base of the face-aware filters (stickers, makeup, distortion, face swap, masks): a GPUImageFilter
 * drawn with the detection result of each frame.
 */
public class GPUImageFilterE extends GPUImageFilter {

    public GPUImageFilterE() {
        super();
    }

    public GPUImageFilterE(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
