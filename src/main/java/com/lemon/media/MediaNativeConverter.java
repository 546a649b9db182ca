/*
 * Static JNI bindings for audio conversion, set up by channel layout, sample format and sample
 * rate, and for image conversion, set up by size and pixel format. Each create call returns a long
 * context that the matching swrSample or swsScale call takes, and each kind has its own release
 * call.
 */
package com.lemon.media;

import com.lemon.media.data.FrameInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class MediaNativeConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native int swrSample(long phandle, byte[] audio, int audioSize, FrameInfo frameInfo);

    public static native long createSwrContext(int srcChannelLayout, int srcSampleFormat, int srcSampleRate,
                                               int dstChannelLayout, int dstSampleFormat, int dstSamlpeRate);

    /**
     * Source and destination are passed as plane bytes plus per-plane stride arrays, with the
     * sizes and formats fixed when the context was created.
     */
    public static native void swsScale(long phandle, byte[] srcPlanes, int[] srcStrides, byte[] dstPlanes, int[] dstStrides);

    public static native long createSwsContext(int srcWidth, int srcHeight, int srcFormat,
                                               int dstWidth, int dstHeight, int dstFormat);

    public static native void releaseSwsContext(long phandle);

    public static native void releaseSwrContext(long phandle);
}
