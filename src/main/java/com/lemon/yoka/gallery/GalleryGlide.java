/*
 * Subclasses Glide's AppGlideModule without overriding anything, so Glide's default options apply.
 */
package com.lemon.yoka.gallery;

public class GalleryGlide extends com.bumptech.glide.module.AppGlideModule {
}
