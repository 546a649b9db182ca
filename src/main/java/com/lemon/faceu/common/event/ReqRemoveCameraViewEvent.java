/*
 * Event with no payload whose only state is the id set from ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ReqRemoveCameraViewEvent extends Event {
    public static final String ID = "ReqRemoveCameraViewEvent";

    public ReqRemoveCameraViewEvent() {
        this.id = ID;
    }
}
