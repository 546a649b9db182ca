/*
 * Wraps a Runnable so it can be skipped once flagged cancelled, and so the worker thread carries
 * the task's name while it runs. ThreadPoolManager queues these wrappers and sets the volatile
 * flag on queued ones from other threads. run() reads the flag once, renames the current thread,
 * runs the task, then restores the old name in finally, even if the task throws.
 */
package com.lm.camerabase.common.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 线程池 Task
 */
public class FuCamThreadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TASK_NAME_PREFIX = "FuCamThreadTask-";

    private static final long TASK_WARN_THRESHOLD_MS = 1000;

    private String threadName;

    private Runnable task;

    // 记录创建任务时的时间戳
    private long enqueueTime;

    // 是否已取消
    private volatile boolean cancelled;

    /**
     * 包装一个执行体
     * @param task 要执行的任务
     * @param threadName 任务名字
     */
    FuCamThreadTask(Runnable task, String threadName) {
        this.task = task;
        // Example: name "decode" becomes "FuCamThreadTask-decode".
        this.threadName = TASK_NAME_PREFIX + threadName;
        this.enqueueTime = System.currentTimeMillis();
        this.cancelled = false;
    }

    public Runnable getTask() {
        return task;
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10893, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10893, new Class[0], void.class);
            return;
        }
        // The flag is checked only before starting, so cancelling after this point does not stop a
        // task that is already running.
        if (!cancelled){
            long start = System.currentTimeMillis();
            Thread thread = Thread.currentThread();
            String originName = thread.getName();
            thread.setName(threadName);

            try {
                task.run();
            } finally {
                thread.setName(originName);
            }
        }
    }
}
