/*
 * Event carrying an Activity and a URL string for a Weibo link, both set by the sender after
 * construction.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class WeiboLinkEvent extends Event {
    public static final String ID = "WeiboLinkEvent";


    public Activity activity;
    public String url;

    public WeiboLinkEvent() {
        this.id = ID;
    }
}
