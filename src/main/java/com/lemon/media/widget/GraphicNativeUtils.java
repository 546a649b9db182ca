/*
 * Native graphic buffer calls: init or wrap yields a long buffer handle, which the stride, read
 * and destroy calls take.
 */
package com.lemon.media.widget;

import java.nio.ByteBuffer;

public class GraphicNativeUtils {
    public static native long initGraphicBuffer(int width, int height);

    public static native long wrapGraphicBuffer(int width, int height, long buffer);

    public static native int getBufferStride(long buffer);

    public static native void readGraphicBuffer(long buffer, ByteBuffer dstBuffer, int width, int height);

    public static native void destroyGraphicBuffer(long buffer);
}
