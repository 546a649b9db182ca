package com.lemon.libgraphic.objective;

/**
 * Inherits the Object3D constructor, so its handle comes from nativeCreateObject3D.
 */
public class Display extends Object3D {
    private native long nativeCreateDisplay();
}
