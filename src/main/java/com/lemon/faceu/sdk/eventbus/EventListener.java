package com.lemon.faceu.sdk.eventbus;

/**
 * Listener for com.lemon.faceu.sdk.eventbus.Event. Events of the other package's base type that
 * are not of this type are not handed to it.
 */
public abstract class EventListener extends com.lemon.faceu.sdk.event.EventListener {
    @Override
    public boolean onEvent(com.lemon.faceu.sdk.event.Event event) {
        return event instanceof Event && onEvent((Event) event);
    }

    public boolean onEvent(Event event) {
        return handleEvent(event);
    }

    public boolean handleEvent(Event event) {
        return false;
    }
}
