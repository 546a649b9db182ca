package com.lemon.libgraphic.decorator;

public class Spotless extends Decorator {
    public Spotless() {
        mNativeHandle = nativeCreateSpotless();
    }

    private native long nativeCreateSpotless();
}
