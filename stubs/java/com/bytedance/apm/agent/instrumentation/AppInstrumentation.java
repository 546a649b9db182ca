// Stand-in for the maker's APM agent (com.bytedance.apm, not served): the build-time plugin marks the
// start and end of the Application's constructor, attachBaseContext and onCreate for launch timing.
// With no APM agent here the marks are dropped.
package com.bytedance.apm.agent.instrumentation;

public class AppInstrumentation {
    public static void initStart() {
    }

    public static void initEnd() {
    }

    public static void attachBaseContextStart() {
    }

    public static void attachBaseContextEnd() {
    }

    public static void onCreateStart() {
    }

    public static void onCreateEnd() {
    }
}
