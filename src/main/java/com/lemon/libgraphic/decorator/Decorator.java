/*
 * Wraps a native image decorator behind a long handle, and each subclass constructor fills that
 * handle from its own native factory. Decorators are chained with append, tuned with adjust, and
 * set up or torn down against a GL context with initGL and uninitGL. The two transform calls pass
 * a matrix array straight to native code. Every public method first checks the handle, and once
 * destroy has zeroed it, the method only logs an error and returns.
 */
package com.lemon.libgraphic.decorator;

import android.util.Log;

public abstract class Decorator {
    private static final String TAG = Decorator.class.getSimpleName();

    /**
     * Zero means destroyed, and every public method checks it before touching native code.
     */
    protected long mNativeHandle;
    protected Decorator mNext = null;
    protected float mProgress;

    public void adjust(float progress) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " adjust call on a destroyed object.");
            return;
        }
        // The Java copy is stored only when the native call goes ahead.
        mProgress = progress;
        nativeAdjust(mNativeHandle, progress);
    }

    public void append(Decorator decorator) {
        // The Java link is recorded before the handle check, so it changes even when the native
        // append is skipped.
        mNext = decorator;
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " append call on a destroyed object.");
            return;
        }

        // A null decorator reaches native code as handle 0, which clears the native link.
        if (decorator == null)
            nativeAppend(mNativeHandle, 0);
        else
            nativeAppend(mNativeHandle, decorator.mNativeHandle);
    }

    public void initGL() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " initGL call on a destroyed object.");
            return;
        }

        nativeInitGL(mNativeHandle);
    }

    public void uninitGL() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " uninitGL call on a destroyed object.");
            return;
        }

        nativeUninitGL(mNativeHandle);
    }

    public void applyTransform(float[] mvpMatrix) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " applyTransform call on a destroyed object.");
            return;
        }

        nativeApplyTransform(mNativeHandle, mvpMatrix);
    }

    public void outputTransform(float[] mvpMatrix) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " outputTransform call on a destroyed object.");
            return;
        }

        nativeOutputTransform(mNativeHandle, mvpMatrix);
    }

    public void destroy() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " destroy call on a destroyed object.");
            return;
        }
        // Zeroing right after nativeDestroy makes every later call, including a second destroy,
        // log and return without reaching native code.
        nativeDestroy(mNativeHandle);
        mNativeHandle = 0;
    }

    private native void nativeAdjust(long handle, float progress);

    private native void nativeAppend(long handle, long next);

    private native void nativeInitGL(long handle);

    private native void nativeUninitGL(long handle);

    private native void nativeApplyTransform(long handle, float[] mvpMatrix);

    private native void nativeOutputTransform(long handle, float[] mvpMatrix);

    private native void nativeDestroy(long handle);
}
