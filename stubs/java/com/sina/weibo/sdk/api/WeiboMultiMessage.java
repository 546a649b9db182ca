// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, a vendor AAR not served on Maven Central): one message of text, image and/or video.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public VideoSourceObject videoSourceObject;
}
