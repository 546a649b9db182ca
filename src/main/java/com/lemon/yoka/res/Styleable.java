package com.lemon.yoka.res;

import com.lemon.yoka.R;

/**
 * Attribute tables of the share progress ring and the check text view, read by index.
 */
public final class Styleable {
    public static final int[] ShareProgressView = R.styleable.ShareProgressView;
    public static final int[] TextCheckView = R.styleable.TextCheckView;

    private Styleable() {
    }
}
