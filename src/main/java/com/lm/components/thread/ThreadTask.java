/*
 * Wraps a Runnable so the thread running it carries a readable name. The prefix "ThreadTask-" is
 * added to the given name, the thread is renamed for the length of the run, and the previous name
 * is put back afterwards. A cancelled flag, checked when run starts, makes the task do nothing.
 */
package com.lm.components.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 任务包装类，执行期间将当前线程名设为任务名
 */
public class ThreadTask implements Runnable {
    private static final String TAG = "ThreadTask";
    public static ChangeQuickRedirect changeQuickRedirect;

    private Runnable runnable;
    private String threadName;
    private long createdAt;
    private static final long delayMs = 1000;
    /**
     * Volatile so that a setCancelled call from another thread is seen by run.
     */
    private volatile boolean cancelled;

    private static final String namePrefix = "ThreadTask-";

    ThreadTask(Runnable runnable, String name) {
        this.runnable = runnable;
        // For example, the name "upload" becomes "ThreadTask-upload".
        this.threadName = namePrefix + name;
        this.createdAt = System.currentTimeMillis();
        this.cancelled = false;
    }


    public Runnable getRunnable() {
        return runnable;
    }

    public String getThreadName() {
        return threadName;
    }


    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12002, new Class[0], Void.TYPE);
            return;
        }

        // Cancellation is checked only once, before work starts; setting it later does not stop a
        // runnable that is already running.
        if (!cancelled) {
            System.currentTimeMillis();
            Thread t = Thread.currentThread();
            String originThreadName = t.getName();
            t.setName(threadName);
            runnable.run();
            // Restores the name read before the rename, so the thread keeps its own name for later
            // work.
            t.setName(originThreadName);
        }
    }

}
