/*
 * Measures wall-clock time between begin and end and logs it through Logger2.info. Logging needs
 * setEnabled(true) and setDisabled(false); both flags start false, so nothing is logged until
 * setEnabled(true) is called. Example: end("Tag", "cost %d ms") 42 ms after begin logs "cost 42
 * ms".
 */
package com.lemon.faceu.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeProfiler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean disabled;
    private boolean mEnable;
    private long startTime;

    public void setDisabled(boolean val) {
        this.disabled = val;
    }

    public void setEnabled(boolean val) {
        this.mEnable = val;
    }

    public void begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3253, new Class[0], Void.TYPE);
        } else {
            this.startTime = System.currentTimeMillis();
        }
    }

    public void end(String tag, String format) {
        if (PatchProxy.isSupport(new Object[]{tag, format}, this, changeQuickRedirect, false, 3254, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, format}, this, changeQuickRedirect, false, 3254, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (!this.disabled && this.mEnable) {
            // The elapsed milliseconds are the only format argument, so the format must use
            // exactly one long-compatible specifier such as %d.
            Logger2.info(tag, String.format(format, new Object[]{Long.valueOf(System.currentTimeMillis() - this.startTime)}));
        }
    }
}
