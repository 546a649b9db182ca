/*
 * Runs a subclass's doWork on its own named thread with a fixed completion sequence. Another
 * thread can ask it to stop by setting a flag and waking any wait on this thread object's monitor.
 */
package com.lemon.faceu.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CancellableThread extends Thread {
    public CancellableThread(String name) {
        super(name);
    }

    /**
     * Volatile so the worker sees a cancel without holding a lock. Nothing here sets it back to
     * false.
     */
    private volatile boolean mCanceled = false;

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before notifyAll, so a worker waiting on this object wakes and finds
        // isCanceled already true.
        mCanceled = true;
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    final public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3086, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3086, new Class[0], Void.TYPE);
            return;
        }
        // Exceptions thrown by doWork go to onError, and the finally runs onFinished after either
        // path, even when an Error escapes uncaught. Because run is final, subclasses cannot skip
        // this order.
        try {
            doWork();
        } catch (Exception e) {
            onError(e);
        } finally {
            onFinished();
        }
    }

    public abstract void doWork() throws Exception;

    public abstract void onError(Exception exception);

    public abstract void onFinished();

    static public ChangeQuickRedirect changeQuickRedirect;

}
