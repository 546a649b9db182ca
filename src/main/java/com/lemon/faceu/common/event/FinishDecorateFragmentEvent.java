/*
 * Event with no data of its own, tagged with ID when constructed.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class FinishDecorateFragmentEvent extends Event {
    public static final String ID = "FinishDecorateFragmentEvent";

    public FinishDecorateFragmentEvent() {
        id = ID;
    }
}
