/*
 * Holds one message row across nine columns and records in a bit mask which fields have been
 * assigned. Every setter ORs its FLAG_ bit into changedFlags. readFromCursor fills all fields
 * through those setters. toContentValues turns the mask into a ContentValues holding only the
 * assigned columns.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;

public class MsgInfo2 {
    public static final String ID_COLUMN = "id";
    public static final String SEND_UID_COLUMN = "send_uid";
    public static final String STORY_ID_COLUMN = "story_id";
    public static final String STATUS_COLUMN = "status";
    public static final String BURN_TIME_COLUMN = "burn_time";
    public static final String VIDEO_URL_COLUMN = "video_url";
    public static final String COVER_URL_COLUMN = "cover_url";
    public static final String THUMB_URL_COLUMN = "thumb_url";
    public static final String THUMB_END_URL_COLUMN = "thumb_end_url";

    /**
     * Each flag is a distinct power of two, so flags can be ORed together. The bit order does not
     * follow the column order (burn time is 8, status 16), so combine flags by name, not by
     * position.
     */
    public static final int FLAG_ID = 1;
    public static final int FLAG_SEND_UID = 2;
    public static final int FLAG_STORY_ID = 4;
    public static final int FLAG_STATUS = 16;
    public static final int FLAG_BURN_TIME = 8;
    public static final int FLAG_VIDEO_URL = 32;
    public static final int FLAG_COVER_URL = 64;
    public static final int FLAG_THUMB_URL = 128;
    public static final int FLAG_THUMB_END_URL = 256;

    /**
     * setStatus stores any int without checking it against these values.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_SENDING = 2;
    public static final int STATUS_SENT = 3;
    public static final int STATUS_FAILED = 4;

    long id;
    String sendUid;
    long storyId;
    int mStatus;
    int burnTime;
    String videoUrl;
    String mCoverUrl;
    String thumbUrl;
    String thumbEndUrl;

    // Bit mask of the fields that have been set, used to build partial ContentValues
    int changedFlags = 0;

    public MsgInfo2() {
    }

    /**
     * changedFlags is not copied, so the copy starts with a mask of 0 and its toContentValues
     * returns an empty set until a setter runs on it.
     */
    public MsgInfo2(MsgInfo2 oth) {
        id = oth.id;
        storyId = oth.storyId;
        sendUid = oth.sendUid;
        mStatus = oth.mStatus;
        burnTime = oth.burnTime;
        videoUrl = oth.videoUrl;
        mCoverUrl = oth.mCoverUrl;
        thumbUrl = oth.thumbUrl;
        thumbEndUrl = oth.thumbEndUrl;
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. A missing
     * column makes getColumnIndex return -1 and the getter throw, and any such exception is
     * wrapped in ConvertException. Setters run in order, so fields read before a failure keep
     * their new values and flags. After a full read all nine bits are set, giving a mask of 511.
     */
    public void readFromCursor(Cursor cursor) throws ConvertException {

        try {
            setId(cursor.getLong(cursor.getColumnIndex(ID_COLUMN)));
            setSendUid(cursor.getString(cursor.getColumnIndex(SEND_UID_COLUMN)));
            setStoryId(cursor.getLong(cursor.getColumnIndex(STORY_ID_COLUMN)));
            setStatus(cursor.getInt(cursor.getColumnIndex(STATUS_COLUMN)));
            setBurnTime(cursor.getInt(cursor.getColumnIndex(BURN_TIME_COLUMN)));
            setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_URL_COLUMN)));
            setCoverUrl(cursor.getString(cursor.getColumnIndex(COVER_URL_COLUMN)));
            setThumbUrl(cursor.getString(cursor.getColumnIndex(THUMB_URL_COLUMN)));
            setThumbEndUrl(cursor.getString(cursor.getColumnIndex(THUMB_END_URL_COLUMN)));
        } catch (Exception ex) {
            throw new ConvertException("CursorConvertException on MsgInfo, ", ex);
        }
    }

    /**
     * Emits only columns assigned through a setter or readFromCursor. On a newly constructed
     * object the mask is 0 and the result is empty.
     */
    public ContentValues toContentValues() {
        return toContentValuesFor(changedFlags);
    }

    /**
     * Tests each FLAG_ bit of the given mask on its own, so any combination works. For example,
     * flag 24 (FLAG_BURN_TIME | FLAG_STATUS) yields just burn_time and status. Bits outside the
     * nine flags are ignored. The object's own changedFlags is not consulted here, so unassigned
     * fields are written with their defaults (0 or null).
     */
    public ContentValues toContentValuesFor(int flag) {

        ContentValues values = new ContentValues();
        // The > 0 test holds because each flag is a small positive bit, so a set bit always gives
        // a positive result.
        if ((flag & FLAG_ID) > 0) {
            values.put(ID_COLUMN, getId());
        }

        if ((flag & FLAG_SEND_UID) > 0) {
            values.put(SEND_UID_COLUMN, getSendUid());
        }

        if ((flag & FLAG_STORY_ID) > 0) {
            values.put(STORY_ID_COLUMN, getStoryId());
        }

        if ((flag & FLAG_STATUS) > 0) {
            values.put(STATUS_COLUMN, getStatus());
        }

        if ((flag & FLAG_BURN_TIME) > 0) {
            values.put(BURN_TIME_COLUMN, getBurnTime());
        }

        if ((flag & FLAG_VIDEO_URL) > 0) {
            values.put(VIDEO_URL_COLUMN, getVideoUrl());
        }

        if ((flag & FLAG_COVER_URL) > 0) {
            values.put(COVER_URL_COLUMN, getCoverUrl());
        }

        if ((flag & FLAG_THUMB_URL) > 0) {
            values.put(THUMB_URL_COLUMN, getThumbUrl());
        }

        if ((flag & FLAG_THUMB_END_URL) > 0) {
            values.put(THUMB_END_URL_COLUMN, getThumbEndUrl());
        }
        return values;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // The flag is set even when the value is unchanged, so the mask records assignment, not
        // difference.
        changedFlags |= FLAG_ID;
        this.id = id;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        changedFlags |= FLAG_STORY_ID;
        this.storyId = storyId;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        changedFlags |= FLAG_SEND_UID;
        this.sendUid = sendUid;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        changedFlags |= FLAG_STATUS;
        this.mStatus = status;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(int burnTime) {
        changedFlags |= FLAG_BURN_TIME;
        this.burnTime = burnTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        changedFlags |= FLAG_VIDEO_URL;
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        changedFlags |= FLAG_COVER_URL;
        this.mCoverUrl = coverUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        changedFlags |= FLAG_THUMB_URL;
        this.thumbUrl = thumbUrl;
    }

    public String getThumbEndUrl() {
        return thumbEndUrl;
    }

    public void setThumbEndUrl(String thumbEndUrl) {
        changedFlags |= FLAG_THUMB_END_URL;
        this.thumbEndUrl = thumbEndUrl;
    }

    /**
     * Setters only add bits, and no method shown here clears them, so the mask accumulates over
     * the object's life.
     */
    public int getChangedFlags() {
        return changedFlags;
    }
}
