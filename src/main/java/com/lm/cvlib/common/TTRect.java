package com.lm.cvlib.common;

/**
 * A detected box, in the pixels of the detected image.
 */
public class TTRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public void setRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
