/*
 * Serializable holder for one phone contact entry. It pairs a phone number and user remark with
 * ordering and level values, a last-time stamp, a starred mark and a ContactsInfo reference. The
 * accessors read and write the fields directly, with no validation.
 */
package com.lemon.faceu.common.storage;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PhoneContact implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;

	ContactsInfo sourceType;
	String phone;   // 联系人电话
	String remark;  // 用户备注
	int sortOrder;
	int level;

	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;

	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;

	public PhoneContact() {

	}

	public ContactsInfo getSourceType() {
		return sourceType;
	}

	public void setSourceType(ContactsInfo sourceType) {
		this.sourceType = sourceType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String mPhone) {
		this.phone = mPhone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String mRemark) {
		this.remark = mRemark;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int mSortOrder) {
		this.sortOrder = mSortOrder;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int isTop) {
		this.level = isTop;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public boolean isStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	/**
	 * lastTime starts at 0 and starred at false until their setters change them.
	 */
	long lastTime = 0;
	boolean starred = false;
}
