/*
 * Lets a caller set one of seven indexed distortion parameters from an integer slider progress
 * value.
 */
package com.lemon.faceu.openglfilter.gpuimage.distortion;

public interface DistortionParamListener {
    int PARAM_INDEX_0 = 0;
    int PARAM_INDEX_1 = 1;
    int PARAM_INDEX_2 = 2;
    int PARAM_INDEX_3 = 3;
    int PARAM_INDEX_4 = 4;
    int PARAM_INDEX_5 = 5;
    int PARAM_INDEX_6 = 6;

    void setDistortionParam(int index, int progeress);
}
