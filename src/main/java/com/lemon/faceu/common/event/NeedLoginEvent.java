/*
 * Event with no payload whose constructor only assigns ID as the event id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class NeedLoginEvent extends Event {
    public static final String ID = "NeedLoginEvent";

    public NeedLoginEvent() {

        this.id = ID;
    }
}
