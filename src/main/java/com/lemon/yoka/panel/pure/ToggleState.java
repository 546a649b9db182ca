/*
 * Holds one flag for whether the advanced group is active: setAdvancedGroup sets it and resetGroup
 * clears it. isEnabled always returns false and setMode ignores its argument.
 */
package com.lemon.yoka.panel.pure;

import com.meituan.robust.ChangeQuickRedirect;

public class ToggleState implements FilterGroupSettings {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setAdvancedGroup() {
        enabled = true;
    }

    @Override
    public boolean isAdvancedGroupActive() {
        return enabled;
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void resetGroup() {
        enabled = false;
    }
}
