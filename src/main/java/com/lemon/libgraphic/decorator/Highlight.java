/*
 * Creates a native highlight decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Highlight extends Decorator {
    public Highlight() {
        mNativeHandle = nativeCreateHighlight();
    }

    private native long nativeCreateHighlight();
}
