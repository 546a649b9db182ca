/*
 * Creates a native tone decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Tone extends Decorator {
    public Tone() {
        mNativeHandle = nativeCreateTone();
    }

    private native long nativeCreateTone();
}
