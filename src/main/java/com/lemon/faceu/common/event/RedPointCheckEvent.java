/*
 * Event with no payload; the constructor just assigns ID as its id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class RedPointCheckEvent extends Event {
    public static final String ID = "RedPointCheckEvent";

    public RedPointCheckEvent() {
        this.id = ID;
    }
}
