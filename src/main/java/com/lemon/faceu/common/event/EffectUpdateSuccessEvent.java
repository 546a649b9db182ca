/*
 * Marker event with no fields of its own; the constructor assigns ID as its id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class EffectUpdateSuccessEvent extends Event {

    public static final String ID = "EffectUpdateSuccessEvent";

    public EffectUpdateSuccessEvent() {
        id = ID;
    }
}
