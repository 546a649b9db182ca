/*
 * Callbacks that a VideoFrameDecoder makes for a new output format, each decoded frame, the end of
 * decoding and an error.
 */
package com.lemon.faceu.common.codec;

import android.media.MediaFormat;

import com.lemon.faceu.sdk.media.FrameInfo;

public interface FrameDecodeListener {
    void onFormatChanged(MediaFormat mediaFormat);

    void onFrameDecoded(FrameInfo frameInfo);

    void onDecodeEnd();

    void onDecodeError(Exception exception);
}
