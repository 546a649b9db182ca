package com.lemon.yoka;

/**
 * The app's attribute tables under the names its files use; each is the same table as in R.
 */
public final class R2 {
    public static final class StyleableAttrs {
        public static final int[] StateView = R.styleable.StateView;
    }

    private R2() {
    }
}
