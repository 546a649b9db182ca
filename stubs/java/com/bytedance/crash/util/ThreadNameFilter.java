// Stand-in for the maker's npth crash SDK (com.bytedance.crash, not served): the thread-name prefixes
// that StackTraceUtils leaves out of a dump of all threads. The npth config that would add to it is
// not served, so it holds none.
package com.bytedance.crash.util;

import java.util.Collections;
import java.util.Set;

public class ThreadNameFilter {
    public static Set<String> getFilters() {
        return Collections.emptySet();
    }
}
