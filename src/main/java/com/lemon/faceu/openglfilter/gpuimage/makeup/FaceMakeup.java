/*
 * Plain data holders for a face makeup effect: a top-level record with a version, pass count and
 * name holds one MakeupPart, whose subclasses add either a color name or an x/y offset.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

import android.graphics.PointF;

public class FaceMakeup {
    public int version;
    public MakeupPart part;
    public int passCount;
    public String name;

    public static class PointMakeupPart extends MakeupPart {
        public String colorName;
    }

    public static class LineMakeupPart extends MakeupPart {
        public int offsetX;
        public int offsetY;
    }

    public static class ColorMakeupPart extends MakeupPart {
        public String colorName;
    }

    /**
     * Base part shared by the three subclasses; fields are public and unset by default, so the
     * arrays start null and visible starts false.
     */
    public static class MakeupPart {
        public int[] indices;
        public PointF[] points;
        public PointF[] controlPoints;
        public ColorParams[] colorParams;
        public boolean visible;
    }

    public static class ColorParams {
        public float alpha;
        public int endIndex;
        public int mode;
        public int startIndex;
        public float strength;
    }
}
