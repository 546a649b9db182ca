/*
 * Event carrying the Activity and the picture path for a Weibo picture share, both set after
 * construction.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class SharePicToWeiboEvent extends Event {
    public static final String ID = "SharePicToWeiboEvent";


    public Activity activity;
    public String picPath;

    public SharePicToWeiboEvent() {
        this.id = ID;
    }
}
