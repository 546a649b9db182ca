/*
 * Static JNI bindings for an audio decoder. createAudioDecoder returns a long that the other
 * natives take as phandle, and every native synchronizes on the class, so calls from different
 * threads run one at a time.
 */
package com.lemon.media;

import com.lemon.media.data.FrameInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class AudioNativeDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public synchronized native static long createAudioDecoder(String path, int sampleRate);

    public synchronized native static long getNextAudioFrame(long phandle, FrameInfo frameInfo);

    public synchronized native static void releaseAudioDecoder(final long phandle);

    /**
     * Splits a packed 64-bit code: this returns the high 32 bits and getLogicError the low 32, so
     * 0x0000000200000007L gives 2 and 7.
     */
    public static int getFFmpegError(long errCode) {
        return (int) (errCode >> 32);
    }

    public static int getLogicError(long errCode) {
        return (int) (errCode);
    }

    public synchronized native static void seekAudioToPositionUs(long phandle, long mediaTime);

}
