/*
 * Holds a sticker configuration made of a tips string and a list of triangle groups. The number of
 * groups is reported as the triangle count.
 */
package com.lemon.faceu.openglfilter.gpuimage.multitriangle;

import android.graphics.PointF;

import com.lemon.faceu.openglfilter.gpuimage.base.StickerConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MultiTriangleInfo extends StickerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tips;

    @Override
    public String getTips() {
        return tips;
    }

    public List<TriangleGroup> triangleGroups;

    @Override
    public int getTriangleCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2324, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2324, new Class[0], Integer.TYPE)).intValue();
        }
        return triangleGroups.size();
    }

    /**
     * pointIds and points are parallel arrays, as are anchorIndices and anchorOffsets.
     * pointIndices lists the vertices in order. edgeIndices names two landmarks whose distance
     * scales the offsets.
     */
    public static class TriangleGroup {
        public String folderName;
        public int[] pointIds;
        public int[] pointIndices;
        public PointF[] points;

        public int[] edgeIndices;

        public PointF[] anchorOffsets;
        public int[] anchorIndices;
    }
}
