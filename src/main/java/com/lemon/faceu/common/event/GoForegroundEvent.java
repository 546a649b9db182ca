/*
 * Event with no payload whose constructor only sets the inherited id to ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class GoForegroundEvent extends Event {
    public static final String ID = "GoForegroundEvent";

    public GoForegroundEvent() {
        this.id = ID;
    }
}
