/*
 * A contract for filter group mode and the default or advanced group.
 */
package com.lemon.yoka.panel.pure;

public interface FilterGroupSettings {

    void setMode(int mode);

    boolean isEnabled();

    void resetGroup();

    void setAdvancedGroup();

    boolean isAdvancedGroupActive();

}
