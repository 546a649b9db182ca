/*
 * Event carrying a message string that the sender fills in after construction; the constructor
 * only sets the event id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class BroadCastMsgEvent extends Event {
    public static final String ID = "BroadCastMsgEvent";

    public String message;

    public BroadCastMsgEvent() {
        this.id = ID;
    }
}
