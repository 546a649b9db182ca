/*
 * Converts a crop region inside a viewport into normalized drawing rectangles. Builder gathers the
 * viewport and crop in any common unit, four coords, an aspect flag and a listener. build
 * expresses the crop in 0..1 coordinates relative to the viewport (cropRect) and derives fitRect,
 * the part of the unit square the crop should fill: the whole square, the crop's own rectangle, or
 * a centred box with the crop's aspect ratio. The listener is held only weakly.
 */
package com.lm.fucamera.crop;

import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class FrameContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tolerance in normalized units for snapping crop edges to 0 or 1 and for treating two aspect
     * ratios as equal.
     */
    static final float EPSILON = 0.0001f;
    protected float[] coords;
    protected RectF cropRect;
    protected RectF fitRect;
    protected boolean keepAspect;
    protected WeakReference<ViewportListener> listenerRef;

    private FrameContext() {
    }

    public float[] getCoords() {
        return this.coords;
    }

    public RectF getCropRect() {
        return this.cropRect;
    }

    public RectF getFitRect() {
        return this.fitRect;
    }

    /**
     * True only when both rects are exactly the unit square, which build yields when viewport
     * equals crop or when the crop snaps to the viewport's edges.
     */
    public boolean isFullFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12369, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12369, new Class[0], Boolean.TYPE)).booleanValue();
        }
        RectF defaultRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        if (this.cropRect.equals(defaultRect) && this.fitRect.equals(defaultRect)) {
            return true;
        }
        return false;
    }

    public boolean isKeepAspect() {
        return this.keepAspect;
    }

    /**
     * Returns null when no listener was set or when it has been garbage-collected, so callers must
     * check.
     */
    public ViewportListener getListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12370, new Class[0], ViewportListener.class)) {
            return (ViewportListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12370, new Class[0], ViewportListener.class);
        }
        return this.listenerRef.get();
    }


    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected float[] coords = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
        protected RectF crop = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        protected boolean keepAspect = false;
        protected ViewportListener listener = null;
        protected RectF viewport = new RectF(0.0f, 0.0f, 1.0f, 1.0f);

        /**
         * Writes into the builder's own array, which build hands uncopied to every FrameContext it
         * creates, so calling setCoords after build also changes earlier results.
         */
        public Builder setCoords(float x, float y, float width, float height) {
            this.coords[0] = x;
            this.coords[1] = y;
            this.coords[2] = width;
            this.coords[3] = height;
            return this;
        }

        /**
         * Invalid input is silently ignored, keeping the previous regions. Both rects must be
         * non-null with non-negative left and top, and the viewport must contain the crop.
         * RectF.contains is false for an empty viewport, so build never divides by a zero width or
         * height. The rects are stored by reference.
         */
        public Builder setRegions(RectF viewport, RectF crop) {
            if (PatchProxy.isSupport(new Object[]{viewport, crop}, this, changeQuickRedirect, false, 12371, new Class[]{RectF.class, RectF.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{viewport, crop}, this, changeQuickRedirect, false, 12371, new Class[]{RectF.class, RectF.class}, Builder.class);
            } else if (viewport == null || crop == null) {
                return this;
            } else {
                if (viewport.left < 0.0f || viewport.top < 0.0f || crop.left < 0.0f || crop.top < 0.0f || !viewport.contains(crop)) {
                    return this;
                }
                this.viewport = viewport;
                this.crop = crop;
                return this;
            }
        }

        public Builder setKeepAspect(boolean keepAspect) {
            this.keepAspect = keepAspect;
            return this;
        }

        public Builder setListener(ViewportListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Mutates rect in place: a left or top below EPSILON, negatives included, becomes 0, and a
         * right or bottom within EPSILON of 1 becomes 1; returns true only when the result is the
         * unit square.
         */
        private boolean snapToEdges(RectF rect) {
            if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 12372, new Class[]{RectF.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 12372, new Class[]{RectF.class}, Boolean.TYPE)).booleanValue();
            }
            if (rect.left < FrameContext.EPSILON) {
                rect.left = 0.0f;
            }
            if (rect.top < FrameContext.EPSILON) {
                rect.top = 0.0f;
            }
            if (Math.abs(1.0f - rect.right) < FrameContext.EPSILON) {
                rect.right = 1.0f;
            }
            if (Math.abs(1.0f - rect.bottom) < FrameContext.EPSILON) {
                rect.bottom = 1.0f;
            }
            if (rect.left == 0.0f && rect.top == 0.0f && rect.right == 1.0f && rect.bottom == 1.0f) {
                return true;
            }
            return false;
        }

        public FrameContext build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12373, new Class[0], FrameContext.class)) {
                return (FrameContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12373, new Class[0], FrameContext.class);
            }
            FrameContext args = new FrameContext();
            args.coords = this.coords;
            args.keepAspect = this.keepAspect;
            if (this.viewport.equals(this.crop)) {
                args.cropRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                args.fitRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
            } else {
                float vW = this.viewport.width();
                float vH = this.viewport.height();
                // Example: viewport (0,0,100,200) and crop (0,50,100,100) give (0, 0.25, 1, 0.5).
                RectF rect = new RectF((this.crop.left - this.viewport.left) / vW, (this.crop.top - this.viewport.top) / vH, (this.crop.right - this.viewport.left) / vW, (this.crop.bottom - this.viewport.top) / vH);
                args.cropRect = rect;
                // Because rect is also cropRect, snapping here turns near-full crops into the
                // exact unit square that isFullFrame checks for.
                if (snapToEdges(rect)) {
                    args.fitRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                } else if (args.keepAspect) {
                    // Letterbox or pillarbox the crop so its aspect ratio fits inside the viewport.
                    float cW = this.crop.width();
                    float cH = this.crop.height();
                    float cR = cW / cH;
                    float vR = vW / vH;
                    if (Math.abs(cR - vR) < FrameContext.EPSILON) {
                        args.fitRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                    } else if (cR > vR) {
                        args.fitRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                        // With the example above, cR is 2 and vR is 0.5, so delta is (200 - 100/2)
                        // / 2 / 200 = 0.375 and fitRect becomes (0, 0.375, 1, 0.625), a band 100
                        // by 50 in viewport units.
                        float delta = (vH - vW / cR) / 2.0f / vH;
                        args.fitRect.top += delta;
                        args.fitRect.bottom -= delta;
                    } else {
                        args.fitRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                        // Crop narrower than the viewport: the fitted width is vH times cR, and
                        // half the leftover width, as a fraction of vW, is trimmed from each side.
                        float delta2 = (vW - vH * cR) / 2.0f / vW;
                        args.fitRect.left += delta2;
                        args.fitRect.right -= delta2;
                    }
                } else {
                    // fitRect is a separate copy equal to cropRect.
                    args.fitRect = new RectF(rect);
                }
            }
            args.listenerRef = new WeakReference<>(this.listener);
            return args;
        }
    }
}
