/*
 * Sends WeChat shares to a chat session. WechatShareBase does all message building, and this class
 * only fixes the scene written into each request and the share type it reports.
 */
package com.lemon.share.wechat;

import android.content.Context;

import com.lemon.share.ShareListener;
import com.lemon.share.ShareType;
import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WechatSessionShare extends WechatShareBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WechatSessionShare(String wechatAppId, ShareListener shareListener, Context context) {
        super(wechatAppId, shareListener, context);
    }

    @Override
    public int getScene() {
        // The scene value copied into every SendMessageToWX.Req built by the base class.
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SHARE_TYPE_WECHAT;
    }
}
