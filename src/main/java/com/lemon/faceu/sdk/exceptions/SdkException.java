package com.lemon.faceu.sdk.exceptions;

/**
 * Base of the checked errors that the sdk's media helpers report.
 */
public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
