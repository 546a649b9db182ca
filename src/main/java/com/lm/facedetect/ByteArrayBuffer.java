/*
 * Passes a byte array, pixel format, width and height to FrameData.
 */
package com.lm.facedetect;

public class ByteArrayBuffer extends FrameData<byte[]> {
    public ByteArrayBuffer(byte[] data, int pixelFormat, int width, int height) {
        super(data, pixelFormat, width, height);
    }
}
