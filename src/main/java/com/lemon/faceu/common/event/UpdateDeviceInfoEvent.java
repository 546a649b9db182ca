/*
 * Event with no payload whose constructor only assigns ID as the event id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class UpdateDeviceInfoEvent extends Event {
    public static final String ID = "UpdateDeviceInfoEvent";

    public UpdateDeviceInfoEvent() {
        this.id = ID;
    }
}
