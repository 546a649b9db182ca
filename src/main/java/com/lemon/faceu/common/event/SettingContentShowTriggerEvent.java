/*
 * Event with no payload; the constructor only assigns ID as the inherited event id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * 显示设置content的内容事件
 */
public class SettingContentShowTriggerEvent extends Event {
    public static final String ID = "SettingContentShowTriggerEvent";

    public SettingContentShowTriggerEvent() {
        this.id = ID;
    }
}
