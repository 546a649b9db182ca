/*
 * Event carrying a user id and a long timestamp, both filled in by the sender after construction.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class TapForReadEndEvent extends Event {
    public static final String ID = "TapForReadEndEvent";

    public String userId;
    public long timestamp;

    public TapForReadEndEvent() {
        this.id = ID;
    }

}
