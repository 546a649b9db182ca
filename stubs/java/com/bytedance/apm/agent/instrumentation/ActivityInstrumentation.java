// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the activity method-trace hook that the APM
// build plugin places at the start (true) and end (false) of each lifecycle method. It logs how long the
// method took.
package com.bytedance.apm.agent.instrumentation;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ActivityInstrumentation {
    private static final String TAG = "ActivityInstrumentation";
    private static final Map<String, Long> starts = new HashMap<>();

    public static synchronized void onTrace(String className, String methodName, boolean isStart) {
        String key = className + "." + methodName;
        if (isStart) {
            starts.put(key, System.currentTimeMillis());
            return;
        }
        Long start = starts.remove(key);
        if (start != null) {
            Log.v(TAG, key + " cost " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
