/*
 * Wraps a Task in a PriorityRunnable and submits it to the shared TaskExecutor with a priority,
 * type and delay fixed by the Builder. post chooses a delayed, plain or typed submission.
 * postWithResult always submits by type and returns the runnable's task name, which cancelByName
 * can later pass to the executor.
 */
package com.bytedance.common.utility.concurrent.task;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.PriorityRunnable;
import com.bytedance.frameworks.core.thread.TaskExecutor;
import com.bytedance.frameworks.core.thread.TaskOptions;

public class DelayedTask {

    private TaskOptions.Priority priority;
    private TaskOptions.Type type;
    private String name;
    private long delayMillis = 0;

    private DelayedTask(TaskOptions.Priority priority, TaskOptions.Type type, String name, long delayMillis) {
        this.priority = priority;
        this.type = type;
        this.name = name;
        this.delayMillis = delayMillis;
    }

    /**
     * A null task is dropped silently. A delay of zero or below, including a negative one, takes
     * the immediate branch. For example, setDelayMillis(500) submits through executeDelayed with
     * 500, and the type is not consulted on that path.
     */
    public void post(final Task task) {
        if (task == null) {
            return;
        }
        if (delayMillis > 0) {         //延迟异步
            TaskExecutor.getInstance().executeDelayed(new PriorityRunnable(priority) {
                @Override
                public void run() {
                    task.run();
                }
            }, delayMillis);
        } else {                       //即时异步
            // The API and DEFAULT types are executed directly on the immediate path. Any other type
            // value is passed to the executor with its type.
            if (type.getValue()== TaskOptions.Type.API.getValue()) {
                TaskExecutor.getInstance().execute(new PriorityRunnable(priority) {
                    @Override
                    public void run() {
                        task.run();
                    }
                });
            } else if (type.getValue()== TaskOptions.Type.DEFAULT.getValue()) {
                TaskExecutor.getInstance().execute(new PriorityRunnable(priority) {
                    @Override
                    public void run() {
                        task.run();
                    }
                });
            } else {
                // Types are compared by getValue(), so any Type whose value differs from both API
                // and DEFAULT lands here. type is non-null because build() fills in DEFAULT when
                // it is unset.
                TaskExecutor.getInstance().executeWithType(new PriorityRunnable(priority) {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, type);
            }
        }
    }

    /**
     * Ignores delayMillis: the runnable is always submitted at once through executeWithType, even
     * for the DEFAULT or API types. Returns null for a null task; otherwise it returns the name
     * the runnable reports after submission, which can be passed to cancelByName.
     */
    public String postWithResult(final Task task) {
        if (task == null) {
            return null;
        }

        PriorityRunnable runnable = new PriorityRunnable(priority) {
            @Override
            public void run() {
                task.run();
            }
        };
        TaskExecutor.getInstance().executeWithType(runnable, type);
        return runnable.getTaskName();
    }

    /*
    * 通过名字cancel任务
    * */
    public boolean cancelByName(String name) {
        // A null or empty name returns false without contacting the executor.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return TaskExecutor.getInstance().cancelTask(name);
    }

    public interface Task {
        void run();
    }

    public static class Builder {

        TaskOptions.Priority priority;
        TaskOptions.Type type;
        String name;
        long delayMillis;

        public static Builder create() {
            return new Builder();
        }

        public Builder setType(TaskOptions.Type type) {
            this.type = type;
            return this;
        }

        public Builder setPriority(TaskOptions.Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDelayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        /**
         * Fills unset fields with defaults: NORMAL priority, DEFAULT type, and the name
         * "defalut-task" when the name is null or empty. delayMillis stays 0 if never set, which
         * gives immediate posting.
         */
        public DelayedTask build() {
            if (priority == null) {
                priority = TaskOptions.Priority.NORMAL;
            }
            if (type == null) {
                type = TaskOptions.Type.DEFAULT;
            }
            if (TextUtils.isEmpty(name)) {
                name = "defalut-task";
            }
            return new DelayedTask(priority, type, name, delayMillis);
        }
    }


}
