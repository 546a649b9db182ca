/*
 * Keys and ids for trace records: thread and span fields, launch and page-load stats, page types
 * and collection source, plus span timing limits.
 */
package com.bytedance.apm.constant;

/**
 * trace keys.
 */
public interface TraceKeys {
    String THREAD = "thread";
    String SPANS = "spans";

    String LAUNCH_MODE = "launch_mode";
    String TRACE = "trace";
    String PAGE_TYPE = "page_type";
    String ACTIVITY = "activity";
    String FRAGMENT = "fragment";
    String LAUNCH_STATS = "launch_stats";
    String PAGE_LOAD_STATS = "page_load_stats";
    String BASE = "base";
    /**
     * The page type ids 1 and 2 go with ACTIVITY and FRAGMENT; COLLECT_FROM below reuses the same
     * two numbers, so an id means something only with its key.
     */
    int PAGE_TYPE_ACTIVITY_ID = 1;
    int PAGE_TYPE_FRAGMENT_ID = 2;

    String COLLECT_FROM = "collect_from";
    int COLLECT_FROM_CLIENT = 1;
    int COLLECT_FROM_SERVER = 2;

    String PAGE_NAME = "page_name";

    //15 seconds
    long TRACE_TIMEOUT_MS = 15 * 1000;

    //800 ms
    long SPAN_MIN_DURATION_MS = 800;

    String TRACE_BASE = "trace_base";
    /**
     * A prefix joined to another name, e.g. RELATE_PREFIX + TRACE gives "relate_trace".
     */
    String RELATE_PREFIX = "relate_";

    String START_TRACE = "start_trace";
    String PAGE_LOAD_TRACE = "page_load_trace";

    String NAME = "name";
    String MODULE_NAME = "module_name";

    String SPAN_NAME = "span_name";
    String START = "start";
    String END = "end";


}
