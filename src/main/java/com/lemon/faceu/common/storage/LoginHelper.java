/*
 * Static helpers for the t_login table in the shared database from FuCore and for a guest-mode
 * flag in preferences. getAccountType classifies an account string as a phone number or an id, and
 * getLoginInfoByAccount uses that result to choose the column it searches. Lookups return a
 * LoginInfo only when the row converts and has a non-empty token, so after clearToken these
 * lookups return null for that account. saveLoginInfo inserts or updates by uid.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginHelper {

    static final String LOG_TAG = "LoginHelper";
    static final String TAG = "LoginHelper";

    // 2: 手机号, 1: faceuid, 0: 无法识别
    public static int getAccountType(String account) {
        // Phone numbers are tested first: "13800000000" returns 2, "user_1" matches the letter-led
        // pattern and returns 1, and "1user" fails both and returns 0.
        if (isPhoneNumber(account)) {
            return 2;
        }
        if (Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]*$").matcher(account).matches()) {
            return 1;
        }
        return 0;
    }
    public static boolean isPhoneNumber(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        // Exactly eleven digits starting with 1, anchored at both ends.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 根据uid获取LoginInfo
     * @param uid 用户ID
     * @return 用户信息: LoginInfo
     */
    public static LoginInfo getLoginInfoByUid(String uid) {
        SQLiteDatabase db = FuCore.getInstance().getCommonStorage().getWritableDatabase();
        String loginSql  = "select * from t_login where uid =? ";
        Cursor c = db.rawQuery(loginSql, new String[]{uid});
        LoginInfo info = null;
        // Only the first matching row is read.
        if(c.moveToFirst()){
            LoginInfo loginInfo = new LoginInfo();
            try {
                loginInfo.readFromCursor(c);
                // A row with an empty token counts as no login and yields null, the same as a
                // missing row or a conversion failure.
                if (!StringUtils.isEmpty(loginInfo.token)) {
                    info = loginInfo;
                }
            } catch (ConvertException e) {
                Logger2.e(LOG_TAG, "CursorConvertException " + e.getMessage());
            }
        }
        c.close();
        return info;
    }

    /**
     * 根据account获取LoginInfo
     * @param account 账号 可能是uid 或 手机号
     * @return 用户信息: LoginInfo
     */
    public static LoginInfo getLoginInfoByAccount(String account) {
        boolean empty = StringUtils.isEmpty(account);
        if (empty) {
            return null;
        }

        int type = getAccountType(account);
        if (0 == type) {
            return null;
        }

        // The column name comes from one of two literals, while the account itself is bound as a
        // query argument.
        String typeName = 2 == type ? "phone" : "faceuid";
        SQLiteDatabase db = FuCore.getInstance().getCommonStorage().getWritableDatabase();
        // COLLATE NOCASE makes the match ignore letter case.
        String loginSql  = "select * from t_login where " + typeName + " =? COLLATE NOCASE";
        Cursor c = db.rawQuery(loginSql, new String[]{account});
        LoginInfo info = null;
        if (c.moveToFirst()) {
            LoginInfo loginInfo = new LoginInfo();
            try {
                loginInfo.readFromCursor(c);
                if (!StringUtils.isEmpty(loginInfo.token)) {
                    info = loginInfo;
                }
            } catch (ConvertException e) {
                Logger2.e(LOG_TAG, "CursorConvertException " + e.getMessage());
            }
        }
        c.close();
        return info;
    }


    /**
     * 更新用户手机号
     * @param uid 用户ID
     */
    public static boolean updatePhoneByUid(String uid, String phone) {

        SQLiteDatabase db = FuCore.getInstance().getCommonStorage().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("phone", phone);
        int ret =  db.update("t_login", cv, "uid=?", new String[]{uid});
        // True when a row with that uid existed and was updated.
        return ret != 0;
    }
    public static void saveLoginInfo(LoginInfo loginInfo) {
        SQLiteDatabase db = FuCore.getInstance().getCommonStorage().getWritableDatabase();

        Cursor cur = db.query("t_login",
                new String[] {"uid"},
                "uid=?",
                new String[] {loginInfo.getUid()},
                null,
                null,
                null);

        // If no row has this uid yet, it is inserted; otherwise every value from toContentValues
        // overwrites the existing row.
        if (!cur.moveToFirst()) {
            long r = db.insert("t_login",
                    null,
                    loginInfo.toContentValues());
            Logger2.i(TAG, "setLoginInfo insert, ret: %d", r);
        } else {
            long r = db.update("t_login",
                    loginInfo.toContentValues(),
                    "uid= ?",
                    new String[] {loginInfo.getUid()});
            Logger2.i(TAG, "setLoginInfo update, ret: %d", r);
        }
        cur.close();
    }

    public static void clearToken(String uid) {
        SQLiteDatabase db = FuCore.getInstance().getCommonStorage().getWritableDatabase();

        Cursor cur = db.query("t_login",
                new String[] {"uid"},
                "uid=?",
                new String[] {uid},
                null,
                null,
                null);

        if (cur.moveToFirst()) {
            ContentValues cv = new ContentValues();
            // The row stays and the token becomes an empty string, which the lookup methods treat
            // as no login.
            cv.put("token", "");
            db.update("t_login", cv, "uid=?", new String[]{uid});
        }
        cur.close();
    }
    public static void deleteAllLoginInfo(){
        SQLiteDatabase db = FuCore.getInstance().getCommonStorage().getWritableDatabase();
        // An empty where clause deletes every row, and ret is the number of rows removed.
        int ret = db.delete("t_login",
                "",
                null);

        Logger2.d(TAG,"deleteAllLoginInfo ret: " + ret);
    }

    public static boolean isGuestMode() {
        // Defaults to false when the key was never written.
        return FuCore.getInstance().getPrefs().getBoolean("user_is_guest_mode", false);
    }
    public static void setGuestMode(boolean isGuest) {
        SharedPreferences pref = FuCore.getInstance().getPrefs();

        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("user_is_guest_mode", isGuest);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following isGuestMode call sees the new value.
        editor.apply();
    }
}
