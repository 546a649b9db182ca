/*
 * Holds one friend-request record and maps it between the server's JSON message, a database Cursor
 * row and ContentValues for writes. Each setter ORs a bit into dirtyFlags, and buildContentValues
 * emits only the columns whose bits are set, so a write carries just the fields marked through
 * setters. The JSON constructor fills fields through the setters and so marks them dirty, while
 * readFromCursor assigns fields directly and leaves the flags unchanged. Column names and flag
 * bits are paired constants shared by the read and write paths.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.buildinfo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONObject;

public class FriendApplyInfo implements Serializable {

	static final String TAG = "ModContactInfo";
	public static ChangeQuickRedirect changeQuickRedirect;
	/*
	t 为 20 时的 json 格式：
	{"t":20, "u":uid, "n":nickname, "m":message, "s":srctype, "d":dtime, "f":faceuid}

	t 为 21 时的 json 格式：
	{"t":21, "u":uid, "n":nickname, "r":accept_type, "st":srctype, "d":dtime, "f":faceuid}
	 */

	int msgType = 0; // 消息类型
	String uid; // 对方uid
	String faceUid; // 对方faceid
	String figureUrl;   // 头像url
	String nickname;    // 对方昵称
	int srcType;    // 消息来源
	String message; // 对方附带的验证消息
	int dtime;  // 消息发送的时间
	int acceptType; // 接受类型
	String province; // 对方地址：省
	String city;    // 对方地址：市
	/**
	 * Read marker stored in the read column; the JSON constructor sets it to 0.
	 */
	int read = 0;

	public FriendApplyInfo() {

	}

	/**
	 * Copies every field including dirtyFlags, so calling toContentValues on a copy writes the
	 * same columns as its source would.
	 */
	public FriendApplyInfo(FriendApplyInfo org) {
		msgType = org.msgType;
		uid = org.uid;
		figureUrl = org.figureUrl;
		nickname = org.nickname;
		srcType = org.srcType;
		message = org.message;
		dtime = org.dtime;
		acceptType = org.acceptType;
		province = org.province;
		city = org.city;
		read = org.read;

		faceUid = org.faceUid;

		dirtyFlags = org.dirtyFlags;
	}

	/**
	 * Decodes a server message. Type 20 carries the source under "s" and a message under "m". Type
	 * 21 carries the source under "st" and an accept type under "r", with an empty message. Any
	 * other type sets only msgType, without its dirty bit. A missing key or a wrong value type
	 * throws into the catch below, which logs the error and keeps the fields set so far.
	 */
	public FriendApplyInfo(JSONObject json) {
		try {
			msgType = json.getInt("t");
			if (msgType == 20) {
				setUid(json.getString("u"));
				setNickname(json.getString("n"));
				setSrcType(json.getInt("s"));
				setMessage(json.getString("m"));
				setDtime(json.getInt("d"));
				// Type 20 requests start with acceptType 0 and unread. Both are set through
				// setters, so they reach the database too. Together these calls mark bits
				// totalling 4606 (uid, dtime, msgtype, srctype, nickname, accept type, message,
				// read, faceuid). This leaves figureUrl, province and city out of the write.
				setAcceptType(0);
				setRead(0);
				setMsgType(msgType);

				setFaceUid(json.getString("f"));

			} else if (msgType == 21) {
				setUid(json.getString("u"));
				setNickname(json.getString("n"));
				setSrcType(json.getInt("st"));
				// An empty string is stored rather than null; getMessage then returns the default
				// apply text for these entries.
				setMessage("");
				setDtime(json.getInt("d"));
				setAcceptType(json.getInt("r"));
				setRead(0);
				setMsgType(msgType);
				setFaceUid(json.getString("f"));
			}
			Logger2.info(TAG, "true");
		} catch (Exception ex) {
			Logger2.error(TAG, "false, " + ex.getMessage());
		}
	}

	/**
	 * Reads every column into the fields by name, without touching dirtyFlags. Any exception from
	 * the cursor is rethrown as ConvertException carrying the cause's message, so callers handle a
	 * single exception type. Fields read before the failure keep their new values.
	 */
	public void readFromCursor(Cursor cursor) throws ConvertException {
		if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1533, new Class[]{Cursor.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1533, new Class[]{Cursor.class}, Void.TYPE);
			return;
		}
		try {
			msgType = cursor.getInt(cursor.getColumnIndex(MSGTYPE_COLUMN));
			uid = cursor.getString(cursor.getColumnIndex(UID_COLUMN));
			figureUrl = cursor.getString(cursor.getColumnIndex(FIGUREURL_COLUMN));
			nickname = cursor.getString(cursor.getColumnIndex(NICKNAME_COLUMN));
			srcType = cursor.getInt(cursor.getColumnIndex(SRCTYPE_COLUMN));
			message = cursor.getString(cursor.getColumnIndex(MESSAGE_COLUMN));
			dtime = cursor.getInt(cursor.getColumnIndex(DTIME_COLUMN));
			acceptType = cursor.getInt(cursor.getColumnIndex(ACCEPT_TYPE_COLUMN));
			province = cursor.getString(cursor.getColumnIndex(PROVINCE_COLUMN));
			city = cursor.getString(cursor.getColumnIndex(CITY_COLUMN));
			read = cursor.getInt(cursor.getColumnIndex(READ_COLUMN));

			faceUid = cursor.getString(cursor.getColumnIndex(FACEUID_COLUMN));

		} catch (Exception ex) {
			throw new ConvertException("ModContactInfo convert failed, " + ex.getMessage());
		}
	}

	public ContentValues toContentValues() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], ContentValues.class)) {
			return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], ContentValues.class);
		}
		// Uses the flags accumulated by the setters, or copied over by the copy constructor.
		return buildContentValues(dirtyFlags);
	}

	/**
	 * Each set bit adds one column. For example, dirtyFlag 6 (UID_FLAG 2 | DTIME_FLAG 4) yields
	 * only uid and dtime, and 0 yields an empty ContentValues. Bit 0 selects no column. The > 0
	 * tests hold because every flag is a positive single bit well below the sign bit.
	 */
	public ContentValues buildContentValues(int dirtyFlag) {
		if (PatchProxy.isSupport(new Object[]{new Integer(dirtyFlag)}, this, changeQuickRedirect, false, 1535, new Class[]{Integer.TYPE}, ContentValues.class)) {
			return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(dirtyFlag)}, this, changeQuickRedirect, false, 1535, new Class[]{Integer.TYPE}, ContentValues.class);
		}
		ContentValues ret = new ContentValues();

		if ((dirtyFlag & UID_FLAG) > 0) ret.put(UID_COLUMN, uid);
		if ((dirtyFlag & DTIME_FLAG) > 0) ret.put(DTIME_COLUMN, dtime);
		if ((dirtyFlag & MSGTYPE_FLAG) > 0) ret.put(MSGTYPE_COLUMN, msgType);
		if ((dirtyFlag & SRCTYPE_FLAG) > 0) ret.put(SRCTYPE_COLUMN, srcType);
		if ((dirtyFlag & NICKNAME_FLAG) > 0) ret.put(NICKNAME_COLUMN, nickname);
		if ((dirtyFlag & ACCEPT_TYPE_FLAG) > 0) ret.put(ACCEPT_TYPE_COLUMN, acceptType);
		if ((dirtyFlag & MESSAGE_FLAG) > 0) ret.put(MESSAGE_COLUMN, message);
		if ((dirtyFlag & READ_FLAG) > 0) ret.put(READ_COLUMN, read);
		if ((dirtyFlag & PROVINCE_FLAG) > 0) ret.put(PROVINCE_COLUMN, province);
		if ((dirtyFlag & CITY_FLAG) > 0) ret.put(CITY_COLUMN, city);
		if ((dirtyFlag & FIGUREURL_FLAG) > 0) ret.put(FIGUREURL_COLUMN, figureUrl);

		if ((dirtyFlag & FACEUID_FLAG) > 0) ret.put(FACEUID_COLUMN, faceUid);

		return ret;
	}

	/**
	 * Each column name is paired with a distinct single-bit flag, from 1 << 1 to 1 << 12. A new
	 * column needs an unused bit here, a setter that ORs it in, and matching lines in
	 * buildContentValues and readFromCursor.
	 */
	public static final String UID_COLUMN = "uid";
	public static final int UID_FLAG = 1 << 1;
	public static final String FACEUID_COLUMN = "faceuid";
	public static final int FACEUID_FLAG = 1 << 12;
	public static final String DTIME_COLUMN = "dtime";
	public static final int DTIME_FLAG = 1 << 2;
	public static final String MSGTYPE_COLUMN = "msgtype";
	public static final int MSGTYPE_FLAG = 1 << 3;
	public static final String FIGUREURL_COLUMN = "figureurl";
	public static final int FIGUREURL_FLAG = 1 << 11;
	public static final String NICKNAME_COLUMN = "nickname";
	public static final int NICKNAME_FLAG = 1 << 5;
	public static final String SRCTYPE_COLUMN = "srctype";
	public static final int SRCTYPE_FLAG = 1 << 4;
	public static final String MESSAGE_COLUMN = "message";
	public static final int MESSAGE_FLAG = 1 << 7;
	public static final String READ_COLUMN = "read";
	public static final int READ_FLAG = 1 << 8;
	public static final String ACCEPT_TYPE_COLUMN = "accept_type";
	public static final int ACCEPT_TYPE_FLAG = 1 << 6;
	public static final String PROVINCE_COLUMN = "province";
	public static final int PROVINCE_FLAG = 1 << 9;
	public static final String CITY_COLUMN = "city";
	public static final int CITY_FLAG = 1 << 10;

	public static final int SRC_0 = 0;
	public static final int SRC_1 = 1;
	public static final int MSG_0 = 0;
	public static final int MSG_1 = 1;
	public static final int MSG_2 = 2;
	public static final int MSG_3 = 3;
	public static final int MSG_4 = 4;
	public static final int MSG_5 = 5;
	public static final int MSG_6 = 6;

	/**
	 * Bit set of fields changed through setters, using the *_FLAG constants.
	 */
	int dirtyFlags = 0; // 记录被修改过的字段

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int o) {
		dirtyFlags |= MSGTYPE_FLAG;
		msgType = o;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String o) {
		dirtyFlags |= UID_FLAG;
		uid = o;
	}

	public String getFaceUid() {
		return faceUid;
	}

	public void setFaceUid(String o) {
		dirtyFlags |= FACEUID_FLAG;
		faceUid = o;
	}

	public String getFigureUrl() {
		return figureUrl;
	}

	public void setFigureUrl(String o) {
		dirtyFlags |= FIGUREURL_FLAG;
		figureUrl = o;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String o) {
		dirtyFlags |= NICKNAME_FLAG;
		nickname = o;
	}

	/**
	 * Falls back to faceUid when nickname is null or empty. The result is null when nickname is
	 * empty and faceUid was never set.
	 */
	public String getDisplayName() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1536, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1536, new Class[0], String.class);
		}
		if (StringUtils.isNullOrEmpty(nickname)) {
			return faceUid;
		}
		return nickname;
	}

	public void setSrcType(int o) {
		dirtyFlags |= SRCTYPE_FLAG;
		srcType = o;
	}

	public int getSrcType() {
		return srcType;
	}

	/**
	 * When message is null or empty, returns a localized default text from the app context's
	 * string resources, so the returned value can differ from the stored field. Type-21 requests,
	 * which are stored with an empty message, read back this default.
	 */
	public String getMessage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1537, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1537, new Class[0], String.class);
		} else if (StringUtils.isNullOrEmpty(message)) {
			return FuCore.getInstance().getContext().getString(R.string.str_apply_friend);
		} else {
			return message;
		}
	}

	public void setMessage(String o) {
		dirtyFlags |= MESSAGE_FLAG;
		message = o;
	}

	public int getDtime() {
		return dtime;
	}

	public void setDtime(int o) {
		dirtyFlags |= DTIME_FLAG;
		dtime = o;
	}

	public int getAcceptType() {
		return acceptType;
	}

	public void setAcceptType(int o) {
		dirtyFlags |= ACCEPT_TYPE_FLAG;
		acceptType = o;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String o) {
		dirtyFlags |= PROVINCE_FLAG;
		province = o;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String o) {
		dirtyFlags |= CITY_FLAG;
		city = o;
	}

	public void setRead(int o) {
		dirtyFlags |= READ_FLAG;
		read = o;
	}

	public int getDirtyFlags() {
		return dirtyFlags;
	}

}
