/*
 * Values that TaskExecutor.postTask and postTaskDelayed take to choose where a task is routed.
 */
package com.lm.components.network.ttnet.services.threadpool;

import com.meituan.robust.ChangeQuickRedirect;

public enum ExecutorType {
    IO, NETWORK, DATABASE, IMMEDIATE,
    HIGH, NORMAL, LOW, COMPUTE,
    BACKGROUND, SCHEDULER;

    public static ChangeQuickRedirect changeQuickRedirect;
}
