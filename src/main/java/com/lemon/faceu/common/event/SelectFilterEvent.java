/*
 * Event carrying a filter id that is fixed at construction and exposed only through getFilterId,
 * so the value cannot change after the event is created.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 选择特效事件
 */
public class SelectFilterEvent extends Event {
    public static final String ID = "SelectFilterEvent";
    public static ChangeQuickRedirect changeQuickRedirect;

    private long filterId;

    public SelectFilterEvent(long filterId) {
        super();
        this.id = ID;
        this.filterId = filterId;
    }

    public long getFilterId() {
        return filterId;
    }
}
