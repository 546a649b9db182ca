/*
 * Event with a ratioChanged flag, which stays false until a sender sets it; the constructor only
 * assigns the event id from ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * 相机窗口比例切换事件
 */
public class CameraRatioChangeEvent extends Event {
    public static final String ID = "CameraRatioChangeEvent";

    public boolean ratioChanged;

    public CameraRatioChangeEvent() {
        this.id = ID;
    }
}
