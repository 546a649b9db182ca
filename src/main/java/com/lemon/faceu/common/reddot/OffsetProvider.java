/*
 * Supplies a pixel shift that RedDot.draw adds to the dot's anchor point.
 */
package com.lemon.faceu.common.reddot;

import android.graphics.Point;

public interface OffsetProvider {
    Point getOffset();
}
