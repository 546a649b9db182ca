/*
 * A circular view that plays a two-stage animation for each start(). First, a stroked ring shrinks
 * from the view's edge to a disk of radius desRadius while its color blends from srcColor to
 * desColor. Then a bitmap grows from the center to fill that disk's square. Both ValueAnimators
 * share one update listener and one end listener, which read animStage to decide which values to
 * change and which stage comes next. The running flag blocks overlapping starts until the second
 * stage ends, when the StatusListener is told and the drawing values return to their start.
 */
package com.lemon.yoka.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraAnimCircleView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CameraAnimCircleView";

    /**
     * Durations in milliseconds of the ring stage and the bitmap stage, so a full run takes about
     * 200 ms.
     */
    private static final int ANIM_SCALE_DURATION = 150;
    private static final int ARROW_ANIM_DURATION = 50;

    private Paint mCirclePaint;
    private Paint bitmapPaint;
    private Bitmap mBitmap;
    private RectF arrowRect;
    /**
     * Half the desWidth attribute: the ring's final radius, its final stroke width and the
     * bitmap's final half-size.
     */
    private int desRadius;
    private int srcOutCircleWidth;
    private int circleColor;
    private int srcColor;
    private int desColor;

    /**
     * Current drawing values, written by updateListener and reset and read by onDraw.
     */
    private int radius;
    private int strokeWidth;
    private int arrowSize;

    ValueAnimator scaleAnimator;
    ValueAnimator arrowAnimator;

    boolean running = false;
    /**
     * Half the view width, set on the first onDraw; 0 means no frame has been drawn yet.
     */
    private int center = 0;

    private AnimStage animStage = AnimStage.circleScale;

    private enum AnimStage {
        circleScale, arrowShow;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public interface StatusListener {
        void end();
    }

    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // If PatchProxy reports a redirect for this method through changeQuickRedirect, the
            // call is dispatched there and the rest is skipped; the same guard opens the other
            // methods that carry it.
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9354, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9354, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }

            if(animStage == AnimStage.circleScale) {
                // Trace with center 100, desRadius 30, srcOutCircleWidth 2 at f 0.5: strokeWidth
                // is 2 + 14 = 16 and radius is 100 - 35 = 65; at f 1 both are 30, so the ring
                // becomes a full disk of radius 30.
                float f = (float) animation.getAnimatedValue();

                strokeWidth = srcOutCircleWidth + (int) (f * (desRadius - srcOutCircleWidth));
                radius = center - (int) (f * (center - desRadius));
                circleColor = FuUtil.interpolateColor(f, srcColor, desColor);
            }else {
                // Only the bitmap half-size changes in this stage, so the ring keeps the values it
                // had when the scale stage ended.
                float f = (float) animation.getAnimatedValue();
                arrowSize = (int)(f * desRadius);
            }
            invalidate();
        }
    };

    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter(){

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onAnimationEnd(Animator animation) {

            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9355, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9355, new Class[]{Animator.class}, Void.TYPE);
                return;
            }

            // Both animators share this listener, so animStage tells which one ended; the switch
            // to arrowShow must come before arrowAnimator.start() so its updates change arrowSize
            // and not the ring.
            if(animStage == AnimStage.circleScale) {

                if(arrowAnimator != null) {
                    animStage = AnimStage.arrowShow;
                    arrowAnimator.start();
                }

            } else {
                // running is cleared only at the end of the arrow stage. reset() runs with or
                // without a listener, so a later start() plays both stages again.
                running = false;

                if (statusListener != null) {
                    statusListener.end();
                }
                reset();
            }

        }
    };


    public CameraAnimCircleView(Context context) {
        this(context, null);
    }

    public CameraAnimCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraAnimCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R2.StyleableIds.CameraAnimCircleView, defStyleAttr, 0);

        try {
            // The width defaults to 0, giving desRadius 0: the ring then shrinks to nothing and
            // the bitmap is drawn at zero size.
            float sdesWidth = a.getDimension(R2.StyleableIds.CameraAnimCircleView_desWidth, 0);
            desRadius = (int)(sdesWidth / 2);
            srcColor = (int) a.getColor(R2.StyleableIds.CameraAnimCircleView_srcColor, 0xFFFFFFFF);
            desColor = a.getColor(R2.StyleableIds.CameraAnimCircleView_desColor, Color.parseColor("#32DAC3"));
            srcOutCircleWidth = (int) a.getDimension(R2.StyleableIds.CameraAnimCircleView_srcOutCircleWidth, 1);
            // A drawable given in the layout is converted to the bitmap; without one, a bundled
            // drawable resource is decoded instead.
            Drawable drawable = a.getDrawable(R2.StyleableIds.CameraAnimCircleView_imageInnerResource);
            if(drawable != null){
                mBitmap = FuUtil.drawableToBitmap(drawable);
            } else {
                mBitmap = BitmapFactory.decodeResource(getResources(), R2.DrawableIds.ic_editor_download_n_w);
            }

        } catch (Exception e) {
            // A failure while reading attributes is only logged, leaving fields not yet read at
            // their Java defaults; recycle runs either way.
            Logger2.logStackTrace(TAG, e);
        } finally {
            a.recycle();
        }

        // initView must run after the attributes are read because the circle paint starts with
        // srcColor.
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9351, new Class[0], Void.TYPE);
            return;
        }

        // Each animator runs its value up to 1, and that fraction drives the interpolation in
        // updateListener.
        scaleAnimator = ValueAnimator.ofFloat(1f);
        scaleAnimator.setDuration(ANIM_SCALE_DURATION);
        scaleAnimator.addUpdateListener(updateListener);
        scaleAnimator.addListener(animatorListener);

        arrowAnimator = ValueAnimator.ofFloat(1f);
        arrowAnimator.setDuration(ARROW_ANIM_DURATION);
        arrowAnimator.addUpdateListener(updateListener);
        arrowAnimator.addListener(animatorListener);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(srcColor);

        bitmapPaint = new Paint();

        arrowRect = new RectF(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9352, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9352, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        super.onDraw(canvas);

        // Sizes are set lazily on the first frame, when the width is known; both coordinates of
        // the center use half the width.
        if (center <= 0) {
            center = getWidth() / 2;
            strokeWidth =  srcOutCircleWidth;
            radius = center;
            circleColor = srcColor;
        }

        // AnimStage has only these two values, so the ring is drawn on every frame, behind the
        // bitmap in the second stage.
        if(animStage == AnimStage.circleScale || animStage == AnimStage.arrowShow) {
            mCirclePaint.setColor(circleColor);
            mCirclePaint.setStyle(Paint.Style.STROKE);

            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setStrokeWidth(strokeWidth);

            // A stroke is centered on its path, so insetting by half the stroke puts the ring's
            // outer edge at radius; radius 65 with stroke 16 gives path radius 57 and a ring from
            // 49 to 65.
            int front = radius - strokeWidth / 2;
            canvas.drawCircle(center, center, front, mCirclePaint);
        }

        // The bitmap is scaled into a square of side 2 * arrowSize around the center, growing to 2
        // * desRadius, the width of the disk.
        if(animStage == AnimStage.arrowShow) {
            if (arrowRect == null) {
                arrowRect = new RectF(center - arrowSize, center - arrowSize, center + arrowSize, center + arrowSize);
            } else {
                arrowRect.set(center - arrowSize, center - arrowSize, center + arrowSize, center + arrowSize);
            }

            canvas.drawBitmap(mBitmap, null, arrowRect, bitmapPaint);
        }
    }

    public void start() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9353, new Class[0], Void.TYPE);
            return;
        }

        // Calls made while a run is in progress are ignored, so a run cannot restart part-way.
        if(running) {
            return;
        }

        if(scaleAnimator != null) {
            running = true;
            scaleAnimator.start();
        }
    }

    private StatusListener statusListener;

    /**
     * The listener is called at the end of each full run, before reset; passing null stops the
     * callback.
     */
    public void setStautsLinstener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * Restores the starting values from the current center and returns to the ring stage; it does
     * not call invalidate.
     */
    private void reset() {
        strokeWidth =  srcOutCircleWidth;
        radius = center;
        circleColor = srcColor;
        animStage = AnimStage.circleScale;
    }

    public boolean isRunning() {
        return running;
    }
}
