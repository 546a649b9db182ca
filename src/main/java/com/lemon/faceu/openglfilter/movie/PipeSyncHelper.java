/*
 * Passes a write-in-progress flag between a writer thread and threads that wait on it.
 * signalWriteStart sets mCount to 1 and wakes one thread in waitWriteStart, and signalWriteEnd
 * clears it and wakes one thread in waitWriteEnd. Start and end use separate monitors, readerLock
 * and writerLock. mStartCount lets a start waiter notice a start even after the matching end has
 * cleared mCount.
 */
package com.lemon.faceu.openglfilter.movie;

import android.annotation.SuppressLint;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint({"UseValueOf"})
public class PipeSyncHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Holds 1 between signalWriteStart and signalWriteEnd and 0 otherwise. It is written under
    // readerLock by the start signal and under writerLock by the end signal.
    int mCount = 0;
    private int mStartCount = 0;
    final Object writerLock = new Object();
    final Object readerLock = new Object();
    static final String TAG = "PipeSyncHelper";

    // Returns at once when no write is in progress; otherwise it waits until signalWriteEnd sets
    // mCount to 0. Interrupts are logged and the wait goes on.
    public void waitWriteEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2525, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.writerLock) {
            while (this.mCount != 0) {
                try {
                    this.writerLock.wait();
                } catch (InterruptedException e) {
                    Logger2.error(TAG, "interrupt on wait writer");
                }
            }
        }
    }

    public void signalWriteStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2526, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.readerLock) {
            // Counting starts lets waitWriteStart see a start even if that write has already
            // ended.
            this.mCount = 1;
            this.mStartCount++;
            this.readerLock.notify();
        }
    }

    public void waitWriteStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2527, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2527, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.readerLock) {
            // Returns at once if a write is in progress; otherwise it waits for a new start.
            // Comparing against the count taken here means a start followed by an end before this
            // thread wakes still ends the wait, although mCount is back to 0.
            int startCount = this.mStartCount;
            while (this.mCount == 0 && this.mStartCount == startCount) {
                try {
                    this.readerLock.wait();
                } catch (InterruptedException e) {
                    Logger2.error(TAG, "interrupt exception on " + e.getMessage());
                }
            }
        }
    }

    public void signalWriteEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2528, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.writerLock) {
            // notify wakes only one thread blocked in waitWriteEnd; any others keep waiting.
            this.mCount = 0;
            this.writerLock.notify();
        }
    }
}
