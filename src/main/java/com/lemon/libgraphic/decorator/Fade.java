/*
 * Creates a native fade decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Fade extends Decorator {
    public Fade() {
        mNativeHandle = nativeCreateFade();
    }

    private native long nativeCreateFade();
}
