/*
 * Sends the library's log messages to a sink installed through setLog, or to a default that writes
 * to the Android log when none is set. Each call prefixes the tag with "Cvlib-" and chooses the
 * sink at call time, so setLog can swap or clear the sink at any point. Debug messages are dropped
 * while DEBUG is false.
 */
package com.lm.cvlib.utils;

import android.util.Log;

import com.lm.cvlib.CvlibManager;

public class CvlibLog {
    /**
     * Public and mutable; d checks it before choosing a sink, so turning it off silences debug
     * output for the external sink as well as the default one.
     */
    public static boolean DEBUG = true;
    private static final String TAG = "Cvlib-";
    private static final CvlibManager.ICvlibLog sDefaultLog = new DefaultLog();
    private static CvlibManager.ICvlibLog sExtrnalLog;

    /**
     * Passing null makes later calls fall back to the default sink.
     */
    public static void setLog(CvlibManager.ICvlibLog log) {
        sExtrnalLog = log;
    }

    public static void i(String tag, String msg) {
        CvlibManager.ICvlibLog logHandler = sExtrnalLog == null ? sDefaultLog : sExtrnalLog;
        logHandler.i(TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        CvlibManager.ICvlibLog logHandler = sExtrnalLog == null ? sDefaultLog : sExtrnalLog;
        logHandler.e(TAG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        CvlibManager.ICvlibLog logHandler = sExtrnalLog == null ? sDefaultLog : sExtrnalLog;
        logHandler.e(TAG + tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            CvlibManager.ICvlibLog logHandler = sExtrnalLog == null ? sDefaultLog : sExtrnalLog;
            logHandler.d(TAG + tag, msg);
        }
    }

    static class DefaultLog implements CvlibManager.ICvlibLog {
        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable cause) {
            Log.e(tag, msg, cause);
        }

        @Override
        public void d(String tag, String msg) {
            if (DEBUG) {
                Log.d(tag, msg);
            }
        }
    }
}
