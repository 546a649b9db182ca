/*
 * Event with no payload; constructing it only sets the inherited id to ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * 点击美颜事件
 */
public class ClickBeautyEvent extends Event {
    public static final String ID = "ClickBeautyEvent";

    public ClickBeautyEvent() {
        this.id = ID;
    }
}
