/*
 * Holds one account's login record in memory and converts it to and from rows of a database table.
 * Every setter except setAuthType ORs its FLAG_* bit into changedFlags. That lets toContentValues
 * emit only the columns written since the object was created, while contentValuesFor lets a caller
 * pick columns by mask. readFromCursor fills the fields through those same setters, so an object
 * loaded from a row afterwards marks all seventeen columns as changed. Each FLAG_* bit pairs with
 * one COLUMN_* name and one field.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginInfo {
    static final String TAG = "LoginInfo";

    /**
     * Robust hot-patch hook: when a patch is registered here for a method, the PatchProxy check at
     * the top of that method hands the call to the patch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One bit per persisted field, bits 0 through 16, combined with OR; for example FLAG_PHONE |
     * FLAG_TOKEN = 4 | 32 = 36. The highest bit is 1 << 16, so every flag is positive and the "0
     * <" tests in contentValuesFor pick out exactly the set bits.
     */
    public final static int FLAG_LOGIN_TYPE = 0x1;
    public final static int FLAG_FACE_UID = 0x1 << 1;
    public final static int FLAG_PHONE = 0x1 << 2;
    public final static int FLAG_COUNCODE = 0x1 << 3;
    public final static int FLAG_UID = 0x1 << 4;
    public final static int FLAG_TOKEN = 0x1 << 5;
    public final static int FLAG_NICKNAME = 0x1 << 6;
    public final static int FLAG_FIGURE_URL = 0x1 << 7;
    public final static int FLAG_LOGIN_TIME = 0x1 << 8;
    public final static int FLAG_INTRO_PIC = 0x1 << 9;
    public final static int FLAG_INTRO_VIDEO = 0x1 << 10;
    public final static int FLAG_SEX = 0x1 << 11;
    public final static int FLAG_BLOCK_FRIEND = 0x1 << 12;
    public final static int FLAG_INTRO_STATUS = 0x1 << 13;
    public final static int FLAG_LIKE_COUNT = 0x1 << 14;
    public final static int FLAG_MALE_LIKE_COUNT = 0x1 << 15;
    public final static int FLAG_FEMALE_LIKE_COUNT = 0x1 << 16;

    /**
     * Values for introStatus; the field starts at INTRO_STATUS_0, but setIntroStatus accepts any
     * int, not only these five.
     */
    public static final int INTRO_STATUS_0 = 0;
    public static final int INTRO_STATUS_1 = 1;
    public static final int INTRO_STATUS_2 = 2;
    public static final int INTRO_STATUS_3 = 3;
    public static final int INTRO_STATUS_4 = 4;

    /**
     * These defaults are what a fresh object holds, including councode "86". They reach
     * ContentValues only when their flag is passed to contentValuesFor explicitly, because
     * creating the object sets no bit in changedFlags.
     */
    int loginType = 0;
    String faceUid = null;
    String phone = null;
    String councode = "86";
    String uid = null;
    String token = null;
    String nickname = null;
    String figureUrl = null;
    String introPic = null;
    String introVideo = null;
    int sex = 0;
    boolean blockFriend = false;
    int introStatus = INTRO_STATUS_0;
    int likeCount = 0;
    int authType = 0;
    int maleLikeCount = 0;
    int femaleLikeCount = 0;
    long loginTime = 0;

    // Bitmask of the FLAG_* fields set since creation
    int changedFlags = 0;

    /**
     * Column names of the login table, one per FLAG_* bit. readFromCursor and contentValuesFor
     * both go through these names, so changing one moves both the read side and the write side.
     */
    public final static String COLUMN_LOGIN_TYPE = "logintype";
    public final static String COLUMN_FACE_UID = "faceuid";
    public final static String COLUMN_PHONE = "phone";
    public final static String COLUMN_COUNCODE = "councode";
    public final static String COLUMN_UID = "uid";
    public final static String COLUMN_TOKEN = "token";
    public final static String COLUMN_NICKNAME = "nickname";
    public final static String COLUMN_FIGURE_URL = "figureurl";
    public final static String COLUMN_LOGIN_TIME = "logintime";
    public final static String COLUMN_INTRO_PIC = "intropic";
    public final static String COLUMN_INTRO_VIDEO = "introvideo";
    public final static String COLUMN_SEX = "sex";
    public final static String COLUMN_BLOCK_FRIEND = "blockfriend";
    public final static String COLUMN_INTRO_STATUS = "introStatus";
    public final static String COLUMN_LIKE_COUNT = "likeCount";
    public final static String COLUMN_MALE_LIKE_COUNT = "maleLikeCount";
    public final static String COLUMN_FEMALE_LIKE_COUNT = "femaleLikeCount";

    /**
     * Loads every persisted field from the cursor's current row, so the caller must have moved the
     * cursor onto a row first. Each value goes through its setter, which leaves all seventeen flag
     * bits set in changedFlags; authType is not read.
     */
    public void readFromCursor(Cursor c) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, 1500, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, 1500, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        try {
            setLoginType(c.getInt(c.getColumnIndex(COLUMN_LOGIN_TYPE)));
            setFaceUid(c.getString(c.getColumnIndex(COLUMN_FACE_UID)));
            setPhone(c.getString(c.getColumnIndex(COLUMN_PHONE)));
            setCouncode(c.getString(c.getColumnIndex(COLUMN_COUNCODE)));
            setUid(c.getString(c.getColumnIndex(COLUMN_UID)));
            setToken(c.getString(c.getColumnIndex(COLUMN_TOKEN)));
            setNickname(c.getString(c.getColumnIndex(COLUMN_NICKNAME)));
            setFigureUrl(c.getString(c.getColumnIndex(COLUMN_FIGURE_URL)));
            setLoginTime(c.getLong(c.getColumnIndex(COLUMN_LOGIN_TIME)));
            setIntroPic(c.getString(c.getColumnIndex(COLUMN_INTRO_PIC)));
            setIntroVideo(c.getString(c.getColumnIndex(COLUMN_INTRO_VIDEO)));
            setSex(c.getInt(c.getColumnIndex(COLUMN_SEX)));
            // The column holds 1 for true; any other stored value, 0 included, reads back as
            // false.
            setBlockFriend((c.getInt(c.getColumnIndex(COLUMN_BLOCK_FRIEND)) == 1));
            setIntroStatus(c.getInt(c.getColumnIndex(COLUMN_INTRO_STATUS)));
            setLikeCount(c.getInt(c.getColumnIndex(COLUMN_LIKE_COUNT)));
            setMaleLikeCount(c.getInt(c.getColumnIndex(COLUMN_MALE_LIKE_COUNT)));
            setFemaleLikeCount(c.getInt(c.getColumnIndex(COLUMN_FEMALE_LIKE_COUNT)));

        } catch (Exception e) {
            throw new ConvertException("convert failed", e);
        }
    }

    /**
     * Builds values for the columns whose setters have run; for example, after only setNickname
     * and setToken it holds nickname and token. changedFlags is never cleared, so later calls keep
     * including those columns.
     */
    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1501, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1501, new Class[0], ContentValues.class);
        }
        return contentValuesFor(changedFlags);
    }

    /**
     * Puts one entry per FLAG_* bit present in flag, under that bit's COLUMN_* name, holding the
     * field's current value. Bits that match no constant are ignored, and 0 gives an empty
     * ContentValues. For example, flag 36 yields exactly phone and token.
     */
    public ContentValues contentValuesFor(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 1502, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 1502, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues cv = new ContentValues();
        if (0 < (flag & FLAG_LOGIN_TYPE)) {
            cv.put(COLUMN_LOGIN_TYPE, getLoginType());
        }
        if (0 < (flag & FLAG_FACE_UID)) {
            cv.put(COLUMN_FACE_UID, getFaceUid());
        }
        if (0 < (flag & FLAG_PHONE)) {
            cv.put(COLUMN_PHONE, getPhone());
        }
        if (0 < (flag & FLAG_COUNCODE)) {
            cv.put(COLUMN_COUNCODE, getCouncode());
        }
        if (0 < (flag & FLAG_UID)) {
            cv.put(COLUMN_UID, getUid());
        }
        if (0 < (flag & FLAG_TOKEN)) {
            cv.put(COLUMN_TOKEN, getToken());
        }
        if (0 < (flag & FLAG_NICKNAME)) {
            cv.put(COLUMN_NICKNAME, getNickname());
        }
        if (0 < (flag & FLAG_FIGURE_URL)) {
            cv.put(COLUMN_FIGURE_URL, getFigureUrl());
        }
        if (0 < (flag & FLAG_LOGIN_TIME)) {
            cv.put(COLUMN_LOGIN_TIME, getLoginTime());
        }
        if (0 < (flag & FLAG_INTRO_PIC)) {
            cv.put(COLUMN_INTRO_PIC, getIntroPic());
        }
        if (0 < (flag & FLAG_INTRO_VIDEO)) {
            cv.put(COLUMN_INTRO_VIDEO, getIntroVideo());
        }
        if (0 < (flag & FLAG_SEX)) {
            cv.put(COLUMN_SEX, getSex());
        }
        if (0 < (flag & FLAG_BLOCK_FRIEND)) {
            // blockFriend is written as the integer 1 or 0, the form readFromCursor tests for.
            cv.put(COLUMN_BLOCK_FRIEND, isBlockFriend() ? 1 : 0);
        }
        if (0 < (flag & FLAG_INTRO_STATUS)) {
            cv.put(COLUMN_INTRO_STATUS, getIntroStatus());
        }
        if (0 < (flag & FLAG_LIKE_COUNT)) {
            cv.put(COLUMN_LIKE_COUNT, getLikeCount());
        }
        if (0 < (flag & FLAG_MALE_LIKE_COUNT)) {
            cv.put(COLUMN_MALE_LIKE_COUNT, getMaleLikeCount());
        }
        if (0 < (flag & FLAG_FEMALE_LIKE_COUNT)) {
            cv.put(COLUMN_FEMALE_LIKE_COUNT, getFemaleLikeCount());
        }
        return cv;
    }


    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        // Each setter marks its bit before storing, even when the value is unchanged, so
        // toContentValues writes that column anyway.
        changedFlags |= FLAG_LOGIN_TYPE;
        this.loginType = loginType;
    }

    public String getFaceUid() {
        return faceUid;
    }

    public void setFaceUid(String faceUid) {
        changedFlags |= FLAG_FACE_UID;
        this.faceUid = faceUid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        changedFlags |= FLAG_PHONE;
        this.phone = phone;
    }

    public String getCouncode() {
        return councode;
    }

    public void setCouncode(String councode) {
        changedFlags |= FLAG_COUNCODE;
        this.councode = councode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        changedFlags |= FLAG_UID;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        changedFlags |= FLAG_TOKEN;
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        changedFlags |= FLAG_NICKNAME;
        this.nickname = nickname;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public void setFigureUrl(String figureUrl) {
        changedFlags |= FLAG_FIGURE_URL;
        this.figureUrl = figureUrl;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        changedFlags |= FLAG_LOGIN_TIME;
        this.loginTime = loginTime;
    }

    public String getIntroVideo() {
        return introVideo;
    }

    public void setIntroVideo(String introVideo) {
        changedFlags |= FLAG_INTRO_VIDEO;
        this.introVideo = introVideo;
    }

    public String getIntroPic() {
        return introPic;
    }

    public void setIntroPic(String introPic) {
        changedFlags |= FLAG_INTRO_PIC;
        this.introPic = introPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        changedFlags |= FLAG_SEX;
        this.sex = sex;
    }

    public boolean isBlockFriend() {
        return blockFriend;
    }

    public void setBlockFriend(boolean blockFriend) {
        changedFlags |= FLAG_BLOCK_FRIEND;
        this.blockFriend = blockFriend;
    }

    public int getIntroStatus() {
        return introStatus;
    }

    public void setIntroStatus(int introStatus) {
        changedFlags |= FLAG_INTRO_STATUS;
        this.introStatus = introStatus;
    }

    /**
     * How the account signed in; kept in memory only (the login table has no column for it).
     */
    public int getAuthType() {
        return authType;
    }

    /**
     * Unlike the other setters, this sets no bit in changedFlags, and no FLAG_* bit exists for it,
     * so the value never enters ContentValues.
     */
    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        changedFlags |= FLAG_LIKE_COUNT;
        this.likeCount = likeCount;
    }

    public int getMaleLikeCount() {
        return maleLikeCount;
    }

    public void setMaleLikeCount(int maleLikeCount) {
        changedFlags |= FLAG_MALE_LIKE_COUNT;
        this.maleLikeCount = maleLikeCount;
    }

    public int getFemaleLikeCount() {
        return femaleLikeCount;
    }

    public void setFemaleLikeCount(int femaleLikeCount) {
        changedFlags |= FLAG_FEMALE_LIKE_COUNT;
        this.femaleLikeCount = femaleLikeCount;
    }

}
