/*
 * Holds one contact's profile and records which fields were assigned, so that only those columns
 * are written to the database. Each setter ORs its FLAG_ bit into updateFlags. readFromCursor
 * loads a row through those setters, and toContentValues turns the accumulated mask into
 * column/value pairs through toContentValuesByFlags. The copy constructor duplicates values and
 * mask together. getDisplayName and matchesKeyword only read the three name fields, for showing a
 * contact and for keyword matching.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ContactsInfo implements Serializable {
    public static final int INVALID_VALUE = -1;
    public static final String COLUMN_REGION_COUNTRY = "regionCountry";
    public static final String COLUMN_REGION_PROVINCE = "regionProvince";
    public static final String COLUMN_REGION_CITY = "regionCity";
    public static final String COLUMN_SIGN = "sign";
    public static final String COLUMN_SEND_SCORE = "sendscore";
    public static final String COLUMN_RECV_SCORE = "recvscore";
    public static final String COLUMN_BEST_FRIEND = "bestfriend";
    public static final String COLUMN_CHAT_VERSION = "chatversion";
    /**
     * Each FLAG_ is a distinct power of two, from 1 (bit 0) to 16384 (bit 14), one per stored
     * field. All fifteen combined give 32767, and any mix can be tested bit by bit.
     */
    public static final int FLAG_UID = 1;
    public static final int FLAG_FACE_ID = 2;
    public static final int FLAG_NICKNAME = 4;
    public static final int FLAG_REMARK_NAME = 8;
    public static final int FLAG_AVATAR_URL = 16;
    public static final int FLAG_SEX = 32;
    public static final int FLAG_LEVEL = 64;
    public static final int FLAG_REGION_COUNTRY = 128;
    public static final int FLAG_REGION_PROVINCE = 256;
    public static final int FLAG_REGION_CITY = 512;
    public static final int FLAG_SIGN = 1024;
    public static final int FLAG_SEND_SCORE = 2048;
    public static final int FLAG_RECV_SCORE = 4096;
    public static final int FLAG_BEST_FRIEND = 8192;
    public static final int FLAG_CHAT_VERSION = 16384;
    /**
     * These names equal the string literals used in readFromCursor and toContentValuesByFlags, but
     * those methods do not reference the constants. Renaming a column therefore means changing it
     * in all three places.
     */
    public static final String COLUMN_CONTACTS_ID = "contactsId";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_FACE_ID = "faceId";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_REMARK_NAME = "remarkname";
    public static final String COLUMN_AVATAR_URL = "avatarUrl";
    public static final String COLUMN_SEX = "sex";
    public static final String COLUMN_LEVEL = "level";
    public static ChangeQuickRedirect changeQuickRedirect;
    int chatVersion;
    int sex;
    int sendScore;
    int recvScore;
    String nickname;
    String remarkName;
    int mLevel;
    String regionCountry;
    String regionProvince;
    String regionCity;
    String sign;
    String mUid;
    String faceId;
    String avatarUrl;
    String bestFriend;
    // Bit mask of the FLAG_* fields that have been set.
    int updateFlags;

    /**
     * Starts with updateFlags at 0, so toContentValues on a fresh object yields empty
     * ContentValues until some setter runs.
     */
    public ContactsInfo() {
    }

    /**
     * Copies updateFlags along with the values, so the copy writes exactly the same columns as its
     * source. String fields share the same immutable instances, and a null argument throws
     * NullPointerException.
     */
    public ContactsInfo(ContactsInfo info) {
        this.mUid = info.mUid;
        this.faceId = info.faceId;
        this.nickname = info.nickname;
        this.remarkName = info.remarkName;
        this.avatarUrl = info.avatarUrl;
        this.regionCountry = info.regionCountry;
        this.regionProvince = info.regionProvince;
        this.regionCity = info.regionCity;
        this.sign = info.sign;
        this.sex = info.sex;
        this.mLevel = info.mLevel;
        this.sendScore = info.sendScore;
        this.recvScore = info.recvScore;
        this.bestFriend = info.bestFriend;
        this.updateFlags = info.updateFlags;
        this.chatVersion = info.chatVersion;
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. Every value
     * goes through a setter, so a complete read ORs all fifteen flags into the mask (32767) on top
     * of any bits already set.
     */
    public void readFromCursor(Cursor cursor) throws ConvertException {
        if(PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1392, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1392, new Class[]{Cursor.class}, Void.TYPE);
        } else {
            // Any exception from the cursor is rethrown as ConvertException with the cause kept.
            // Fields set before the failing column keep their new values and flags.
            try {
                this.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                this.setFaceId(cursor.getString(cursor.getColumnIndex("faceId")));
                this.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                this.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkname")));
                this.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUrl")));
                this.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
                this.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                this.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                this.setRegionCountry(cursor.getString(cursor.getColumnIndex("regionCountry")));
                this.setRegionProvince(cursor.getString(cursor.getColumnIndex("regionProvince")));
                this.setRegionCity(cursor.getString(cursor.getColumnIndex("regionCity")));
                this.setSendScore(cursor.getInt(cursor.getColumnIndex("sendscore")));
                this.setRecvScore(cursor.getInt(cursor.getColumnIndex("recvscore")));
                this.setBestFriend(cursor.getString(cursor.getColumnIndex("bestfriend")));
                this.setChatVersion(cursor.getInt(cursor.getColumnIndex("chatversion")));
            } catch (Exception ex) {
                throw new ConvertException("ContactsInfo convert failed. ", ex);
            }

        }
    }

    /**
     * For example, after new ContactsInfo(), setNickname("a") and setSex(1), updateFlags is 4 | 32
     * = 36, so the result holds only nickname and sex.
     */
    public ContentValues toContentValues() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1393, new Class[0], ContentValues.class)?(ContentValues)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1393, new Class[0], ContentValues.class):this.toContentValuesByFlags(this.updateFlags);
    }

    /**
     * Lets a caller pick columns regardless of what was set. For example, flags 3 yields uid and
     * faceId with their current values, even null strings or 0 ints. Bits above 16384 match no
     * branch and are ignored.
     */
    public ContentValues toContentValuesByFlags(int flags) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(flags)}, this, changeQuickRedirect, false, 1394, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(flags)}, this, changeQuickRedirect, false, 1394, new Class[]{Integer.TYPE}, ContentValues.class);
        } else {
            ContentValues values = new ContentValues();
            // The literals tested here are the FLAG_ values. A new field needs a new flag, a
            // setter that sets it, a branch here, a line in readFromCursor and a line in the copy
            // constructor.
            if((flags & 1) > 0) {
                values.put("uid", this.getUid());
            }

            if((flags & 2) > 0) {
                values.put("faceId", this.getFaceId());
            }

            if((flags & 4) > 0) {
                values.put("nickname", this.getNickname());
            }

            if((flags & 8) > 0) {
                values.put("remarkname", this.getRemarkName());
            }

            if((flags & 16) > 0) {
                values.put("avatarUrl", this.getAvatarUrl());
            }

            if((flags & 32) > 0) {
                values.put("sex", Integer.valueOf(this.getSex()));
            }

            if((flags & 64) > 0) {
                values.put("level", Integer.valueOf(this.getLevel()));
            }

            if((flags & 128) > 0) {
                values.put("regionCountry", this.getRegionCountry());
            }

            if((flags & 256) > 0) {
                values.put("regionProvince", this.getRegionProvince());
            }

            if((flags & 512) > 0) {
                values.put("regionCity", this.getRegionCity());
            }

            if((flags & 1024) > 0) {
                values.put("sign", this.getSign());
            }

            if((flags & 2048) > 0) {
                values.put("sendscore", Integer.valueOf(this.getSendScore()));
            }

            if((flags & 4096) > 0) {
                values.put("recvscore", Integer.valueOf(this.getRecvScore()));
            }

            if((flags & 8192) > 0) {
                values.put("bestfriend", this.getBestFriend());
            }

            if((flags & 16384) > 0) {
                values.put("chatversion", Integer.valueOf(this.getChatVersion()));
            }

            return values;
        }
    }

    public String getUid() {
        return this.mUid;
    }

    /**
     * Like every setter, this marks its flag even when the value is null or unchanged, so a null
     * uid is still written as a null column by toContentValues. No method ever clears a flag.
     */
    public void setUid(String uid) {
        this.updateFlags |= 1;
        this.mUid = uid;
    }

    public int getChatVersion() {
        return this.chatVersion;
    }

    /**
     * Chat version uses the highest flag, 16384, which sets the upper end of the mask at 32767.
     */
    public void setChatVersion(int version) {
        this.updateFlags |= 16384;
        this.chatVersion = version;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public void setFaceId(String faceId) {
        this.updateFlags |= 2;
        this.faceId = faceId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.updateFlags |= 4;
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return this.remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.updateFlags |= 8;
        this.remarkName = remarkName;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.updateFlags |= 16;
        this.avatarUrl = avatarUrl;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.updateFlags |= 32;
        this.sex = sex;
    }

    public int getLevel() {
        return this.mLevel;
    }

    public void setLevel(int level) {
        this.updateFlags |= 64;
        this.mLevel = level;
    }

    public String getRegionCountry() {
        return this.regionCountry;
    }

    public void setRegionCountry(String regionCountry) {
        this.updateFlags |= 128;
        this.regionCountry = regionCountry;
    }

    public String getRegionProvince() {
        return this.regionProvince;
    }

    public void setRegionProvince(String regionProvince) {
        this.updateFlags |= 256;
        this.regionProvince = regionProvince;
    }

    public String getRegionCity() {
        return this.regionCity;
    }

    public void setRegionCity(String regionCity) {
        this.updateFlags |= 512;
        this.regionCity = regionCity;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.updateFlags |= 1024;
        this.sign = sign;
    }

    public int getSendScore() {
        return this.sendScore;
    }

    public void setSendScore(int score) {
        this.updateFlags |= 2048;
        this.sendScore = score;
    }

    public int getRecvScore() {
        return this.recvScore;
    }

    public void setRecvScore(int score) {
        this.updateFlags |= 4096;
        this.recvScore = score;
    }

    public String getBestFriend() {
        return this.bestFriend;
    }

    public void setBestFriend(String bestFriend) {
        this.updateFlags |= 8192;
        this.bestFriend = bestFriend;
    }

    // Remark name first, then nickname, then face id.
    public String getDisplayName() {
        // Each later non-empty name overwrites the earlier pick. With faceId "f1", nickname "Ann"
        // and remarkName "" the result is "Ann"; setting remarkName to "Bob" gives "Bob". When
        // both names are empty, faceId is used as is, passed through StringUtils.nullToEmpty.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], String.class);
        } else {
            String displayName = this.faceId;
            if(!StringUtils.isEmpty(this.nickname)) {
                displayName = this.nickname;
            }

            if(!StringUtils.isEmpty(this.remarkName)) {
                displayName = this.remarkName;
            }

            return StringUtils.nullToEmpty(displayName);
        }
    }

    /**
     * Tests the lower-cased query as a substring of faceId, then nickname, then remarkName,
     * stopping at the first hit; query "BO" matches nickname "Bob". Lower-casing uses the default
     * locale, and a null query throws NullPointerException. An empty query matches any contact
     * with at least one non-empty name field.
     */
    public boolean matchesKeyword(String query) {
        if(PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 1396, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 1396, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            query = query.toLowerCase();
            return !StringUtils.isEmpty(this.faceId) && this.faceId.toLowerCase().contains(query)?true:(!StringUtils.isEmpty(this.nickname) && this.nickname.toLowerCase().contains(query)?true:!StringUtils.isEmpty(this.remarkName) && this.remarkName.toLowerCase().contains(query));
        }
    }

    /**
     * Exposes the mask so callers can see which fields were assigned, for example 32767 after a
     * complete readFromCursor on a fresh object.
     */
    public int getUpdateFlags() {
        return this.updateFlags;
    }
}
