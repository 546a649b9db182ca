package com.lemon.faceu.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tasks until rerun(), which runs every queued task once, in the order added, and empties
 * the queue. Tasks added while rerun() runs wait for the next call. Thread-safe.
 */
public class RunnableQueue {
    private final List<Runnable> runnables = new ArrayList<>();

    public RunnableQueue() {
    }

    public void addRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    public void rerun() {
        List<Runnable> pending;
        synchronized (runnables) {
            pending = new ArrayList<>(runnables);
            runnables.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
