package com.lemon.faceu.common.storage;

import android.database.Cursor;

import com.lemon.faceu.common.constants.Constants;

/**
 * Reads the per-user session table. It must not be used after close.
 */
public class SessionInfoStorage {
    FaceuDbOpenHelper dbHelper;

    public SessionInfoStorage(FaceuDbOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void close() {
        this.dbHelper = null;
    }

    public SessionInfo getSession(String talkerId) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT talkerId, unreadNormalMsg FROM " + FaceuDbOpenHelper.TABLE_SESSION + " WHERE talkerId = ?", new String[]{talkerId});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SessionInfo info = new SessionInfo();
            info.setTalkerId(cursor.getString(0));
            info.setUnreadNormalMsg(cursor.getInt(1));
            return info;
        } finally {
            cursor.close();
        }
    }

    /**
     * The unread count of the customer-service conversation, 0 when there is none.
     */
    public int getCustomerState() {
        return getUnreadCount(Constants.SESSION_10002_USER);
    }

    /**
     * The unread count of the talker's conversation, 0 when there is none.
     */
    public int getUnreadCount(String talkerId) {
        SessionInfo session = getSession(talkerId);
        return session == null ? 0 : session.getUnreadNormalMsg();
    }
}
