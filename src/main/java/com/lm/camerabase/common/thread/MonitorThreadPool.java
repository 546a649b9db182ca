/*
 * Extends the standard ThreadPoolExecutor so that an optional listener hears about each task just
 * before and just after a worker thread runs it. The four constructors mirror the executor's own
 * and only add the listener, which may be null. Scheduling, queueing and rejection stay with the
 * superclass, and execute and remove pass straight through to it.
 */
package com.lm.camerabase.common.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MonitorThreadPool extends ThreadPoolExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ThreadPoolListener {
        void beforeExecute(Thread t, Runnable r);

        void afterExecute(Runnable r, Throwable t);
    }

    /**
     * Set at construction. Both hooks check it for null, so a pool without a listener behaves like
     * a plain ThreadPoolExecutor.
     */
    private ThreadPoolListener listener;


    public MonitorThreadPool(int corePoolSize,
                             int maximumPoolSize,
                             long keepAliveTime,
                             TimeUnit unit,
                             BlockingQueue<Runnable> workQueue, ThreadPoolListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.listener = listener;
    }

    public MonitorThreadPool(int corePoolSize,
                             int maximumPoolSize,
                             long keepAliveTime,
                             TimeUnit unit,
                             BlockingQueue<Runnable> workQueue,
                             ThreadFactory threadFactory, ThreadPoolListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.listener = listener;
    }

    public MonitorThreadPool(int corePoolSize,
                             int maximumPoolSize,
                             long keepAliveTime,
                             TimeUnit unit,
                             BlockingQueue<Runnable> workQueue,
                             RejectedExecutionHandler handler, ThreadPoolListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        this.listener = listener;
    }

    public MonitorThreadPool(int corePoolSize,
                             int maximumPoolSize,
                             long keepAliveTime,
                             TimeUnit unit,
                             BlockingQueue<Runnable> workQueue,
                             ThreadFactory threadFactory,
                             RejectedExecutionHandler handler, ThreadPoolListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.listener = listener;
    }


    /**
     * Keeps ThreadPoolExecutor's queueing and rejection rules unchanged. beforeExecute and
     * afterExecute fire around the command's run on a worker thread.
     */
    public void execute(Runnable command) {
        if (PatchProxy.isSupport(new Object[]{command}, this, changeQuickRedirect, false, 10860, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{command}, this, changeQuickRedirect, false, 10860, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        super.execute(command);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (PatchProxy.isSupport(new Object[]{t, r}, this, changeQuickRedirect, false, 10861, new Class[]{Thread.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t, r}, this, changeQuickRedirect, false, 10861, new Class[]{Thread.class, Runnable.class}, Void.TYPE);
            return;
        }
        // Runs on the worker thread that is about to run r. If the listener throws, the exception
        // leaves the worker and the task is not run.
        super.beforeExecute(t, r);
        if (listener != null) {
            listener.beforeExecute(t, r);
        }
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{r, t}, this, changeQuickRedirect, false, 10862, new Class[]{Runnable.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r, t}, this, changeQuickRedirect, false, 10862, new Class[]{Runnable.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Runs on the same worker after r finishes, where t is the exception that ended the run,
        // or null if it completed normally. Tasks given to submit are wrapped in a future that
        // captures their exception, so for them t is null.
        super.afterExecute(r, t);
        if (listener != null) {
            listener.afterExecute(r, t);
        }
    }


    /**
     * Removes the task only while it is still queued. It returns false if a worker has already
     * taken it or it was never queued, and a running task is not interrupted.
     */
    public boolean remove(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 10863, new Class[]{Runnable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 10863, new Class[]{Runnable.class}, Boolean.TYPE)).booleanValue();
        }
        return super.remove(task);
    }

}
