/*
 * Key names for report fields: app, device and OS identity, timing, session and process details,
 * and monitor results. Each is an implicitly public static final string, and some values differ
 * from their constant names.
 */
package com.bytedance.apm.constant;

/**
 * report keys.
 */
public interface ReportKeys {

    String KEY_AID = "aid";
    String KEY_APP_VERSION = "app_version";
    String KEY_CATEGORY = "category";
    String KEY_CHANNEL = "channel";
    /**
     * Same "data" value as ConfigKeys.KEY_DATA and TransportKeys.KEY_DATA_TRANSPORT.
     */
    String KEY_DATA = "data";
    String KEY_DEVICE_BRAND = "device_brand";
    String KEY_DEVICE_ID = "device_id";
    String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    String KEY_DEVICE_MODEL = "device_model";
    String KEY_END_TIME = "end_time";
    String KEY_MANIFEST_VERSION_CODE = "manifest_version_code";
    String KEY_OS = "os";
    String KEY_OS_API = "os_api";
    String KEY_OS_VERSION = "os_version";
    String KEY_PACKAGE = "package";
    /**
     * Named for platform but holds device_platform, in line with the device_ prefix of the keys
     * above.
     */
    String KEY_PLATFORM = "device_platform";
    String KEY_SESSION_ID = "session_id";
    String KEY_START_TIME = "start_time";
    String KEY_TIMESTAMP = "timestamp";
    String KEY_TYPE = "type";
    String KEY_UPDATE_VERSION_CODE = "update_version_code";
    String KEY_VALUE = "value";
    String KEY_VERSION_CODE = "version_code";
    String KEY_EXTRA_VALUES = "extra_values"; // extra info


    String KEY_SERVICE = "service";
    String KEY_STATUS = "status";
    String KEY_SCENE = "scene";
    String KEY_CACHE = "cache";
    /**
     * Same "scene" value as KEY_SCENE, so both constants address one key.
     */
    String KEY_SCENE_NAME = "scene";
    String KEY_IS_FIRST = "is_first";
    String KEY_IS_MAIN = "is_main";
    String KEY_START_MODE = "start_mode";
    String KEY_VERSION_NAME = "version_name";
    String KEY_AB_VERSION = "ab_version";
    String KEY_MONITOR_VERSION = "monitor_version";
    String KEY_SEND = "send";
    String KEY_FRONT = "front";
    String KEY_NETWORK_TYPE = "network_type";
    /**
     * A key separate from KEY_NETWORK_TYPE, so both can sit side by side in one report.
     */
    String KEY_NETWORK_TYPE_CODE = "network_type_code";
    String KEY_SID = "sid";
    String KEY_HIT_RULES = "hit_rules";
    String KEY_PROCESS_NAME = "process_name";
    String KEY_IS_MAIN_PROCESS = "is_main_process";
    String KEY_METRIC = "metric";
    String KEY_REGION = "region";
    String KEY_LOG_TYPE = "log_type";
    String KEY_EXTRA_STATUS = "extra_status";
}
