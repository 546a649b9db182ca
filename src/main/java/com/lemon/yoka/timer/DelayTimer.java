/*
 * Runs a one-shot timeout on the main thread. start posts a delayed message to a handler bound to
 * the main looper and restarts the countdown if one is pending, stop cancels it, and when the
 * message is delivered the listener's onTimeout is called.
 */
package com.lemon.yoka.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelayTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MSG_TIMEOUT = 1;
    /**
     * Because the handler is bound to the main looper, onTimeout runs on the main thread whichever
     * thread calls start.
     */
    private TimerHandler handler = new TimerHandler(Looper.getMainLooper());
    TimeoutListener listener;
    long delayMillis;

    public DelayTimer(TimeoutListener listener, long delayMillis) {
        this.listener = listener;
        this.delayMillis = delayMillis;
    }

    public void start() {
        // If the Robust hook reports a patch for this method, the call goes to the patch and the
        // normal body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5146, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5146, new Class[0], Void.TYPE);
            return;
        }
        // Removing the pending message first makes start a restart: with a 1000 ms delay, calls
        // 300 ms apart fire once, 1300 ms after the first call.
        this.handler.removeMessages(MSG_TIMEOUT);
        this.handler.sendEmptyMessageDelayed(MSG_TIMEOUT, this.delayMillis);
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5147, new Class[0], Void.TYPE);
            return;
        }
        // This only cancels a pending timeout; once onTimeout has run, the call has no effect.
        this.handler.removeMessages(MSG_TIMEOUT);
    }

    private class TimerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5148, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5148, new Class[]{Message.class}, Void.TYPE);
            } else if (msg.what == MSG_TIMEOUT && DelayTimer.this.listener != null) {
                DelayTimer.this.listener.onTimeout();
            }
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
