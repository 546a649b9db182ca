// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the click hook that the APM build plugin
// places at the top of each OnClickListener.onClick. It logs the clicked view.
package com.bytedance.apm.agent.instrumentation;

import android.util.Log;
import android.view.View;

public class ClickInstrumentation {
    private static final String TAG = "ClickInstrumentation";

    public static void onClick(View view) {
        if (view != null) {
            Log.v(TAG, "click " + view.getClass().getSimpleName() + " id=" + view.getId());
        }
    }
}
