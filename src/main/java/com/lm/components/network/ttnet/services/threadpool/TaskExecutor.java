/*
 * Contract for scheduling Runnables: named tasks go to an executor chosen by ExecutorType,
 * optionally after an interval; postMain takes an unnamed task, and getHandler exposes a Handler.
 */
package com.lm.components.network.ttnet.services.threadpool;

import android.os.Handler;

public interface TaskExecutor {
    void postTask(Runnable task, String name, ExecutorType executorType);

    void postMain(Runnable task);

    void postDelayed(Runnable task, String name, long interval);

    void postTaskDelayed(Runnable task, String name, ExecutorType executorType, long interval);

    Handler getHandler();
}
