/*
 * Event carrying the Activity, a thumbnail bitmap and a video URL for a Weibo video share, all
 * assigned after construction.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareVideoToWeiboEvent extends Event {
    public static final String ID = "ShareVideoToWeiboEvent";


    public Activity activity;
    public Bitmap thumbnail;
    public String videoUrl;

    public ShareVideoToWeiboEvent() {
        this.id = ID;
    }
}
