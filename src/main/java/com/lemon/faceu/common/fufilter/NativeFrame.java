/*
 * Wraps a native memory handle together with its frame width, height and rotation; the memory is
 * released either by an explicit destroy or, failing that, when the object is finalized.
 */
package com.lemon.faceu.common.fufilter;

import com.lemon.faceu.sdk.utils.FuMedia;
import com.lm.camerabase.common.Rotation;

public class NativeFrame {
    long mHandle;
    int mWidth;
    int mHeight;
    Rotation info;

    public NativeFrame(long handle, int width, int height, Rotation info) {
        mHandle = handle;
        mWidth = width;
        mHeight = height;
        this.info = info;
    }

    public long getHandle() {
        return mHandle;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public Rotation getInfo() {
        return info;
    }

    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    public void destroy() {
        // Zeroing the handle after freeing makes a later call from finalize do nothing, so the
        // block is never freed twice.
        if (0 != mHandle) {
            FuMedia.freeNativeMemory(mHandle);
            mHandle = 0;
        }
    }
}
