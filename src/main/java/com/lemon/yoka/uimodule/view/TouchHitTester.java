/*
 * A single-method interface that answers a boolean for a coordinate pair.
 */
package com.lemon.yoka.uimodule.view;

public interface TouchHitTester {
    public boolean isHit(float x, float y);
}
