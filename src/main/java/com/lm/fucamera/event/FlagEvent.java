/*
 * Event with ID b that carries one public boolean switch, enabled by default.
 */
package com.lm.fucamera.event;

import com.lm.camerabase.eventbus.Event;

public class FlagEvent extends Event {

    public static final String ID = "b";

    public boolean enabled = true;

    public FlagEvent() {
        super(ID);
    }
}
