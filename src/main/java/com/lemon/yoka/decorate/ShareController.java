/*
 * Share controller contract: cancel, set or apply a boolean option, check readiness, supply the
 * bitmap, title and URL, register a ShareCallback, and share to a platform with path, bitmap,
 * text, a flag, width and height.
 */
package com.lemon.yoka.decorate;

import android.graphics.Bitmap;

import com.lemon.share.ShareApi;

public interface ShareController {
    void cancel();

    boolean applyOption(boolean option);

    Bitmap getShareBitmap();

    String getShareTitle();

    String getShareUrl();

    boolean isShareReady();
    void setOption(boolean option);
    void setShareCallback(ShareCallback shareCallback);
    void shareToPlatform(ShareApi shareApi, String path, Bitmap bitmap, String text, boolean flag, int width, int height);
}
