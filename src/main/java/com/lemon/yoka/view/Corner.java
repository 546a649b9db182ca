/*
 * Source-only annotation whose constants number the corners top row first, left before right.
 */
package com.lemon.yoka.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface Corner {
    int BOTTOM_LEFT = 2;
    int BOTTOM_RIGHT = 3;
    int TOP_LEFT = 0;
    int TOP_RIGHT = 1;
}
