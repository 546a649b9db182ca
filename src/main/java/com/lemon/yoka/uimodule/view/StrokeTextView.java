/*
 * Draws text with a coloured outline by pairing this TextView with a second, unattached TextView
 * built from the same attributes. That inner view's paint uses STROKE style with the configured
 * width and colour. The outer view mirrors its layout params, text, measure specs and bounds onto
 * it so both render the same glyph layout. In onDraw the inner view paints the outline first and
 * the normal filled text is drawn over it. init applies a stroke from XML only when strokeColor is
 * given. setStroke changes it at run time.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StrokeTextView extends TextView {

    /**
     * Never attached to a window; it is sized, laid out and drawn only through the calls this
     * class makes on it.
     */
    private TextView innerText = null;
    private float mStrokeWidth;
    private int strokeColor;
    public static ChangeQuickRedirect changeQuickRedirect;

    public StrokeTextView(Context context) {
        super(context);
        // Created before init because init can reach applyStroke, which uses it.
        this.innerText = new TextView(context);
        init(null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.innerText = new TextView(context, attrs);
        init(attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.innerText = new TextView(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs){
        // A PatchProxy replacement registered on changeQuickRedirect takes the call and skips the
        // body.
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 9675, new Class[]{AttributeSet.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 9675, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            // The stroke is applied only when strokeColor is present; strokeWidth then defaults to
            // 1 px, so a bare red strokeColor gives a 1 px red outline.
            if (a.hasValue(R.styleable.StrokeTextView_strokeColor)) {
                setStroke(a.getDimensionPixelSize(R.styleable.StrokeTextView_strokeWidth, 1), a.getColor(R.styleable.StrokeTextView_strokeColor, Color.BLACK));
            }
            a.recycle();
        }
    }

    public void setStroke(float width, int color){
        if (PatchProxy.isSupport(new Object[]{width, color}, this, changeQuickRedirect, false, 9676, new Class[]{float.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{width, color}, this, changeQuickRedirect, false, 9676, new Class[]{float.class, int.class}, Void.TYPE);
            return;
        }
        mStrokeWidth = width;
        strokeColor = color;
        applyStroke();
    }

    private void applyStroke(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9677, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9677, new Class[0], Void.TYPE);
            return;
        }
        // The stroke straddles each glyph edge, and the filled text drawn on top covers its inner
        // half, so only the outer part shows as the outline.
        TextPaint tp1 = innerText.getPaint();
        tp1.setStrokeWidth(mStrokeWidth);
        tp1.setStyle(Paint.Style.STROKE);
        innerText.setTextColor(strokeColor);
        // Gravity is copied only here, so a later setGravity on this view reaches the outline only
        // through another setStroke call.
        innerText.setGravity(getGravity());
        invalidate();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 9678, new Class[]{ViewGroup.LayoutParams.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 9678, new Class[]{ViewGroup.LayoutParams.class}, Void.TYPE);
            return;
        }
        super.setLayoutParams(params);
        // The same params are given to the inner view so both views use matching layout settings.
        innerText.setLayoutParams(params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 9679, new Class[]{int.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 9679, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence s = innerText.getText();
        // Text is synced only when it differs, and the redraw is posted because the outline
        // changes with it.
        if (s == null || !s.equals(getText())) {
            innerText.setText(getText());
            postInvalidate();
        }
        // Measured with the same specs as this view so the inner text wraps at the same width.
        innerText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, 9680, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, 9680, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The same bounds give the inner view this view's width and height, keeping line breaks
        // and gravity aligned with the filled text.
        innerText.layout(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9681, new Class[]{Canvas.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9681, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Text is copied again before each draw, and the outline is drawn before super so the
        // filled glyphs land on top of it.
        innerText.setText(getText());
        innerText.draw(canvas);
        super.onDraw(canvas);
    }
}
