// Stand-in for the maker's APM agent (com.bytedance.apm, not served): the build-time plugin marks the
// start (false) and end (true) of an activity's lifecycle method. With no APM agent here the mark is dropped.
package com.bytedance.apm.agent.instrumentation;

public class ActivityInstrumentation {
    public static void onTrace(String activityName, String methodName, boolean isEnd) {
    }
}
