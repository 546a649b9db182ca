/*
 * Creates a native brightness decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Brightness extends Decorator {
    public Brightness() {
        mNativeHandle = nativeCreateBrightness();
    }

    private native long nativeCreateBrightness();
}
