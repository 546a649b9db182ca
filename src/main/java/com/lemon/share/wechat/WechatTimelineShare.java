/*
 * Sends WeChat shares to the Moments timeline. WechatShareBase builds and sends every message, and
 * this class supplies only the timeline scene and its own share type.
 */
package com.lemon.share.wechat;

import android.content.Context;

import com.lemon.share.ShareListener;
import com.lemon.share.ShareType;
import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WechatTimelineShare extends WechatShareBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WechatTimelineShare(String wechatAppId, ShareListener shareListener, Context context) {
        super(wechatAppId, shareListener, context);
    }

    @Override
    public int getScene() {
        // The scene value copied into every SendMessageToWX.Req that the base class sends.
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SHARE_TYPE_WECHATTIMELINE;
    }
}
