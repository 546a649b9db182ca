package com.lemon.faceu.sdk.event;

/**
 * The app's one event bus under this package's name: getInstance() and getDefault() return the
 * same bus as com.lemon.faceu.sdk.eventbus.EventBus.
 */
public class EventCenter extends com.lemon.faceu.sdk.eventbus.EventBus {
    private EventCenter() {
    }
}
