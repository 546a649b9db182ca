/*
 * Draws a thin full-screen-width progress bar: a half-transparent white track with an opaque white
 * fill over it, starting at the left edge. init builds both paints and rectangles once.
 * setProgress moves only the fill's right edge and invalidates. onDraw paints track then fill.
 * onMeasure forces the size to FuUtil.getScreenWidth() by barHeight, whatever the parent asks.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressBarView extends View {
    Paint backgroundPaint;
    Paint fillPaint;
    RectF backgroundRect;
    RectF fillRect;
    /**
     * The value FuUtil.dipToPx returns for 1.0F, computed once when the class loads and shared by
     * every instance for both rectangles and the measured height.
     */
    public static final int barHeight = FuUtil.dipToPx(1.0F);

    public static ChangeQuickRedirect changeQuickRedirect;

    public ProgressBarView(Context context) {
        super(context);
        init(context);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context){
        // A PatchProxy replacement registered on changeQuickRedirect takes the call and skips the
        // body.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9710, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9710, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.white));
        fillPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.white_fifty_percent));
        backgroundPaint.setStyle(Paint.Style.FILL);


        // Zero width, so nothing is filled until setProgress is called.
        fillRect = new RectF(0, 0, 0, barHeight);
        // The track width is read once here; later changes to the screen width reach only the fill
        // and the measured width.
        backgroundRect = new RectF(0, 0, FuUtil.getScreenWidth(), barHeight);
    }


    public void setProgress(float percent) {
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false, 9711, new Class[]{Float.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false, 9711, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // percent is a fraction of screen width, not clamped: with a width of 1080, 0.25 puts the
        // right edge at 270 and 1.0 fills the whole track.
        fillRect.right = FuUtil.getScreenWidth() * percent;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9712, new Class[]{Canvas.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9712, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        // The track is drawn first so the fill paints over it.
        if (backgroundPaint != null && backgroundRect != null) {
            canvas.drawRect(backgroundRect, backgroundPaint);
        }
        if (fillPaint != null && fillRect != null) {
            canvas.drawRect(fillRect, fillPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 9713, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 9713, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both measure specs are ignored, so layout width and height settings cannot change this
        // view's size.
        setMeasuredDimension(FuUtil.getScreenWidth(), barHeight);
    }
}
