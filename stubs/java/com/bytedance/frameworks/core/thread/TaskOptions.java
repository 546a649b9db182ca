// Stand-in for the maker's thread framework (com.bytedance.frameworks.core.thread, not served): the
// priority of a task and the pool type it runs in.
package com.bytedance.frameworks.core.thread;

public class TaskOptions {
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public enum Type {
        DEFAULT(0), API(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
