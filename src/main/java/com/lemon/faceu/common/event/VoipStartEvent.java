/*
 * Event carrying a call state, call type, contact info, participant list and message record for a
 * voice call; callState starts at CALL_NONE (-1), below the range of states from CALL_STATE_IDLE
 * (0) to CALL_STATE_CONNECTED (3).
 */
package com.lemon.faceu.common.event;

import android.util.Log;

import com.lemon.faceu.common.storage.MsgInfo;
import com.lemon.faceu.common.storage.VoipMsgInfo;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.ArrayList;

public class VoipStartEvent extends Event {
    public static final String ID = "VoipStartEvent";

    public static final int CALL_NONE = -1;
    public static final int CALL_STATE_IDLE = 0;
    public static final int CALL_STATE_DIALING = CALL_STATE_IDLE + 1;
    public static final int CALL_STATE_RINGING = CALL_STATE_DIALING + 1;
    public static final int CALL_STATE_CONNECTED = CALL_STATE_RINGING + 1;

    public int callState;
    public VoipMsgInfo contact;
    public int callType;

    public ArrayList<String> participants;
    public MsgInfo msgInfo;

    public VoipStartEvent() {
        this.id = ID;
        this.callState = CALL_NONE;
        // Logs a stack trace at error level on every construction, which records where each event
        // was created.
        Logger2.error("VoipStartEvent", Log.getStackTraceString(new Throwable()));
    }
}
