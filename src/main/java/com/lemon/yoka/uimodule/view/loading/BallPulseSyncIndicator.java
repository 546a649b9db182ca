/*
 * A two-ball loading indicator. onCreateAnimators builds one repeating animator per ball. Each
 * animator writes that ball's vertical offset into translateYFloats and requests a redraw, and
 * draw reads those offsets to place the balls. The second ball starts half a cycle after the
 * first, so the balls rise in turn. The colors array and the delays array are both indexed up to
 * COUNT_POINT, so each must have at least two entries.
 */
package com.lemon.yoka.uimodule.view.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class BallPulseSyncIndicator extends Indicator {

    //x坐标初始偏移量
    private static final int DEFAULT_X = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int COUNT_POINT = 2;

    float[] translateYFloats = new float[COUNT_POINT];

    int[] colors;

    public BallPulseSyncIndicator() {
        // Both colors share one RGB value. The second has a lower alpha, so the second ball is
        // drawn fainter.
        colors = new int[]{Color.parseColor("#FF71A268"), Color.parseColor("#6671A268")};
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{canvas, paint}, this, changeQuickRedirect, false, 9791, new Class[]{Canvas.class, Paint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, paint}, this, changeQuickRedirect, false, 9791, new Class[]{Canvas.class, Paint.class}, Void.TYPE);
            return;
        }
        float circleSpacing = 4;
        // For a width of 48, the radius is (48 - 8) / 4 / 2 = 5, and the starting x is 24 - (10 +
        // 4) = 10.
        float radius = (getWidth() - circleSpacing*2)/4/2;
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        for (int i = 0; i < COUNT_POINT; i++) {
            // save and restore keep each ball's translate from carrying over to the next ball.
            canvas.save();
            // x grows from its previous value. For ball 1 with radius 5, it becomes 10 + 10 + 4 +
            // DEFAULT_X 5 = 29.
            x = x + radius * 2 * i + circleSpacing * i + (i > 0 ? DEFAULT_X : 0);
            // A stored 0 is read as "no frame yet" and replaced with the resting offset 2 *
            // radius.
            if (translateYFloats[i] == 0) {
                translateYFloats[i] = radius * 2;
            }
            canvas.translate(x, translateYFloats[i]);
            paint.setColor(colors[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9792, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9792, new Class[0], ArrayList.class);
        }
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        float circleSpacing = 4;
        // This radius differs from the one in draw. For width 48 it is (48 - 8) / 5 = 8, so with
        // height 48 each ball moves 24 → 8 → 24, rising 16 and falling back.
        float radius = (getWidth() - circleSpacing*2)/5;
        //每个点的动画延迟
        int[] delays = {0, 450};
        for (int i = 0; i < COUNT_POINT; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(getHeight() / 2, getHeight() / 2 - radius * 2, getHeight() / 2);
            animator.setDuration(900);
            // -1 is ValueAnimator.INFINITE. With the linear interpolator, each 900 ms cycle rises
            // and falls at a constant speed.
            animator.setRepeatCount(-1);
            animator.setInterpolator(new LinearInterpolator());
            // The 450 ms delay is half the duration, so the second ball is always half a cycle
            // behind the first.
            animator.setStartDelay(delays[i]);

            // A final copy of i, so each listener writes only its own ball's slot.
            final int index = i;

            addUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9793, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9793, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    translateYFloats[index] = (float) animation.getAnimatedValue();
                    // postInvalidate schedules the redraw that lets draw pick up the new offset.
                    postInvalidate();
                }
            });
            animators.add(animator);
        }
        return animators;
    }
}
