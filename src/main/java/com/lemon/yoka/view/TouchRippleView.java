/*
 * Draws a touch ripple at a given point: a ring shrinks from maxRadius to minRadius while a thin
 * inner outline grows the other way, then the ring pulses in color and fades out. startRipple
 * resets the view, stores the center and starts the expand and ripple animators together. The end
 * of expand starts the color pulse, the end of the pulse starts the gradient fade, and the end of
 * the fade hides the ring and clears running. The animators write shared fields (ringRadius,
 * innerRadius, the paints and the glow shader) and call invalidate; onDraw only reads them and
 * draws nothing while running is false. Each method other than the constructors first asks
 * PatchProxy.isSupport and, when that returns true, passes the call to accessDispatch and returns
 * without running its own body.
 */
package com.lemon.yoka.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchRippleView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * maxRadius is where the ring starts and the inner outline ends; minRadius is the reverse, and
     * their difference scales both radii in expandUpdateListener.
     */
    private int maxRadius = FuUtil.dipToPx(45f);
    private int minRadius = FuUtil.dipToPx(20f);

    // 中心
    private float centerX, centerY;

    // 背景按钮半径
    private float innerRadius;
    // 动画环半径
    private float ringRadius;

    /**
     * 不透明背景边缘粗
     */
    private float STROKE_WIDTH = FuUtil.dipToPx(1.25f);

    /**
     * lineWidth reads STROKE_WIDTH by simple name, so STROKE_WIDTH must stay declared above it; a
     * forward reference in a field initializer does not compile.
     */
    private float lineWidth = STROKE_WIDTH;

    private Paint borderPaint;
    private Paint ringPaint;
    /**
     * glowPaint gets a shader only in updateRing, and onDraw skips it while the shader is null.
     */
    private Paint glowPaint;

    private ValueAnimator gradientAnimator;
    private ValueAnimator colorPulseAnimator;
    private ValueAnimator rippleAnimator;
    private ValueAnimator expandAnimator;

    /**
     * 正在执行动画
     */
    private boolean running;
    /**
     * Rebuilt on every ripple and gradient frame from the current center and ringRadius, so it
     * follows the shrinking ring.
     */
    private RadialGradient radialGradient;
    private int[] gradientColors;
    /**
     * Stops pair with the two gradientColors: glowColor holds out to 40% of the radius, then
     * blends to baseColor at the full radius.
     */
    private float[] gradientStops;

    /**
     * Loaded once in init; baseColor is also the outer gradient color and the ring color reset
     * puts back.
     */
    private int baseColor, ringColor, midColor, darkColor;


    public TouchRippleView(Context context) {
        super(context);
        init(context);
    }

    public TouchRippleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor after super; the listener fields are already set by then
     * because instance initializers run before the constructor body, so the addListener calls
     * never receive null.
     */
    void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10003, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10003, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        baseColor = ContextCompat.getColor(context, R.color.translucent_white);
        ringColor = ContextCompat.getColor(context, R.color.white_ninety_percent);
        midColor = ContextCompat.getColor(context, R.color.white_seventy_percent);
        darkColor = ContextCompat.getColor(context, R.color.black_twenty_five_percent);
        int borderColor = ContextCompat.getColor(context, R.color.white_thirty_percent);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        // Width 1 here is in Paint's raw units, unlike the ring widths, which come from dipToPx.
        borderPaint.setStrokeWidth(1);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(lineWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);


        glowPaint = new Paint();
        glowPaint.setStyle(Paint.Style.STROKE);
        // The glow is wider than the ring by half of dipToPx(1f), a quarter of that on each side,
        // so it shows around the ring that onDraw paints over it.
        glowPaint.setStrokeWidth(lineWidth + FuUtil.dipToPx(1f) / 2f);
        glowPaint.setAntiAlias(true);
        gradientStops = new float[]{0.4f, 1.0f};

        // With a single value each animator runs from 0 to 1; expand takes 360 ms and drives both
        // radii.
        expandAnimator = ValueAnimator.ofFloat(1f);
        expandAnimator.setDuration(360);
        expandAnimator.addUpdateListener(expandUpdateListener);
        expandAnimator.addListener(expandEndListener);

        rippleAnimator = ValueAnimator.ofFloat(1f);
        rippleAnimator.setDuration(160);
        // Ripple runs from 40 ms to 200 ms after start, so its color blend finishes while expand
        // is still shrinking the ring.
        rippleAnimator.setStartDelay(40);
        rippleAnimator.addUpdateListener(rippleUpdateListener);

        // Not started by startRipple; expandEndListener starts it once the radii have settled.
        colorPulseAnimator = ValueAnimator.ofFloat(1f);
        colorPulseAnimator.setDuration(400);
        colorPulseAnimator.addUpdateListener(colorUpdateListener);
        colorPulseAnimator.addListener(colorEndListener);

        // Started only by colorEndListener, so it runs last in the chain.
        gradientAnimator = ValueAnimator.ofFloat(1f);
        gradientAnimator.setDuration(400);
        gradientAnimator.addUpdateListener(gradientUpdateListener);
        gradientAnimator.addListener(gradientEndListener);
    }

    void reset(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10004, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10004, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling a running animator delivers onAnimationEnd, so cancelling expand can start
        // the pulse and cancelling the pulse can start the fade; this order stops each link right
        // after the one before it starts it.
        expandAnimator.cancel();
        rippleAnimator.cancel();
        colorPulseAnimator.cancel();
        gradientAnimator.cancel();

        innerRadius = minRadius;
        // Runs after the cancels because gradientEndListener may have just set the ring alpha to
        // 0; setColor writes the full color, alpha included.
        ringPaint.setColor(baseColor);
        // With the shader gone the glow stays hidden until the first ripple frame rebuilds it.
        glowPaint.setShader(null);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10005, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10005, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Draw order matters: glow first, ring over it, then the inner outline.
        if (running) {
            if (null != glowPaint.getShader()) {
                // A stroke is centered on its path, so adding half the line width puts the
                // stroke's inner edge exactly at ringRadius.
                canvas.drawCircle(centerX, centerY, ringRadius + lineWidth / 2, glowPaint);
            }
            canvas.drawCircle(centerX, centerY, ringRadius + lineWidth / 2, ringPaint);
            canvas.drawCircle(centerX, centerY, innerRadius, borderPaint);
        }
    }


    public void startRipple(float mCenterX, float mCenterY) {
        if (PatchProxy.isSupport(new Object[]{new Float(mCenterX), new Float(mCenterY)}, this, changeQuickRedirect, false, 10006, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(mCenterX), new Float(mCenterY)}, this, changeQuickRedirect, false, 10006, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        reset();
        centerX = mCenterX;
        centerY = mCenterY;
        // Reset has already run, so even if this returns, any earlier animation is stopped and the
        // view is redrawn empty.
        if (expandAnimator == null || rippleAnimator == null) {
            return;
        }
        // running must be true before the animators start, or onDraw ignores their frames.
        running = true;
        expandAnimator.start();
        rippleAnimator.start();
    }

    ValueAnimator.AnimatorUpdateListener expandUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10008, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10008, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            if (ringPaint == null) {
                return;
            }
            float value = (float) valueAnimator.getAnimatedValue();
            // Both radii move by the same step in opposite directions; at value 0.5 each is
            // halfway between minRadius and maxRadius, and at value 1 they have swapped ends.
            ringRadius = maxRadius - (maxRadius - minRadius) * value;
            innerRadius = minRadius + (maxRadius - minRadius) * value;
            invalidate();
        }
    };

    ValueAnimator.AnimatorUpdateListener rippleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10009, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10009, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            if (ringPaint == null) {
                return;
            }
            float value = (float) valueAnimator.getAnimatedValue();
            // Both glow colors are darkColor, so only the ring color changes here, from baseColor
            // to ringColor, while the shader follows the shrinking radius.
            updateRing(baseColor, ringColor, darkColor, darkColor, value);
        }
    };

    AnimatorListenerAdapter expandEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10010, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10010, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            super.onAnimationEnd(animation);
            // Links the chain: the pulse starts only after the radii reach their final values.
            if (null != colorPulseAnimator)
                colorPulseAnimator.start();
        }
    };


    ValueAnimator.AnimatorUpdateListener colorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10011, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10011, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            if (null == ringPaint) {
                return;
            }
            float value = (float) valueAnimator.getAnimatedValue();
            int color;
            // The pulse uses the value twice over: the first half blends ringColor toward midColor
            // and the second half blends back, each with a factor scaled to 0..1; value 0.75 gives
            // factor 0.5 in the second half.
            if (value < 0.5f) {
                color = FuUtil.blendColor(ringColor, midColor, value * 2f);
            } else {
                color = FuUtil.blendColor(midColor, ringColor, (value - 0.5f) * 2f);
            }
            ringPaint.setColor(color);
            invalidate();
        }
    };


    AnimatorListenerAdapter colorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10012, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10012, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            super.onAnimationEnd(animation);
            // Links the chain to the final fade.
            if (null != gradientAnimator)
                gradientAnimator.start();
        }
    };

    ValueAnimator.AnimatorUpdateListener gradientUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10013, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10013, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            if (null == ringPaint) {
                return;
            }
            float value = (float) valueAnimator.getAnimatedValue();
            // The ring goes from ringColor back to baseColor and the glow from darkColor to
            // baseColor; ringRadius is fixed at minRadius by now.
            updateRing(ringColor, baseColor, darkColor, baseColor, value);
        }
    };


    /**
     * 动画结束
     */
    AnimatorListenerAdapter gradientEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10014, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10014, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            super.onAnimationEnd(animation);
            if (null == ringPaint) {
                return;
            }
            // Hides the ring even if a frame draws before running takes effect; reset's setColor
            // brings the alpha back for the next ripple.
            ringPaint.setAlpha(0);
            running = false;
            invalidate();
        }
    };

    // Blends the ring color and rebuilds the radial glow shader for the current progress.
    private void updateRing(int start, int end, int shadowStart, int shadowEnd, float value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end), new Integer(shadowStart), new Integer(shadowEnd), new Float(value)}, this, changeQuickRedirect, false, 10007, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end), new Integer(shadowStart), new Integer(shadowEnd), new Float(value)}, this, changeQuickRedirect, false, 10007, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // The ring color and the inner glow color use the same progress, so they change together.
        int color = FuUtil.blendColor(start, end, value);
        ringPaint.setColor(color);
        int glowColor = FuUtil.blendColor(shadowStart, shadowEnd, value);
        gradientColors = new int[]{glowColor, baseColor};

        // For example, with ringRadius 40 and lineWidth 2, the radius is 41: glowColor holds to
        // 16.4 and reaches baseColor at 41, and MIRROR reflects the ramp past 41 across the outer
        // half of the glow stroke.
        radialGradient = new RadialGradient(centerX, centerY, ringRadius + lineWidth / 2, gradientColors, gradientStops, Shader.TileMode.MIRROR);
        glowPaint.setShader(radialGradient);
        invalidate();
    }

}
