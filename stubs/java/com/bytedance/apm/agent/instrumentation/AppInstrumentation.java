// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the Application start hooks that the APM
// build plugin places around the constructor, attachBaseContext and onCreate. It records when each phase starts
// and ends, and logs how long it took.
package com.bytedance.apm.agent.instrumentation;

import android.util.Log;

public class AppInstrumentation {
    private static final String TAG = "AppInstrumentation";
    private static long initStart;
    private static long attachStart;
    private static long createStart;

    public static void initStart() {
        initStart = System.currentTimeMillis();
    }

    public static void initEnd() {
        Log.d(TAG, "init cost " + (System.currentTimeMillis() - initStart) + " ms");
    }

    public static void attachBaseContextStart() {
        attachStart = System.currentTimeMillis();
    }

    public static void attachBaseContextEnd() {
        Log.d(TAG, "attachBaseContext cost " + (System.currentTimeMillis() - attachStart) + " ms");
    }

    public static void onCreateStart() {
        createStart = System.currentTimeMillis();
    }

    public static void onCreateEnd() {
        Log.d(TAG, "onCreate cost " + (System.currentTimeMillis() - createStart) + " ms");
    }
}
