/*
 * Event carrying a checkbox state that is fixed at construction and read through isChecked; there
 * is no setter, so each change needs a new event object.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 切换智能复选框开关进行通知
 */
public class IntelligentCheckBoxChanEvent extends Event {
    public static final String ID = "IntelligentCheckBoxChan";
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean checked;

    public IntelligentCheckBoxChanEvent(boolean checked) {
        this.id = ID;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
