/*
 * Static logging front end that forwards each message, with a level from 0 (verbose) to 4 (error),
 * to one replaceable LogPrinter held in the logger field. Until setLogger installs another
 * printer, NoOpLogger discards everything. logLevel and enabled are stored here and pushed to the
 * printer through configure whenever setLogLevel or setEnabled changes one of them. This class
 * filters nothing by level, so level and enable checks are left to the printer. Formatted variants
 * build the text with String.format, and the Throwable variants append Log.getStackTraceString
 * after a newline.
 */
package com.lemon.faceu.sdk.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger2 {
    static final String TAG = "Log";
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as a NoOpLogger, so calls made before setLogger reach a printer that discards them
     * instead of failing on null.
     */
    public static LogPrinter logger = new NoOpLogger();
    /**
     * Starts at 2, the value of LEVEL_INFO; it is only stored and passed to the printer, never
     * compared with message levels in this class.
     */
    static int logLevel = 2;
    /**
     * Like logLevel, only handed to the printer by configure; print is still called while it is
     * false.
     */
    static boolean enabled = true;

    public Logger2() {
    }

    public static void setLogLevel(int level) {
        // As in every guarded method of this class, a PatchProxy redirect for this id replaces the
        // body.
        if (PatchProxy.isSupport(new Object[]{level}, (Object)null, changeQuickRedirect, true, 3137, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{level}, (Object)null, changeQuickRedirect, true, 3137, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            logLevel = level;
            // configure always receives both settings together, so the printer sees the current
            // enabled flag alongside the new level.
            logger.configure(enabled, logLevel);
        }
    }

    public static void setLogger(LogPrinter logPrinter) {
        // There is no PatchProxy guard and no configure call here, so a new printer gets the
        // stored level and enabled flag only when setLogLevel or setEnabled next runs. The
        // argument must not be null, because every later call dereferences logger.
        logger = logPrinter;
    }

    public static void setEnabled(boolean _enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(_enabled ? 1 : 0))}, (Object)null, changeQuickRedirect, true, 3138, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(_enabled ? 1 : 0))}, (Object)null, changeQuickRedirect, true, 3138, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            enabled = _enabled;
            logger.configure(enabled, logLevel);
        }
    }

    public static void releaseLogger() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 3139, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 3139, new Class[0], Void.TYPE);
        } else {
            // Hands teardown to the printer; logger still points at it afterwards, so later
            // logging calls reach the released printer.
            logger.uninit();
        }
    }

    public static void setFileEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(enable ? 1 : 0))}, (Object)null, changeQuickRedirect, true, 3140, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(enable ? 1 : 0))}, (Object)null, changeQuickRedirect, true, 3140, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Only forwarded to the printer; enabled and logLevel are left unchanged.
            logger.setFileEnabled(enable);
        }
    }

    public static void verbose(String tag, String log) {
        if (PatchProxy.isSupport(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3141, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3141, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Levels are passed as literals: 0 here equals LEVEL_VERBOSE, and debug, info, warning
            // and error below pass 1 to 4.
            logger.print(0, tag, log);
        }
    }

    public static void debug(String tag, String log) {
        if (PatchProxy.isSupport(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3142, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3142, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            logger.print(1, tag, log);
        }
    }

    public static void info(String tag, String log) {
        if (PatchProxy.isSupport(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3143, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3143, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            logger.print(2, tag, log);
        }
    }

    public static void warning(String tag, String log) {
        if (PatchProxy.isSupport(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3144, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3144, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            logger.print(3, tag, log);
        }
    }

    public static void error(String tag, String log) {
        if (PatchProxy.isSupport(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3145, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, log}, (Object)null, changeQuickRedirect, true, 3145, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            logger.print(4, tag, log);
        }
    }

    public static void errorWithTrace(String tag, String log, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, log, tr}, (Object)null, changeQuickRedirect, true, 3146, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, log, tr}, (Object)null, changeQuickRedirect, true, 3146, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            // Joins the message and the stack trace with a newline and logs the result at error
            // level through error(String, String).
            error(tag, log + "\n" + Log.getStackTraceString(tr));
        }
    }

    public static void errorWithTraceAtEnd(String tag, Throwable tr, String log) {
        if (PatchProxy.isSupport(new Object[]{tag, tr, log}, (Object)null, changeQuickRedirect, true, 3147, new Class[]{String.class, Throwable.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, tr, log}, (Object)null, changeQuickRedirect, true, 3147, new Class[]{String.class, Throwable.class, String.class}, Void.TYPE);
        } else {
            // Produces the same output as errorWithTrace; only the parameter order differs.
            error(tag, log + "\n" + Log.getStackTraceString(tr));
        }
    }

    public static void logStackTrace(String tag, Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{tag, ex}, (Object)null, changeQuickRedirect, true, 3148, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, ex}, (Object)null, changeQuickRedirect, true, 3148, new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            // Logs only the stack trace text, with no message line before it.
            error(tag, Log.getStackTraceString(ex));
        }
    }

    public static void verbose(String tag, String formatter, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3149, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3149, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (allArgsPresent(args)) {
            // Delegates to the two-argument overload, so the printer receives a single
            // preformatted string.
            verbose(tag, String.format(formatter, args));
        }
    }

    public static void debug(String tag, String formatter, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3150, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3150, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (allArgsPresent(args)) {
            debug(tag, String.format(formatter, args));
        }
    }

    public static void info(String tag, String formatter, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3151, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3151, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (allArgsPresent(args)) {
            info(tag, String.format(formatter, args));
        }
    }

    public static void warning(String tag, String formatter, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3152, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3152, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (allArgsPresent(args)) {
            warning(tag, String.format(formatter, args));
        }
    }

    public static void error(String tag, String formatter, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3153, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, formatter, args}, (Object)null, changeQuickRedirect, true, 3153, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (allArgsPresent(args)) {
            error(tag, String.format(formatter, args));
        }
    }

    // Short forms under which most callers reach the methods above.
    public static void v(String tag, String log) {
        verbose(tag, log);
    }

    public static void v(String tag, String formatter, Object... args) {
        verbose(tag, formatter, args);
    }

    public static void d(String tag, String log) {
        debug(tag, log);
    }

    public static void d(String tag, String formatter, Object... args) {
        debug(tag, formatter, args);
    }

    public static void i(String tag, String log) {
        info(tag, log);
    }

    public static void i(String tag, String formatter, Object... args) {
        info(tag, formatter, args);
    }

    public static void w(String tag, String log) {
        warning(tag, log);
    }

    public static void w(String tag, String formatter, Object... args) {
        warning(tag, formatter, args);
    }

    /**
     * Unlike e(tag, log, tr), which goes through errorWithTrace, this builds the trace text inline
     * and logs it at warning level.
     */
    public static void w(String tag, String log, Throwable tr) {
        warning(tag, log + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Alias of w at the same warning level.
     */
    public static void warn(String tag, String log) {
        warning(tag, log);
    }

    public static void warn(String tag, String formatter, Object... args) {
        warning(tag, formatter, args);
    }

    public static void e(String tag, String log) {
        error(tag, log);
    }

    public static void e(String tag, String formatter, Object... args) {
        error(tag, formatter, args);
    }

    public static void e(String tag, String log, Throwable tr) {
        // Logs at error level with the stack trace appended, the same as errorWithTrace.
        errorWithTrace(tag, log, tr);
    }

    // a formatted message is dropped when any of its arguments is null
    private static boolean allArgsPresent(Object... args) {
        // A null or empty array passes, so only a null element blocks logging; for example, args
        // {3, null} returns false when index 1 is reached.
        if (args != null && args.length != 0) {
            Object[] values = args;
            int count = args.length;

            for (int index = 0; index < count; ++index) {
                Object arg = values[index];
                if (arg == null) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Backend contract: print receives the raw level 0 to 4, the tag and the text for each message
     * that reaches it. configure carries the stored enabled flag and level, while setFileEnabled
     * and uninit are forwarded unchanged from the static methods of the same purpose.
     */
    public interface LogPrinter {
        void print(int level, String tag, String log);

        void configure(boolean enabled, int level);

        void setFileEnabled(boolean enable);

        void uninit();
    }

    /**
     * Default printer; all four methods are empty, so logging stays silent until setLogger
     * installs a working printer.
     */
    static class NoOpLogger implements LogPrinter {
        public static ChangeQuickRedirect changeQuickRedirect;

        NoOpLogger() {
        }

        @Override
        public void print(int level, String tag, String log) {
        }

        @Override
        public void configure(boolean _enabled, int _minRank) {
        }

        @Override
        public void setFileEnabled(boolean bEnable) {
        }

        @Override
        public void uninit() {
        }
    }
}
