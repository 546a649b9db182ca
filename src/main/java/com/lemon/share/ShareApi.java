/*
 * Declares what every share target offers: three ways to share a file, its ShareType, and an
 * isAvailable check inherited from ShareAvailability. AbstractShare implements the three share
 * methods.
 */
package com.lemon.share;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public interface ShareApi extends ShareAvailability {

    void shareImage(@NonNull String filePath, @NonNull Bitmap thumb, String appName, String iconPath);

    void shareVideo(@NonNull String filePath, String appName, String iconPath,
                                      String titleUrl, boolean isPublic);

    void shareImageAndText(@NonNull String filePath, String shareContent,
                           Bitmap thumb, String appName, String iconPath);

    ShareType getShareType();
}
