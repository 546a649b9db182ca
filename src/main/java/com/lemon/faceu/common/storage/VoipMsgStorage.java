/*
 * Stores voip message records in the voip_msg table, handing out ids from an in-memory counter
 * seeded with the largest stored voip_msg_id. An insert writes the flagged columns, calls the
 * inherited remove for the new id and notifies listeners with the full field mask. Lookups by id
 * go through the inherited get and put. Lookups by group id always query the database and never
 * call put.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.Locale;

public class VoipMsgStorage extends LongKeyCache {
    FaceuDbOpenHelper dbHelper;
    private final static String TAG = "VoipMsgStorage";
    /**
     * Last id handed out; seeded from MAX(voip_msg_id), so a stored maximum of 17 makes the next
     * insert use 18.
     */
    long maxLocalId;
    public VoipMsgStorage(FaceuDbOpenHelper dbOpenHelper) {
        maxLocalId = 0;
        dbHelper = dbOpenHelper;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH,
                "select max(%s) from %s", VoipMsgInfo.VOIP_MSG_ID_COLUMN, "voip_msg"), null);
        if (cursor.moveToFirst()) {
            maxLocalId = cursor.getLong(0);
        }

        cursor.close();

        Logger2.i(TAG,  "init video storage, max local id: " + maxLocalId);
    }

    public long insertVoipInfo(VoipMsgInfo voipMsgInfo) {
        // The id is drawn before the insert and stays used even if the insert fails; setting it
        // flags the column so the row carries this id.
        voipMsgInfo.setVoipMsgId(nextLocalId());
        long retId = dbHelper.getWritableDatabase().insert("voip_msg",
                null,
                voipMsgInfo.toContentValues());

        super.remove(voipMsgInfo.getVoipMsgId());
        notifyListeners(0, voipMsgInfo.getVoipMsgId(), VoipMsgInfo.ALL_FIELDS_MASK);
        // Returns -1 when SQLite reports failure, otherwise the locally assigned id.
        return (-1L == retId) ? -1L : voipMsgInfo.getVoipMsgId();
    }


    public VoipMsgInfo getVoipInfoByGroupId(String groupId) {

        // the group id is bound as an argument instead of being formatted into the SQL
        final String SQL = String.format(Locale.ENGLISH, "select * from %s where %s=?", "voip_msg",
                VoipMsgInfo.GROUP_ID_COLUMN);

        // String.valueOf turns a null groupId into the text "null", so a null argument matches
        // rows holding that text rather than rows with SQL NULL.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(SQL, new String[]{String.valueOf(groupId)});

        VoipMsgInfo voipMsgInfo = null;

        // When several rows share the group id, only the first one returned is read.
        if (cursor.moveToFirst()) {
            voipMsgInfo = new VoipMsgInfo();

            try {
                voipMsgInfo.loadFromCursor(cursor);
            } catch (ConvertException e) {
                Logger2.e(TAG, "getVoipInfobyGroupId failed");
                voipMsgInfo = null;
            }
        }

        cursor.close();

        return voipMsgInfo;
    }

    public VoipMsgInfo getVoipInfo(long voipMsgId) {
        VoipMsgInfo voipMsgInfo = (VoipMsgInfo)this.get(voipMsgId);
        if (null != voipMsgInfo) {
            return voipMsgInfo;
        }

        final String SQL = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "voip_msg",
                VoipMsgInfo.VOIP_MSG_ID_COLUMN, voipMsgId);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(SQL, null);
        voipMsgInfo = null;
        if (cursor.moveToFirst()) {
            voipMsgInfo = new VoipMsgInfo();
            try {
                voipMsgInfo.loadFromCursor(cursor);
                // Cached under the requested id only after a successful conversion; a failed row
                // returns null and nothing is stored.
                this.put(voipMsgId, voipMsgInfo);

            } catch (ConvertException e) {
                Logger2.e(TAG, "getVoipInfo failed, " + e.getMessage());
                voipMsgInfo = null;
            }
        }

        cursor.close();

        return voipMsgInfo;
    }


    public void close() {
        // Later calls would dereference a null helper, so this must be the last call on the
        // storage.
        dbHelper = null;
    }

    synchronized long nextLocalId() {
        // Synchronized so concurrent inserts cannot draw the same id.
        return ++maxLocalId;
    }

    @Override
    public Object cloneObject(Object o) {
        return copyVoipInfo((VoipMsgInfo)o);
    }

    public VoipMsgInfo copyVoipInfo(VoipMsgInfo voipMsgInfo) {
        return new VoipMsgInfo(voipMsgInfo);
    }
}
