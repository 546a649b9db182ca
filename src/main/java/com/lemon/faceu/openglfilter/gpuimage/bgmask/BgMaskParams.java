package com.lemon.faceu.openglfilter.gpuimage.bgmask;

/**
 * The shaders of a background-mask effect. An empty vertex shader means the filter's own.
 */
public class BgMaskParams {
    public String vertexShader;
    public String fragmentShader;
}
