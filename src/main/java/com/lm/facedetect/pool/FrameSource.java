/*
 * Contract for the consumer of pooled results, giving the pool its size and the target frame
 * dimensions.
 */
package com.lm.facedetect.pool;

import android.graphics.Point;

import com.lm.camerabase.detect.DetectResult;

public interface FrameSource {
    void submitResult(DetectResult result);

    int getPoolSize();

    Point getFrameSize();
}
