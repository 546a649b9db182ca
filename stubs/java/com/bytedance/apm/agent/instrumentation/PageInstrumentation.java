// Stand-in for the maker's APM agent (com.bytedance.apm, not served): the build-time plugin marks each
// lifecycle action of a page. With no APM agent here the mark is dropped.
package com.bytedance.apm.agent.instrumentation;

public class PageInstrumentation {
    public static void onAction(String pageName, String action) {
    }
}
