/*
 * Exception that carries a message, passed to FrameLoaderException's constructor, and the
 * MediaCodec.CodecException behind it, which getCodecException returns unchanged.
 */
package com.lemon.faceu.common.codec;

import android.media.MediaCodec;

import com.meituan.robust.ChangeQuickRedirect;

public class DecoderError extends FrameLoaderException {
    public static ChangeQuickRedirect changeQuickRedirect;
    MediaCodec.CodecException codecException;

    public DecoderError(String s, MediaCodec.CodecException ce) {
        super(s);
        this.codecException = ce;
    }

    public MediaCodec.CodecException getCodecException() {
        return codecException;
    }
}
