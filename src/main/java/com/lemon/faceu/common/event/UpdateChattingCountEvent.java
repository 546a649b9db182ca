/*
 * Event carrying a session id and a long timestamp, both assigned by the sender after
 * construction.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class UpdateChattingCountEvent extends Event {
    public static final String ID = "UpdateChattingCountEvent";

    public String sessionId;
    public long timestamp;

    public UpdateChattingCountEvent() {
        this.id = ID;
    }

}
