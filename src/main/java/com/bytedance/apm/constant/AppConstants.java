/*
 * Shared SDK-wide constants: a version number, defaults, tag strings and unit factors, all
 * implicitly public static final as interface fields.
 */
package com.bytedance.apm.constant;

/**
 * AppConstants.
 */
public interface AppConstants {
    int SDK_VERSION = 400;
    int DEFAULT_FLAG = 0;
    int DEFAULT_MODE = 0;
    String APM_SUFFIX = ".apm";

    String MONITOR_TAG = "monitor";
    String EXCEPTION_TAG = "exception";
    String COUNT_TAG = "count";
    String TIMER_TAG = "timer";
    String DATA_TAG = "data";
    String DEBUG_REAL_TAG = "debug_real";
    String FROM_TAG = "from";
    String MONITOR_PLUGIN_TAG = "monitor-plugin";

    int DEFAULT_INTERVAL_MS = 1000;
    /**
     * Long-typed, so a product such as 5 * BYTES_PER_KB * BYTES_PER_KB (5,242,880 bytes) is
     * computed in long arithmetic.
     */
    long BYTES_PER_KB = 1024;
    long MILLIS_PER_SECOND = 1000;

}
