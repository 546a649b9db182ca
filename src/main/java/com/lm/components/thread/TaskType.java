/*
 * Task categories that ThreadPoolManager.getExecutor maps onto its four pools.
 */
package com.lm.components.thread;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 任务类型
 *
 */

public enum TaskType {
    IO, NETWORK, DATABASE, IMMEDIATE,
    HIGH, NORMAL,
    LOW, COMPUTE, BACKGROUND,
    SCHEDULER;

    public static ChangeQuickRedirect changeQuickRedirect;
}
