/*
 * Names the destinations a share target can report from getShareType; SHARE_TYPE_DEFAULT is the
 * generic "more" entry.
 */
package com.lemon.share;

import com.meituan.robust.ChangeQuickRedirect;

public enum ShareType{

    SHARE_TYPE_WECHAT ,        // 微信朋友
    SHARE_TYPE_WECHATTIMELINE,//微信朋友圈
    SHARE_TYPE_TECENTQQ,//腾讯QQ
    SHARE_TYPE_QZONE,//腾讯QQ空间
    SHARE_TYPE_MICROBLOG,//微博
    SHARE_TYPE_DEFAULT;//更多

    public static ChangeQuickRedirect changeQuickRedirect;

}
