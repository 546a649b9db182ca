/*
 * Carries the inputs and the outcome of one add-contact request. These are the target
 * ContactsInfo, several integer codes (add, verify and from types, flags, result, source id), a
 * phone number and an apply message. Every member is a plain getter or setter except
 * getApplyMessage, which substitutes a localized string resource when the stored message is empty.
 */
package com.lemon.faceu.common.storage;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.resource.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddContactInfo {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;

    public static final int RESULT_0 = 0;
    public static final int RESULT_1 = 1;
    public static final int RESULT_2 = 2;
    public static final int RESULT_3 = 3;
    public static final int RESULT_4 = 4;
    public static final int RESULT_5 = 5;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    String TAG = "AddContactInfo";
    int sourceId;
    int addType;
    int verifyType;
    int fromType;
    int addFlags;
    int result;

    String phone;

    /**
     * The setter keeps the caller's reference rather than a copy, so later changes to that
     * ContactsInfo, including its update flags, show through getContactsInfo.
     */
    ContactsInfo contactsInfo;
    String applyMessage;

    public void setContactsInfo(ContactsInfo contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    public ContactsInfo getContactsInfo() {
        return this.contactsInfo;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public int getAddType() {
        return this.addType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getVerifyType() {
        return this.verifyType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return this.fromType;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return this.result;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceId() {
        return this.sourceId;
    }

    public void setApplyMessage(String applyMessage) {
        this.applyMessage = applyMessage;
    }

    // Falls back to the default apply text when no message was set.
    public String getApplyMessage() {
        // When PatchProxy reports a replacement for this method, the call goes to
        // PatchProxy.accessDispatch and its return value is used instead of the body below.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1389, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1389, new Class[0], String.class);
        } else {
            // The fallback is resolved on every call through FuCore's context, so FuCore must
            // already hold one. The field itself stays empty, so a later setApplyMessage still
            // wins.
            return StringUtils.isEmpty(this.applyMessage)?FuCore.getInstance().getContext().getString(R.string.str_apply_friend):this.applyMessage;
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }
}
