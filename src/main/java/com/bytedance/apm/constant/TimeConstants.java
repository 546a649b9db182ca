/*
 * Two millisecond durations; the L suffix makes the 20-minute product, 1,200,000, a long
 * expression.
 */
package com.bytedance.apm.constant;

/**
 * time constants.
 */
public interface TimeConstants {

    // 20 minutes
    long TIMEOUT_20_MIN_MS = 20 * 60 * 1000L;

    long SHORT_DELAY_MS = 150L;
}
