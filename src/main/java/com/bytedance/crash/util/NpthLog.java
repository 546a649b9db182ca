/*
 * Wraps android.util.Log under the "npth" tag, writing only while CrashManager's config reports
 * debug mode. The JSON variants skip null objects and otherwise log the object's string form
 * through info or debug. The error variants take a caller tag or the default one and attach the
 * throwable's stack trace.
 */
package com.bytedance.crash.util;

import android.util.Log;

import com.bytedance.crash.CrashManager;

import org.json.JSONObject;

public final class NpthLog {

    private static final String TAG = "npth";

    public static void info(String msg){
        if(CrashManager.getConfig().isDebug()) {
            Log.i(NpthLog.TAG, msg);
        }
    }

    public static void debug(String msg){
        if(CrashManager.getConfig().isDebug()) {
            Log.d(NpthLog.TAG, msg);
        }
    }

    public static void infoJson(JSONObject msg){
        if (msg != null) {
            info(msg.toString());
        }
    }

    public static void debugJson(JSONObject msg){
        if (msg != null) {
            debug(msg.toString());
        }
    }

    public static void logCatchError(Throwable e) {
        if (CrashManager.getConfig().isDebug()) {
            Log.e(TAG, "NPTH Catch Error", e);
        }
    }

    /**
     * Uses the caller's tag instead of "npth", with the fixed message "NPTH Catch Error".
     */
    public static void errorWithTagAndThrowable(String tag, Throwable err) {
        if (CrashManager.getConfig().isDebug()) {
            Log.e(tag, "NPTH Catch Error", err);
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if (CrashManager.getConfig().isDebug()) {
            Log.e(tag, msg);
        }
    }

    public static void logWarnCatchError(Throwable e) {
        if (CrashManager.getConfig().isDebug()) {
            Log.w(TAG, "NPTH Catch Error", e);
        }
    }

    private NpthLog() {

    }

}
