/*
 * Holds the ids of the gallery's quantity strings, which are read with a count. Each is copied
 * from the R.plurals field of the same name, and they are sorted by name.
 */
package com.lemon.yoka.gallery.res;

import com.lemon.yoka.gallery.R;

/**
 * The gallery screens' plurals, by name.
 */
public final class Plurals {
    public static final int gallery_delete_pic = R.plurals.gallery_delete_pic;
    public static final int gallery_delete_video = R.plurals.gallery_delete_video;
    public static final int gallery_pic_limit = R.plurals.gallery_pic_limit;
    public static final int gallery_pic_or_video_limit = R.plurals.gallery_pic_or_video_limit;
    public static final int gallery_video_limit = R.plurals.gallery_video_limit;

    private Plurals() {
    }
}
