/*
 * Event carrying the Activity and a request code for starting Weibo authorization, both assigned
 * after construction.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class WeiboAuthStartEvent extends Event {
    public static final String ID = "WeiboAuthStartEvent";

    public Activity activity;
    public int requestCode;

    public WeiboAuthStartEvent() {
        this.id = ID;
    }
}
