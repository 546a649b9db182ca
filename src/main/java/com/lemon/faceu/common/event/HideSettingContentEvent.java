/*
 * Event with no payload; its only work is assigning ID as the event id in the constructor.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * 隐藏设置content内容事件
 */
public class HideSettingContentEvent extends Event {
    public static final String ID = "HideSettingContentEvent";

    public HideSettingContentEvent() {
        this.id = ID;
    }
}
