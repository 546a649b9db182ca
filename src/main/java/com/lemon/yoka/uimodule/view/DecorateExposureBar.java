/*
 * Draws a vertical exposure slider: a white line with a sun-shaped knob whose vertical position is
 * given by an integer level from 0 at the top to 100 at the bottom. A touch that starts on the
 * knob drags it relative to where the finger went down. A short tap elsewhere animates the knob to
 * the tapped level. Every handled touch reports through OnLevelChangeListener and restarts a
 * two-second timer that calls onHide. Nothing is drawn until onSizeChanged has measured the view
 * and built the paints, because stepSize depends on the height.
 */
package com.lemon.yoka.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.faceu.sdk.utils.RepeatingTimer.TimerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DecorateExposureBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ray gap and knob radius in pixels, converted once from dp; each ray runs from sunRadius +
     * arrowLength to 2 * sunRadius away from the knob centre.
     */
    private static final int arrowLength = FuUtil.dipToPx(1.6f);
    private static final int sunRadius = FuUtil.dipToPx(4.5f);
    Context mContext;
    int width;
    int height;
    int centerX;
    boolean touchOutsideKnob;
    boolean interactive;

    int maxLevel = 100;
    int minLevel = 0;
    /**
     * The current position, kept within minLevel..maxLevel by clampLevel; onDraw maps it to pixels
     * as level * stepSize.
     */
    int level;
    /**
     * The level at touch down; move events add the finger's offset from startY to it, so a drag is
     * relative rather than absolute.
     */
    int startLevel;

    float startY;
    /**
     * Pixels per level, computed in initPaints from the measured height with knobPadding taken off
     * at both ends.
     */
    float stepSize;

    float strokeWidth = FuUtil.dipToPx(1f);
    float knobSize = FuUtil.dipToPx(29f);
    /**
     * Half the knob size, reserved above and below the track so the knob stays inside the view at
     * levels 0 and 100.
     */
    float knobPadding = knobSize / 2f;

    Paint linePaint;
    Paint basePaint;
    private Paint fadePaint;

    final int defaultLevel = 10;

    /**
     * Fires once, two seconds after the last touch, and calls onHide on the listener.
     */
    RepeatingTimer hideTimer;
    boolean initialized = false;
    private RepeatingTimer fadeTimer;
    /**
     * Fade direction and the current step value; fadeCallback reads both on every tick.
     */
    boolean fadingIn = false;
    private int alpha;
    private boolean isWhite = false;
    private OnLevelChangeListener levelListener;

    public interface OnLevelChangeListener {
        void onHide();

        void onLevelDragged(int level);

        void onLevelChanged(int level);
    }

    public DecorateExposureBar(Context context) {
        this(context, null);
    }

    public DecorateExposureBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateExposureBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        interactive = true;

        // Both timers run on the main looper, so the callbacks touch view state on the UI thread.
        // hideCallback and fadeCallback are field initializers, which run before this constructor
        // body, so neither is null here.
        hideTimer = new RepeatingTimer(Looper.getMainLooper(), hideCallback);
        fadeTimer = new RepeatingTimer(Looper.getMainLooper(), fadeCallback);
    }

    void initPaints() {
        // When PatchProxy reports that it supports this method, the call is handed to it and the
        // body below is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9381, new Class[0], Void.TYPE);
            return;
        }
        // Example with a height of 400 px and knobSize 58 px: knobPadding is 29, so stepSize is
        // (400 - 58) / 100 = 3.42 px per level.
        this.centerX = this.width / 2;
        this.stepSize = (this.height - 2 * knobPadding) / (float)this.maxLevel;
        // On older hardware-accelerated canvases, shadow
        // layers on lines and circles are only drawn in software.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, (Paint)null);

        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(-1);
        this.linePaint.setAlpha(178);
        this.linePaint.setStrokeWidth(this.strokeWidth);
        this.linePaint.setShadowLayer((float)com.lemon.faceu.common.faceutils.FuUtil.dipToPx(1.5F), 0.0f, 0.0f, 1291845632);
        this.linePaint.setAntiAlias(true);
        this.basePaint = new Paint();
        this.basePaint.setAntiAlias(true);
        this.fadePaint = new Paint();
        this.fadePaint.setAntiAlias(true);
        // The level starts in the middle of the 0..100 range.
        this.level = 50;
        // onDraw draws nothing until this flag is set, since stepSize and the paints are only
        // valid from here on.
        this.initialized = true;
        this.invalidate();
    }

    public void onDraw(Canvas canvas) {
        Object[] args = new Object[]{canvas};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, 9382, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 9382, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (this.initialized) {
            // Example: level 50 at stepSize 3.42 gives center 171. The upper line runs from 29 to
            // 171, the knob centre sits at 200, and the lower line starts at 229.
            float center = (float)this.level * this.stepSize;
            if (center >= knobPadding) {
                canvas.drawLine((float)this.centerX, knobPadding, (float)this.centerX, center, this.linePaint);
            }

            // The lower segment starts one full knob below center, leaving a gap of knobSize
            // around the sun; it is skipped when the knob is near the bottom.
            if ((float)this.height - knobPadding >= center + knobPadding + knobSize / 2f) {
                canvas.drawLine((float)this.centerX, center + knobPadding + knobSize / 2f, (float)this.centerX, (float)this.height - knobPadding, this.linePaint);
            }

            // This equals knobPadding + level * stepSize because knobPadding is knobSize / 2, so
            // the drawn knob matches the point isTouchingKnob tests against.
            float knobY = center + knobSize / 2f;
            canvas.drawCircle((float)this.centerX, knobY, (float)sunRadius, this.linePaint);

            // eight rays around the knob, one every 45 degrees
            for(int i = 0; i < 8; ++i) {
                // Save and restore keep each rotation from adding to the previous one, so ray i is
                // turned exactly i * 45 degrees about the knob centre.
                canvas.save();
                canvas.rotate((float)i * 45.0f, (float)this.centerX, knobY);
                // Drawn straight down from the knob centre before rotation, so the rotation places
                // it at each of the eight angles.
                canvas.drawLine((float)this.centerX, knobY + (float)sunRadius + (float)arrowLength, (float)this.centerX, knobY + (float)sunRadius + (float)sunRadius, this.linePaint);
                canvas.restore();
            }
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        Object[] args = new Object[]{event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, 9383, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 9383, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (!this.isEnabled()) {
            return true;
        } else if (!this.interactive) {
            return true;
        } else {
            // Action 0 is down, 1 is up and 2 is move. Any other action skips the switch but still
            // reports the level and restarts the hide timer below.
            switch(event.getAction()) {
                case 0:
                    this.startLevel = this.level;
                    // Decided once per gesture: a down away from the knob makes the gesture a tap,
                    // and its move events are ignored.
                    this.touchOutsideKnob = !this.isTouchingKnob(event.getX(), event.getY());
                    this.startY = event.getY();
                    // Restarts the fade from alpha 0 upward, one step every 25 ms.
                    this.fadingIn = true;
                    this.alpha = 0;
                    this.fadeTimer.cancel();
                    this.fadeTimer.startRepeating(0L, 25L);
                    this.isWhite = false;
                    break;
                case 1:
                    float y = event.getY();
                    // a tap away from the knob jumps to the tapped level
                    if (this.touchOutsideKnob) {
                        // Only a release within 3 dp of the down point counts as a tap. Example: y
                        // = 300 with knobPadding 29 and stepSize 3.42 gives (300 - 29) / 3.42 =
                        // 79.2, so level 79.
                        if (Math.abs(y - this.startY) <= (float)FuUtil.dipToPx(3.0F)) {
                            int newLevel = this.clampLevel((int)((y - knobPadding) / this.stepSize));
                            // snap to the middle when close to it
                            if (newLevel <= 60 && newLevel >= 40) {
                                this.invalidate();
                                newLevel = 50;
                            }

                            // The tap does not set level directly; animateLevel moves it over 300
                            // ms, while listeners hear the target value at once.
                            if (this.level != newLevel && this.levelListener != null) {
                                this.levelListener.onLevelDragged(newLevel);
                            }

                            this.animateLevel(this.level, newLevel);
                        }
                    }

                    // Starts the fade back down from 250.
                    this.fadingIn = false;
                    this.alpha = 250;
                    this.fadeTimer.cancel();
                    this.fadeTimer.startRepeating(0L, 25L);
                    this.invalidate();
                    break;
                case 2:
                    // Returning here skips onLevelChanged and leaves the hide timer unchanged for
                    // tap gestures.
                    if (this.touchOutsideKnob) {
                        return true;
                    }

                    float y2 = event.getY();
                    // Example: from startLevel 50, a drag of 37.62 px down at stepSize 3.42 adds
                    // 11 to give 61, which stays. A drag of 34.2 px gives 60, which the snap below
                    // turns into 50.
                    int newLevel = this.clampLevel(this.startLevel + (int)((y2 - this.startY) / this.stepSize));
                    // snap to the middle when close to it
                    if (newLevel <= 60 && newLevel >= 40) {
                        newLevel = 50;
                    }

                    if (this.level != newLevel) {
                        this.level = newLevel;
                        if (this.levelListener != null) {
                            this.levelListener.onLevelDragged(this.level);
                        }
                    }

                    this.invalidate();
            }

            // Called for every handled event, including down and taps, with the level as it stands
            // now; during a tap animation that is still the old value.
            if (this.levelListener != null) {
                this.levelListener.onLevelChanged(this.level);
            }

            // Cancelling first means only the last touch counts: onHide fires two seconds after
            // the final event.
            this.hideTimer.cancel();
            this.hideTimer.postOnce(2000L);
            return true;
        }
    }

    public void resetHideTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9384, new Class[0], Void.TYPE);
            return;
        }
        // Schedules onHide two seconds from now.
        this.hideTimer.postOnce(2000L);
    }

    public void cancelHideTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9385, new Class[0], Void.TYPE);
            return;
        }
        this.hideTimer.cancel();
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Object[] args = new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, 9386, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 9386, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // initialise once, on the first layout
        if (this.height == 0 && this.width == 0) {
            this.width = this.getMeasuredWidth();
            this.height = this.getMeasuredHeight();
            this.initPaints();
        }

    }

    void animateLevel(final int startValue, final int endValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startValue), new Integer(endValue)}, this, changeQuickRedirect, false, 9387, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startValue), new Integer(endValue)}, this, changeQuickRedirect, false, 9387, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Touches are ignored until onAnimationEnd sets this back to true.
        this.interactive = false;
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        animator.setTarget(this);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9394, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9394, new Class[]{ValueAnimator.class}, Void.TYPE);
                } else {
                    float value = ((Float)animation.getAnimatedValue()).floatValue();
                    // Example: from 20 to 80 at animated value 0.5 this gives 20 + 60 * 0.5 = 50;
                    // the value is truncated, then clamped to 0..100.
                    DecorateExposureBar.this.level = DecorateExposureBar.this.clampLevel((int)((float)startValue + (float)(endValue - startValue) * value));
                    DecorateExposureBar.this.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 9395, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 9395, new Class[]{Animator.class}, Void.TYPE);
                } else {
                    // Touch input works again once the 300 ms animation ends.
                    DecorateExposureBar.this.interactive = true;
                    super.onAnimationEnd(animator);
                }
            }
        });
        animator.setDuration(300L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Limits the value to minLevel..maxLevel, 0..100 by default: 120 becomes 100 and -5 becomes 0.
     */
    int clampLevel(int value) {
        if (value > this.maxLevel) {
            return this.maxLevel;
        } else {
            return value < this.minLevel ? this.minLevel : value;
        }
    }

    boolean isTouchingKnob(float x, float y) {
        Object[] args = new Object[]{new Float(x), new Float(y)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, 9388, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 9388, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE);
        } else {
            // The hit box reaches a full knobSize on each side of the knob centre in both axes, so
            // it is twice the drawn knob size across.
            float knobY = knobPadding + (float)this.level * this.stepSize;
            return Math.abs(y - knobY) <= knobSize && Math.abs(x - (float)this.centerX) <= knobSize;
        }
    }

    public void setFaceModelLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 9389, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 9389, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // level is set at once, and animating from the value to itself redraws it while
            // blocking touch for 300 ms.
            this.level = level;
            this.animateLevel(this.level, this.level);
        }
    }

    /**
     * Each tick applies alpha to fadePaint and redraws, then steps alpha by 25. Fading in sets 0,
     * 25, ... 250, and the timer is cancelled once alpha passes 250. Fading out runs 250 down to 0
     * and stops once alpha drops below 0.
     */
    private TimerCallback fadeCallback = new TimerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9392, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9392, new Class[0], Void.TYPE);
            } else {
                DecorateExposureBar.this.fadePaint.setAlpha(DecorateExposureBar.this.alpha);
                DecorateExposureBar.this.invalidate();
                if (DecorateExposureBar.this.fadingIn) {
                    DecorateExposureBar.this.alpha += 25;
                    if (DecorateExposureBar.this.alpha > 250) {
                        DecorateExposureBar.this.fadeTimer.cancel();
                    }
                } else {
                    DecorateExposureBar.this.alpha -= 25;
                    if (DecorateExposureBar.this.alpha < 0) {
                        DecorateExposureBar.this.fadeTimer.cancel();
                    }
                }

            }
        }
    };
    /**
     * Only forwards to onHide; with no listener set, the tick does nothing.
     */
    TimerCallback hideCallback = new TimerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9393, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9393, new Class[0], Void.TYPE);
            } else if (DecorateExposureBar.this.levelListener != null) {
                DecorateExposureBar.this.levelListener.onHide();
            }

        }
    };

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        this.levelListener = listener;
    }

    /**
     * The flag is also reset to false on each touch down.
     */
    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    /**
     * Delegates to View unless the dispatch guard takes the call.
     */
    public void buildDrawingCache(boolean opaque) {
        if (PatchProxy.isSupport(new Object[]{new Byte(opaque ? (byte)1 : 0)}, this, changeQuickRedirect, false, 9390, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(opaque ? (byte)1 : 0)}, this, changeQuickRedirect, false, 9390, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.buildDrawingCache(opaque);
        }
    }

    public void buildDrawingCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9391, new Class[0], Void.TYPE);
        } else {
            super.buildDrawingCache();
        }
    }
}
