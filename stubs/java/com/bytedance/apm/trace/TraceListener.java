// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the listener that apm's
// MonitorConfig holds for trace events. No APM trace runs here, so it has no calls.
package com.bytedance.apm.trace;

public interface TraceListener {
}
