// Stand-in for the maker's npth crash SDK (com.bytedance.crash, not served; the name is the one the
// app's code uses). The app hands one to n.a(...): it supplies what each crash report carries.
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface j_2 {
    /** Custom integer fields of a report. */
    Map<String, Integer> Jo();

    /** The common parameters of a report. */
    Map<String, Object> Ff();

    /** Extra lines (patch infos) of a report. */
    List<String> Jp();

    String getDeviceId();

    /** The user id. */
    long Jn();

    String getSessionId();
}
