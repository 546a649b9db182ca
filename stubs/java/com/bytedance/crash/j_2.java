// Stand-in for the maker's crash SDK (Npth, com.bytedance.crash, not served): the common params the app hands
// to crash reporting (plugin info, common params, patch info, device id, user id, session id).
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface j_2 {
    Map<String, Integer> Jo();

    Map<String, Object> Ff();

    List<String> Jp();

    String getDeviceId();

    long Jn();

    String getSessionId();
}
