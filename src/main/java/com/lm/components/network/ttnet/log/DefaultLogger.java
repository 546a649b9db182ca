/*
 * Forwards each log call, at the verbose, debug, info, warn or error level, to the matching
 * android.util.Log method and returns Log's int result unchanged. Every method first asks
 * PatchProxy, through the static changeQuickRedirect field, whether a replacement exists for it;
 * if one does, accessDispatch runs it and its Integer result is returned instead, with nothing
 * written to Log. Instances hold no state of their own, and LogFacade keeps one as its default
 * target.
 */
package com.lm.components.network.ttnet.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultLogger {
    /**
     * Static, so every instance and every method of this class shares it, and setting it affects
     * all of them at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each method has the same two steps: the PatchProxy check, which is passed this, false, the
     * arguments and their classes, and then the plain Log call.
     */
    public int v(String tag, String msg) {
        // The arguments and their classes are packed twice, once for the check and once for the
        // dispatch, so that both calls see the same signature; LogFacade's static methods pass
        // null and true in these places instead.
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11620, new Class[]{String.class, String.class}, Integer.TYPE)) {
            // The dispatched result is cast to Integer and unboxed, so a replacement that returns
            // null or a non-Integer throws NullPointerException or ClassCastException here rather
            // than returning a value.
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11620, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        // Log's own int result is handed back as is; no level filtering or tag check happens in
        // this class.
        return Log.v(tag, msg);
    }

    /**
     * Same as the two-argument form, but Log also writes the throwable's stack trace after the
     * message.
     */
    public int v(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11621, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11621, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return Log.v(tag, msg, tr);
    }

    /**
     * Debug level, with the same check-then-Log steps as v.
     */
    public int d(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11622, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11622, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return Log.d(tag, msg);
    }

    /**
     * Debug level with a throwable, whose stack trace Log appends to the message.
     */
    public int d(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11623, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11623, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return Log.d(tag, msg, tr);
    }

    /**
     * Info level; nothing is added to or changed in the tag or the message before it reaches Log.
     */
    public int i(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11624, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11624, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return Log.i(tag, msg);
    }

    /**
     * Info level with a throwable.
     */
    public int i(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11625, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11625, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return Log.i(tag, msg, tr);
    }

    /**
     * Warn level with a message only.
     */
    public int w(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11626, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11626, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return Log.w(tag, msg);
    }

    /**
     * Warn level with a message and a throwable.
     */
    public int w(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11627, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11627, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return Log.w(tag, msg, tr);
    }

    /**
     * Warn is the only level here with a form that takes a throwable and no message; Log.w then
     * logs just the throwable.
     */
    public int w(String tag, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, tr}, this, changeQuickRedirect, false, 11628, new Class[]{String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, tr}, this, changeQuickRedirect, false, 11628, new Class[]{String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return Log.w(tag, tr);
    }

    /**
     * Error level with a message only.
     */
    public int e(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11629, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 11629, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return Log.e(tag, msg);
    }

    /**
     * Error level with a throwable; like every other method, it returns the replacement's result
     * whenever the check succeeds.
     */
    public int e(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11630, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 11630, new Class[]{String.class, String.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return Log.e(tag, msg, tr);
    }
}
