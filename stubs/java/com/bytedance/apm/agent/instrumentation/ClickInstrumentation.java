// Stand-in for the maker's APM agent (com.bytedance.apm, not served): the build-time plugin puts a call
// to onClick at the top of every click listener. With no APM agent here the mark is dropped.
package com.bytedance.apm.agent.instrumentation;

import android.view.View;

public class ClickInstrumentation {
    public static void onClick(View view) {
    }
}
