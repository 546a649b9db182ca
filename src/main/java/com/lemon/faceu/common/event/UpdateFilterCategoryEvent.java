/*
 * Event with no payload whose constructor only assigns ID as the event id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class UpdateFilterCategoryEvent extends Event {
    public static final String ID = "UpdateFilterCategoryEvent";

    public UpdateFilterCategoryEvent() {
        this.id = ID;
    }
}
