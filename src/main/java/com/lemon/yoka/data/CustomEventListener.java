/*
 * Casts each received event to NetworkStateChangeEvent and always returns false without acting on
 * it.
 */
package com.lemon.yoka.data;

import com.lemon.faceu.common.event.NetworkStateChangeEvent;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomEventListener extends EventListener {
    public CustomEventListener() {
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleEvent(Event event) {
        // Any other event type makes this cast throw ClassCastException. The cast value is not
        // used.
        NetworkStateChangeEvent curEvent = (NetworkStateChangeEvent)event;
        return false;
    }
}
