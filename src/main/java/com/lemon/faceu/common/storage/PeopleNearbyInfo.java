/*
 * Holds one nearby-user entry parsed from a server JSON object and derives what a list shows from
 * it: a relationship status, a display name and a distance text. The JSON constructor fills the
 * fields and maps the friend flag to a status. getDisplayName and formatDistance then work only
 * from those fields, with no database mapping.
 */
package com.lemon.faceu.common.storage;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleNearbyInfo implements Serializable {

	static final String TAG = "PeopleNearbyInfo";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * STATE_NONE and STATE_ZERO share the value 0, so mStatus cannot tell a stranger from an unset
	 * status.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_ZERO = 0; // 陌生人
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2; // 好友
	public static final int STATE_THREE = 3;
	public static final int STATE_FOUR = 4;

	public static final int MODE_ONE = 1;

	String mark; // 备注
	String nickname;    //昵称
	String faceId;  // faceid
	String mUid; // uid
	String distanceText;    // 显示到客户端的文本
	int distanceMeters;    // 相隔的米数
	int friendFlag; // 好友标识
	int mStatus;    // 状态

	public PeopleNearbyInfo() {

	}

	/**
	 * The distance string is parsed twice, once into the rounded display text and once into
	 * meters. A friend flag other than 0 or 1 leaves mStatus at its default of 0. A JSONException
	 * stops parsing at the failing key and keeps the fields set before it.
	 */
	public PeopleNearbyInfo(JSONObject json) {
		try {
			mUid = json.getString("uid");
			faceId = json.getString("faceid");
			nickname = json.getString("nickname");
			friendFlag = StringUtils.parseInt(json.getString("if"));
			mark = json.getString("mark");
			distanceText = formatDistance(json.getString("distance"));
			distanceMeters = StringUtils.parseInt(json.getString("distance"));

			if (friendFlag == 1) {
				mStatus = STATE_TWO;
			} else if (friendFlag == 0) {
				mStatus = STATE_ZERO;
			}

		} catch (JSONException e) {
			Logger2.error(TAG, "catch JSONException error:" + e.toString());
		}
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getDisplayName() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1604, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1604, new Class[0], String.class);
		}

		// For strangers the mark is skipped. For friends the mark takes priority over nickname and
		// faceId. Any other flag value, or all candidates empty, gives "" rather than null.
		if (friendFlag == 0) {// 好友标识，0：用户不是自己的好友，1：用户是自己的好友
			if (!StringUtils.isNullOrEmpty(nickname)) {
				return nickname;
			} else if (!StringUtils.isNullOrEmpty(faceId)) {
				return faceId;
			}
		} else if (friendFlag == 1) {
			if (!StringUtils.isNullOrEmpty(mark)) {
				return mark;
			} else if (!StringUtils.isNullOrEmpty(nickname)) {
				return nickname;
			} else if (!StringUtils.isNullOrEmpty(faceId)) {
				return faceId;
			}
		}
		return "";
	}

	public String getFaceId() {
		return faceId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUid() {
		return mUid;
	}

	public String getDistanceText() {
		return distanceText;
	}

	public int getFriendFlag() {
		return friendFlag;
	}

	String formatDistance(String distance) {
		if (PatchProxy.isSupport(new Object[]{distance}, this, changeQuickRedirect, false, 1605, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{distance}, this, changeQuickRedirect, false, 1605, new Class[]{String.class}, String.class);
		}

		// Rounds up to the next multiple of ten strictly above the value, then appends the "within
		// meters" suffix: 37 gives 40, 40 gives 50, and 0 gives 10.
		int temp = StringUtils.parseInt(distance);
		return (temp + 10 - (temp % 10)) + "米以内";
	}

	public int getDistanceMeters() {
		return distanceMeters;
	}

	boolean checked = false;
}
