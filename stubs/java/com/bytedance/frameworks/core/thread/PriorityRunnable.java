// Stand-in for the maker's thread framework (com.bytedance.frameworks.core.thread, not served): a task
// with a priority and a name unique in this process, by which TaskExecutor can cancel it.
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.atomic.AtomicLong;

public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private static final AtomicLong sCounter = new AtomicLong();

    private final TaskOptions.Priority priority;
    private final long sequence = sCounter.incrementAndGet();
    private final String taskName = "task-" + sequence;

    public PriorityRunnable(TaskOptions.Priority priority) {
        this.priority = priority == null ? TaskOptions.Priority.NORMAL : priority;
    }

    public String getTaskName() {
        return taskName;
    }

    /** Higher priority first, then the order of creation. */
    @Override
    public int compareTo(PriorityRunnable other) {
        int byPriority = other.priority.ordinal() - priority.ordinal();
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }
}
