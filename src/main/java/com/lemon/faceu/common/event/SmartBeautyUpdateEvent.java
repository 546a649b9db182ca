/*
 * Event with no payload that signals an update; the constructor only assigns ID as the event id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * <pre>
 *     @description  :  智能美颜更新通知
 * </pre>
 */

public class SmartBeautyUpdateEvent extends Event {
    public static final String ID = "SmartBeautyUpdateEvent";


    public SmartBeautyUpdateEvent() {
        this.id = ID;
    }
}
