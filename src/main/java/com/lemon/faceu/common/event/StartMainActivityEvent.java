/*
 * Event carrying a Context and a tab name; the tab starts as an empty string rather than null when
 * the sender sets none.
 */
package com.lemon.faceu.common.event;

import android.content.Context;

import com.lemon.faceu.sdk.eventbus.Event;

public class StartMainActivityEvent extends Event {
    public static final String ID = "StartMainActivityEvent";

    public Context context;
    public String tab = "";

    public StartMainActivityEvent() {
        this.id = ID;
    }
}
