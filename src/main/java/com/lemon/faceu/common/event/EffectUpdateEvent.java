/*
 * Event without payload; construction only stamps the inherited id with ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class EffectUpdateEvent extends Event {
    public static final String ID = "EffectUpdateEvent";

    public EffectUpdateEvent() {
        id = ID;
    }

}
