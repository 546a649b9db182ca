/*
 * Mirrors a native scene-graph node through a long handle and keeps a Java list of children
 * alongside the native child list. Position, rotation and scale are set by value and read back
 * into caller-supplied arrays of at least three floats. Child edits update the Java list first and
 * then the native node, while getChild reads only the Java list. init, uninit and surfaceResize
 * forward to the native node. destroy zeroes the handle, so every later call logs an error and
 * returns.
 */
package com.lemon.libgraphic.objective;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Object3D {
    protected static final String TAG = Object3D.class.getSimpleName();

    /**
     * Zero means destroyed, and every public method checks it before calling native code.
     */
    protected long mNativeHandle;
    /**
     * Holds the children in the order they were added, and the index-based removeChild passes the
     * same index to native code, so both orders must match.
     */
    protected List<Object3D> mChildren;

    /**
     * Each native setter below receives this value as its fourth argument; Float.MAX_VALUE is the
     * largest finite float.
     */
    public static final float KEEP = Float.MAX_VALUE;

    /**
     * The child list is created before the native node, and subclasses may assign mNativeHandle
     * again after this constructor runs.
     */
    public Object3D() {
        mChildren = new ArrayList<>();
        mNativeHandle = nativeCreateObject3D();
    }

    public void setPosition(float x, float y, float z) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setPosition call on a destroyed object.");
            return;
        }
        // x, y and z are passed unchanged, with KEEP as the fourth value; setRotation and setScale
        // follow the same pattern.
        nativeSetPosition(mNativeHandle, x, y, z, KEEP);
    }

    /**
     * The native node writes into the caller's array, for example new float[3]; a null array or
     * one shorter than 3 is logged and left untouched, and longer arrays are accepted.
     */
    public void getPosition(float[] position) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getPosition call on a destroyed object.");
            return;
        }

        if (position == null || position.length < 3) {
            Log.e(TAG, getClass().getSimpleName() + " getPosition argument illegal.");
            return;
        }

        nativeGetPosition(mNativeHandle, position);
    }

    public void setRotation(float x, float y, float z) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setRotation call on a destroyed object.");
            return;
        }
        nativeSetRotation(mNativeHandle, x, y, z, KEEP);
    }

    /**
     * Follows the same array rules as getPosition: the array must be non-null with length of at
     * least 3.
     */
    public void getRotation(float[] rotation) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getRotation call on a destroyed object.");
            return;
        }

        if (rotation == null || rotation.length < 3) {
            Log.e(TAG, getClass().getSimpleName() + " getRotation argument illegal.");
            return;
        }

        nativeGetRotation(mNativeHandle, rotation);
    }

    public void setScale(float x, float y, float z) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " setScale call on a destroyed object.");
            return;
        }
        nativeSetScale(mNativeHandle, x, y, z, KEEP);
    }

    /**
     * Follows the same array rules as getPosition: the array must be non-null with length of at
     * least 3.
     */
    public void getScale(float[] scale) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getScale call on a destroyed object.");
            return;
        }

        if (scale == null || scale.length < 3) {
            Log.e(TAG, getClass().getSimpleName() + " getScale argument illegal.");
            return;
        }

        nativeGetScale(mNativeHandle, scale);
    }

    /**
     * Both handles must be live, and a null child throws NullPointerException here because its
     * handle is read. The method returns the result of ArrayList.add, which is always true, so the
     * same child can be added twice.
     */
    public boolean addChild(Object3D child) {
        if (mNativeHandle == 0 || child.mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " addChild call on a destroyed object.");
            return false;
        }

        // The Java list is updated before the native call, so a later getChild already sees the
        // new child.
        boolean rst = mChildren.add(child);
        nativeAddChild(mNativeHandle, child.mNativeHandle);
        return rst;
    }

    /**
     * A null child throws NullPointerException at the handle check; nativeRemoveChild runs whether
     * or not the child was found in the Java list.
     */
    public boolean removeChild(Object3D child) {
        if (mNativeHandle == 0 || child.mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " removeChild call on a destroyed object.");
            return false;
        }
        // List.remove(Object) uses equals, which this class does not override, so only the same
        // instance matches, and only its first occurrence is removed.
        boolean rst = mChildren.remove(child);
        nativeRemoveChild(mNativeHandle, child.mNativeHandle);
        return rst;
    }

    /**
     * Removes by position, so with two children, which = 1 removes the second one; an index
     * outside 0..size-1 is logged and returns null without a native call.
     */
    public Object3D removeChild(int which) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " removeChild call on a destroyed object.");
            return null;
        }

        if (which < 0 || which >= mChildren.size()) {
            Log.e(TAG, getClass().getSimpleName() + " removeChild argument crossing.");
            return null;
        }

        Object3D rst = mChildren.remove(which);
        // The int argument selects the index overload of nativeRemoveChild, which receives the
        // same position just removed from the Java list.
        nativeRemoveChild(mNativeHandle, which);
        return rst;
    }

    /**
     * Answers from the Java list only, without a native call; an index outside 0..size-1 is logged
     * and returns null.
     */
    public Object3D getChild(int which) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " getChild call on a destroyed object.");
            return null;
        }

        if (which < 0 || which >= mChildren.size()) {
            Log.e(TAG, getClass().getSimpleName() + " getChild argument crossing.");
            return null;
        }
        return mChildren.get(which);
    }

    public void init() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " init call on a destroyed object.");
            return;
        }
        nativeInit(mNativeHandle);
    }

    public void uninit() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " uninit call on a destroyed object.");
            return;
        }
        nativeUninit(mNativeHandle);
    }

    public void surfaceResize(int width, int height) {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " surfaceResize call on a destroyed object.");
            return;
        }
        // Width and height go to the native node unchanged.
        nativeSurfaceResize(mNativeHandle, width, height);
    }

    /**
     * Children are neither destroyed nor removed from mChildren here; only this node's native
     * object is released.
     */
    public void destroy() {
        if (mNativeHandle == 0) {
            Log.e(TAG, getClass().getSimpleName() + " destroy call on a destroyed object.");
            return;
        }
        nativeDestroy(mNativeHandle);
        mNativeHandle = 0;
    }

    private native long nativeCreateObject3D();

    private native void nativeSetPosition(long handle, float x, float y, float z, float w);

    private native void nativeGetPosition(long handle, float[] position);

    private native void nativeSetRotation(long handle, float x, float y, float z, float w);

    private native void nativeGetRotation(long handle, float[] rotation);

    private native void nativeSetScale(long handle, float x, float y, float z, float w);

    private native void nativeGetScale(long handle, float[] scale);

    private native void nativeAddChild(long handle, long child);

    private native void nativeRemoveChild(long handle, long child);

    private native void nativeRemoveChild(long handle, int which);

    private native void nativeInit(long handle);

    private native void nativeUninit(long handle);

    private native void nativeSurfaceResize(long handle, int width, int height);

    private native void nativeDestroy(long handle);
}
