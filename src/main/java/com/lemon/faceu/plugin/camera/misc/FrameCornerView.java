/*
 * Draws four corner bitmaps that mark a rectangular frame over the camera view. init decodes the
 * bitmaps once. setFramePoints turns the four frame corners into translation matrices. onDraw
 * paints each bitmap through its matrix only while both positioned and haveInfo are true.
 * setHaveInfo is the one shown method that requests a redraw, so new points from setFramePoints,
 * or a clearFrame call, only appear on screen after the next invalidate. The view always measures
 * itself to the full screen size.
 */
package com.lemon.faceu.plugin.camera.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FrameCornerView extends View {
    /**
     * Each PatchProxy.isSupport check below consults this field; when it reports support, the call
     * is handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    Bitmap cornerLeftBottomBitmap;
    Bitmap cornerLeftTopBitmap;
    Bitmap cornerRightBottomBitmap;
    Bitmap cornerRightTopBitmap;
    Matrix matrixLeftBottom;
    Matrix matrixLeftTop;
    Matrix matrixRightBottom;
    Matrix matrixRightTop;

    Handler mainHandler;
    PointF pointLeftBottom;
    PointF pointLeftTop;
    PointF pointRightBottom;
    PointF pointRightTop;

    /**
     * Set by setFramePoints and cleared by clearFrame; together with haveInfo it gates all drawing
     * in onDraw.
     */
    boolean positioned;
    /**
     * Same 30 dp corner size that setFramePoints converts to pixels.
     */
    static final float cornerSizeDp = 30.0f;
    /**
     * Starts false, so nothing is drawn until setHaveInfo(true) is called, even if points were
     * already set.
     */
    boolean haveInfo = false;

    public FrameCornerView(Context context) {
        super(context);
        this.positioned = false;
        init(context);
    }

    public FrameCornerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.positioned = false;
        init(context);
    }

    void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2955, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2955, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.pointLeftTop = new PointF();
        this.pointLeftBottom = new PointF();
        this.pointRightBottom = new PointF();
        this.pointRightTop = new PointF();
        this.matrixLeftTop = new Matrix();
        this.matrixLeftBottom = new Matrix();
        this.matrixRightBottom = new Matrix();
        this.matrixRightTop = new Matrix();
        // decodeResource can return null when a resource fails to decode, which is why onDraw
        // checks each bitmap before drawing it.
        this.cornerLeftTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_left_top);
        this.cornerLeftBottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_left_bottom);
        this.cornerRightTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_right_top);
        this.cornerRightBottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_right_bottom);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setFramePoints(PointF leftTop, PointF leftBottom, PointF rightTop, PointF rightBottom) {
        if (PatchProxy.isSupport(new Object[]{leftTop, leftBottom, rightTop, rightBottom}, this, changeQuickRedirect, false, 2956, new Class[]{PointF.class, PointF.class, PointF.class, PointF.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftTop, leftBottom, rightTop, rightBottom}, this, changeQuickRedirect, false, 2956, new Class[]{PointF.class, PointF.class, PointF.class, PointF.class}, Void.TYPE);
            return;
        }
        this.positioned = true;
        // One corner size in pixels. The right and bottom corners are pulled back by this amount
        // so that a bitmap of that size ends at the given point instead of starting there. For
        // example, with 90 px and a right-bottom point of (500, 800), that bitmap's top-left lands
        // at (410, 710).
        float transCornerSize = FuUtil.dipToPx(30.0f);
        this.pointLeftTop.set(leftTop.x, leftTop.y);
        this.pointLeftBottom.set(leftBottom.x, leftBottom.y - transCornerSize);
        this.pointRightTop.set(rightTop.x - transCornerSize, rightTop.y);
        this.pointRightBottom.set(rightBottom.x - transCornerSize, rightBottom.y - transCornerSize);
        // Each matrix is reset before translating because postTranslate adds to the existing
        // transform; without the reset, repeated calls would pile up offsets.
        this.matrixLeftTop.reset();
        this.matrixLeftTop.postTranslate(this.pointLeftTop.x, this.pointLeftTop.y);
        this.matrixLeftBottom.reset();
        this.matrixLeftBottom.postTranslate(this.pointLeftBottom.x, this.pointLeftBottom.y);
        this.matrixRightTop.reset();
        this.matrixRightTop.postTranslate(this.pointRightTop.x, this.pointRightTop.y);
        this.matrixRightBottom.reset();
        this.matrixRightBottom.postTranslate(this.pointRightBottom.x, this.pointRightBottom.y);
    }

    /**
     * Only drops the flag and does not invalidate, so the corners stay visible until something
     * else redraws the view.
     */
    public void clearFrame() {
        this.positioned = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2957, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2957, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Both flags must be true: haveInfo comes from setHaveInfo, and positioned from
        // setFramePoints and clearFrame.
        if (this.haveInfo && this.positioned) {
            if (this.cornerLeftTopBitmap != null) {
                canvas.drawBitmap(this.cornerLeftTopBitmap, this.matrixLeftTop, null);
            }
            if (this.cornerRightTopBitmap != null) {
                canvas.drawBitmap(this.cornerRightTopBitmap, this.matrixRightTop, null);
            }
            if (this.cornerLeftBottomBitmap != null) {
                canvas.drawBitmap(this.cornerLeftBottomBitmap, this.matrixLeftBottom, null);
            }
            if (this.cornerRightBottomBitmap != null) {
                canvas.drawBitmap(this.cornerRightBottomBitmap, this.matrixRightBottom, null);
            }
        }
    }

    public void setHaveInfo(boolean haveInfo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(haveInfo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2958, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(haveInfo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2958, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.haveInfo = haveInfo;
        // Requests a redraw so the new haveInfo value shows at once.
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2959, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2959, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Ignores both measure specs and always takes the full screen width and height, so
            // parent layout limits do not shrink this view.
            setMeasuredDimension(FuUtil.getScreenWidth(), FuUtil.getScreenHeight());
        }
    }
}
