/*
 * Exception type for frame-loading failures, carrying the media source path.
 */
package com.lemon.faceu.common.codec;

import com.lemon.faceu.sdk.media.MediaException;

public class FrameLoaderException extends MediaException {

    public FrameLoaderException(String sourcePath) {
        super(sourcePath);
    }

}
