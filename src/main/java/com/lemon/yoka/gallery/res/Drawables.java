/*
 * Holds four R.drawable ids used by the gallery, each copied from the field of the same name. The
 * private constructor blocks instances.
 */
package com.lemon.yoka.gallery.res;

import com.lemon.yoka.gallery.R;

/**
 * The gallery screens' drawables, by name.
 */
public final class Drawables {
    public static final int ic_album_down_n = R.drawable.ic_album_down_n;
    public static final int ic_album_play_n = R.drawable.ic_album_play_n;
    public static final int ic_album_stop_n = R.drawable.ic_album_stop_n;
    public static final int ic_album_up_n = R.drawable.ic_album_up_n;

    private Drawables() {
    }
}
