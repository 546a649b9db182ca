/*
 * Hosts an Indicator drawable inside the view's padding and runs its animation only while the view
 * is attached and shown. The view registers itself as the indicator's callback, so the indicator's
 * invalidateSelf redraws this view, and onDraw hands the canvas to the indicator. Size, visibility
 * and attach changes all go through updateAnimation, which starts or stops the indicator.
 */
package com.lemon.yoka.uimodule.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows an Indicator (two pulsing dots by default) and runs it while the view is shown.
 */
public class AVLoadingIndicatorView extends View {
    private Indicator indicator;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Width and height are still 0 here, so the bounds set now cover only the padding;
        // onSizeChanged sets the real ones.
        setIndicator(new BallPulseSyncIndicator());
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setIndicator(Indicator indicator) {
        // The old indicator is stopped and unhooked so it no longer redraws this view.
        if (this.indicator != null) {
            this.indicator.stop();
            this.indicator.setCallback(null);
        }
        this.indicator = indicator;
        indicator.setCallback(this);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        updateAnimation();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the indicator lets its invalidateSelf calls reach this view.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // Indicator.start returns early while it is running, so stopping first makes it rebuild
        // its animators for the new bounds.
        indicator.stop();
        updateAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }

    private void updateAnimation() {
        // A null window token means the view is detached; isShown also checks the visibility of
        // every ancestor.
        if (isShown() && getWindowToken() != null) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }
}
