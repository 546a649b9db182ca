/*
 * Holds one friendreg row (dtime, uid, phone, nickname and faceid) and records which fields were
 * set, so that only those columns are written. Each setter ORs its FLAG_* bit into dirtyFlags.
 * toContentValues passes that mask to toContentValuesFor, which puts one column per set bit.
 * fromCursor fills all five fields through the setters, so a record read from a cursor marks them
 * all.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FriendRegInfo {
    public static final String COL_DTIME = "dtime";
    public static final String COL_FACEID = "faceid";
    public static final String COL_ID = "id";
    public static final String COL_NICKNAME = "nickname";
    public static final String COL_PHONE = "phone";
    public static final String COL_UID = "uid";
    public static final int FLAG_DTIME = 2;
    public static final int FLAG_FACEID = 32;
    /**
     * Neither COL_ID nor FLAG_ID has a field, setter or branch in this class, so bit 1 never
     * selects a column.
     */
    public static final int FLAG_ID = 1;
    public static final int FLAG_NICKNAME = 16;
    public static final int FLAG_PHONE = 8;
    public static final int FLAG_UID = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    long dtime;
    String mUid;
    String nickname;
    String phone;
    // FLAG_* bits of the fields set so far
    int dirtyFlags = 0;
    String faceid;

    public FriendRegInfo() {
    }

    /**
     * Copies every field and the dirty mask too, so the copy writes exactly the columns src would.
     */
    public FriendRegInfo(FriendRegInfo src) {
        this.dtime = src.dtime;
        this.mUid = src.mUid;
        this.phone = src.phone;
        this.nickname = src.nickname;
        this.faceid = src.faceid;
        this.dirtyFlags = src.dirtyFlags;
    }

    public void fromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1458, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1458, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        // Every value goes through its setter, so after a full read the mask is 2|4|8|16|32 = 62.
        // Fields set before a failing read stay set.
        try {
            setDtime(cursor.getLong(cursor.getColumnIndex("dtime")));
            setUid(cursor.getString(cursor.getColumnIndex("uid")));
            setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            setFaceid(cursor.getString(cursor.getColumnIndex(COL_FACEID)));
        } catch (Exception e) {
            // Any exception from the column lookups or reads is rethrown as ConvertException, with
            // the original as cause.
            throw new ConvertException("CursorConvertException on FriendRegInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1459, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1459, new Class[0], ContentValues.class);
        }
        // Uses the current mask. An object on which no setter has run yields empty values.
        return toContentValuesFor(this.dirtyFlags);
    }

    public ContentValues toContentValuesFor(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1460, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1460, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues ret = new ContentValues();
        // Worked example: after setUid and setPhone the mask is 4|8 = 12, so only uid and phone
        // are put. Bit 1 has no branch and is ignored.
        if ((flags & FLAG_DTIME) > 0) {
            ret.put("dtime", Long.valueOf(getDtime()));
        }
        if ((flags & FLAG_UID) > 0) {
            ret.put("uid", getUid());
        }
        if ((flags & FLAG_PHONE) > 0) {
            ret.put("phone", getPhone());
        }
        if ((flags & FLAG_NICKNAME) > 0) {
            ret.put("nickname", getNickname());
        }
        if ((flags & FLAG_FACEID) > 0) {
            ret.put(COL_FACEID, getFaceid());
        }
        return ret;
    }

    public long getDtime() {
        return this.dtime;
    }

    public void setDtime(long dtime) {
        // The bit is set even when the value is unchanged or null, so a null is then written as an
        // explicit column value.
        this.dirtyFlags |= FLAG_DTIME;
        this.dtime = dtime;
    }

    public String getUid() {
        return this.mUid;
    }

    public void setUid(String uid) {
        this.dirtyFlags |= FLAG_UID;
        this.mUid = uid;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.dirtyFlags |= FLAG_PHONE;
        this.phone = phone;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.dirtyFlags |= FLAG_NICKNAME;
        this.nickname = nickname;
    }

    public void setFaceid(String faceid) {
        this.dirtyFlags |= FLAG_FACEID;
        this.faceid = faceid;
    }

    public String getFaceid() {
        return this.faceid;
    }
}
