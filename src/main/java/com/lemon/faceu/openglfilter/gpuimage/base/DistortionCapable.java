package com.lemon.faceu.openglfilter.gpuimage.base;

/**
 * A face-shape filter with an adjustable level: the shader parameter it drives and its current
 * value.
 */
public interface DistortionCapable {
    void setParameterLevel(int level);

    boolean supportsParameter();

    String getGlslName();

    int getParameterCount();

    float getParameterValue();
}
