/*
 * Times a sequence of calls through the two static fields startTime and lastTime, which every
 * printElapsed call reads and updates. A startTime of 0 starts a new run, and reset returns to
 * that state so the next call begins timing again.
 */
package com.lemon.faceu.common.config3;

import android.os.SystemClock;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 打印距首次调用和上次调用的耗时，以及调用位置
 */
public class TimePrinter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static long startTime;
    private static long lastTime;
    private static final String TAG = "TestTimePrinter";


    public static void printElapsed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1816, new Class[0], Void.TYPE);
            return;
        }
        // On the first call of a run both marks are set to now, so both logged values come out
        // near zero.
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
            lastTime = SystemClock.elapsedRealtime();
        }
        // Frame 0 is printElapsed itself, so frame 1 is the code that called it.
        String caller = new Throwable().getStackTrace()[1].toString();
        Logger2.info(TAG, "(" + (SystemClock.elapsedRealtime() - startTime) + "," + (SystemClock.elapsedRealtime() - lastTime) + "), " + new Throwable().getStackTrace()[1].toString());
        // Set after logging so the next call measures its second value from this one.
        lastTime = SystemClock.elapsedRealtime();
    }

    public static void reset() {
        startTime = 0;
        lastTime = 0;
    }
}
