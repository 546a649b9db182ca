/*
 * Creates a native contrast decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Contrast extends Decorator {
    public Contrast() {
        mNativeHandle = nativeCreateContrast();
    }

    private native long nativeCreateContrast();
}
