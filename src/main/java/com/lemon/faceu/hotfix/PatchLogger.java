/*
 * A static logging front end for the patch code. Each method forwards the tag, the message and an
 * optional throwable to the LogListener held in PatchManager.patchParam, and drops the message
 * when no listener is set. The two-argument forms pass a null throwable. PatchManager.patchParam
 * must be non-null before any call; PatchManager.init ensures this by assigning it before its
 * first log line. Each method first lets PatchProxy run a replacement registered on
 * changeQuickRedirect.
 */
package com.lemon.faceu.hotfix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PatchLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PatchLogger() {
    }

    /**
     * Info level; the throwable is passed through as given, null included.
     */
    public static void i(String tag, String subTag, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, subTag, throwable}, (Object)null, changeQuickRedirect, true, 2607, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, subTag, throwable}, (Object)null, changeQuickRedirect, true, 2607, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            if (PatchManager.patchParam.logListener != null) {
                PatchManager.patchParam.logListener.i(tag, subTag, throwable);
            }

        }
    }

    /**
     * Error level; the throwable is passed through as given, null included.
     */
    public static void e(String tag, String subTag, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, subTag, throwable}, (Object)null, changeQuickRedirect, true, 2608, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, subTag, throwable}, (Object)null, changeQuickRedirect, true, 2608, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            if (PatchManager.patchParam.logListener != null) {
                PatchManager.patchParam.logListener.e(tag, subTag, throwable);
            }

        }
    }

    /**
     * Same as the three-argument info form with a null throwable, so the listener must accept
     * null.
     */
    public static void i(String tag, String subTag) {
        if (PatchProxy.isSupport(new Object[]{tag, subTag}, (Object)null, changeQuickRedirect, true, 2609, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, subTag}, (Object)null, changeQuickRedirect, true, 2609, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            if (PatchManager.patchParam.logListener != null) {
                PatchManager.patchParam.logListener.i(tag, subTag, (Throwable)null);
            }

        }
    }

    /**
     * Same as the three-argument error form with a null throwable.
     */
    public static void e(String tag, String subTag) {
        if (PatchProxy.isSupport(new Object[]{tag, subTag}, (Object)null, changeQuickRedirect, true, 2610, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, subTag}, (Object)null, changeQuickRedirect, true, 2610, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            if (PatchManager.patchParam.logListener != null) {
                PatchManager.patchParam.logListener.e(tag, subTag, (Throwable)null);
            }

        }
    }
}
