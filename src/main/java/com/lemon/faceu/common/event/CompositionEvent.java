/*
 * Event carrying a single open flag; unlike most events here, it returns ID from an overridden
 * getId instead of assigning the inherited id field.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

public class CompositionEvent extends Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ID = "CompositionEvent";

    private boolean isOpen;

    public CompositionEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public String getId() {
        return ID;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
