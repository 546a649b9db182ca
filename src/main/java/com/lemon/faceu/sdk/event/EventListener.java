package com.lemon.faceu.sdk.event;

/**
 * Receives the events posted under the ids it was registered with. A listener overrides onEvent,
 * or handleEvent, which onEvent calls by default.
 */
public abstract class EventListener {
    public boolean onEvent(Event event) {
        return handleEvent(event);
    }

    public boolean handleEvent(Event event) {
        return false;
    }
}
