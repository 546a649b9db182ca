/*
 * Holds one voip message record and maps it to and from a database row using the same
 * changed-field scheme as VideoMsgInfo. Each setter ORs its FLAG_ bit into changedFlags, and
 * toContentValues puts only the flagged columns. loadFromCursor runs all five setters, so a loaded
 * object has flags 0x1 | 0x4 | 0x8 | 0x20 | 0x40 = 0x6D and writes every column back. The copy
 * constructor copies the five values but not changedFlags.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;

public class VoipMsgInfo {

    /**
     * The flag bits are not consecutive; a new field needs a bit not already used here plus a
     * matching test in buildContentValues.
     */
    public static final int FLAG_VOIP_MSG_ID = 0x1;
    public static final int FLAG_GROUP_ID = 0x4;
    public static final int FLAG_ROOM_ID = 0x8;
    public static final int FLAG_VERSION = 0x20;
    public static final int FLAG_EXTRA_DATA = 0x40;
    /**
     * Covers bits 0x1 through 0x8000, which includes every flag defined above; VoipMsgStorage
     * passes it to listeners on insert.
     */
    public static final int ALL_FIELDS_MASK = 0xFFFF;

    public static final String VOIP_MSG_ID_COLUMN = "voip_msg_id";
    public static final String GROUP_ID_COLUMN    = "group_id";
    public static final String ROOM_ID_COLUMN  = "room_id";
    public static final String VERSION_COLUMN    = "version";
    public static final String EXTRA_DATA_COLUMN = "extra_data";

    public static final int VOIP_STATE_CODE_0 = 0;
    public static final int VOIP_STATE_CODE_1 = 1;
    public static final int VOIP_STATE_CODE_2 = 2;
    public static final int VOIP_STATE_CODE_3 = 3;
    public static final int VOIP_STATE_CODE_4 = 4;
    public static final int VOIP_STATE_CODE_5 = 5;
    public static final int VOIP_STATE_CODE_6 = 6;
    public static final int VOIP_STATE_CODE_7 = 7;
    public static final int VOIP_STATE_CODE_8 = 8;
    public static final int  VOIP_STATE_CODE_9 = 9;
    public static final int VOIP_STATE_CODE_10 = 10;
    public static final int VOIP_STATE_CODE_11 = 11;
    public static final int VOIP_STATE_CODE_12 = 12;

    /**
     * 基本上一个voip msg id 就是个Long
     * */
    long voipMsgId;

    String groupId;

    String roomId;


    /**
     * Starts at -1 in the no-argument constructor, like voipMsgId.
     */
    int mVersion;

    String extraData;


    public VoipMsgInfo() {
        // Values are assigned directly rather than through setters, so changedFlags stays zero and
        // toContentValues is empty until a setter runs.
        voipMsgId = -1L;
        groupId = null;
        roomId = null;
        mVersion = -1;
        extraData = null;
    }

    /**
     * changedFlags is not copied, so the copy writes no columns until its setters are called.
     */
    public VoipMsgInfo(VoipMsgInfo other) {
        voipMsgId = other.voipMsgId;
        groupId = other.groupId;
        roomId = other.roomId;
        mVersion = other.mVersion;
        extraData = other.extraData;
    }

    /**
     * Reads each column by name; any failure, including a missing column, is rethrown as
     * ConvertException, and setters that already ran keep their values and flags.
     */
    public void loadFromCursor(Cursor cursor) throws ConvertException {
        try {
            setGroupId(cursor.getString(cursor.getColumnIndex(GROUP_ID_COLUMN)));
            setRoomId(cursor.getString(cursor.getColumnIndex(ROOM_ID_COLUMN)));
            setVoipMsgId(cursor.getLong(cursor.getColumnIndex(VOIP_MSG_ID_COLUMN)));
            setVersion(cursor.getInt(cursor.getColumnIndex(VERSION_COLUMN)));
            setExtraData(cursor.getString(cursor.getColumnIndex(EXTRA_DATA_COLUMN)));

        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on VideoMsgInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        return buildContentValues(changedFlags);
    }

    /**
     * The parameter shadows the field, so callers may pass any mask; bits with no matching test
     * below are ignored.
     */
    public ContentValues buildContentValues(int changedFlags) {
        ContentValues cv = new ContentValues();

        if ((changedFlags & FLAG_VOIP_MSG_ID) > 0) {
            cv.put(VOIP_MSG_ID_COLUMN, getVoipMsgId());
        }

        if ((changedFlags & FLAG_GROUP_ID) > 0) {
            cv.put(GROUP_ID_COLUMN, getGroupId());
        }

        if ((changedFlags & FLAG_ROOM_ID) > 0) {
            cv.put(ROOM_ID_COLUMN, getRoomId());
        }

        if ((changedFlags & FLAG_VERSION) > 0) {
            cv.put(VERSION_COLUMN, getVersion());
        }

        if ((changedFlags & FLAG_EXTRA_DATA) > 0) {
            cv.put(EXTRA_DATA_COLUMN, getExtraData());
        }


        return cv;
    }

    public long getVoipMsgId() {
        return voipMsgId;
    }

    public void setVoipMsgId(long voipMsgId) {
        this.changedFlags |= FLAG_VOIP_MSG_ID;
        this.voipMsgId = voipMsgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.changedFlags |= FLAG_GROUP_ID;
        this.groupId = groupId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.changedFlags |= FLAG_ROOM_ID;
        this.roomId = roomId;
    }

    public void setVersion(int version) {
        this.changedFlags |= FLAG_VERSION;
        this.mVersion = version;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setExtraData(String extraData) {
        this.changedFlags |= FLAG_EXTRA_DATA;
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getChangedFlags() {
        return changedFlags;
    }

    /**
     * Only the setters add bits and nothing here clears them.
     */
    int changedFlags;

}
