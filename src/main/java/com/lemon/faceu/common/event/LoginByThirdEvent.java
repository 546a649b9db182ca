/*
 * Event carrying a login type, an Activity and a request code, all set by the sender after
 * construction.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class LoginByThirdEvent extends Event {
    public static final String ID = "LoginByThirdEvent";
    public static final int LOGIN_TYPE_FIRST = 0;
    public static final int LOGIN_TYPE_SECOND = LOGIN_TYPE_FIRST + 1;

    /**
     * Holds LOGIN_TYPE_FIRST (0) or LOGIN_TYPE_SECOND (1), and stays 0 when left unset.
     */
    public int type;
    public Activity activity;
    public int requestCode;

    public LoginByThirdEvent() {
        this.id = ID;
    }
}
