/*
 * Holds a face's bounding rectangle and a tracking id, and fills them from another box either
 * unchanged or mapped into another coordinate space by scaling and then offsetting. The Rect is
 * allocated once and every method writes into it in place, so anyone holding a reference to mRect
 * sees each change.
 */
package com.lm.camerabase.detect;

import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceBox {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Rect mRect = new Rect();
    public int trackId;

    public void copyFrom(FaceBox obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10919, new Class[]{FaceBox.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10919, new Class[]{FaceBox.class}, Void.TYPE);
            return;
        }
        // The source's coordinates are copied into this box's own Rect; the two boxes do not share
        // a Rect object.
        mRect.set(obj.mRect);
        this.trackId = obj.trackId;
    }

    /**
     * Each edge is multiplied by scale and truncated toward zero before the offset is added, so
     * the offset itself is never scaled: with scale 0.5 and offset (10,20), a left edge of 101
     * becomes 50 and then 60.
     */
    public void copyScaledFrom(FaceBox faceBox, float scale, int offsetX, int offsetY) {
        if (PatchProxy.isSupport(new Object[]{faceBox, new Float(scale), new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, 10920, new Class[]{FaceBox.class, Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{faceBox, new Float(scale), new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, 10920, new Class[]{FaceBox.class, Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mRect.set((int) (faceBox.mRect.left * scale), (int) (faceBox.mRect.top * scale),
                (int) (faceBox.mRect.right * scale), (int) (faceBox.mRect.bottom * scale));
        mRect.offset(offsetX, offsetY);
        this.trackId = faceBox.trackId;
    }

    /**
     * Zeroes all four edges and sets trackId back to 0, keeping the same Rect object.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10921, new Class[0], Void.TYPE);
        } else {
            mRect.set(0, 0, 0, 0);
            trackId = 0;
        }
    }
}
