/*
 * Runs a load step at most once at a time and chains steps together. request() checks
 * needRequest(), claims the requesting flag, then runs requestReal() directly or, from the main
 * thread, on a posted high-priority task. endRequesting() clears the flag and calls request() on
 * the next requester, and a step with nothing left to do forwards at once.
 */
package com.lemon.dataprovider.reqeuest;

import android.os.Looper;

import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractRequester implements IRequest {
    /**
     * When PatchProxy reports a redirect through this field, the call is dispatched there and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runs after this one ends; null ends the chain.
     */
    private AbstractRequester next;
    /**
     * Guarded by this object's lock. It is set when a request is taken on (before a main-thread
     * caller's task is posted, so a second call meanwhile does nothing) and cleared in
     * endRequesting().
     */
    private volatile boolean requesting;

    public static final String TASK_EFFECT_REQUEST = "effect_request";


    public void setNext(AbstractRequester next) {
        this.next = next;
    }

    synchronized void startRequesting() {
        requesting = true;
    }

    /**
     * Check and set happen under one lock, so only one of several racing callers gets true.
     */
    private synchronized boolean tryStartRequesting() {
        if (requesting) {
            return false;
        }
        requesting = true;
        return true;
    }

    /**
     * requestReal() must end by calling this, as DaoRequester does, or the flag stays set and next
     * never runs; next.request() runs outside the lock, on the same thread.
     */
    void endRequesting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            this.requesting = false;
        }
        if (next != null) {
            next.request();
        }
    }

    @Override
    public final void request() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 234, new Class[0], Void.TYPE);
        } else if (needRequest() && tryStartRequesting()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                startRequesting();
                ThreadCenter.postTaskWithPriority(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Void.TYPE);
                        } else {
                            AbstractRequester.this.requestInner();
                        }
                    }
                }, TASK_EFFECT_REQUEST, TaskType.HIGH);
            } else {
                requestInner();
            }
        } else if (!needRequest()) {
            endRequesting();
        }

    }

    private void requestInner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this
                    , changeQuickRedirect, false, 235, new Class[0], Void.TYPE);
            return;
        }
        AbstractRequester.this.startRequesting();
        AbstractRequester.this.requestReal();
    }

    public synchronized boolean isRequesting() {
        return this.requesting;
    }


    public abstract boolean needRequest();

    public abstract void requestReal();
}
