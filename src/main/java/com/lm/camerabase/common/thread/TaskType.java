/*
 * Names ten task categories as constants, with no behaviour beyond the values.
 */
package com.lm.camerabase.common.thread;

import com.meituan.robust.ChangeQuickRedirect;

public enum TaskType {
    IO,
    NETWORK,
    DATABASE,
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
    COMPUTE,
    BACKGROUND,
    SCHEDULER;
    public static ChangeQuickRedirect changeQuickRedirect;
}
