/*
 * Payload-free event; its constructor only assigns ID to the inherited id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class FilterUpdateEvent extends Event {
    public static final String ID = "FilterUpdateEvent";

    public FilterUpdateEvent() {
        id = ID;
    }
}
