package com.lemon.faceu.common.storage;

/**
 * One row of the per-user session table: a conversation with a talker.
 */
public class SessionInfo {
    private String talkerId;
    private int unreadNormalMsg;

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String talkerId) {
        this.talkerId = talkerId;
    }

    public int getUnreadNormalMsg() {
        return unreadNormalMsg;
    }

    public void setUnreadNormalMsg(int unreadNormalMsg) {
        this.unreadNormalMsg = unreadNormalMsg;
    }
}
