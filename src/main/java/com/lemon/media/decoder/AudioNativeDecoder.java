package com.lemon.media.decoder;

import com.lemon.media.data.FrameInfo;

/**
 * Decodes an audio file into PCM frames through the native media library (fumedia), resampled to
 * the given sample rate. Handles come from createAudioDecoder.
 */
public class AudioNativeDecoder {

    public synchronized native static long createAudioDecoder(String path, int sampleRate);

    public synchronized native static long getNextAudioFrame(long phandle, FrameInfo frameInfo);

    public synchronized native static void releaseAudioDecoder(final long phandle);

    public synchronized native static void seekAudioToPositionUs(long phandle, long mediaTime);

    /**
     * Error codes pack two ints: the FFmpeg error in the high 32 bits and the logic error in the
     * low 32.
     */
    public static int getFFmpegError(long errCode) {
        return (int) (errCode >> 32);
    }

    public static int getLogicError(long errCode) {
        return (int) (errCode);
    }
}
