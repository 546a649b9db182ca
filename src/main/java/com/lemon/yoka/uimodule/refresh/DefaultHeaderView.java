/*
 * A pull-to-refresh header that turns the pull distance into a ring progress and a title text,
 * spins while refreshing, and plays a short settle animation when done. The RefreshHeader
 * callbacks work as a sequence. onPullStart records the header height and resets the bar.
 * onPullMove slides the header and sets the progress. onRefresh starts an endless rotation.
 * onComplete stops that rotation and starts the reset and spin animators together. Those two share
 * currentSpin: reset writes it as it turns the bar, and spin reads it to compute progress. Views
 * and animators are created in onFinishInflate, so every callback depends on the header having
 * been inflated from XML.
 */
package com.lemon.yoka.uimodule.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultHeaderView extends LinearLayout implements RefreshHeader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Degrees added to every rotation the bar is given, so at rest the ring sits at -50 degrees.
     */
    private static final int ROTATION_OFFSET = -50;
    /**
     * Milliseconds for one full 0 to 360 turn of the refresh rotation.
     */
    private static final int ROTATE_DURATION = 720;
    /**
     * Pulling tops the ring out at 100 - 22 = 78 percent. The remaining 22 are filled by
     * spinAnimator after completion.
     */
    private static final int PROGRESS_OFFSET = 22;
    private static final int RESET_ROTATION_RANGE = 80;
    /**
     * Degrees that resetAnimator turns the bar past its rotation at completion.
     */
    private static final int RESET_ROTATION_END = 80;
    /**
     * Degrees that spinAnimator runs through; its progress math converts them into percent.
     */
    private static final int SPIN_END = 160;
    private TextView titleView;
    private RoundProgressBar progressBar;
    private ValueAnimator rotateAnimator;
    private ValueAnimator resetAnimator;
    private ValueAnimator spinAnimator;
    /**
     * Header height from onPullStart. It is the divisor for pull progress, and a value of 0 makes
     * onPullMove skip the progress update.
     */
    private int mHeight;
    /**
     * True while the pull is past the header height; cleared on a shorter pull, on completion and
     * on reset.
     */
    private boolean released = false;
    private float startRotation = 0;
    /**
     * Latest resetAnimator value, from 0 to 80, which the spin listener subtracts from its own
     * value.
     */
    private float currentSpin = 0;
    /**
     * Ease-out curve 1 - (1 - t)^2. For example, t = 0.5 gives 0.75, so motion is fast at first
     * and slows toward the end.
     */
    private Interpolator sInterpolator = new Interpolator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public float getInterpolation(float input) {
            if (PatchProxy.isSupport(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 9178, new Class[]{Float.TYPE}, Float.TYPE)) {
                return (Float) PatchProxy.accessDispatch(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 9178, new Class[]{Float.TYPE}, Float.TYPE);
            }
            return 1.0f - ((float) Math.pow(1.0f - input, 2));
        }
    };

    public DefaultHeaderView(Context context) {
        this(context, null);
    }

    public DefaultHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9168, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9168, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // The children exist only after inflation finishes, so lookups and animator setup happen
        // here rather than in the constructor.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9169, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9169, new Class[0], Void.TYPE);
            return;
        }

        titleView = (TextView) findViewById(R.id.refresh_loading_title);
        progressBar = (RoundProgressBar) findViewById(R.id.refresh_loading_bar);

        initAnimators();
    }

    /**
     * Does nothing; the release title is already set by onPullMove once the offset passes the
     * header height.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void onPullStart(boolean canRefresh, int headerHeight, int finalOffset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canRefresh ? (byte) 1 : (byte) 0), new Integer(headerHeight), new Integer(finalOffset)}, this, changeQuickRedirect, false, 9170, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canRefresh ? (byte) 1 : (byte) 0), new Integer(headerHeight), new Integer(finalOffset)}, this, changeQuickRedirect, false, 9170, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mHeight = headerHeight;
        // Stops any rotation still running, so its listener cannot overwrite the reset rotation
        // set just after.
        rotateAnimator.cancel();
        progressBar.setRotation(ROTATION_OFFSET);
        progressBar.setProgress(0);
        // Clearing both values makes the next completion start its reset and spin math from zero.
        startRotation = 0;
        currentSpin = 0;

        // Raises the parent to the highest translationZ, so the header draws above siblings.
        // setTranslationZ exists only from Lollipop, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ViewGroup) getParent()).setTranslationZ(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onPullMove(boolean isComplete, boolean canRefresh, int offsetY) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isComplete ? (byte) 1 : (byte) 0), new Byte(canRefresh ? (byte) 1 : (byte) 0), new Integer(offsetY)}, this, changeQuickRedirect, false, 9171, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isComplete ? (byte) 1 : (byte) 0), new Byte(canRefresh ? (byte) 1 : (byte) 0), new Integer(offsetY)}, this, changeQuickRedirect, false, 9171, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // translationY = mHeight - offsetY. For example, a height of 200 and an offset of 50 give
        // 150; the value falls to 0 at full height and stays 0 beyond it.
        if (offsetY <= mHeight) {
            setTranslationY(mHeight - offsetY);
        } else {
            setTranslationY(0);
        }
        // After completion, only the position follows the pull; the text and progress set by
        // onComplete are left alone.
        if (isComplete) {
            return;
        }
        if (offsetY <= mHeight) {
            if (released) {
                released = false;
            }

            // Guards the division below against a header reported with height 0.
            if (mHeight == 0) {
                return;
            }
            // Integer percent; for example, offset 120 over height 200 gives 60. Only 0 to 78 is
            // applied, so values from 79 to 100 leave the bar at its last value.
            int progress = 100 * offsetY / mHeight;
            titleView.setText(R.string.refresh_load_pull_down_title);

            if (progress <= 100 - PROGRESS_OFFSET && progress >= 0) {
                progressBar.setProgress(progress);
            }
        } else {
            // Past the header height, the title switches to the release text and the ring is
            // pinned at 78.
            titleView.setText(R.string.refresh_load_release_title);
            if (!released) {
                released = true;
            }
            progressBar.setProgress(100 - PROGRESS_OFFSET);
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9172, new Class[0], Void.TYPE);
            return;
        }
        titleView.setText(R.string.refresh_load_loading_title);
        // Runs until onComplete or the next onPullStart cancels it.
        rotateAnimator.start();
    }

    @Override
    public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9173, new Class[0], Void.TYPE);
            return;
        }
        released = false;
        titleView.setText(R.string.refresh_load_complete_title);
        rotateAnimator.cancel();
        // Captures the rotation where the spin stopped, so resetAnimator continues from there
        // instead of jumping.
        startRotation = progressBar.getRotation();
        // Both animators start on the same frame with the same curve. Reset lasts 320 ms and spin
        // lasts 640 ms, and spin reads the currentSpin that reset writes.
        resetAnimator.start();
        spinAnimator.start();
    }

    @Override
    public void onReset() {
        released = false;
    }

    private void initAnimators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9174, new Class[0], Void.TYPE);
            return;
        }
        rotateAnimator = new ValueAnimator();
        // Repeats 0 to 360 every 720 ms. The listener adds ROTATION_OFFSET, so a value of 90 gives
        // a rotation of 40.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(ROTATE_DURATION);
        rotateAnimator.setIntValues(0, 360);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9175, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9175, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                Integer value = (Integer) animation.getAnimatedValue();
                progressBar.setRotation(value + ROTATION_OFFSET);
            }
        });
        spinAnimator = new ValueAnimator();
        spinAnimator.setInterpolator(sInterpolator);
        spinAnimator.setFloatValues(0, SPIN_END);
        spinAnimator.setDuration(640);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9176, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9176, new Class[]{ValueAnimator.class}, Void.TYPE);
                } else {
                    // Progress is (spin - currentSpin) * 100 / 360 + 78. At the start both are 0,
                    // giving 78. While both run, the gap is 160a^2 degrees, with a the elapsed
                    // fraction of 640 ms; at 320 ms that is 120 - 80 = 40, giving 89. At the end,
                    // 160 - 80 = 80 gives 22, giving 100.
                    float percent = ((Float) animation.getAnimatedValue() - currentSpin) * 100 / 360;
                    progressBar.setProgress((int) percent + 100 - PROGRESS_OFFSET);
                }
            }
        });

        resetAnimator = new ValueAnimator();
        resetAnimator.setInterpolator(sInterpolator);
        resetAnimator.setFloatValues(0, RESET_ROTATION_END);
        resetAnimator.setDuration(320);
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9177, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9177, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // Turns the bar up to 80 degrees past startRotation and publishes the value for
                // the spin listener.
                currentSpin = (Float) animation.getAnimatedValue();
                progressBar.setRotation(startRotation + currentSpin);
            }
        });
    }
}
