/*
 * Event with a public int version and a JSON payload object, neither set by the constructor, which
 * only assigns ID.
 */
package com.lemon.faceu.common.event;

import org.json.JSONObject;

import com.lemon.faceu.sdk.eventbus.Event;

public class ForceUpdateEvent extends Event {
    public static final String ID = "ForceUpdateEvent";

    public int version;
    public JSONObject payload;

    public ForceUpdateEvent() {
        id = ID;
    }
}
