/*
 * Event carrying the Activity, a video path, a picture path and a thumbnail for a WeChat video
 * share.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareVideoToWeixinEvent extends Event {
    public static final String ID = "ShareVideoToWeixinEvent";
    public static final int TYPE_IMAGE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * Takes TYPE_IMAGE_TEXT (0) or TYPE_IMAGE (1); when left unset it stays 0, the image-text
     * type.
     */
    public int type;

    public Activity activity;
    public String videoPath;
    public String picPath;
    public Bitmap thumbnail;

    public ShareVideoToWeixinEvent() {
        this.id = ID;
    }
}
