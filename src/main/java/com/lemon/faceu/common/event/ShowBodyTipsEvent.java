/*
 * Event carrying a tip text and a flag for showing or hiding it; the constructor sets both, but
 * they remain public mutable fields.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * <pre>
 *     @description  :  人像事件提示
 * </pre>
 */

public class ShowBodyTipsEvent extends Event {
    public static final String ID = "ShowBodyTipsEvent";

    public String mText;
    public boolean isShow;

    public ShowBodyTipsEvent(String text, boolean isShow) {
        this.id = ID;
        this.mText = text;
        this.isShow = isShow;
    }
}
