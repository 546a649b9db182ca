/*
 * Metric and field names used as keys, plus sampling limits and time units for monitors, each
 * implicitly public static final as an interface field. Several values repeat strings found in
 * sibling interfaces, such as "fps", "scene", "name" and "data", so they read and write the same
 * key.
 */
package com.bytedance.apm.constant;

/**
 * metric names.
 */
public interface MetricNames {

    String DALVIK_PSS_FOREGROUND = "dalvik_pss_foreground";
    String NATIVE_PSS_FOREGROUND = "native_pss_foreground";
    String TOTAL_PSS_FOREGROUND = "total_pss_foreground";

    String DALVIK_PSS_BACKGROUND_USED_RATE = "dalvik_pss_background_used_rate";
    String NATIVE_PSS_BACKGROUND_USED_RATE = "native_pss_background_used_rate";
    String TOTAL_PSS_BACKGROUND_USED_RATE = "total_pss_background_used_rate";

    String DALVIK_PSS_FOREGROUND_USED_RATE = "dalvik_pss_foreground_used_rate";
    String NATIVE_PSS_FOREGROUND_USED_RATE = "native_pss_foreground_used_rate";
    String TOTAL_PSS_FOREGROUND_USED_RATE = "total_pss_foreground_used_rate";

    String GC_COUNT = "gc_count";
    String GC_TIME = "gc_time";
    String BLOCK_GC_COUNT = "block_gc_count";
    String BLOCK_GC_TIME = "block_gc_time";

    /**
     * These four keep dots and hyphens, following Android runtime GC statistic names, unlike the
     * snake-case names above.
     */
    String ART_GC_COUNT = "art.gc.gc-count";
    String ART_GC_TIME = "art.gc.gc-time";
    String ART_BLOCKING_GC_COUNT = "art.gc.blocking-gc-count";
    String ART_BLOCKING_GC_TIME = "art.gc.blocking-gc-time";

    String DATA = "data";
    String CACHE = "cache";
    String TOTAL = "total";
    String ROM_FREE = "rom_free";
    String TOP_USAGE = "top_usage";
    String EXCEPTION_FOLDERS = "exception_folders";
    String OUTDATED_FILES = "outdated_files";

    String NAME = "name";
    String SIZE = "size";

    String CHECK_DISK_LAST_TIME = "check_disk_last_time";

    long SHORT_INTERVAL_MS = 500;
    /**
     * Same 500 ms value as SHORT_INTERVAL_MS.
     */
    long MEDIUM_INTERVAL_MS = 500;
    /**
     * Thirty seconds, evaluated as 30,000 ms.
     */
    long LONG_INTERVAL_MS = 30 * 1000;

    int MAX_SAMPLE_COUNT = 100;

    int MIN_SAMPLE_COUNT = 20;

    /**
     * Evaluated in int as 86,400,000, which fits below Integer.MAX_VALUE before widening to long;
     * the same int form written for 25 or more days would overflow.
     */
    long ONE_DAY_MS = 24 * 3600 * 1000;
    long ONE_SECOND_MS = 1000;

    /**
     * About 1000 / 60, the length of one frame at 60 frames per second.
     */
    float FRAME_INTERVAL_MS = 16.666668F;
    /**
     * Dividing a nanosecond duration by this gives milliseconds, e.g. 33,000,000 / 1,000,000 = 33.
     */
    int NANOS_PER_MS = 1000000;

    String FPS = "fps";
    String SCENE = "scene";
    String APP_USAGE_RATE = "app_usage_rate";
    String APP_MAX_USAGE_RATE = "app_max_usage_rate";
    String DALVIK_PSS_BACKGROUND = "dalvik_pss_background";
    String NATIVE_PSS_BACKGROUND = "native_pss_background";
    String TOTAL_PSS_BACKGROUND = "total_pss_background";
    String NUM = "num";
    String OUTDATE_INTERVAL = "outdate_interval";
    String WIFI_TRAFFIC_FOREGROUND = "wifi_traffic_foreground";
    String MOBILE_TRAFFIC_FOREGROUND = "mobile_traffic_foreground";
    String WIFI_TRAFFIC_BACKGROUND = "wifi_traffic_background";
    String MOBILE_TRAFFIC_BACKGROUND = "mobile_traffic_background";
    String NET_STATS_WIFI_DAY = "net_stats_wifi_day";
    String NET_STATS_MOBILE_DAY = "net_stats_mobile_day";
    String NET_STATS_TOTAL_DAY = "net_stats_total_day";
    String CATON_INTERVAL = "caton_interval";
}
