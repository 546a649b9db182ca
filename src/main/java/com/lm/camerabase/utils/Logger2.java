/*
 * Each level method (v, d, i, w, e) takes one snapshot of the installed Logger3 and either hands
 * it the raw message and arguments or formats them itself for android.util.Log. The long names
 * debug, info, warn and error only forward to the short ones, so both names take the same route.
 */
package com.lm.camerabase.utils;

import android.util.Log;

/**
 * The camera library's log facade. Messages go to the Logger3 set by ConfigManager, else to logcat.
 * A message with arguments is formatted with String.format.
 */
public class Logger2 {
    /**
     * Volatile so a logger set on one thread is seen on the others; each method copies it to a
     * local first, so a setLogger(null) racing between the null check and the call cannot cause a
     * NullPointerException.
     */
    private static volatile Logger3 sLogger;

    public static void setLogger(Logger3 logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg, Object... args) {
        Logger3 logger = sLogger;
        if (logger != null) {
            logger.verbose(tag, msg, args);
        } else {
            Log.v(tag, format(msg, args));
        }
    }

    public static void d(String tag, String msg, Object... args) {
        Logger3 logger = sLogger;
        if (logger != null) {
            logger.debug(tag, msg, args);
        } else {
            Log.d(tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        Logger3 logger = sLogger;
        if (logger != null) {
            logger.info(tag, msg, args);
        } else {
            Log.i(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        Logger3 logger = sLogger;
        if (logger != null) {
            logger.warn(tag, msg, args);
        } else {
            Log.w(tag, format(msg, args));
        }
    }

    /**
     * Chosen over the varargs overload when the third argument is a Throwable, so the stack trace
     * reaches Log.w instead of being taken as a format argument.
     */
    public static void w(String tag, String msg, Throwable t) {
        Logger3 logger = sLogger;
        if (logger != null) {
            logger.warn(tag, msg, t);
        } else {
            Log.w(tag, msg, t);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        Logger3 logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg, args);
        } else {
            Log.e(tag, format(msg, args));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger3 logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg, t);
        } else {
            Log.e(tag, msg, t);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        w(tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        e(tag, msg, args);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    /**
     * Only the logcat path formats. A null message gives the text null, and no arguments leaves
     * the message as it is, so a literal percent sign survives. A bad pattern falls back to the
     * raw message: "%d fps" with "x" returns "%d fps".
     */
    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
