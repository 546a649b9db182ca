/*
 * Event carrying the Activity, picture path and title for a QQ picture share.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class SharePicToQQEvent extends Event {
    public static final String ID = "SharePicToQQEvent";
    public static final int TYPE_IMAGE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * Takes TYPE_IMAGE_TEXT (0) or TYPE_IMAGE (1); when left unset, the int stays 0, which means
     * image-text.
     */
    public int type;

    public Activity activity;
    public String picPath;
    public String title;

    public SharePicToQQEvent() {
        this.id = ID;
    }
}
