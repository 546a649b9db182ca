package com.lemon.faceu.sdk.exceptions;

/**
 * Thrown when a row model cannot be read from a cursor.
 */
public class CursorConvertException extends ConvertException {
    public CursorConvertException(String message) {
        super(message);
    }

    public CursorConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
