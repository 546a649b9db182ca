package com.lemon.media;

/**
 * The log output that Logger forwards to once installed with setLoggerImp.
 */
public interface ILogger {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);
}
