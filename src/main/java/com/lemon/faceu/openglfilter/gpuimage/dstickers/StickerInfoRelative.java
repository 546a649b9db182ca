/*
 * Holds metadata for a sticker placed relative to an anchor point, with layout codes, a size ratio
 * and text lines.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class StickerInfoRelative extends StickerInfoBase {

    public static final String ANCHOR_F169 = "F169";
    public static final String ANCHOR_F199 = "F199";
    public static final String ANCHOR_F11 = "F11";
    public static final String ANCHOR_F43 = "F43";
    public float relativeX;
    public float relativeY;
    /**
     * These defaults put the anchor at the midpoint on both axes.
     */
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;

    public int horizLayout;
    public int vertLayout;
    public float ratio;
    public ArrayList<String> textLines;
    public int textIndex;

    // 水平布局类型定义
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizLayoutType {}
    /**
     * The LAYOUT_* values 1 to 7 mix horizontal and vertical placements and reuse 1 and 2 with
     * VERT_LAYOUT_TOP and VERT_LAYOUT_BOTTOM, so a value's meaning depends on which field holds
     * it.
     */
    public final static int LAYOUT_LEFT = 1;
    public final static int LAYOUT_CENTER = 2;
    public final static int LAYOUT_RIGHT = 3;
    public final static int LAYOUT_TOP = 4;
    public final static int LAYOUT_MIDDLE = 5;
    public final static int LAYOUT_BOTTOM = 6;
    public final static int LAYOUT_FILL = 7;

    // 垂直布局类型定义
    @Retention(RetentionPolicy.SOURCE)
    public @interface VertLayoutType {}
    public final static int VERT_LAYOUT_TOP = 1;
    public final static int VERT_LAYOUT_BOTTOM = 2;
}
