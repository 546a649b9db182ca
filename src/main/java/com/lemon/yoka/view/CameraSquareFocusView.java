/*
 * Shows a 100 dp square Lottie animation centred on a given point to mark focus or blurring, then
 * hides itself. onMeasure fixes the size and records half the width, which startFocusAnimation
 * uses to centre the view on the coordinates. Each start cancels the previous run, loads the focus
 * or blurring asset from the start, and hides the view when playback ends or is cancelled.
 */
package com.lemon.yoka.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;

/**
 * 对焦动画视图，正方形
 */
public class CameraSquareFocusView extends LottieAnimationView {
    private static final String TAG = "CameraSquareFocusView";

    private float halfWidth;
    DisplayMetrics displayMetrics = new DisplayMetrics();

    public CameraSquareFocusView(Context context) {
        super(context);
        init();
    }

    public CameraSquareFocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraSquareFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Metrics are read from the default display on every measure, so the 100 dp size follows
        // its density.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }

        int expectSize;
        if (displayMetrics == null) {
            Logger2.info(TAG, "onMeasure: metrics == null");
            expectSize = FuUtil.dipToPx(100.0F);
        } else {
            expectSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);
        }
        // Any spec that is not EXACTLY is replaced by exactly 100 dp; EXACTLY specs from the
        // parent are kept as given.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(expectSize, MeasureSpec.EXACTLY);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(expectSize, MeasureSpec.EXACTLY);
        }

        // halfWidth stays 0 until the first measure, so earlier calls place the view's corner, not
        // its centre, at the point.
        halfWidth = MeasureSpec.getSize(widthMeasureSpec) / 2f;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    void init() {
        // Each start plays the animation once, with no repeats.
        setRepeatCount(0);
    }

    public void focusAt(float x, float y) {
        startFocusAnimation(x, y, false);
    }

    public void startFocusAnimation(float x, float y, boolean blurred) {
        // Cancelling before the listeners are cleared lets the old cancel handler hide the view;
        // setVisibility below shows it again.
        if (isAnimating()) {
            cancelAnimation();
        }
        removeAllAnimatorListeners();

        if (blurred) {
            setAnimation("camera_blurring.json");
        } else {
            setAnimation("camera_focus.json");
        }
        setProgress(0f);
        // Half the width is used on both axes, which centres the view only while it is square.
        setX(x - halfWidth);
        setY(y - halfWidth);
        addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                CameraSquareFocusView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CameraSquareFocusView.this.setVisibility(GONE);
            }
        });
        setVisibility(VISIBLE);
        playAnimation();
    }
}
