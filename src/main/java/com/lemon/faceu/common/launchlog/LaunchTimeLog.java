/*
 * Static startup-timing helper with event, begin and end hooks that each take a string event name,
 * alongside a HashMap of Long timestamps created with initial capacity 12.
 */
package com.lemon.faceu.common.launchlog;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public class LaunchTimeLog {

    // Startup timing log; the log methods below are no-ops.
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final HashMap<String, Long> timestamps = new HashMap<>(12);
    private static final String TAG = "LaunchTimeLog";
    private static final String SEPARATOR = "======";

    public static void logEvent(String event) {
    }

    public static void logBegin(String event) {
    }

    public static void logEnd(String event) {
    }

}
