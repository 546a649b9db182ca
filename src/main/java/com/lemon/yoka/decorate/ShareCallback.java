/*
 * Share outcome callbacks: cancelled, failed, or a result naming the share target, file path, text
 * and bitmap.
 */
package com.lemon.yoka.decorate;

import android.graphics.Bitmap;

import com.lemon.share.ShareApi;

public interface ShareCallback {
    void cancel();
    void onShareFailed();
    void onShareResult(ShareApi shareApi, String path, String text, Bitmap bitmap);
}
