/*
 * Event carrying nothing beyond the ID its constructor assigns to id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class GoBackgroundEvent extends Event {
    public static final String ID = "GoBackgroundEvent";

    public GoBackgroundEvent() {
        id = ID;
    }

}
