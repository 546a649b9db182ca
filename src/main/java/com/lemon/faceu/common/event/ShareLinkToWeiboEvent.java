/*
 * Event carrying the Activity and the link string for a Weibo link share, both assigned by the
 * sender after construction.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareLinkToWeiboEvent extends Event {
    public static final String ID = "ShareLinkToWeiboEvent";

    public Activity activity;
    public String link;

    public ShareLinkToWeiboEvent() {
        this.id = ID;
    }
}
