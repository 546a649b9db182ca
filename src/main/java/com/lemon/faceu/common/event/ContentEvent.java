/*
 * Event carrying one content string, with the id set to ID on construction.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ContentEvent extends Event {
    public static final String ID = "e";

    public String content;

    public ContentEvent() {
        this.id = ID;
    }
}
