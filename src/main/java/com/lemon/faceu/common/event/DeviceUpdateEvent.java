/*
 * Payload-free event whose constructor sets the inherited id to ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class DeviceUpdateEvent extends Event {
    public static String ID = "event_device_update";

    public DeviceUpdateEvent() {
        id = ID;
    }
}
