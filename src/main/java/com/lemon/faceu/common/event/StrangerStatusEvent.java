/*
 * Event carrying a Context that the sender assigns after construction, with ID as its id.
 */
package com.lemon.faceu.common.event;

import android.content.Context;

import com.lemon.faceu.sdk.eventbus.Event;

public class StrangerStatusEvent extends Event {
    public static final String ID = "StrangerStatusEvent";

    public Context context;

    public StrangerStatusEvent() {
        this.id = ID;
    }
}
