/*
 * Event holding one selected flag; getId is overridden to return ID, and the constructor never
 * assigns the inherited id field.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

public class FilterSelectEvent extends Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ID = "FilterSelectEvent";

    private boolean selected;

    public FilterSelectEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getId() {
        return ID;
    }
}
