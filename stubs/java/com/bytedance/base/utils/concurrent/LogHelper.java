// Stand-in for the maker's base utilities (com.bytedance.base.utils.concurrent, not served): a named
// piece of work that start() runs on its own background thread.
package com.bytedance.base.utils.concurrent;

public abstract class LogHelper implements Runnable {
    private final String name;

    public LogHelper(String name) {
        this.name = name;
    }

    public void start() {
        new Thread(this, name).start();
    }
}
