package com.lemon.faceu.sdk.exception;

/**
 * Thrown when audio recording cannot start because the recorder was never initialized (no permission).
 */
public class AudioUninitializedException extends Exception {
    public AudioUninitializedException(String message) {
        super(message);
    }

    public AudioUninitializedException(String message, Throwable cause) {
        super(message, cause);
    }
}
