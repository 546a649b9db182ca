/*
 * Abstract base holding image display settings as public mutable fields with getters;
 * GlideImageLoader reads the fields directly through its ImageOptions2 subclass.
 */
package com.lemon.yoka.uimodule.image;

import android.graphics.Bitmap;

public abstract class ImageOptions {
    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 0 means no placeholder or error image; GlideImageLoader skips zero ids.
     */
    public int placeholderId;
    public int errorId;
    public Bitmap.Config bitmapConfig;
    public boolean centerCrop;
    public boolean fitCenter;
    public boolean dontAnimate;
    /**
     * Used by GlideImageLoader only when width and height are both above 0.
     */
    public int width;
    public int height;

}
