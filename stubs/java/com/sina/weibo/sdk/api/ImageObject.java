// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, a vendor AAR not served on Maven Central): a local image of a message.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String identify;
    public String imagePath;
}
