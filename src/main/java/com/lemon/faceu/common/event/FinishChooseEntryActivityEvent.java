/*
 * Fieldless event identified only by ID, which the constructor writes into the inherited id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class FinishChooseEntryActivityEvent extends Event {
    public static final String ID = "FinishChooseEntryActivityEvent";

    public FinishChooseEntryActivityEvent() {
        id = ID;
    }
}
