/*
 * Static JNI bindings for a native graphic buffer: initGraphicBuffer returns a long that the read,
 * wrap, stride and destroy calls take as their buffer pointer.
 */
package com.lemon.media;

import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteBuffer;

public class GraphicNativeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static native long initGraphicBuffer(int bufferWidth,int bufferHeight);
    public static native void destroyGraphicBuffer(long graphicBufferPtr);
    public static native void readGraphicBuffer(long graphicBufferPtr, ByteBuffer byteBuffer, int frameWidth, int frameHeight);
    public static native long wrapGraphicBuffer(int targetWidth,int targetHeight,long graphicBufferPtr);
    public static native int getBufferStride(long graphicBufferPtr);
}
