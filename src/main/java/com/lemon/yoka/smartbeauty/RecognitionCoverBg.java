/*
 * A view that tints its whole area except a circular hole in the centre, and can animate that hole
 * growing until it covers the view. onLayout records the width and height that both onDraw and the
 * animator listener read. onDraw draws the circle and then the tinted rectangle with SRC_OUT
 * inside an offscreen layer, so only the area outside the circle stays painted. startAnimation
 * runs a 100 ms ValueAnimator whose updates enlarge radius and call invalidate.
 */
package com.lemon.yoka.smartbeauty;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 覆盖在预览上面做挖洞效果用的View
 */
public class RecognitionCoverBg extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 初始挖的圆形的半径：直径305dp
     */
    public static final int INITIAL_RADIUS = FuUtil.dipToPx(305.0f) / 2;

    private Paint paint;

    private ValueAnimator animator;

    /**
     * Set only in onLayout, so both are 0 until the first layout, and a draw or animation before
     * that works on a zero-size area.
     */
    private int width;
    private int height;

    /**
     * SRC_OUT keeps the source, the rectangle, only where the destination, the circle, is empty,
     * which is what cuts the hole.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    /**
     * Current hole radius; only the animator listener and startAnimation change it.
     */
    private float radius = INITIAL_RADIUS;


    public RecognitionCoverBg(Context context) {
        super(context);
        init();
    }

    public RecognitionCoverBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecognitionCoverBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8718, new Class[0], Void.TYPE);
            return;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(getResources().getColor(R.color.black_seventy_percent));

        // 挖洞动画
        animator = ValueAnimator.ofFloat(0, 1);
        // One 100 ms pass with no repeats.
        animator.setDuration(100);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 8722, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 8722, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                int max = Math.max(width, height);
                // Interpolates from INITIAL_RADIUS to the longer side. For a 1080x1920 view and a
                // 305 px start, fraction 0.5 gives 305 + (1920 - 305) * 0.5 = 1112.5. At fraction
                // 1 the radius equals the longer side, which always exceeds the centre-to-corner
                // distance (1101 here), so the hole then covers the whole view.
                radius = INITIAL_RADIUS + (max - INITIAL_RADIUS) * fraction;
                invalidate();
            }
        });
    }

    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8719, new Class[0], Void.TYPE);
            return;
        }
        // A restart mid-run cancels, resets the radius and calls init() again, which builds a new
        // Paint and a new animator; animator.start() below then starts the new one, not the
        // cancelled one.
        if (animator.isRunning()) {
            // 停止动画，圆复原，重新开始动画
            animator.cancel();
            radius = INITIAL_RADIUS;
            init();
        }
        animator.start();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 8720, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 8720, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw's bounds and for the animator's target radius.
        width = right - left;
        height = bottom - top;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 8721, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 8721, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The offscreen layer makes SRC_OUT blend only against the circle drawn into it, not
        // against what the parent already drew beneath this view.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        int color = paint.getColor();
        // Full opacity for the circle, because its alpha marks where SRC_OUT removes the
        // rectangle.
        paint.setAlpha(255);
        // 首先画中间的圆
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        // Restores the saved colour, including its original alpha, so the rectangle gets the
        // resource tint.
        paint.setColor(color);

        // 然后画整个区域,这个时候圆是镂空的
        paint.setXfermode(xfermode);
        canvas.drawRect(0, 0, width, height, paint);

        // Clears the mode so the next onDraw draws its circle normally.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
