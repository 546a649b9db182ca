/*
 * Exposes a frame's detection result, its index, and pixels filled for detection.
 */
package com.lm.camerabase.render;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.utils.AspectRatioUtils;

import java.nio.ByteBuffer;

public interface FrameOutput {

    DetectResult getDetectResult();

    int getIndex();

    ByteBuffer fillDetectBuffer(AspectRatioUtils.Size2 size);
}
