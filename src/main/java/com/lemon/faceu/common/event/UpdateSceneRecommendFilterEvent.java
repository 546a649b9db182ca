/*
 * Event with no payload; constructing it only sets the inherited id field to ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class UpdateSceneRecommendFilterEvent extends Event {
    public static final String ID = "UpdateSceneRecommendFilterEvent";

    public UpdateSceneRecommendFilterEvent() {
        this.id = ID;
    }
}
