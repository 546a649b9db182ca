/*
 * Creates a native color temperature decorator and keeps its handle for the Decorator calls.
 */
package com.lemon.libgraphic.decorator;

public class ColorTemperature extends Decorator {
    public ColorTemperature() {
        mNativeHandle = nativeCreateColorTemperature();
    }

    private native long nativeCreateColorTemperature();
}
