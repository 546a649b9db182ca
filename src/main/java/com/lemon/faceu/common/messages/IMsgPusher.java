/*
 * Shared message-push contract made of five integer status constants tagged by a source-only
 * PushStatus annotation, a listener that learns whether a push succeeded along with the first
 * unsent message and the full unsent list, and a result callback carrying a return code and two
 * keyed maps.
 */
package com.lemon.faceu.common.messages;

import android.util.Pair;

import com.lemon.faceu.common.storage.MsgInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public interface IMsgPusher {

    @Retention(RetentionPolicy.SOURCE)
    @interface PushStatus{}
    int STATUS_IDLE = 0;
    int STATUS_CONNECTING = 1;
    int STATUS_CONNECTED = 2;
    int STATUS_FAILED = 3;
    int STATUS_CLOSED = 4;

    interface MsgPushListener {
        void onMsgPushed(boolean bSucc, MsgInfo first_unsent, List<MsgInfo> unsent);
    }

    interface PushCallback {
        void onPushResult(boolean success,long ret_code, Map<String, Long> updateSes, Map<String, Pair<Integer, Long>> usefulReply);
    }

}
