package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * Declares the ID constant and assigns it as the event id on construction.
 */
public class MediaUpdateEvent extends Event {
    public static final String ID = "MediaUpdateEvent";

    public MediaUpdateEvent() {
        this.id = ID;
    }
}
