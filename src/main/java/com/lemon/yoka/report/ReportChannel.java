/*
 * Names the destinations a stats event can be routed to; TOUTIAO is the only one.
 */
package com.lemon.yoka.report;

import com.meituan.robust.ChangeQuickRedirect;

public enum ReportChannel {
    TOUTIAO;

    public static ChangeQuickRedirect changeQuickRedirect;
}
