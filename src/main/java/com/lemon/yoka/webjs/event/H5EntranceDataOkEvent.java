/*
 * Event whose id is the fixed string ID, set on every construction.
 */
package com.lemon.yoka.webjs.event;

import com.lemon.faceu.sdk.event.Event;

public class H5EntranceDataOkEvent extends Event {
    public H5EntranceDataOkEvent() {
        id = ID;
    }

    public static final String ID =
            "H5EntranceDataOkEvent";
}
