/*
 * Plain holder of capture flags, image rotation, and the preview and picture sizes as Point
 * values; it has no logic, so callers read and write each field directly.
 */
package com.lm.fucamera.legacy;

import android.graphics.Point;

public class CaptureSettings {

    /** 开启美颜 */
    public boolean beautifyEnabled;

    /** 前置镜像 */
    public boolean mirrored;

    /** 图片方向 */
    public int rotation;

    /** 预览尺寸 */
    public Point previewSize;

    /** 拍摄尺寸 */
    public Point pictureSize;

    /** 显示全屏 */
    public boolean fullScreen;

    /** 支持拍摄 */
    public boolean captureEnabled;

    /** 支持美颜 */
    public boolean faceDetectEnabled;

    public boolean flipped;
}
