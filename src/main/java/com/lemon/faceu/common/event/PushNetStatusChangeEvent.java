/*
 * Event carrying an integer netStatus, which is zero until set, with ID assigned as its id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class PushNetStatusChangeEvent extends Event {
    public static final String ID = "PushNetStatusChangeEvent";
    public int netStatus;

    public PushNetStatusChangeEvent() {
        this.id = ID;
    }
}
