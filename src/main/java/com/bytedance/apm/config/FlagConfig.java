/*
 * Base for feature configs that carry one on/off flag, off by default, with a chainable setter.
 */
package com.bytedance.apm.config;

public abstract class FlagConfig {
    private boolean enabled = false;

    public FlagConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
