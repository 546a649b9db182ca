/*
 * Key strings for monitor settings, grouped by concern: common switches and allow lists, API and
 * image lists, CPU, memory, disk, traffic, fps and drop-frame options, plus report, polling and
 * cleanup parameters. Keys compare as exact text, and several repeat strings from MonitorTypes and
 * MetricNames.
 */
package com.bytedance.apm.constant;

/**
 * setting keys.
 */
public interface SettingKeys {
    String LOCAL_MONITOR_SWITCH = "local_monitor_switch";
    String LOCAL_MONITOR_MIN_FREE_DISK_MB = "local_monitor_min_free_disk_mb";
    String LOG_RESERVE_DAYS = "log_reserve_days";
    String LOG_MAX_SIZE_MB = "log_max_size_mb";

    // common monitor
    String ALLOW_LOG_TYPE = "allow_log_type";
    String ALLOW_METRIC_TYPE = "allow_metric_type";
    String ALLOW_SERVICE_NAME = "allow_service_name";
    String ENABLE_NET_STATS = "enable_net_stats";
    String DISABLE_REPORT_ERROR = "disable_report_error";
    // api monitor
    String API_BLACK_LIST = "api_black_list";
    String API_ALLOW_LIST = "api_allow_list";
    // image monitor
    String PIC_SLA_SWITCH = "pic_sla_switch";
    String IMAGE_SAMPLE_INTERVAL = "image_sample_interval";
    String IMAGE_ALLOW_LIST = "image_allow_list";
    // cpu monitor
    String CPU_MONITOR_INTERVAL = "cpu_monitor_interval";
    String CPU_SAMPLE_INTERVAL = "cpu_sample_interval";
    /**
     * Equals MonitorTypes.TYPE_CPU; the memory, disk and traffic groups below pair a bare type key
     * with a *_monitor or exception_* key in the same way.
     */
    String CPU = "cpu";
    String CPU_MONITOR = "cpu_monitor";
    // memory monitor
    String MEM_MONITOR_INTERVAL = "mem_monitor_interval";
    String ENABLE_CLEAR_MEMORY = "enable_clear_memory";
    String MEMORY = "memory";
    String MEM_MONITOR = "mem_monitor";
    // disk monitor
    String DISK = "disk";
    /**
     * The only camelCase value in this interface, so lowercasing the constant name does not
     * produce it.
     */
    String STORAGE_USED = "storageUsed";
    String EXCEPTION_DISK_SWITCH = "exception_disk_switch";
    String EXCEPTION_DISK = "exception_disk";
    // monitor encrypt switch
    String MONITOR_ENCRYPT_SWITCH = "monitor_encrypt_switch";
    // fetch settings time interval
    String FETCH_SETTING_INTERVAL = "fetch_setting_interval";
    // report host
    String REPORT_HOST_NEW = "report_host_new";
    String REPORT_EXCEPTION_HOST = "report_exception_host";
    // polling interval
    String POLLING_INTERVAL = "polling_interval";
    String POLLING_INTERVAL_BACKGROUND = "polling_interval_background";
    // report
    String ONCE_MAX_COUNT = "once_max_count";
    /**
     * Same name as the int ReportUrls.MAX_RETRY_COUNT, but a String key; static-importing both by
     * simple name would clash.
     */
    String MAX_RETRY_COUNT = "max_retry_count";
    String REPORT_FAIL_BASE_TIME = "report_fail_base_time";
    String MORE_CHANNEL_STOP_INTERVAL = "more_channel_stop_interval";

    /**
     * Value and constant name share the spelling remvove; the key is the value, so renaming the
     * constant alone leaves the key unchanged.
     */
    String LOG_REMVOVE_SWITCH = "log_remvove_switch";
    String LOG_SEND_SWITCH = "log_send_switch";

    String DISK_USED_SIZE_THRESHOLD = "disk_used_size_threshold";
    String FOLDER_SIZE_THRESHOLD = "folder_size_threshold";

    /**
     * Same string as MetricNames.OUTDATE_INTERVAL.
     */
    String OUTDATE_INTERVAL = "outdate_interval";

    String MAX_REPORT_COUNT = "max_report_count";

    // traffic monitor
    String TRAFFIC = "traffic";
    String TRAFFIC_MONITOR = "traffic_monitor";
    String TRAFFIC_MONITOR_WARN_THRESHOLD = "traffic_monitor_warn_threshold";
    /**
     * Differs from TRAFFIC_MONITOR_WARN_THRESHOLD_MOBILE only in word order, so the two are
     * separate keys.
     */
    String MOBILE_TRAFFIC_MONITOR_WARN_THRESHOLD = "mobile_traffic_monitor_warn_threshold";
    String TRAFFIC_MONITOR_WARN_THRESHOLD_WIFI = "traffic_monitor_warn_threshold_wifi";
    String TRAFFIC_MONITOR_WARN_THRESHOLD_MOBILE = "traffic_monitor_warn_threshold_mobile";
    String FRONT_MINUTE_LIMIT = "front_minute_limit";
    String BACK_MINUTE_LIMIT = "back_minute_limit";
    String ENABLE_EXCEPTION_TRAFFIC = "enable_exception_traffic";

    // fps
    String FPS = "fps";

    // drop frame
    String FPS_DROP = "fps_drop";
    String DROP_FRAME_BLOCK_THRESHOLD = "drop_frame_block_threshold";
    String DROP_FRAME_REPORT_STACK_SWITCH = "drop_frame_report_stack_switch";
}
