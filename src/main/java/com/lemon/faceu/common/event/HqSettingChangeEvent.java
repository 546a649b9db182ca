package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * Posted when the user turns high-quality capture on or off in the settings.
 */
public class HqSettingChangeEvent extends Event {
    public static final String ID = "HqSettingChangeEvent";

    public HqSettingChangeEvent() {
        this.id = ID;
    }
}
