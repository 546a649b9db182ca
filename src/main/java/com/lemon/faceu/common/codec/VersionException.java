package com.lemon.faceu.common.codec;

import com.lemon.faceu.sdk.media.MediaException;

/**
 * Thrown when the system is older than the API level a media path needs.
 */
public class VersionException extends MediaException {

    public VersionException(String sourcePath, int requiredVersion, int actualVersion) {
        super(sourcePath, "needs API level " + requiredVersion + ", system has " + actualVersion);
    }
}
