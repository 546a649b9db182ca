package com.lemon.faceu.sdk.f;

/**
 * Thrown when a row model cannot be read from a cursor or JSON, or written to ContentValues.
 */
public class ConvertException extends Exception {
    public ConvertException(String message) {
        super(message);
    }

    public ConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
