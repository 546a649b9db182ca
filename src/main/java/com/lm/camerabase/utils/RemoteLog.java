/*
 * Relays log calls and exceptions to sinks installed at runtime through setRemoteLogger and
 * setExceptionReporter. Until a sink is set, calls meant for it are dropped silently. Each log tag
 * is prefixed with TAG before forwarding, so a tag "Camera" arrives as "FuCamRemoteLog-Camera".
 */
package com.lm.camerabase.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemoteLog {
    private static final String TAG = "FuCamRemoteLog-";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all the log methods and null until setRemoteLogger is called. Setting it again
     * replaces the previous sink for every later call.
     */
    private static Logger3 remoteLogger;
    private static ThrowableCallback exceptionReporter;

    /**
     * Passing null turns remote logging back off, since each log method checks for null before
     * forwarding.
     */
    public static void setRemoteLogger(Logger3 logger) {
        remoteLogger = logger;
    }

    public static void setExceptionReporter(ThrowableCallback reporter) {
        exceptionReporter = reporter;
    }

    /**
     * If a patch is registered, the call goes to it; otherwise the call is forwarded only when a
     * logger is set. The methods below follow the same shape.
     */
    public static void debug(String tag, String msg, Object... objects) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, objects}, null, changeQuickRedirect, true, 11282, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, objects}, null, changeQuickRedirect, true, 11282, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (remoteLogger != null) {
            remoteLogger.debug(TAG + tag, msg, objects);
        }
    }

    public static void info(String tag, String msg, Object... objects) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, objects}, null, changeQuickRedirect, true, 11283, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, objects}, null, changeQuickRedirect, true, 11283, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (remoteLogger != null) {
            remoteLogger.info(TAG + tag, msg, objects);
        }
    }

    public static void warn(String tag, String format, Object... objects) {
        if (PatchProxy.isSupport(new Object[]{tag, format, objects}, null, changeQuickRedirect, true, 11284, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, objects}, null, changeQuickRedirect, true, 11284, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (remoteLogger != null) {
            remoteLogger.warn(TAG + tag, format, objects);
        }
    }

    /**
     * Java overload resolution tries non-varargs methods first, so a single Throwable third
     * argument selects this variant rather than being passed as a format argument.
     */
    public static void warn(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, 11285, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, 11285, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else if (remoteLogger != null) {
            remoteLogger.warn(TAG + tag, msg, throwable);
        }
    }

    public static void error(String tag, String format, Object... objects) {
        if (PatchProxy.isSupport(new Object[]{tag, format, objects}, null, changeQuickRedirect, true, 11286, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, objects}, null, changeQuickRedirect, true, 11286, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
        } else if (remoteLogger != null) {
            remoteLogger.error(TAG + tag, format, objects);
        }
    }

    /**
     * The same selection rule as for warn applies here: a lone Throwable third argument reaches
     * this overload.
     */
    public static void error(String tag, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, 11287, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, 11287, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else if (remoteLogger != null) {
            remoteLogger.error(TAG + tag, msg, throwable);
        }
    }

    /**
     * Hands the throwable to the reporter set by setExceptionReporter. With no reporter set, the
     * throwable is discarded and nothing is logged in its place.
     */
    public static void reportException(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, 11288, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, 11288, new Class[]{Throwable.class}, Void.TYPE);
        } else if (exceptionReporter != null) {
            exceptionReporter.onThrowable(t);
        }
    }
}
