package com.lm.components.handler2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A {@link Handler} that keeps a reference to the {@link Handler.Callback} it was created with
 * and takes the time around sending and dispatching messages.
 */

public class TimedHandler extends Handler {

    /**
     * Kept here because Handler does not expose its callback; set only by the two-argument
     * constructor, so it is null otherwise.
     */
    private Callback mCallback;

    private TimedHandler() { }

    public TimedHandler(Looper looper) {
        super(looper);
    }

    /**
     * Package-private; the only constructor that records the callback that getCallback() returns.
     */
    TimedHandler(Looper looper, Callback callback) {
        super(looper, callback);
        mCallback = callback;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        long startTime = System.currentTimeMillis();
        boolean ret = super.sendMessageAtTime(msg, uptimeMillis);
        long endTime = System.currentTimeMillis();
        return ret;
    }

    @Override
    public void dispatchMessage(Message msg) {
        long startTime = System.currentTimeMillis();
        super.dispatchMessage(msg);
        long endTime = System.currentTimeMillis();
    }

    /**
     * Returns null for handlers built with the public Looper-only constructor.
     */
    public Callback getCallback() {
        return mCallback;
    }

}
