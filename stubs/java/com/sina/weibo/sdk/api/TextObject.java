// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, a vendor AAR not served on Maven Central): the text part of a message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String actionUrl;
}
