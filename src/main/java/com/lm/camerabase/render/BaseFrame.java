/*
 * Stores the output mode shared by Frame2 implementations, starting at MODE_TEXTURE until setMode
 * changes it.
 */
package com.lm.camerabase.render;

public abstract class BaseFrame implements Frame2 {
    protected int mode = MODE_TEXTURE;

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return this.mode;
    }
}
