/*
 * Key strings for config data and stored refresh state, plus refresh intervals counted in seconds,
 * not milliseconds.
 */
package com.bytedance.apm.constant;

/**
 * config keys.
 */
public interface ConfigKeys {

    String KEY_DATA = "data";
    String KEY_ID = "id";
    String KEY_NAME = "name";


    long CONFIG_INTERVAL_LONG_SEC = 1200L;  // 20 min
    long CONFIG_INTERVAL_MEDIUM_SEC = 600L;  // 10 min
    long CONFIG_INTERVAL_SHORT_SEC = 120L; // 2 min
    long CONFIG_INTERVAL_FIVE_MIN_SEC = 300L; // 5 min
    /**
     * One minute; multiplying by 1000 gives a millisecond value of 60,000.
     */
    long CONFIG_INTERVAL_MIN_SEC = 60L;

    String MONITOR_CONFIG = "monitor_config";
    String MONITOR_NET_CONFIG = "monitor_net_config";
    String MONITOR_NET_CONFIG_ID = "monitor_net_config_id";
    String MONITOR_NET_CONFIG_NAME = "monitor_net_config_name";

    String MONITOR_CONFIGURE_REFRESH_TIME = "monitor_configure_refresh_time";
}
