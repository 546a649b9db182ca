/*
 * Carries the string id that EventBus uses to find an event's subscribers.
 */
package com.lm.camerabase.eventbus;

public class Event {

    final String mId;

    public Event(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
