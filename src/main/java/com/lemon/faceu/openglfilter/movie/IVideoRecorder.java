/*
 * Contract for a video recorder: it reports one of the TYPE_ constants as its kind, is prepared,
 * started and stopped, receives source textures with timestamps, accepts a GPUImageFilter and
 * exposes its output file.
 */
package com.lemon.faceu.openglfilter.movie;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Semaphore;

public interface IVideoRecorder {

    @Retention(RetentionPolicy.SOURCE)
    @interface RecorderType {
    }

    /**
     * Values meant for getRecorderType, which carries the source-only RecorderType annotation.
     */
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;

    @RecorderType
    int getRecorderType();

    Semaphore onFrameAvailable(int srcTextureId, long timeUs, boolean available);

    void onPrepare();

    void startRecord();

    void stopRecord();

    void onOutputSizeChanged(int width, int height);

    File getOutputFile();

    void invalidAllFrame();

    void setFilter(GPUImageFilter filter);
}
