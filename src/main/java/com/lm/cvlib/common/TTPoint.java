package com.lm.cvlib.common;

/**
 * One detected landmark point, in the pixels of the detected image.
 */
public class TTPoint {
    public float x;
    public float y;

    public TTPoint() {
    }

    public TTPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
