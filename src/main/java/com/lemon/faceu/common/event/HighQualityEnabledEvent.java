package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * Posted when the server's device config turns high-quality capture on for this device.
 */
public class HighQualityEnabledEvent extends Event {
    public static final String ID = "HighQualityEnabledEvent";

    public HighQualityEnabledEvent() {
        this.id = ID;
    }
}
