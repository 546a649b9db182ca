/*
 * Event tagged with ID at construction, carrying a customer message in a public field.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class CustomerMsgEvent extends Event {
    public static final String ID = "CustomerMsgEvent";

    public String customerMsg;

    public CustomerMsgEvent() {
        id = ID;
    }
}
