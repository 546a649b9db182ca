package com.lm.facedetect;

/**
 * Adds nothing to FrameData. All four arguments go to its constructor unchanged.
 */
public class ByteArrayBuffer extends FrameData<byte[]> {
    public ByteArrayBuffer(byte[] bArr, int i, int i2, int i3) {
        super(bArr, i, i2, i3);
    }
}
