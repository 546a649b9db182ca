/*
 * Holds a single boolean per instance, false until setEnabled changes it. isEnabled reads it back.
 */
package com.lm.camerabase.config;

import com.meituan.robust.ChangeQuickRedirect;

public class FlagHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
