/*
 * Event carrying a single session id that the sender assigns after construction, with ID as its
 * id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class UpdateSingleSessionStatusEvent extends Event {
    public static final String ID = "UpdateSingleSessionStatusEvent";

    public String sessionId;

    public UpdateSingleSessionStatusEvent() {
        this.id = ID;
    }
}
