/*
 * Event carrying a title, a content text and a URL for a share, all set after construction.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareToCircleEvent extends Event {
    public static final String ID = "ShareToCircleEvent";

    public String title;
    public String shareContent;
    public String shareUrl;

    public ShareToCircleEvent() {
        this.id = ID;
    }
}
