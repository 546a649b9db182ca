/*
 * Holds three public string constants, one app identifier per social sharing target.
 */
package com.lemon.share.http;

public class ShareAppIds {
    public static final String wxAppId = "YOUR_WECHAT_APP_ID";
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String weiboAppId = "YOUR_WEIBO_APP_KEY";
}
