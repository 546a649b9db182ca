/*
 * Event carrying an Activity and two result flags that start false; the flags are public and
 * mutable, so whoever handles the event can set them for the sender to read back.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class CheckMeiPaiAppSupportApiEvent extends Event {
    public static final String ID = "CheckMeiPaiAppSupportAPIEvent";
    public Activity activity;

    public boolean isMeiPaiInstalled = false;
    public boolean isApiSupported = false;

    public CheckMeiPaiAppSupportApiEvent() {
        this.id = ID;
    }

}
