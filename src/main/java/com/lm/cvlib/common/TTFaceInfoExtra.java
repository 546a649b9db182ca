/*
 * Holds the finer landmarks of one face: left and right point arrays for eyes, eyebrows and
 * irises, one lips array, and four flags. Each private region setter hands its own array to
 * setPoint. setPoint bounds the index by that array's length, then either fills an empty slot with
 * a new TTPoint or updates the existing one. Array sizes come from the count constants, so a
 * setter call beyond that count changes nothing.
 */
package com.lm.cvlib.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Where arrays come in pairs, the counts are per side: 2 × 22 eye points, 2 × 13 eyebrow points
 * and 2 × 20 iris points, plus 64 lip points, 174 in all.
 */
public class TTFaceInfoExtra {
    /**
     * 眼睛内部关键点数量
     */
    public static final int EYE_POINT_COUNT = 22;
    /**
     * 眉毛内部关键点数量
     */
    public static final int EYEBROW_POINT_COUNT = 13;
    /**
     * 嘴唇内部关键点数量
     */
    public static final int LIP_POINT_COUNT = 64;
    /**
     * 瞳孔内部关键点数量
     */
    public static final int IRIS_POINT_COUNT = 20;

    /**
     * Shared by every instance and passed to each PatchProxy check. When a check reports support,
     * the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 眼睛内部关键点
     */
     public TTPoint[] eyeLeft = new TTPoint[EYE_POINT_COUNT];
     public TTPoint[] eyeRight = new TTPoint[EYE_POINT_COUNT];
    /**
     * 眉毛内部关键点
     */
     public TTPoint[] eyebrowLeft = new TTPoint[EYEBROW_POINT_COUNT];
     public TTPoint[] eyebrowRight = new TTPoint[EYEBROW_POINT_COUNT];
    /**
     * 嘴唇内部关键点
     */
     public TTPoint[] lips = new TTPoint[LIP_POINT_COUNT];
    /**
     * 瞳孔内部关键点
     */
     public TTPoint[] irisLeft = new TTPoint[IRIS_POINT_COUNT];
     public TTPoint[] irisRight = new TTPoint[IRIS_POINT_COUNT];

    /**
     * No method here reads or writes these flags; they are set independently of the point setters.
     */
    public boolean hasEye;
    public boolean hasEyebrow;
    public boolean hasLips;
    public boolean hasIris;

    /**
     * Follows the same pattern as every other region setter: after the PatchProxy check, it
     * delegates to setPoint with its own array.
     */
    private void setEyeRight(int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12104,
                new Class[]{int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12104,
                    new Class[]{int.class, float.class, float.class}, void.class);
            return;
        }
        setPoint(eyeRight, i, x, y);
    }

    private void setEyeLeft(int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12105,
                new Class[]{int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12105,
                    new Class[]{int.class, float.class, float.class}, void.class);
            return;
        }
        setPoint(eyeLeft, i, x, y);
    }

    private void setEyebrowRight(int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12106,
                new Class[]{int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12106,
                    new Class[]{int.class, float.class, float.class}, void.class);
            return;
        }
        setPoint(eyebrowRight, i, x, y);
    }

    private void setEyebrowLeft(int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12107,
                new Class[]{int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12107,
                    new Class[]{int.class, float.class, float.class}, void.class);
            return;
        }
        setPoint(eyebrowLeft, i, x, y);
    }

    private void setLips(int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12108,
                new Class[]{int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12108,
                    new Class[]{int.class, float.class, float.class}, void.class);
            return;
        }
        setPoint(lips, i, x, y);
    }

    private void setIrisRight(int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12109,
                new Class[]{int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12109,
                    new Class[]{int.class, float.class, float.class}, void.class);
            return;
        }
        setPoint(irisRight, i, x, y);
    }

    private void setIrisLeft(int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12110,
                new Class[]{int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12110,
                    new Class[]{int.class, float.class, float.class}, void.class);
            return;
        }
        setPoint(irisLeft, i, x, y);
    }

    /**
     * points must be non-null, because its length is read before any write.
     */
    private void setPoint(TTPoint[] points, int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{points, i, x, y}, this, changeQuickRedirect, false, 12111,
                new Class[]{TTPoint[].class, int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{points, i, x, y}, this, changeQuickRedirect, false, 12111,
                    new Class[]{TTPoint[].class, int.class, float.class, float.class}, void.class);
            return;
        }
        // The bound comes from points.length, so one helper serves arrays of 13, 20, 22 and 64
        // entries. Example: for lips, i = 63 is written, while i = 64 or i = -1 is ignored.
        if (i >= 0 && i < points.length) {
            TTPoint point = points[i];
            // A fresh TTPoint takes x and y in its constructor. An existing point is updated in
            // place, so other holders of that reference see the change.
            if (point == null) {
                points[i] = new TTPoint(x, y);
            } else {
                point.setX(x);
                point.setY(y);
            }
        }
    }
}
