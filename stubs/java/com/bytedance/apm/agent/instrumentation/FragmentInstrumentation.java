// Stand-in for the maker's APM agent (com.bytedance.apm, not served): the build-time plugin marks a
// fragment's visibility changes (support or framework fragment). With no APM agent here the mark is dropped.
package com.bytedance.apm.agent.instrumentation;

public class FragmentInstrumentation {
    public static void onResume(Object fragment) {
    }

    public static void onPause(Object fragment) {
    }

    public static void onHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }
}
