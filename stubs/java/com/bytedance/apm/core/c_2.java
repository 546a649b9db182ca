// Stand-in for the maker's APM SDK (com.bytedance.apm, not served; the name is the one the app's code
// uses): what the app supplies to each APM report.
package com.bytedance.apm.core;

import java.util.Map;

public interface c_2 {
    /** The user id. */
    long Fg();

    String getSessionId();

    /** The common parameters of a report. */
    Map<String, String> Ff();
}
