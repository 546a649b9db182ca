/*
 * Holds one frame's payload with its pixel format and size fixed at construction, while mirrored
 * and rotation stay writable afterwards. Subclasses pick the payload type through T, and
 * getDataClass reports its runtime class, or null without a payload.
 */
package com.lm.facedetect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class FrameData<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MODE_MULTI = 1;
    public static final int MODE_SINGLE = 0;
    public final T data;
    public final int height;
    public boolean mirrored;
    public final int pixelFormat;
    public int rotation;
    public final int width;

    /**
     * mirrored starts false and rotation 0 until a caller sets them.
     */
    public FrameData(T data, int pixelFormat, int width, int height) {
        this.data = data;
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
    }

    public Class<?> getDataClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12701, new Class[0], Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12701, new Class[0], Class.class);
        }
        T t = this.data;
        return t != null ? t.getClass() : null;
    }
}
