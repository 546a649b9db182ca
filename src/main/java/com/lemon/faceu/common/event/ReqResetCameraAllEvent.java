/*
 * Event with no payload whose only state is the id set from ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ReqResetCameraAllEvent extends Event {
    public static final String ID = "ReqResetCameraAllEvent";

    public ReqResetCameraAllEvent() {
        this.id = ID;
    }
}
