// Stand-in for the maker's APM monitor service (com.bytedance, not served): its monitor utilities that take
// log records (b), API events (a) and SLA records (monitorSLA) from the network layer, and tell whether a log
// type is switched on (getLogTypeSwitch). Types are switched on by the records seen: none is on until the
// monitor has taken a record of that type.
package com.bytedance.d.a.a;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class d_2 {
    private static final String TAG = "MonitorUtils";
    private static final Set<String> types = new HashSet<>();

    public static synchronized void b(String type, JSONObject log) {
        types.add(type);
        Log.v(TAG, type + ": " + log);
    }

    public static void a(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra) {
        Log.v(TAG, "api " + url + " status " + status + " in " + duration + " ms");
    }

    public static void monitorSLA(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra) {
        Log.v(TAG, "sla " + url + " status " + status + " in " + duration + " ms");
    }

    public static synchronized boolean getLogTypeSwitch(String type) {
        return types.contains(type);
    }
}
