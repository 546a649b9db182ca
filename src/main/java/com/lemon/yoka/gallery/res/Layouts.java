/*
 * Holds two layout ids, each copied from R.layout by name.
 */
package com.lemon.yoka.gallery.res;

import com.lemon.yoka.gallery.R;

/**
 * The gallery screens' layouts, by name.
 */
public final class Layouts {
    public static final int frag_gallery_video = R.layout.frag_gallery_video;
    public static final int media_folder_preview = R.layout.media_folder_preview;

    private Layouts() {
    }
}
