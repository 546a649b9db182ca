package com.lemon.faceu.sdk.eventbus;

/**
 * Another name of the app's one bus: getInstance() and getDefault() return the EventBus instance.
 */
public class FuEventBus extends EventBus {
    private FuEventBus() {
    }
}
