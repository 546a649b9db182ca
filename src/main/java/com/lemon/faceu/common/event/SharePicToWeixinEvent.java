/*
 * Event carrying what a WeChat picture share uses: an Activity, a file path, optional thumbnail
 * and full bitmaps, and whether the share targets the timeline.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lemon.faceu.sdk.eventbus.Event;

public class SharePicToWeixinEvent extends Event {
    public static final String ID = "SharePicToWeixinEvent";

    public static final int TYPE_IMAGE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * Takes TYPE_IMAGE_TEXT (0) or TYPE_IMAGE (1); when left unset it stays 0.
     */
    public int type;

    public Activity activity;
    public String picPath;
    public boolean isTimeline;
    public Bitmap thumbnail;
    public Bitmap bitmap;

    public SharePicToWeixinEvent() {
        this.id = ID;
    }
}
