/*
 * Creates a native grain decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class Grain extends Decorator{
    public Grain() {
        mNativeHandle = nativeCreateGrain();
    }

    private native long nativeCreateGrain();
}
