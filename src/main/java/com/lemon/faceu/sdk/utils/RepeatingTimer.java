/*
 * Drives a callback from a Handler on a given Looper, using one message with what = 0 as the
 * pending tick. startRepeating and postOnce first cancel any pending tick, then schedule a new
 * one. handleMessage runs onTick on the looper's thread and, only while repeating, schedules the
 * next tick intervalMillis after onTick returns. Example: startRepeating(100, 1000) ticks about
 * 100 ms after the call, then about every 1000 ms plus the time onTick takes. Only cancel sets
 * idle back to true, so isIdle stays false after a one-shot tick has fired.
 */
package com.lemon.faceu.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RepeatingTimer extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    TimerCallback callback;
    long intervalMillis;
    boolean repeating = false;
    boolean idle = true;

    public interface TimerCallback {
        void onTick();
    }

    public RepeatingTimer(Looper looper, TimerCallback callback) {
        super(looper);
        this.callback = callback;
    }

    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3211, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3211, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (this.callback != null) {
            this.callback.onTick();
        }
        // hasMessages stops a second pending tick when onTick itself restarted the timer, so a
        // restart inside the callback does not double the rate.
        if (this.repeating && !hasMessages(0)) {
            sendEmptyMessageDelayed(0, this.intervalMillis);
        }
    }

    public void postOnce(long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(delayMillis)}, this, changeQuickRedirect, false, 3212, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delayMillis)}, this, changeQuickRedirect, false, 3212, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Cancelling first means a one-shot replaces any running repeat instead of running
        // alongside it.
        cancel();
        this.idle = false;
        this.repeating = false;
        sendEmptyMessageDelayed(0, delayMillis);
    }

    public void startRepeating(long initialDelay, long intervalMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(initialDelay), new Long(intervalMillis)}, this, changeQuickRedirect, false, 3213, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(initialDelay), new Long(intervalMillis)}, this, changeQuickRedirect, false, 3213, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        cancel();
        this.idle = false;
        this.intervalMillis = intervalMillis;
        this.repeating = true;
        sendEmptyMessageDelayed(0, initialDelay);
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Void.TYPE);
            return;
        }
        // Loops until no what = 0 message is left, clearing every pending tick before the flags
        // are reset.
        while (hasMessages(0)) {
            removeMessages(0);
        }
        this.repeating = false;
        this.idle = true;
    }

    public boolean isIdle() {
        return this.idle;
    }
}
