// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the dynamic params the app hands to APM
// (user id, session id, common params).
package com.bytedance.apm.core;

import java.util.Map;

public interface c_2 {
    long Fg();

    String getSessionId();

    Map<String, String> Ff();
}
