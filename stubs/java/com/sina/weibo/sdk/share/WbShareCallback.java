// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, a vendor AAR not served on Maven Central): the result of a share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
