/*
 * Event with no payload; the constructor sets the inherited id to ID and nothing else.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ManyContactInfoUpdateEvent extends Event {
    public static final String ID = "ManyContactInfoUpdateEvent";

    public ManyContactInfoUpdateEvent() {
        this.id = ID;
    }
}
