/*
 * Wraps a native picture object behind the handle kept in mNativeHandle, which the constructors
 * fill from a file name or from a PixelsWrap. Each public method first checks the handle; if it is
 * 0 the object is treated as destroyed, an error is logged and a neutral value is returned instead
 * of calling native code. Otherwise the call and its arguments go straight to the matching native
 * method, which holds all picture, frame, decorator and export state.
 */
package com.lemon.libgraphic.objective;

import android.graphics.Bitmap;
import android.util.Log;

import com.lemon.libgraphic.base.Frame;
import com.lemon.libgraphic.bridging.PixelsReceiver;
import com.lemon.libgraphic.bridging.PixelsWrap;
import com.lemon.libgraphic.decorator.Decorator;

public class Picture extends Object3D {
    /**
     * Layout modes for adaptiveLayoutType; the value is passed through without being checked
     * against these constants.
     */
    public static final int LAYOUT_NONE = 0;
    public static final int LAYOUT_CENTER_CROP = 1;
    public static final int LAYOUT_CENTER_INSIDE = 2;

    /**
     * Takes whatever handle the native side returns; if it is 0, every later call logs and does
     * nothing.
     */
    public Picture(String filename) {
        mNativeHandle = nativeCreatePicture(filename);
    }

    public Picture(PixelsWrap pixelsWrap) {
        mNativeHandle = nativeCreatePicture(pixelsWrap);
    }

    /**
     * Width and height must both be at least 1; for example, resize(0, 480) is logged and ignored
     * without reaching native code.
     */
    public void resize(int width, int height) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " resize call on a destroyed object.");
            return;
        }
        if (width <= 0 || height <= 0) {
            Log.e(TAG, getClass().getSimpleName() + " resize argument width or height illegal.");
            return;
        }
        nativeResize(mNativeHandle, width, height);
    }

    /**
     * Returns 0 on a destroyed object, so a caller cannot tell that apart from a real zero width.
     */
    public int getWidth() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getWidth call on a destroyed object.");
            return 0;
        }
        return nativeGetWidth(mNativeHandle);
    }

    public int getHeight() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getHeight call on a destroyed object.");
            return 0;
        }
        return nativeGetHeight(mNativeHandle);
    }

    /**
     * Uses a separate native query from getWidth, so the two values may differ; it also returns 0
     * when destroyed.
     */
    public int getPixelsWidth() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getPixelsWidth call on a destroyed object.");
            return 0;
        }
        return nativeGetPixelsWidth(mNativeHandle);
    }

    public int getPixelsHeight() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getPixelsHeight call on a destroyed object.");
            return 0;
        }
        return nativeGetPixelsHeight(mNativeHandle);
    }

    /**
     * Returns null when destroyed, so callers must null-check before using the frame.
     */
    public Frame getIdleFrame() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getIdleFrame call on a destroyed object.");
            return null;
        }
        return nativeGetIdleFrame(mNativeHandle);
    }

    public Frame getOccupiedFrame() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getOccupiedFrame call on a destroyed object.");
            return null;
        }
        return nativeGetOccupiedFrame(mNativeHandle);
    }

    /**
     * The decorator reference is handed to native code; this class keeps no Java field for it.
     */
    public void setDecorator(Decorator decorator) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setDecorator call on a destroyed object.");
            return;
        }
        nativeSetDecorator(mNativeHandle, decorator);
    }

    public void adaptiveLayoutType(int layoutType) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " adaptiveLayoutType call on a destroyed object.");
            return;
        }
        nativeAdaptiveLayoutType(mNativeHandle, layoutType);
    }

    /**
     * The receiver is handed to native code, which decides when and how it receives the pixels.
     */
    public void doExport(PixelsReceiver receiver) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " doExport call on a destroyed object.");
            return;
        }
        nativeDoExport(mNativeHandle, receiver);
    }

    public void adjustRotation(int degree) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " adjust rotation call on a destroyed object.");
            return;
        }
        nativeAdjustRotation(mNativeHandle, degree);
    }

    /**
     * A null or recycled bitmap returns silently before the handle check and logs nothing, unlike
     * the destroyed-object case.
     */
    public void updatePicture(Bitmap bitmap, int textureId) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " updatePicture call on a destroyed object.");
            return;
        }
        nativeUpdatePicture(mNativeHandle, bitmap, textureId);
    }

    /**
     * The four floats reach native code unchecked, so negative or zero sizes are not rejected
     * here.
     */
    public void updatePictureRect(float cx, float cy, float aw, float ah) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " updatePictureRect call on a destroyed object.");
            return;
        }
        nativeUpdatePictureRect(mNativeHandle, cx, cy, aw, ah);
    }

    /**
     * Returns -1 on a destroyed object; otherwise it returns whatever int the native apply
     * reports.
     */
    public int applyDecorator(boolean needNotify) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " applyDecorator call on a destroyed object.");
            return -1;
        }
        return nativeApplyDecorator(mNativeHandle, needNotify);
    }

    // native methods
    private native long nativeCreatePicture(String filename);
    /**
     * Each native method except the creators takes the handle as its first argument, so all of
     * them depend on a nonzero mNativeHandle.
     */
    private native void nativeUpdatePicture(long handle, Bitmap bitmap, int textureId);
    private native void nativeUpdatePictureRect(long handle, float cx, float cy, float aw, float ah);
    private native long nativeCreatePicture(PixelsWrap pixelsWrap);
    private native void nativeResize(long handle, int width, int height);
    private native int nativeGetWidth(long handle);
    private native int nativeGetHeight(long handle);
    private native int nativeGetPixelsWidth(long handle);
    private native int nativeGetPixelsHeight(long handle);
    private native Frame nativeGetIdleFrame(long handle);
    private native Frame nativeGetOccupiedFrame(long handle);
    private native int nativeGetIdleFramebuffer(long handle);
    private native void nativeSetDecorator(long handle, Decorator decorator);
    private native void nativeAdaptiveLayoutType(long handle, int layoutType);
    private native void nativeDoExport(long handle, PixelsReceiver receiver);
    private native void nativeAdjustRotation(long handle, int degree);
    private native int nativeApplyDecorator(long handle, boolean needNotify);
}
