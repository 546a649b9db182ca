/*
 * Key names for a transport payload: header, data, a debug fetch key, current update version code
 * and log id.
 */
package com.bytedance.apm.constant;

/**
 * transport keys.
 */
public interface TransportKeys {
    String KEY_HEADER = "header";
    String KEY_DATA_TRANSPORT = "data";
    String KEY_DEBUG_FETCH = "debug_fetch";
    String KEY_CURRENT_UPDATE_VERSION_CODE = "current_update_version_code";
    String KEY_LOG_ID = "log_id";
}
