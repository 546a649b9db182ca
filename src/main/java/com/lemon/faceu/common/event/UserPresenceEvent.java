/*
 * Event carrying a presence action that is fixed at construction and read through getAction.
 */
package com.lemon.faceu.common.event;

import android.support.annotation.IntRange;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

public class UserPresenceEvent extends Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ID = "UserPresenceEvent";

    public static final int PRESENCE_LEAVE = 0;
    public static final int PRESENCE_ENTER = 1;

    private int action;

    public UserPresenceEvent(@IntRange(from = PRESENCE_LEAVE, to = PRESENCE_ENTER) int action) {
        this.action = action;
        this.id = ID;
    }

    public int getAction() {
        return action;
    }
}
