/*
 * Event with no payload; because ID is not final, the constructor copies whatever value ID holds
 * at that moment.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ScreenSingleTagEvent extends Event {
    public static String ID = "screen_single_tag_event";

    public ScreenSingleTagEvent() {
        this.id = ID;
    }
}
