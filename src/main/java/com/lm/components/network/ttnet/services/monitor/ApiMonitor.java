/*
 * Contract for reporting API calls: recordEvent and recordError share one parameter list,
 * recordLog takes an event type with JSON, and getLogTypeSwitch returns a flag per log type.
 */
package com.lm.components.network.ttnet.services.monitor;

import org.json.JSONObject;

public interface ApiMonitor {

    void recordEvent(long duration, long timeout, String action, String path, String log_id, int position, int code, JSONObject vidList);
    void recordError(long duration, long timeout, String action, String path, String log_id, int position, int code, JSONObject vidList);
    void recordLog(String eventType, JSONObject extraInfo);
    boolean getLogTypeSwitch(String logType);
}
