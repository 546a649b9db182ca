package com.lemon.faceu.sdk.exception;

/**
 * Thrown when a device resource (camera, microphone) is refused for lack of permission.
 */
public class PermissionDeniedException extends Exception {
    public PermissionDeniedException(String message) {
        super(message);
    }

    public PermissionDeniedException(String message, Throwable cause) {
        super(message, cause);
    }
}
