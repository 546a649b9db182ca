/*
 * Event describing a filter change by name and id, with an optional fromUser flag; each
 * constructor tags the inherited id with ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class FilterSwitchEvent extends Event {
    public static final String ID = "FilterSwitchEvent";

    public String filterName;
    public String filterId;
    public boolean fromUser;
    /**
     * No constructor sets startTime or endTime, so both stay 0 until assigned directly.
     */
    public long startTime;
    public long endTime;

    public FilterSwitchEvent() {
        id = ID;
    }

    public FilterSwitchEvent(String filterName, String filterId) {
        id = ID;
        this.filterName = filterName;
        this.filterId = filterId;
    }

    public FilterSwitchEvent(String filterId) {
        id = ID;
        this.filterId = filterId;
    }

    public FilterSwitchEvent(String filterName, String filterId, boolean fromUser) {
        id = ID;
        this.filterName = filterName;
        this.filterId = filterId;
        this.fromUser = fromUser;
    }
}
