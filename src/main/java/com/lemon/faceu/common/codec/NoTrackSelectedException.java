/*
 * Exception raised when loading starts without any selected track matching a known video or audio
 * track.
 */
package com.lemon.faceu.common.codec;

import com.lemon.faceu.sdk.media.MediaException;

public class NoTrackSelectedException extends MediaException {

    public NoTrackSelectedException(String sourcePath, String message) {
        super(sourcePath, message);
    }

    public NoTrackSelectedException(String sourcePath) {
        super(sourcePath);
    }

}
