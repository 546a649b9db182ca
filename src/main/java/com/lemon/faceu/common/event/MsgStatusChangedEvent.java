/*
 * Event carrying a change flag, a status and a message id, all reset to zero in the constructor
 * before the sender fills them in.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class MsgStatusChangedEvent extends Event {
    public static final String ID = "MsgStatusChangedEvent";
    public int changeFlag;
    public int mStatus;
    public long msgId = 0;

    public MsgStatusChangedEvent() {
        this.changeFlag = 0;
        this.mStatus = 0;
        this.msgId = 0;
        this.id = ID;
    }
}
