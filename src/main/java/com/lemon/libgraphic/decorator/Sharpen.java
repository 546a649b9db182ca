/*
 * Creates a native sharpen decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Sharpen extends Decorator {
    public Sharpen() {
        mNativeHandle = nativeCreateSharpen();
    }

    private native long nativeCreateSharpen();
}
