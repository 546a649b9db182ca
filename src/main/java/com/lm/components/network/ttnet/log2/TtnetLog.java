/*
 * Static logging facade that forwards each call to one replaceable Logger2 held in a static field,
 * returning the delegate's int result from the plain overloads. Every method first calls
 * PatchProxy.isSupport with the static changeQuickRedirect field, and when that returns true it
 * hands the call to PatchProxy.accessDispatch and skips the rest of its body. The format-style
 * overloads build their message with String.format before forwarding and return nothing. Because
 * delegate is shared static state, a setDelegate call changes where every later call goes.
 */
package com.lm.components.network.ttnet.log2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TtnetLog {
    /**
     * Read by every PatchProxy check in this class and never assigned here; being public and
     * static, it can be set from outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as a fresh Logger2, so logging works before any setDelegate call; each method reads
     * this field at call time, so a replacement takes effect on the next call.
     */
    @NonNull
    private static Logger2 delegate = new Logger2();

    public static void setDelegate(@NonNull Logger2 delegate) {
        TtnetLog.delegate = delegate;
    }

    /**
     * The guard passes this method's arguments, a numeric id that differs for each method here, a
     * Class array mirroring the parameter list and Integer.TYPE for the int result; the same shape
     * repeats in every method below.
     */
    public static int v(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11904, new Class[]{String.class, String.class}, Integer.TYPE)) {
            // The dispatched result comes back boxed, so it is cast to Integer and unboxed, and
            // the delegate is not called.
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11904, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return delegate.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11905, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11905, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.v(tag, msg, t);
    }

    /**
     * This is the only overload that filters its input: a null or zero-length msg returns -1
     * without reaching the delegate, so d("Net", "") yields -1 while d("Net", " ") is forwarded,
     * since one space has length 1.
     */
    public static int d(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11906, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11906, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        } else if (TextUtils.isEmpty(msg)) {
            return -1;
        } else {
            return delegate.d(tag, msg);
        }
    }

    /**
     * An empty or null msg is forwarded here, unlike the two-argument d. A call d(tag, msg, t)
     * with a Throwable t binds to this method rather than the varargs one, because Java tries
     * overloads without varargs first.
     */
    public static int d(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11907, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11907, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.d(tag, msg, t);
    }

    public static int i(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11908, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11908, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return delegate.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11909, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11909, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.i(tag, msg, t);
    }

    public static int w(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11910, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11910, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return delegate.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11911, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11911, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.w(tag, msg, t);
    }

    /**
     * The only overload with no message: the tag and Throwable go straight to the delegate's
     * matching method.
     */
    public static int w(String tag, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, t}, (Object) null, changeQuickRedirect, true, 11912, new Class[]{String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, t}, (Object) null, changeQuickRedirect, true, 11912, new Class[]{String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.w(tag, t);
    }

    public static int e(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11913, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, (Object) null, changeQuickRedirect, true, 11913, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return delegate.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11914, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, t}, (Object) null, changeQuickRedirect, true, 11914, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return delegate.e(tag, msg, t);
    }

    /**
     * Format-style overloads return void, so callers get no delegate result. Java picks them only
     * when an extra non-Throwable argument or an explicit Object[] is given, because e(tag, "x")
     * binds to the two-argument overload first.
     */
    public static void e(String tag, String format, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11915, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11915, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        // A null args array, reachable only by passing (Object[]) null, sends format through
        // unformatted, so percent signs stay literal; otherwise "code=%d" with args {404} becomes
        // "code=404". A mismatched specifier makes String.format throw IllegalFormatException,
        // which reaches the caller.
        String msg = args == null ? format : String.format(format, args);
        // String.format never returns null, so this only triggers when format and args are both
        // null; the empty string keeps null from reaching the delegate.
        if (msg == null) {
            msg = "";
        }
        // Calls the delegate directly, not this class's e(String, String), so that overload's
        // patch guard is not consulted again.
        delegate.e(tag, msg);
    }

    public static void w(String tag, String format, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11916, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11916, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        String msg = args == null ? format : String.format(format, args);
        if (msg == null) {
            msg = "";
        }
        delegate.w(tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11917, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11917, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        String msg = args == null ? format : String.format(format, args);
        if (msg == null) {
            msg = "";
        }
        delegate.i(tag, msg);
    }

    /**
     * Because this forwards to delegate.d instead of d(String, String), the empty-message check
     * there is bypassed: d(tag, "%s", "") builds "" and still reaches the delegate.
     */
    public static void d(String tag, String format, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11918, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11918, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        String msg = args == null ? format : String.format(format, args);
        if (msg == null) {
            msg = "";
        }
        delegate.d(tag, msg);
    }

    /**
     * Same build-then-forward sequence as the other format overloads; a message of any length,
     * including empty, goes to delegate.v.
     */
    public static void v(String tag, String format, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11919, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, format, args}, (Object) null, changeQuickRedirect, true, 11919, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
            return;
        }
        String msg = args == null ? format : String.format(format, args);
        if (msg == null) {
            msg = "";
        }
        delegate.v(tag, msg);
    }
}
