/*
 * Event carrying the Activity, the video file path and a thumbnail bitmap for a video share, all
 * filled in after construction.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareVideoToHotSoonEvent extends Event {
    public static final String ID = "ShareVideoToHotSoonEvent";

    public Activity activity;
    public String filePath;
    public Bitmap thumbnail;

    public ShareVideoToHotSoonEvent() {
        this.id = ID;
    }

}
