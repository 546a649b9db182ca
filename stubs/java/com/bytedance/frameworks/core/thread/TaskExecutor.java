// Stand-in for the maker's thread framework (com.bytedance.frameworks.core.thread, not served): runs
// tasks on background threads, one pool per type, higher priority first; a delayed task waits on a
// scheduler first. A task not yet started can be cancelled by its name.
package com.bytedance.frameworks.core.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ThreadPoolExecutor defaultPool = newPool();
    private final ThreadPoolExecutor apiPool = newPool();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, Future<?>> delayed = new ConcurrentHashMap<>();
    private final Map<String, PriorityRunnable> queued = new ConcurrentHashMap<>();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    private static ThreadPoolExecutor newPool() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public void execute(PriorityRunnable runnable) {
        executeWithType(runnable, TaskOptions.Type.DEFAULT);
    }

    public void executeWithType(final PriorityRunnable runnable, TaskOptions.Type type) {
        queued.put(runnable.getTaskName(), runnable);
        (type == TaskOptions.Type.API ? apiPool : defaultPool).execute(new Named(runnable));
    }

    public void executeDelayed(final PriorityRunnable runnable, long delayMillis) {
        delayed.put(runnable.getTaskName(), scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                delayed.remove(runnable.getTaskName());
                execute(runnable);
            }
        }, delayMillis, TimeUnit.MILLISECONDS));
    }

    /** False when no task of that name is waiting (it ran, runs, or never was). */
    public boolean cancelTask(String taskName) {
        Future<?> future = delayed.remove(taskName);
        if (future != null && future.cancel(false)) {
            return true;
        }
        return queued.remove(taskName) != null;
    }

    /** Queued form of a task: ordered as the task; it runs only while its name is still queued. */
    private final class Named implements Runnable, Comparable<Named> {
        final PriorityRunnable runnable;

        Named(PriorityRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (queued.remove(runnable.getTaskName()) != null) {
                runnable.run();
            }
        }

        @Override
        public int compareTo(Named other) {
            return runnable.compareTo(other.runnable);
        }
    }
}
