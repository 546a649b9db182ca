/*
 * Static entry point for logging that routes every call to a single shared DefaultLogger, which is
 * created when the class loads and can be replaced through setDelegate. The fixed-argument methods
 * return the delegate's int result. The varargs overloads first build the text with String.format,
 * replace a null text with an empty string, and return nothing. Every method except setDelegate
 * first checks PatchProxy against changeQuickRedirect and, when a replacement exists, runs it
 * instead of calling the delegate.
 */
package com.lm.components.network.ttnet.log;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogFacade {
    /**
     * Shared by every logging method in this class; setDelegate does not consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as a plain DefaultLogger, so logging works before any setDelegate call; setDelegate
     * never stores null, which keeps the NonNull promise.
     */
    @NonNull
    private static DefaultLogger delegate = new DefaultLogger();

    /**
     * A null argument is ignored and the current delegate stays, so calls that follow
     * setDelegate(null) still reach the earlier logger. With no PatchProxy check, this method is
     * never redirected.
     */
    public static void setDelegate(DefaultLogger delegate) {
        if (delegate != null) {
            LogFacade.delegate = delegate;
        }
    }

    /**
     * The fixed-argument methods pass null and true to PatchProxy, then hand the same arguments to
     * the delegate method with the same name and parameter types.
     */
    public static int v(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11604, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11604, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        // Any level filtering belongs to the delegate; nothing in this class checks
        // Log.isLoggable.
        return delegate.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11605, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11605, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.v(tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11606, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11606, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return delegate.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11607, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11607, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.d(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11608, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11608, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return delegate.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11609, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11609, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.i(tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11610, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11610, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return delegate.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11611, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11611, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.w(tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, tr}, null, changeQuickRedirect, true, 11612, new Class[]{String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, tr}, null, changeQuickRedirect, true, 11612, new Class[]{String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11613, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11613, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return delegate.e(tag, msg);
    }

    /**
     * Java picks this fixed overload over the varargs e, so e("net", "failed", someThrowable) ends
     * up here and the stack trace is logged.
     */
    public static int e(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11614, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 11614, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.e(tag, msg, tr);
    }

    /**
     * Reached only when no fixed overload matches, e.g. e("net", "code %d", 404), which formats to
     * "code 404" and logs it at error level; there is no int result.
     */
    public static void e(String tag, String msg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11615, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11615, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        // args is null only when a null array is passed explicitly, and then msg is logged as
        // written. An empty array still goes through String.format, so a msg holding "%d" throws
        // MissingFormatArgumentException, and a null msg with non-null args throws
        // NullPointerException.
        String msg2 = args == null ? msg : String.format(msg, args);
        // String.format never returns null, so this applies only when both args and msg are null;
        // the delegate always receives a non-null message.
        if (msg2 == null) {
            msg2 = "";
        }
        // Uses the delegate's two-argument e, so a Throwable inside args is only turned into text,
        // and its stack trace is not logged.
        delegate.e(tag, msg2);
    }

    /**
     * Same steps as the varargs e, at warn level; w(tag, msg, tr) and w(tag, tr) still resolve to
     * their fixed overloads.
     */
    public static void w(String tag, String msg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11616, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11616, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        String msg2 = args == null ? msg : String.format(msg, args);
        if (msg2 == null) {
            msg2 = "";
        }
        delegate.w(tag, msg2);
    }

    /**
     * Same steps at info level; i("net", "%s of %d", "part", 3) logs "part of 3".
     */
    public static void i(String tag, String msg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11617, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11617, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        String msg2 = args == null ? msg : String.format(msg, args);
        if (msg2 == null) {
            msg2 = "";
        }
        delegate.i(tag, msg2);
    }

    /**
     * Same steps at debug level; the text is formatted even when the delegate later drops it, so
     * the formatting cost is always paid.
     */
    public static void d(String tag, String msg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11618, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11618, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        String msg2 = args == null ? msg : String.format(msg, args);
        if (msg2 == null) {
            msg2 = "";
        }
        delegate.d(tag, msg2);
    }

    /**
     * Same steps at verbose level, sending the formatted text to the delegate's two-argument v.
     */
    public static void v(String tag, String msg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11619, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 11619, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        String msg2 = args == null ? msg : String.format(msg, args);
        if (msg2 == null) {
            msg2 = "";
        }
        delegate.v(tag, msg2);
    }
}
