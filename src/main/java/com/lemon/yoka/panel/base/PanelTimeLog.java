/*
 * Static timing hooks keyed by tag. Both method bodies are empty, so calls such as the one in
 * PanelAnimator.animateIn return at once without recording anything.
 */
package com.lemon.yoka.panel.base;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public class PanelTimeLog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "PanelTimeLog";

    private static final String separator = "<<<<<<<<";

    private static final HashMap<String, Long> timeMap = new HashMap<>();

    public static void logStart(String tag) {
    }

    public static void logEnd(String tag) {
    }
}
