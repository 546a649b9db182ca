/*
 * Declares what a camera back end offers its callers: starting and stopping preview, switching
 * cameras, string key/value parameters, filter and surface wiring, raw preview frames, rotation
 * and detection flags.
 */
package com.lemon.faceu.plugin.camera.capture;

import android.opengl.GLSurfaceView;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterGroupBase;

public interface CameraController {

    static final String KEY_IMAGE_ROTATION_DEGREE = "key_image_rotation_degree";

    void startPreview();

    void stopPreview();

    boolean isRecording();

    void switchCamera();

    void setParameter(String key, String value);

    void setFilterGroup(GPUImageFilterGroupBase filterGroup);

    void setSurfaceView(GLSurfaceView glSurfaceView);

    void onPreviewFrame(byte[] data, int w, int h, int byteSize);

    void setRotation(int degree);

    void setDetectFlags(String flags);
}
