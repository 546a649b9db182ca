package com.lemon.libgraphic.objective;

/**
 * Native display wrapper. As in Scene, the handle comes from nativeCreateDisplay.
 */
public class Display extends Object3D {
    public Display() {
        mNativeHandle = nativeCreateDisplay();
    }

    private native long nativeCreateDisplay();
}
