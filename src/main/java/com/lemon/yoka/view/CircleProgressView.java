/*
 * Draws a square circular progress ring: a full background track, a gradient arc whose length
 * follows the progress value, and the percentage as centered text. The three-argument constructor
 * reads the side length from the style attributes and builds the paints and the arc bounds once.
 * setUpProgress stores the value, converts it to a sweep angle and invalidates, after which onDraw
 * renders track, arc and text from those fields. onMeasure reports the stored size whatever the
 * parent allows, so the view's size comes only from the attribute or the default.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.res.Styleable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleProgressView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default side length used when the attribute is absent; width and height defaults are both
     * 65dp converted to pixels through FuUtil.
     */
    public static final int defaultWidth = FuUtil.dipToPx(65.0f);
    public static final int defaultHeight = FuUtil.dipToPx(65.0f);
    private static final int strokeWidthDp = FuUtil.dipToPx(3.0f);
    int width = defaultWidth;
    int height = defaultHeight;
    int backgroundColor;
    int foregroundColor;
    float strokeWidth;
    float radius;
    float centerX;
    float centerY;
    /**
     * Arc length in degrees, kept within 0..360 by setUpProgress and 0 until its first call.
     */
    int sweepAngle;
    private SweepGradient shader;
    private Paint progressPaint;
    Paint backgroundPaint;
    RectF arcBounds;
    private RectF tempRect;

    /**
     * Raw value passed to setUpProgress, shown in the text without clamping, so 150 is drawn as
     * 150%.
     */
    private int progress;


    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ShareProgressView, defStyleAttr, 0);

        try {
            // Reads index 0 of Styleable.ShareProgressView; copying it into height keeps the view
            // square, and any exception leaves both at the default.
            width = a.getDimensionPixelSize(0, defaultWidth);
            height = width;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading throws.
            a.recycle();
        }

        backgroundColor = getResources().getColor(R.color.remark_bg_color);
        foregroundColor = getResources().getColor(R.color.app_color);
        strokeWidth = FuUtil.dipToPx(4.0f);
        radius = FuUtil.dipToPx(22.5f);

        // width / 2 is integer division before widening to float, so an odd width of 131 gives a
        // center of 65.0.
        centerX = width / 2;
        centerY = height / 2;
        // Inset by the stroke width so the stroke, centered on the arc line, stays inside the
        // view; width 130 px and stroke 8 px give radius 57 and arcBounds from 8 to 122.
        radius = centerX - strokeWidth;

        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(context,R.color.app_color));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        Paint textPaint = new Paint();
        textPaint.setTextSize((FuUtil.dipToPx(12.0f)));
        textPaint.setColor(ContextCompat.getColor(context,R.color.shutter_range_end));

        //设置抗锯齿
        textPaint.setAntiAlias(true);
        //设置绘制文字大小的画笔对齐方式
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Built once from the constructor's size, so the arc geometry does not follow later size
        // changes.
        arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        sweepAngle = 0;
        tempRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When PatchProxy reports a registered replacement for this method, the call is forwarded
        // through accessDispatch and the body below is skipped; the same guard opens the other
        // methods.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10312, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10312, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        // Angle 270 is twelve o'clock in Android's clockwise angle system, so both the full
        // 360-degree track and the progress arc start at the top.
        canvas.drawArc(arcBounds, 270, 360, false, backgroundPaint);

        // SweepGradient angles begin at three o'clock, not at the arc start: the colour runs from
        // start to end by 55% of the turn, back to start at 90%, and stays at the start colour for
        // the remainder.
        shader = new SweepGradient(arcBounds.centerX(),arcBounds.centerY(),
                new int[]{ContextCompat.getColor(getContext(),R.color.shutter_range_start),
                        ContextCompat.getColor(getContext(),R.color.shutter_range_end),
                        ContextCompat.getColor(getContext(),R.color.shutter_range_start)},
                new float[]{0,0.55f,0.9f});

        progressPaint.setShader(shader);
        // Drawn after the track so the progress arc covers it.
        canvas.drawArc(arcBounds, 270, sweepAngle, false, progressPaint);

        String progressStr = progress + "%";

        Paint yourPaint = new Paint();
        yourPaint.setStrokeWidth(3);
        yourPaint.setTextSize(40);
        yourPaint.setColor(getContext().getResources().getColor(R.color.progress_color));
        yourPaint.setAntiAlias(true);
        yourPaint.setTextAlign(Paint.Align.LEFT);

        Rect bounds = new Rect();
        yourPaint.getTextBounds(progressStr,0,progressStr.length(),bounds);
        // The text is centered by its measured bounds: x subtracts half the text width from the
        // horizontal middle, and the baseline y adds half the text height to the vertical middle
        // so the glyphs sit around the center.
        canvas.drawText(progressStr, (getMeasuredWidth() / 2-bounds.width()/2),(getMeasuredHeight() / 2 + bounds.height()/2), yourPaint);
    }

    public void setUpProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 10313, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 10313, new Class[]{int.class}, Void.TYPE);
            return;
        }
        this.progress = progress;
        // Clamping applies only to the arc: below 0 draws no arc, and 100 or more draws the full
        // ring.
        if (progress < 0) {
            sweepAngle = 0;
            invalidate();
            return;
        } else if (progress >= 100) {
            sweepAngle = 360;
            invalidate();
            return;
        }

        // Linear mapping to degrees, truncated by the cast: progress 25 gives 90, and 37 gives
        // 133.2, stored as 133.
        sweepAngle = (int) (progress * 360 / 100.0f);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 10314, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 10314, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // The measure specs are ignored; the view always reports the size read in the constructor.
        setMeasuredDimension(width, height);
    }
}
