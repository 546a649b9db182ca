/*
 * Event carrying a single session id that the sender assigns after construction, with ID as its
 * id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class UpdateSingleSessionCurmsgEvent extends Event {
    public static final String ID = "UpdateSingleSessionCurmsgEvent";

    public String sessionId;

    public UpdateSingleSessionCurmsgEvent() {
        this.id = ID;
    }
}
