/*
 * Wraps a native scene through the inherited mNativeHandle, created in the constructor. draw and
 * ortho log and return when the handle is 0, and otherwise forward to native code.
 */
package com.lemon.libgraphic.objective;

import android.util.Log;

public class Scene extends Object3D {
    public Scene() {
        mNativeHandle = nativeCreateScene();
    }

    public void draw() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " draw call on a destroyed object.");
            return;
        }
        nativeDraw(mNativeHandle);
    }

    /**
     * The six projection bounds are passed through unchecked, so equal left and right values reach
     * native code as given.
     */
    public void ortho(float l, float r, float b, float t, float n, float f) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " ortho call on a destroyed object.");
            return;
        }
        nativeOrtho(mNativeHandle, l, r, b, t, n, f);
    }

    // native methods.
    private native long nativeCreateScene();
    private native void nativeDraw(long handle);
    private native void nativeOrtho(long handle, float l, float r, float b, float t, float n, float f);
}
