package com.bytedance.crash.handler;

/**
 * CrashHandler calls shouldHandle first and only calls handleCrash when it returns true.
 */
public interface CrashDisposer {
    /**
     * Crash处理接口
     *
     * @param crashTime 异常发生时间
     * @param t 发生异常的Thread
     * @param e 异常信息
     */
    void handleCrash(long crashTime, Thread t, Throwable e);

    boolean shouldHandle(Throwable e);
}
