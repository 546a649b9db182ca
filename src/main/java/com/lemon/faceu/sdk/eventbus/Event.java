package com.lemon.faceu.sdk.eventbus;

/**
 * Base of the events that the eventbus callers post; it is a com.lemon.faceu.sdk.event.Event, so
 * both packages' listeners and buses take it.
 */
public class Event extends com.lemon.faceu.sdk.event.Event {
    public Event() {
    }
}
