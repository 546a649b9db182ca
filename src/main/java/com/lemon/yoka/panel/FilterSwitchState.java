/*
 * A mutable carrier for one switch; the controller sets effectId and fromPrevious on a single
 * shared instance before emitting it.
 */
package com.lemon.yoka.panel;

public class FilterSwitchState {
    public Long effectId;
    public int panelType;
    public int index;
    // true when switched to the previous item.
    public boolean fromPrevious;

    public FilterSwitchState() {
    }

    public FilterSwitchState(Long effectId, int panelType, int index) {
        this.effectId = effectId;
        this.panelType = panelType;
        this.index = index;
    }
}
