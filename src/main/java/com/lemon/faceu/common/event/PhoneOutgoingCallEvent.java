/*
 * Event with no payload; the constructor assigns ID as the event id and stores nothing else.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * 拨打电话事件
 */
public class PhoneOutgoingCallEvent extends Event {
    public static final String ID = "PhoneOutgoingCallEvent";

    public PhoneOutgoingCallEvent() {
        this.id = ID;
    }
}
