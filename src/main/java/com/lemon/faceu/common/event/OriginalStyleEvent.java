/*
 * Event carrying an original-style flag that is fixed at construction and read through isOriginal.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 是否原顏狀態事件
 */
public class OriginalStyleEvent extends Event {
    public static final String ID = "OriginalStyleEvent";
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean original;
    
    public OriginalStyleEvent(boolean original) {
        this.original = original;
    }

    public boolean isOriginal() {
        return original;
    }

    /**
     * The constructor never assigns the inherited id field, so this override is what reports ID to
     * callers of getId.
     */
    @Override
    public String getId() {
        return ID;
    }
}
