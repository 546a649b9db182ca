/*
 * Event with no payload that only sets the inherited id to ID when constructed.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ReFreshSurfaceEvent extends Event {
    public static final String ID = "ReFreshSurfaceEvent";

    public ReFreshSurfaceEvent() {
        this.id = ID;
    }
}
