/*
 * Fills a DetectResult for a frame of the given size; the call can be interrupted.
 */
package com.lm.fucamera.provider;

import com.lm.camerabase.detect.DetectResult;

public interface FaceDetector2 {

    void release();

    int detect(DetectResult result, int width, int height) throws InterruptedException;

}
