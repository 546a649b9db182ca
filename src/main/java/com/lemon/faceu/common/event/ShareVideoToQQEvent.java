/*
 * Event carrying the Activity, a video path and a picture path for a QQ video share.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareVideoToQQEvent extends Event {
    public static final String ID = "ShareVideoToQQEvent";
    public static final int TYPE_IMAGE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * Takes TYPE_IMAGE_TEXT (0) or TYPE_IMAGE (1); when left unset it stays 0.
     */
    public int type;

    public Activity activity;
    public String videoPath;
    public String picPath;

    public ShareVideoToQQEvent() {
        this.id = ID;
    }
}
