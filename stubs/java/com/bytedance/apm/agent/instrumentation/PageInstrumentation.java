// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the page-action hook that the APM build
// plugin places in activity lifecycle methods. It keeps the last page and action seen.
package com.bytedance.apm.agent.instrumentation;

import android.util.Log;

public class PageInstrumentation {
    private static final String TAG = "PageInstrumentation";
    private static String lastAction;

    public static synchronized void onAction(String className, String action) {
        lastAction = className + "#" + action;
        Log.v(TAG, lastAction);
    }
}
