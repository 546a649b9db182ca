/*
 * Produces a copy of a bitmap whose chosen corners are rounded while the other corners stay
 * square. roundBitmap draws an opaque mask on a transparent ARGB_8888 canvas. The mask is first a
 * rounded rectangle over the full size, then a radius-by-radius square over each corner that was
 * not selected, which cancels the rounding there. The source is then drawn with SRC_IN, so its
 * pixels survive only where the mask is opaque. Corners are chosen with a 4-bit mask, one bit per
 * corner.
 */
package com.lemon.faceu.common.faceutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapCorners {
    /**
     * The composite values are unions of single corners. For example, cornerTop = topLeft 1 |
     * topRight 2 = 3, and cornerLeft = topLeft 1 | bottomLeft 4 = 5.
     */
    public static final int cornerAll = 15;
    public static final int cornerBottom = 12;
    public static final int cornerBottomLeft = 4;
    public static final int cornerBottomRight = 8;
    public static final int cornerLeft = 5;
    public static final int cornerNone = 0;
    public static final int cornerRight = 10;
    public static final int cornerTop = 3;
    public static final int cornerTopLeft = 1;
    public static final int cornerTopRight = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public BitmapCorners() {
    }

    /**
     * Fills from (0, height - radius) to (radius, height). For example, radius 20 on a 100x80
     * bitmap covers x 0–20 and y 60–80, hiding that arc.
     */
    private static void drawBottomLeftCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{canvas, paint, radius, width, height}, (Object)null, changeQuickRedirect, true, 671, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, radius, width, height}, (Object)null, changeQuickRedirect, true, 671, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Rect rect = new Rect(0, height - radius, radius, height);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Covers x from width - radius to width and y from height - radius to height.
     */
    private static void drawBottomRightCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{canvas, paint, radius, width, height}, (Object)null, changeQuickRedirect, true, 672, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, radius, width, height}, (Object)null, changeQuickRedirect, true, 672, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Rect rect = new Rect(width - radius, height - radius, width, height);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Covers the radius-by-radius square that starts at the origin.
     */
    private static void drawTopLeftCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{canvas, paint, radius, width, height}, (Object)null, changeQuickRedirect, true, 669, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, radius, width, height}, (Object)null, changeQuickRedirect, true, 669, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Rect rect = new Rect(0, 0, radius, radius);
            canvas.drawRect(rect, paint);
        }

    }

    /**
     * Covers x from width - radius to width and y from 0 to radius.
     */
    private static void drawTopRightCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{canvas, paint, radius, width, height}, (Object)null, changeQuickRedirect, true, 670, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint, radius, width, height}, (Object)null, changeQuickRedirect, true, 670, new Class[]{Canvas.class, Paint.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Rect rect = new Rect(width - radius, 0, width, radius);
            canvas.drawRect(rect, paint);
        }
    }

    public static Bitmap roundBitmap(Bitmap bitmap, int radius, int corners) {
        if (PatchProxy.isSupport(new Object[]{bitmap, radius, corners}, (Object)null, changeQuickRedirect, true, 668, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{bitmap, radius, corners}, (Object)null, changeQuickRedirect, true, 668, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        } else {
            Bitmap result;
            try {
                // A null bitmap throws here and is caught below, so null is returned.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                // Clears the canvas to fully transparent, so areas outside the mask have alpha 0
                // and drop out under SRC_IN.
                canvas.drawARGB(0, 0, 0, 0);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Only the mask's alpha matters for SRC_IN, and black gives it full opacity.
                paint.setColor(Color.BLACK);
                RectF bounds = new RectF(0.0F, 0.0F, (float)width, (float)height);
                float radiusF = (float)radius;
                canvas.drawRoundRect(bounds, radiusF, radiusF, paint);
                // Corners not in the mask are filled square again
                int squareCorners = ~corners & 15;
                if ((squareCorners & 1) != 0) {
                    drawTopLeftCorner(canvas, paint, radius, width, height);
                }

                if ((squareCorners & 2) != 0) {
                    drawTopRightCorner(canvas, paint, radius, width, height);
                }

                if ((squareCorners & 4) != 0) {
                    drawBottomLeftCorner(canvas, paint, radius, width, height);
                }

                if ((squareCorners & 8) != 0) {
                    drawBottomRightCorner(canvas, paint, radius, width, height);
                }

                // SRC_IN keeps source pixels only where the canvas already has alpha, which is
                // inside the mask.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Rect rect = new Rect(0, 0, width, height);
                // The source and destination rects are both the full size, so the image is copied
                // without scaling.
                canvas.drawBitmap(bitmap, rect, rect, paint);
            } catch (Exception e) {
                result = bitmap;
            } catch (OutOfMemoryError e) {
                result = bitmap;
            }

            return result;
        }
    }
}
