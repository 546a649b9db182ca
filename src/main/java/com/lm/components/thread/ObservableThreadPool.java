/*
 * Extends ThreadPoolExecutor so an optional ExecutionListener hears about each task. The four
 * constructors pass the pool settings unchanged to the superclass and store the listener. Worker
 * threads call beforeExecute just before a task runs and afterExecute once it ends. The overrides
 * call the superclass hook first and then forward to the listener, so the listener runs on the
 * same thread as the task. Each override first asks PatchProxy whether the call is redirected
 * through changeQuickRedirect; if it is, accessDispatch handles the call and the normal body,
 * including the listener call, is skipped.
 */
package com.lm.components.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 可监听的线程池
 *
 */

public class ObservableThreadPool extends ThreadPoolExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; both hooks check for null before using it, so a pool built without a listener
     * just runs tasks.
     */
    private ExecutionListener listener;

    public ObservableThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ExecutionListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.listener = listener;
    }

    public ObservableThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, ExecutionListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.listener = listener;
    }

    public ObservableThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler, ExecutionListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        this.listener = listener;
    }

    public ObservableThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, ExecutionListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.listener = listener;
    }

    @Override
    public void execute(Runnable command) {
        // When the redirect applies, accessDispatch takes the call; otherwise the command goes to
        // ThreadPoolExecutor.execute unchanged.
        if (PatchProxy.isSupport(new Object[]{command}, this, changeQuickRedirect, false, 11971, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{command}, this, changeQuickRedirect, false, 11971, new Class[]{Runnable.class}, void.class);
        } else {
            super.execute(command);
        }
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (PatchProxy.isSupport(new Object[]{t, r}, this, changeQuickRedirect, false, 11972, new Class[]{Thread.class, Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{t, r}, this, changeQuickRedirect, false, 11972, new Class[]{Thread.class, Runnable.class}, void.class);
        } else {
            super.beforeExecute(t, r);
            // Runs on worker thread t right before r, so the listener's time adds to each task's.
            // If this throws, ThreadPoolExecutor does not run r.
            if (listener != null) {
                listener.beforeExecute(t, r);
            }
        }
    }

    @Override
    public void afterExecute(Runnable r, Throwable t)  {
        if (PatchProxy.isSupport(new Object[]{r, t}, this, changeQuickRedirect, false, 11973, new Class[]{Runnable.class, Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{r, t}, this, changeQuickRedirect, false, 11973, new Class[]{Runnable.class, Throwable.class}, void.class);
        } else {
            super.afterExecute(r, t);
            // t is what ended r, or null if r returned normally. Tasks sent through submit keep
            // their failure inside the Future, so t is null for them.
            if (listener != null) {
                listener.afterExecute(r, t);
            }
        }
    }

    @Override
    public boolean remove(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 11974, new Class[]{Runnable.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 11974, new Class[]{Runnable.class}, Boolean.TYPE);
        } else {
            // Succeeds only while the given object still waits in the work queue; a task that is
            // already running is not touched.
            return super.remove(task);
        }
    }

    /**
     * Callbacks the pool invokes around every task, always on the thread that runs that task.
     */
    public interface ExecutionListener {
        void beforeExecute(Thread t, Runnable r);
        void afterExecute(Runnable r, Throwable t);
    }
}
