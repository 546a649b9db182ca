/*
 * Event carrying a list of session ids, which is null until the sender assigns one; the
 * constructor sets only the id.
 */
package com.lemon.faceu.common.event;

import java.util.List;

import com.lemon.faceu.sdk.eventbus.Event;

public class UpdateMultiSessionEvent extends Event {
    public static final String ID = "UpdateMultiSessionEvent";

    public List<String> sessionIds;

    public UpdateMultiSessionEvent() {
        this.id = ID;
    }

}
