/*
 * Native scale and resample contexts. Each create call returns a long context that is passed to
 * its matching scale or sample call and to its release call.
 */
package com.lemon.media.widget;

import com.lemon.media.data.FrameInfo;

public class MediaNativeConverter {
    //sws
    public static native long createSwsContext(
            int srcWidth, int srcHeight, int srcFormat,
            int dstWidth, int dstHeight, int dstFormat);
    public static native void releaseSwsContext(long swsContext);
    public static native void swsScale(long swsContext, byte[] src, int[] srcStrides,
                                       byte[] dst, int[] dstStrides);

    //swr
    public static native long createSwrContext(
            int srcSampleFormat, int srcChannelsLayout, int srcSampleRate,
            int targetSampleFormat, int targetChannelsLayout, int targetSampleRate);
    public static native void releaseSwrContext(long swrContext);
    /**
     * Output is written into the caller's FrameInfo, and the int result comes straight from native
     * code.
     */
    public static native int swrSample(long swrContext, byte[] src, int length, FrameInfo dst);
}
