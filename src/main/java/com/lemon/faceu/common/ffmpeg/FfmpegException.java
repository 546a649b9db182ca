/*
 * Carries a message plus two integer codes, a logic error and an ffmpeg error, which are either
 * passed in directly or both split out of one long result by FuFFmpeg.getLogicError and
 * FuFFmpeg.getFFmpegError.
 */
package com.lemon.faceu.common.ffmpeg;

import com.lemon.faceu.sdk.media.MediaException;
import com.lemon.faceu.sdk.utils.FuFFmpeg;
import com.meituan.robust.ChangeQuickRedirect;

public class FfmpegException extends MediaException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int logicError;
    private int ffmpegError;

    public FfmpegException(int logicError, int ffmpegError, String msg) {
        super(msg);

        this.logicError = logicError;
        this.ffmpegError = ffmpegError;
    }

    /**
     * Both codes come from the same packed result value, so this constructor suits a single native
     * return value that holds both.
     */
    public FfmpegException(long result, String msg) {
        super(msg);

        this.logicError = FuFFmpeg.getLogicError(result);
        this.ffmpegError = FuFFmpeg.getFFmpegError(result);
    }

    public int getLogicError() {
        return logicError;
    }

    public int getFfmpegError() {
        return ffmpegError;
    }
}
