/*
 * Plain holder pairing a contact record with a phone number and a level, with getters and setters
 * only.
 */
package com.lemon.faceu.common.storage;

import com.meituan.robust.ChangeQuickRedirect;

public class UserInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    /**
     * Fields are package-private, so code in this package can set them without going through the
     * setters.
     */
    ContactsInfo contact;
    String phone;
    int level;

    public ContactsInfo getContact(){
        return contact;
    }

    public void setContact(ContactsInfo contact){
        this.contact = contact;
    }

    public String getPhone(){
        return phone;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public int getLevel(){
        return level;
    }

    public void setLevel(int level){
        this.level = level;
    }

}
