/*
 * Routes log calls at five levels (error, debug, info, verbose, warning) either to a pluggable
 * ILogger held in one static field or, when none is set, to android.util.Log. Each method first
 * asks the Robust PatchProxy whether a patch replaces it; if so, the patch runs instead and the
 * method returns at once. The varargs overloads only format the message with String.format and
 * then pass it to the matching two-argument method, so every path ends in the same sink choice.
 */
package com.lemon.media;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger
{
    /**
     * Static hook read by every PatchProxy call below; while it is null, the isSupport checks find
     * no redirect and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sink shared by all callers of the static methods; null means fall back to android.util.Log.
     */
    private static ILogger sLoggerImp;

    /**
     * Although this is an instance method, it writes the static field, so one call changes the
     * sink for every caller process-wide. Passing null restores the android.util.Log fallback.
     */
    public void setLoggerImp(ILogger loggerImp)
    {
        sLoggerImp = loggerImp;
    }

    public static void e(String TAG, String message)
    {
        // Each method passes its own distinct constant together with its argument values and
        // parameter types, so the check and the dispatch below refer to the same method.
        if (PatchProxy.isSupport(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4001,
                new Class[]{String.class, String.class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4001,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        // The field is read on every call, so a sink set later takes effect for the next message
        // without any re-initialisation.
        if (sLoggerImp != null)
        {
            sLoggerImp.e(TAG, message);
        }
        else
        {
            Log.e(TAG, message);
        }
    }

    public static void d(String TAG, String message)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4002,
                new Class[]{String.class, String.class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4002,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        if (sLoggerImp != null)
        {
            sLoggerImp.d(TAG, message);
        }
        else
        {
            Log.d(TAG, message);
        }
    }

    public static void i(String TAG, String message)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4003,
                new Class[]{String.class, String.class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4003,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        if (sLoggerImp != null)
        {
            sLoggerImp.i(TAG, message);
        }
        else
        {
            Log.i(TAG, message);
        }
    }

    public static void v(String TAG, String message)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4004,
                new Class[]{String.class, String.class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4004,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        if (sLoggerImp != null)
        {
            sLoggerImp.v(TAG, message);
        }
        else
        {
            Log.v(TAG, message);
        }
    }

    public static void w(String TAG, String message)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4005,
                new Class[]{String.class, String.class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message}, null, changeQuickRedirect, true, 4005,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        if (sLoggerImp != null)
        {
            sLoggerImp.w(TAG, message);
        }
        else
        {
            Log.w(TAG, message);
        }
    }

    /**
     * With only a tag and a message, Java picks the plain two-argument overload over this varargs
     * one, so this method runs only when format arguments are given.
     */
    public static void d(String TAG, String message, Object... args)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4006,
                new Class[]{String.class, String.class, Object[].class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4006,
                    new Class[]{String.class, String.class, Object[].class}, void.class);
            return;
        }
        // For example, d("Cam", "%d frames", 3) formats to "3 frames" and then calls d("Cam", "3
        // frames"). That call makes its own patch check with a different constant before it
        // reaches the sink. Formatting happens before the sink is chosen, so a message whose
        // specifiers do not match args fails inside String.format.
        d(TAG, String.format(message, args));
    }

    public static void e(String TAG, String message, Object... args)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4007,
                new Class[]{String.class, String.class, Object[].class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4007,
                    new Class[]{String.class, String.class, Object[].class}, void.class);
            return;
        }
        // Same pattern as the debug overload: format first, then let the two-argument error method
        // pick the sink.
        e(TAG, String.format(message, args));
    }

    public static void i(String TAG, String message, Object... args)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4008,
                new Class[]{String.class, String.class, Object[].class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4008,
                    new Class[]{String.class, String.class, Object[].class}, void.class);
            return;
        }
        i(TAG, String.format(message, args));
    }

    public static void v(String TAG, String message, Object... args)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4009,
                new Class[]{String.class, String.class, Object[].class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4009,
                    new Class[]{String.class, String.class, Object[].class}, void.class);
            return;
        }
        v(TAG, String.format(message, args));
    }

    public static void w(String TAG, String message, Object... args)
    {
        if (PatchProxy.isSupport(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4010,
                new Class[]{String.class, String.class, Object[].class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{TAG, message, args}, null, changeQuickRedirect, true, 4010,
                    new Class[]{String.class, String.class, Object[].class}, void.class);
            return;
        }
        // The warning path ends like the others: after formatting, the ILogger or Log.w choice is
        // left to the two-argument method.
        w(TAG, String.format(message, args));
    }
}
