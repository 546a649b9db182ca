package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * The operation page's play button was tapped: the user goes on to edit. Signal only.
 */
public class ClickEditEvent extends Event {
    public static final String ID = "ClickEditEvent";

    public ClickEditEvent() {
        this.id = ID;
    }
}
