/*
 * Event carrying an authorization code string that is set after construction, with ID as its id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class WeiboAuthResultEvent extends Event {
    public static final String ID = "WeiboAuthResultEvent";

    public String authCode;

    public WeiboAuthResultEvent() {
        this.id = ID;
    }
}
