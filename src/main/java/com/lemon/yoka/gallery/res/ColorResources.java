/*
 * Holds two colour ids, each copied from the R.color field of the same name.
 */
package com.lemon.yoka.gallery.res;

import com.lemon.yoka.gallery.R;

/**
 * The gallery screens' colours, by name.
 */
public final class ColorResources {
    public static final int app_color = R.color.app_color;
    public static final int folder_item_divider = R.color.folder_item_divider;

    private ColorResources() {
    }
}
