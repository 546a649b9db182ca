/*
 * Runs a press-then-timeout window: startTimer queues an immediate pressed message and a timeout
 * message 2000 ms later on a main-thread handler, which forwards each to the listener. A new
 * startTimer call clears both pending messages first, so the timeout always counts from the latest
 * call. The handler holds its owner weakly and drops messages once the owner or its listener is
 * gone.
 */
package com.lemon.yoka.uimodule.activity;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class BackPressTimer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gap in milliseconds between onPressed and onTimeout.
     */
    private static final long delayMillis = 2000;

    public interface Listener {
        void onPressed();
        void onTimeout();
    }

    private Listener listener = null;
    private WeakHandler handler = null;

    private static class WeakHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Message codes; startTimer posts the same values as literals 0x110 and 0x112.
         */
        private static final int MSG_FIRST = 0x110;
        private static final int MSG_SECOND = 0x112;

        private WeakReference<BackPressTimer> ownerRef = null;

        private WeakHandler(Looper looper, BackPressTimer owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8878, new Class[]{android.os.Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8878, new Class[]{android.os.Message.class}, Void.TYPE);
                return;
            }
            if (ownerRef == null) {
                return;
            }
            BackPressTimer owner = ownerRef.get ();
            // Returns silently if the owner was collected or has no listener.
            if (owner == null || owner.listener == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FIRST:
                    owner.listener.onPressed();
                    break;

                case MSG_SECOND:
                    owner.listener.onTimeout();
                    break;

                default:
                    break;
            }
        }
    }

    public BackPressTimer(Listener listener){
        this.listener = listener;
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // calls startTimer.
        handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public void startTimer(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8877, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8877, new Class[0], Void.TYPE);
            return;
        }
        // Clearing both codes restarts the window; a second press inside 2000 ms cancels the first
        // timeout.
        handler.removeMessages(0x110);
        handler.removeMessages(0x112);
        // Queued rather than called directly, so onPressed runs on a later main-looper turn even
        // when startTimer is called on the main thread.
        handler.sendEmptyMessage(0x110);
        handler.sendEmptyMessageDelayed(0x112, delayMillis);

    }
}
