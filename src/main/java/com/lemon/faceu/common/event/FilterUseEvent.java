/*
 * Event with a numeric filterId and a filterName, both public and left unset by the constructor.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class FilterUseEvent extends Event {
    public static final String ID = "FilterUseEvent";

    public int filterId;
    public String filterName;

    public FilterUseEvent() {
        id = ID;
    }

}
