/*
 * Event carrying an Activity and an optional Weibo URI; getWeiboUri resolves which URI applies, so
 * handlers should call it rather than read the field.
 */
package com.lemon.faceu.common.event;

import android.app.Activity;
import android.net.Uri;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 关注我们官方微博
 */
public class PayAttentionToWeiboEvent extends Event {
    public static final String ID = "PayAttentionToWeiboEvent";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Uri DEFAULT_WEIBO_URI = Uri.parse("sinaweibo://userinfo?uid=1234567890");

    public Uri weiboUri = null;

    public Activity activity;

    /**
     * Returns DEFAULT_WEIBO_URI while weiboUri is still null, and otherwise returns the value the
     * sender assigned.
     */
    public Uri getWeiboUri() {
        return weiboUri == null ? DEFAULT_WEIBO_URI : weiboUri;
    }

    public PayAttentionToWeiboEvent() {
        this.id = ID;
    }
}
