package com.lemon.faceu.sdk.exceptions;

/**
 * Thrown when the audio recorder cannot be set up.
 */
public class AudioInitException extends SdkException {
    public AudioInitException(String message) {
        super(message);
    }

    public AudioInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
