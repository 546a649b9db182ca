/*
 * Logging contract with verbose, info, debug, warn and error levels; messages take varargs
 * arguments, and warn and error also have overloads taking a Throwable.
 */
package com.lm.camerabase.utils;

/**
 * 日志接口
 */
public interface Logger3 {
    void verbose(String tag, String msg, Object... args);

    void info(String tag, String msg, Object... args);

    void debug(String tag, String msg, Object... args);

    void warn(String tag, String msg, Object... args);

    void warn(String tag, String msg, Throwable t);

    void error(String tag, String msg, Object... args);

    void error(String tag, String msg, Throwable t);
}
