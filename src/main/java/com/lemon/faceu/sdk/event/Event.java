package com.lemon.faceu.sdk.event;

/**
 * Base of every event on the app's bus. A subclass sets id (usually to its ID constant) and the bus
 * hands the event to the listeners registered under that id.
 */
public class Event {
    protected String id;

    public Event() {
    }

    public String getId() {
        return id;
    }
}
