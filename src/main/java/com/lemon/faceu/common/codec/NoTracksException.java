package com.lemon.faceu.common.codec;

import com.lemon.faceu.sdk.media.MediaException;

/**
 * Thrown when the source holds no video or audio track.
 */
public class NoTracksException extends MediaException {

    public NoTracksException(String sourcePath) {
        super(sourcePath, "no video or audio track");
    }
}
