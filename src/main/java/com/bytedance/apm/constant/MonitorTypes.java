/*
 * Monitor type labels as lowercase strings; several match keys in SettingKeys and MetricNames,
 * such as "cpu", "memory", "disk" and "fps".
 */
package com.bytedance.apm.constant;

/**
 * monitor types.
 */
public interface MonitorTypes {
     String TYPE_DISK = "disk";
     String TYPE_MEMORY = "memory";
     String TYPE_CPU = "cpu";
     String TYPE_FPS = "fps";
     String TYPE_TRAFFIC = "traffic";
     String TYPE_TRAFFIC_WARN = "traffic_warn";
     String TYPE_BATTERY = "battery";
     String TYPE_TEMPERATURE = "temperature";
     String TYPE_SMART_TRAFFIC = "smart_traffic";
     String TYPE_START = "start";
     String TYPE_PAGE_LOAD = "page_load";
     String TYPE_IMAGE_MONITOR = "image_monitor";
     String TYPE_API_ERROR = "api_error";
     String TYPE_DEBUG_LOG = "debug_log";
     String TYPE_API_ALL = "api_all";
     String TYPE_OTHERS = "others";
}
