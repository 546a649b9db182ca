package com.lemon.yoka.resources;

import com.lemon.yoka.R;

/**
 * Attribute table of ProgressWheel, read by index (0 bar colour ... 10 spin speed).
 */
public final class Styleable {
    public static final int[] ProgressWheel = R.styleable.ProgressWheel;

    private Styleable() {
    }
}
