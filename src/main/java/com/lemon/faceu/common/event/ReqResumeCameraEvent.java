/*
 * Event carrying an immutable force flag; the no-argument constructor delegates with false, so
 * force is true only when a caller passes it explicitly.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ReqResumeCameraEvent extends Event {
    public static final String ID = "ReqResumeCameraEvent";

    public final boolean force;

    public ReqResumeCameraEvent() {
        this(false);
    }

    public ReqResumeCameraEvent(boolean force) {
        this.id = ID;
        this.force = force;
    }
}
