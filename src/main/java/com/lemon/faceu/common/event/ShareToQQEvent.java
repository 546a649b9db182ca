/*
 * Event carrying the URL, title, text and Activity for a QQ share.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareToQQEvent extends Event {
    public static final String ID = "ShareToQQEvent";
    public static final int SHARE_TYPE_IMAGE_TEXT = 0;
    public static final int SHARE_TYPE_IMAGE = 1;

    public int shareType = 0;
    public String shareUrl;
    public String title;
    public String shareContent;

    public Activity activity;

    public ShareToQQEvent(int shareType) {
        this.shareType = shareType;
        this.id = ID;
    }

    /**
     * Delegates with SHARE_TYPE_IMAGE, so an event built with no arguments ends with shareType 1,
     * even though the field initializer writes 0 first.
     */
    public ShareToQQEvent() {
        this(SHARE_TYPE_IMAGE);
    }
}
