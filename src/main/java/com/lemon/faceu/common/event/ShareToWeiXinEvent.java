/*
 * Event carrying a URL, a title and a content text for a WeChat share, all set after construction.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareToWeiXinEvent extends Event {
    public static final String ID = "ShareToWeiXinEvent";

    public String shareUrl;
    public String title;
    public String shareContent;

    public ShareToWeiXinEvent() {
        this.id = ID;
    }
}
