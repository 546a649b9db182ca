/*
 * Draws a text view inside a filled, rounded speech bubble with an arrow on its bottom or top
 * edge. The arrow can be shifted sideways by a pixel offset. setPadding records the caller's
 * padding and adds room for the arrow on its side, so changing the orientation can re-apply the
 * stored padding without the extra space adding up. onDraw paints the arrow and the body rectangle
 * first, then lets the text view draw its text on top.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DialogTipsTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int BOTTOM = 0;
    public static final int TOP = 1;
    /**
     * The arrow's height is arrowHalfWidth / SQRT2, used both for the extra padding and for the
     * arrow's base line.
     */
    public static final float SQRT2 = (float) Math.sqrt(2d);
    public static final int arrowHalfWidth = FuUtil.dipToPx(10f);
    public static final int cornerRadius = FuUtil.dipToPx(4f);

    private Paint arrowPaint;
    private Path arrowPath;
    private RectF bodyRect;

    /**
     * Horizontal shift of the arrow tip from the view's centre, in pixels; positive values move it
     * right.
     */
    private float mOffsetX;
    /**
     * BOTTOM puts the arrow below the body. setPadding and onDraw treat any other value as top.
     */
    private int mOrientation = BOTTOM;

    /**
     * The padding as last requested by a caller, before the arrow room is added; setOrientation
     * re-applies these values.
     */
    private int savedLeft = 0;
    private int savedTop = 0;
    private int savedRight = 0;
    private int savedBottom = 0;

    public DialogTipsTextView(Context context) {
        this(context, null);
    }

    public DialogTipsTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogTipsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 9396, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 9396, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(0xff71a268);
        arrowPath = new Path();
        bodyRect = new RectF();

        // Reads the arrowOffsetX dimension and arrowOrientation integer attributes, defaulting to
        // no offset and BOTTOM.
        TypedArray ta = context.obtainStyledAttributes(attrs, R2.StyleableIds.DialogTipsTextView, defStyleAttr, 0);
        mOffsetX = ta.getDimension(R2.StyleableIds.DialogTipsTextView_arrowOffsetX, 0f);
        mOrientation = ta.getInteger(R2.StyleableIds.DialogTipsTextView_arrowOrientation, BOTTOM);
        ta.recycle();

        // Passes the current padding through the override, so it is stored as the caller's padding
        // and the arrow room for the orientation just read is added.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 9397, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 9397, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The saved values are the ones passed in, without the arrow room, so setOrientation can
        // start from them again.
        savedLeft = left;
        savedTop = top;
        savedRight = right;
        savedBottom = bottom;
        // leave room for the arrow on its side
        if (mOrientation == BOTTOM) {
            // The compound assignment truncates to int. Example: arrowHalfWidth 20 px gives 20 /
            // 1.414 = 14.14, so 14 px are added.
            bottom += arrowHalfWidth / SQRT2;
        } else {
            top += arrowHalfWidth / SQRT2;
        }
        super.setPadding(left, top, right, bottom);
    }

    public void setArrowCenterOffsetX(float px) {
        mOffsetX = px;
    }

    public void setOrientation(@Orientation int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 9398, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 9398, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mOrientation = orientation;
        // Rebuilding from the saved padding moves the arrow room to the new side instead of adding
        // it twice.
        setPadding(savedLeft, savedTop, savedRight, savedBottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9399, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9399, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int w = getWidth();
        int h = getHeight();

        // w / 2 is integer division before the float offset is added; a width of 301 gives 150 +
        // mOffsetX.
        float centerX = w / 2 + mOffsetX;
        float arrowLeftX = centerX - arrowHalfWidth;
        float arrowRightX = centerX + arrowHalfWidth;
        // Curve control points lie halfway between the tip and each base corner, on the base line
        // (integer half of arrowHalfWidth).
        float cx1 = centerX - arrowHalfWidth / 2;
        float cx2 = centerX + arrowHalfWidth / 2;

        float tipY;
        float baseY;
        float rectTop;
        float rectBottom;
        float left = 0f;
        float right = w;
        if (mOrientation == BOTTOM) {
            // draw arrow on the bottom
            tipY = h;
            baseY = tipY - arrowHalfWidth / SQRT2;
            // The body reaches one pixel past the arrow's base, so the two shapes overlap and no
            // gap shows between them.
            rectBottom = baseY + 1f;
            rectTop = 0f;
        } else {
            // draw arrow on the top
            baseY = arrowHalfWidth / SQRT2;
            rectTop = baseY - 1f;
            rectBottom = h;
            tipY = 0f;
        }
        // The path runs along the base, then curves from the right corner to the tip and back to
        // the left corner.
        arrowPath.moveTo(arrowLeftX, baseY);
        arrowPath.lineTo(arrowRightX, baseY);
        arrowPath.cubicTo(arrowRightX, baseY, cx2, baseY, centerX, tipY);
        arrowPath.cubicTo(centerX, tipY, cx1, baseY, arrowLeftX, baseY);
        canvas.drawPath(arrowPath, arrowPaint);

        bodyRect.set(left, rectTop, right, rectBottom);
        // The body is drawn with the same paint as the arrow, so both share one colour.
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, arrowPaint);

        // Clearing the path lets the next draw rebuild it from scratch rather than adding to the
        // old outline.
        arrowPath.reset();
        super.onDraw(canvas);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Orientation {
    }
}
