/*
 * Handler whose postRunnable queues a runnable with uptime 0, which places it at the head of the
 * looper's queue, as sendMessageAtFrontOfQueue does.
 */
package com.lemon.yoka.gallery.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PostHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Binds to the calling thread's looper, which must already exist.
     */
    public PostHandler() {
    }

    public PostHandler(Looper looper) {
        super(looper);
    }

    public boolean postRunnable(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6853, new Class[]{Runnable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6853, new Class[]{Runnable.class}, Boolean.TYPE)).booleanValue();
        }
        // Message.obtain makes the runnable the message callback, so dispatch runs it instead of
        // handleMessage; successive calls run in reverse order, and false means the looper is
        // quitting.
        return sendMessageAtTime(Message.obtain(this, runnable), 0);
    }
}
