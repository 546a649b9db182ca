package com.lm.camerabase.eventbus;

/**
 * Receives the events of one id from EventBus; returning true consumes the event.
 */
public interface Subscriber {
    boolean onEvent(Event event);
}
