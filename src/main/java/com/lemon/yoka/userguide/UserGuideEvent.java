/*
 * Event posted on the event bus under the fixed ID "UserGuideEvent", carrying which guide action
 * to take: show or hide.
 */
package com.lemon.yoka.userguide;

import com.lemon.faceu.sdk.event.Event;

public class UserGuideEvent extends Event {
    public static final String ID = "UserGuideEvent";
    public static final int TYPE_SHOW_GUIDE = 1;
    public static final int TYPE_HIDE_GUIDE = 2;

    public int type = TYPE_SHOW_GUIDE;
    public UserGuideEvent(int type){
        id = ID;
        this.type = type;
    }
}
