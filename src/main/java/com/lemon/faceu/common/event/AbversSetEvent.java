/*
 * Event that carries one string value, set in the constructor, and tags itself with the ID
 * constant as its event id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class AbversSetEvent extends Event {
    public static final String ID = "AbversSetEventextends";

    public String value;

    public AbversSetEvent(String value) {
        this.id = ID;
        this.value = value;
    }
}
