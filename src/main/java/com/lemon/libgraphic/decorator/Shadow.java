/*
 * Creates a native shadow decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Shadow extends Decorator {
    public Shadow() {
        mNativeHandle = nativeCreateShadow();
    }

    private native long nativeCreateShadow();
}
