package com.lemon.faceu.common.reddot;

import android.graphics.Canvas;

/**
 * Draws a red dot's value (a count, a mark) onto the dot's canvas.
 */
public interface ValueRenderer<V> {
    void draw(Canvas canvas, V value);

    /**
     * The name RedDot calls it by.
     */
    default void render(Canvas canvas, V value) {
        draw(canvas, value);
    }
}
