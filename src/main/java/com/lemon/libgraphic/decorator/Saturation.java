/*
 * Creates a native saturation decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Saturation extends Decorator {
    public Saturation() {
        mNativeHandle = nativeCreateSaturation();
    }
    private native long nativeCreateSaturation();
}
