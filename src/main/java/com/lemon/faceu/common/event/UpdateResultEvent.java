/*
 * Event carrying one result string, assigned after construction, with ID as its id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class UpdateResultEvent extends Event {
    public static final String ID = "UpdateResultEvent";

    public String result;

    public UpdateResultEvent() {
        this.id = ID;
    }
}
