/*
 * Event carrying the Activity plus a video path and a picture path for sharing a video, each
 * assigned by the sender after construction.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * <pre>
 *      desc   : 分享视频到美拍
 * </pre>
 */

public class ShareVideoToMeiPaiEvent extends Event {
    public static final String ID = "ShareVideoToMeiPaiEvent";

    public Activity activity;

    public String videoPath;
    public String picPath;

    public ShareVideoToMeiPaiEvent() {
        this.id = ID;
    }
}
