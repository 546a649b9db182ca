/*
 * Draws a round camera shutter button and tells a tap from a hold. A press starts a RepeatingTimer
 * on the main looper. Each tick compares the elapsed time with CLICK_THRESHOLD_MS, then either
 * waits for a release that counts as a click or drives a recording whose progress arc fills over
 * duration milliseconds. Touch handling, the public startPress/releasePress/reset methods and the
 * timer callback all write shared fields (recordState, pressStartTime, radii, arcRect, paint
 * colours), and onDraw reads those fields to paint the button. btnStatus chooses between
 * tap-or-record, click-only, hold-to-start and disabled. A camera ratio event from the EventBus
 * swaps the ring between light and dark colours while the listener is registered.
 */
package com.lemon.yoka.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lemon.faceu.common.event.CameraRatioChangeEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoButton extends View {
    /**
     * Consulted by the PatchProxy.isSupport guards in this class's methods; when a guard reports
     * support, the method hands its arguments to PatchProxy.accessDispatch and skips the body
     * below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "VideoButton";
    /**
     * Values for btnStatus: NORMAL separates tap from hold-to-record, CLICK turns any press into a
     * click, LONG_PRESS starts a timed press on touch-down and then stops taking touches, DISABLED
     * ignores touches and startPress.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_CLICK = 1;
    public static final int STATUS_LONG_PRESS = 2;
    public static final int STATUS_DISABLED = 3;
    /**
     * Recording length in milliseconds: onTick divides elapsed press time past the threshold by
     * duration, so the arc fills once every duration ms.
     */
    public static final float DURATION_DEFAULT = 10000f;
    public static final float DURATION_SHORT = 6000f;
    static final float FULL_CIRCLE_DEGREES = 360;
    /**
     * A release before this many milliseconds counts as a click; recording progress is measured
     * from this point, so a full default recording ends 10300 ms after touch-down.
     */
    static final long CLICK_THRESHOLD_MS = 300;
    /**
     * Values for recordState: START is set on each press, RECORDING once the threshold passes, and
     * STOP after a recording finishes.
     */
    static final int STATE_START = 1;
    static final int STATE_RECORDING = 2;
    static final int STATE_STOP = 3;
    /**
     * onMeasure always reports this square size, and init puts the centre at half of it using
     * integer division, e.g. 288 px gives a centre of 144.
     */
    static final int BUTTON_SIZE_PX = FuUtil.dipToPx(96);
    static final int STROKE_WIDTH = FuUtil.dipToPx(5);
    /**
     * Set from CameraRatioChangeEvent.ratioChanged; true selects the white ring, a visible shadow
     * and the translucent idle circle, false selects black and the opaque circle.
     */
    boolean lightMode = true;
    int colorAppAccent;
    int colorProgressFront;
    int colorInnerWhite;
    int colorInnerTranslucent;
    int colorBlack;
    int colorYellow;
    int colorCircleNormal;
    int colorCircleIdle;
    int colorDeepTranslucent;
    int colorShadow;
    int colorShallowTranslucent;
    /**
     * Serves both as the blur radius of shadowPaint's shadow layer and, halved, as the inward
     * offset of the shadow circle in onDraw.
     */
    int shadowRadius = FuUtil.dipToPx(3);
    float centerX;
    float centerY;
    float currentRadius;
    /**
     * Radius of the translucent backing disc. It stays 0 while idle so the disc is invisible, and
     * follows the ring's growth while recording.
     */
    int innerFillRadius = 0;
    /**
     * How far the ring expands outward during the first 10% of a recording.
     */
    int maxExtraRadius;
    float baseRadius;
    float pressedRadius;
    /**
     * Radius of the shadow circle. It is kept at the middle of the ring stroke, and onTick moves
     * it outward as the ring grows.
     */
    float strokeRadius;
    float innerRadius;
    float startAngle;
    float sweepAngle;
    /**
     * In milliseconds; see setDuration.
     */
    float duration = DURATION_DEFAULT;
    /**
     * Bounds of the ring and the progress arc. It is replaced with a new RectF whenever the ring
     * grows or resets, and onDraw shrinks a copy into drawRect by mScale.
     */
    RectF arcRect;
    private RectF drawRect;
    int recordState;
    long pressStartTime;
    /**
     * Runs timerCallback repeatedly while a press is active; isIdle tells releasePress whether the
     * press is still being timed.
     */
    RepeatingTimer frameTimer;
    Paint progressPaint;
    Paint ringPaint;
    Paint mCirclePaint;
    Paint fillPaint;
    Paint shadowPaint;
    boolean touchEnabled = true;
    boolean videoEnabled = true;
    int btnStatus = STATUS_NORMAL;
    ButtonListener listener;
    Context mContext;
    /**
     * Multiplier applied only at draw time; isInsideButton and the stored radii ignore it.
     */
    private float mScale = 1f;
    /**
     * While true, ratio changes and idle-colour refreshes leave the highlight colours alone on
     * screen, and releasePress resets the ring to white.
     */
    private boolean highlighted = false;

    /**
     * Receives press, click and recording callbacks. startPress, onTick and the click paths call
     * it without a null check, so it has to be set before the first press.
     */
    public interface ButtonListener {
        /**
         * Asked on touch-down in normal status; returning true consumes the gesture without
         * starting a press.
         */
        boolean shouldInterceptPress();

        void onPressDown();

        void onRecordStart();

        void onRecordFinish();

        void onRelease();

        void onClick();
    }

    public VideoButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VideoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Expects one of the STATUS_ constants; the new value affects the next touch event or press
     * call.
     */
    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public void setVideoButtonLsn(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * When false, a hold past the threshold stops the timer and shows a toast instead of starting
     * a recording.
     */
    public void setVideoAble(boolean ablevideo) {
        videoEnabled = ablevideo;
    }

    public void setTouchAble(boolean touchAble) {
        touchEnabled = touchAble;
    }

    /**
     * Loads colours, builds the five paints and sets the idle geometry. Every constructor runs it
     * after storing mContext, which the ContextCompat lookups need.
     */
    void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5697, new Class[0], Void.TYPE);
            return;
        }
        colorAppAccent = ContextCompat.getColor(mContext, R.color.app_color);
        colorProgressFront = ContextCompat.getColor(mContext, R.color.white);
        colorInnerWhite = ContextCompat.getColor(mContext, R.color.white);
        colorBlack = ContextCompat.getColor(mContext, R.color.black);
        colorYellow = ContextCompat.getColor(mContext, R.color.gif_yellow);
        colorCircleNormal = ContextCompat.getColor(mContext, R.color.white);
        colorCircleIdle = ContextCompat.getColor(mContext, R.color.white_thirty_percent);
        colorShadow = ContextCompat.getColor(mContext, R.color.black_thirty_percent);
        colorShallowTranslucent = ContextCompat.getColor(mContext, R.color.circle_shallow_translucent_bg);
        colorDeepTranslucent = ContextCompat.getColor(mContext, R.color.circle_deep_translucent_bg);
        progressPaint = new Paint();
        progressPaint.setColor(colorAppAccent);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(STROKE_WIDTH);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint = new Paint();
        ringPaint.setColor(colorProgressFront);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(STROKE_WIDTH);
        ringPaint.setStyle(Paint.Style.STROKE);
        mCirclePaint = new Paint();
        mCirclePaint.setColor(colorCircleIdle);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint = new Paint();
        fillPaint.setColor(colorShallowTranslucent);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint = new Paint();
        shadowPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(FuUtil.dipToPx(2.5f));
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, colorShadow);
        // Float fields take an integer quotient, e.g. BUTTON_SIZE_PX of 289 gives 144, not 144.5.
        centerX = BUTTON_SIZE_PX / 2;
        centerY = BUTTON_SIZE_PX / 2;
        // The ring stroke is centred at 37.5dp, so its outer edge sits at 40dp. At full expansion
        // it reaches 37.5 + 7 + 2.5 = 47dp, still inside the 48dp half-width of the view.
        innerRadius = FuUtil.dipToPx(37.5f);
        maxExtraRadius = FuUtil.dipToPx(7);
        baseRadius = FuUtil.dipToPx(35);
        pressedRadius = FuUtil.dipToPx(35);
        drawRect = new RectF();
        currentRadius = baseRadius;
        strokeRadius = (innerRadius + STROKE_WIDTH / 2f);
        // In canvas angles 0 is three o'clock and angles run clockwise, so 270 starts the ring and
        // the progress arc at the top.
        startAngle = 270;
        sweepAngle = 0;
        arcRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        // Bound to the main looper, so ticks run on the UI thread and can change paints and call
        // invalidate directly.
        frameTimer = new RepeatingTimer(Looper.getMainLooper(), timerCallback);
        // software layer so that the shadow layer of shadowPaint is drawn
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);
    }

    /**
     * Has to be paired with unregisterRatioEvent; the bus holds cameraRatioListener, which refers
     * back to this view.
     */
    public void registerRatioEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5698, new Class[0], Void.TYPE);
        } else {
            EventBus.getInstance().addListener("CameraRatioChangeEvent", cameraRatioListener);
        }
    }

    public void unregisterRatioEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5699, new Class[0], Void.TYPE);
        } else {
            EventBus.getInstance().removeListener("CameraRatioChangeEvent", cameraRatioListener);
        }
    }

    EventListener cameraRatioListener = new EventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onEvent(Event event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5718, new Class[]{Event.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5718, new Class[]{Event.class}, Boolean.TYPE);
            }
            CameraRatioChangeEvent e = (CameraRatioChangeEvent) event;
            // The ring colour, the shadow visibility and the idle circle all follow the new mode.
            lightMode = e.ratioChanged;
            colorProgressFront = ContextCompat.getColor(mContext, lightMode ? R.color.white : R.color.black);
            ringPaint.setColor(colorProgressFront);
            // A shadow radius of 0 removes the glow in dark mode.
            shadowPaint.setShadowLayer(lightMode ? shadowRadius : 0, 0, 0, colorShadow);
            mCirclePaint.setColor(lightMode ? colorCircleIdle : colorCircleNormal);
            // While highlighted the paints still change but no redraw is requested; the next
            // invalidate from elsewhere shows them.
            if (!highlighted) {
                invalidate();
            }
            return false;
        }
    };

    // runs every frame while pressed; a press longer than CLICK_THRESHOLD_MS starts recording
    RepeatingTimer.TimerCallback timerCallback = new RepeatingTimer.TimerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5719, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5719, new Class[0], Void.TYPE);
                return;
            }
            // Elapsed time since touch-down, or since the backdated time set by
            // startPressWithOffset.
            long pressTime = System.currentTimeMillis() - pressStartTime;
            // The timer is cancelled here, so the toast appears once per press. recordState stays
            // START, but releasePress then finds the timer idle and fires neither onClick nor
            // onRecordFinish.
            if (pressTime >= CLICK_THRESHOLD_MS && !videoEnabled) {
                frameTimer.cancel();
                ToastHelper.makeText(mContext, "安卓系统版本低于4.3无法录制视频", Toast.LENGTH_SHORT).show();
            }
            if (pressTime >= CLICK_THRESHOLD_MS && videoEnabled) {
                // The state moves to RECORDING on the first qualifying tick, so onRecordStart
                // fires once per press.
                if (recordState == STATE_START) {
                    recordState = STATE_RECORDING;
                    listener.onRecordStart();
                }
                mCirclePaint.setColor(colorAppAccent);
                ringPaint.setColor(colorProgressFront);
                // Example with the default duration: pressTime 5300 gives (5300 - 300) / 10000 =
                // 0.5, a 180-degree sweep.
                float percent = (pressTime - CLICK_THRESHOLD_MS) / duration;
                sweepAngle = FULL_CIRCLE_DEGREES * percent;
                // The growth ramps from 0 to 1 over the first 10% of duration (1000 ms by
                // default). For example, percent 0.05 gives 0.5, which is 3.5dp of extra radius.
                float innerExtraPercent = percent <= 0.1f ? percent / 0.1f : 1.f;
                float extraProgressRadius = maxExtraRadius * innerExtraPercent;
                int strokeWidth = STROKE_WIDTH;
                progressPaint.setStrokeWidth(strokeWidth);
                ringPaint.setStrokeWidth(strokeWidth);
                // Keeps the shadow circle at the middle of the enlarged ring stroke.
                strokeRadius = innerRadius + extraProgressRadius + STROKE_WIDTH / 2.0f;
                arcRect = new RectF(centerX - innerRadius - extraProgressRadius, centerY - innerRadius - extraProgressRadius,
                        centerX + innerRadius + extraProgressRadius, centerY + innerRadius + extraProgressRadius);
                innerFillRadius = (int) (innerRadius + extraProgressRadius);
                // At the threshold innerExtraPercent is 0, so the centre circle collapses to
                // nothing and regrows to pressedRadius over the ramp. isInsideButton uses this
                // shrinking radius too.
                currentRadius = pressedRadius * innerExtraPercent;
                // Auto-finish once the arc passes a full circle, after 10300 ms of pressing by
                // default. onRecordFinish fires only if the timer was still running, and
                // STATE_STOP keeps this branch from running twice. The button then returns to its
                // idle geometry and colours while the finger may still be down.
                if (percent > 1 && recordState != STATE_STOP) {
                    if (!frameTimer.isIdle()) {
                        frameTimer.cancel();
                        listener.onRecordFinish();
                    }
                    sweepAngle = 0;
                    mCirclePaint.setColor(colorCircleIdle);
                    ringPaint.setColor(highlighted ? colorInnerWhite : colorProgressFront);
                    currentRadius = baseRadius;
                    innerFillRadius = 0;
                    arcRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
                    resetStrokeWidth();
                    invalidate();
                    recordState = STATE_STOP;
                }
                invalidate();
            }
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5700, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5700, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Paint order runs from back to front: backing disc, centre circle, shadowed ring circle,
        // full ring, then the progress arc on top. Each radius is scaled by mScale.
        canvas.drawCircle(centerX, centerY, innerFillRadius * mScale, fillPaint);
        canvas.drawCircle(centerX, centerY, currentRadius * mScale, mCirclePaint);
        // shadowRadius / 2 is integer division, e.g. 9 px gives an inset of 4.
        canvas.drawCircle(centerX, centerY, (strokeRadius - shadowRadius / 2) * mScale, shadowPaint);

        // arcRect shrunk around its centre by mScale
        drawRect.set(arcRect.left + arcRect.width() * (1f - mScale) / 2f,
                arcRect.top + arcRect.height() * (1f - mScale) / 2f,
                arcRect.right - arcRect.width() * (1f - mScale) / 2f,
                arcRect.bottom - arcRect.height() * (1f - mScale) / 2f);
        // The full ring is drawn first so the progress sweep, starting at the top, covers it
        // clockwise.
        canvas.drawArc(drawRect, startAngle, FULL_CIRCLE_DEGREES, false, ringPaint);
        canvas.drawArc(drawRect, startAngle, sweepAngle, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5701, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5701, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Returning false on touch-down means Android sends no further events from this gesture to
        // the view.
        if (!touchEnabled) {
            return false;
        }
        if (btnStatus == STATUS_DISABLED) {
            return false;
        }
        // Only touch-down is tested, so a finger that slides out still delivers its up or cancel
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isInsideButton(event.getX(), event.getY()))
            return false;
        // Click-only mode: down notifies and resets the circle colour, up fires onClick, and a
        // cancel does nothing.
        if (btnStatus == STATUS_CLICK) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onPressDown();
                    mCirclePaint.setColor(colorCircleIdle);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onClick();
                    break;
            }
            return true;
        }
        // Only touch-down starts the press. startPress then clears touchEnabled, so later events
        // return false, and the timer runs until auto-finish or an external releasePress.
        if (btnStatus == STATUS_LONG_PRESS) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startPress();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener may veto the press; the gesture is still consumed so the up event
                // arrives and calls releasePress.
                if (listener != null && listener.shouldInterceptPress()) {
                    return true;
                } else {
                    startPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like up, so an interrupted gesture still ends the recording or
            // counts as a click.
            case MotionEvent.ACTION_CANCEL:
                releasePress();
                break;
        }
        return true;
    }

    private boolean isInsideButton(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 5702, new Class[]{float.class, float.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 5702, new Class[]{float.class, float.class}, Boolean.TYPE);
        }
        // Tests a square of half-side currentRadius, not a circle. With radius 35, a point at dx =
        // dy = 30 is accepted although it is about 42 from the centre.
        return (Math.abs(x - centerX) < currentRadius && Math.abs(y - centerY) < currentRadius);
    }

    public void startPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5703, new Class[0], Void.TYPE);
            return;
        }
        if (btnStatus == STATUS_DISABLED) {
            return;
        }
        // In click-only mode a programmatic press fires down and click at once, without timing.
        if (btnStatus == STATUS_CLICK) {
            listener.onPressDown();
            listener.onClick();
            return;
        }
        if (btnStatus == STATUS_LONG_PRESS) {
            // Stays false until setTouchAble(true), so a long-press gesture cannot be restarted by
            // touch.
            touchEnabled = false;
        }
        listener.onPressDown();
        recordState = STATE_START;
        pressStartTime = System.currentTimeMillis();
        // Cancelling first keeps a repeated press from stacking timers and restarts timing from
        // the new pressStartTime.
        frameTimer.cancel();
        frameTimer.startRepeating(0, 16);
    }

    public void startPressWithOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5704, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5704, new Class[0], Void.TYPE);
            return;
        }
        if (btnStatus == STATUS_DISABLED) {
            return;
        }
        if (btnStatus == STATUS_CLICK) {
            listener.onPressDown();
            listener.onClick();
            return;
        }
        if (btnStatus == STATUS_LONG_PRESS) {
            touchEnabled = false;
        }
        listener.onPressDown();
        recordState = STATE_START;
        // Backdating by the threshold makes the first tick see pressTime >= 300, so recording
        // starts at once with the arc at 0.
        pressStartTime = System.currentTimeMillis() - CLICK_THRESHOLD_MS;
        frameTimer.cancel();
        frameTimer.startRepeating(0, 16);
    }

    public void releasePress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5705, new Class[0], Void.TYPE);
            return;
        }
        // Statuses other than normal only report the release and leave geometry, timer and
        // recordState as they are.
        if (btnStatus != STATUS_NORMAL) {
            listener.onRelease();
            return;
        }
        // Visual reset happens before the callbacks, so listeners see the idle button.
        sweepAngle = 0;
        mCirclePaint.setColor(colorCircleIdle);
        ringPaint.setColor(highlighted ? colorInnerWhite : colorProgressFront);
        currentRadius = baseRadius;
        innerFillRadius = 0;
        arcRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        resetStrokeWidth();
        invalidate();
        // An idle timer means the press already ended by auto-finish or by the video-disabled
        // path, so no click or finish is reported again.
        if (!frameTimer.isIdle()) {
            frameTimer.cancel();
            // Released before the threshold counts as a click; released while recording finishes
            // the recording.
            if (recordState == STATE_START) {
                listener.onClick();
            } else if (recordState == STATE_RECORDING) {
                listener.onRecordFinish();
                recordState = STATE_STOP;
            }
        }
        // Fires last on every normal-status release, including vetoed or already-finished presses.
        if (listener != null)
            listener.onRelease();
    }

    /**
     * Returns to the idle look and STATE_START without calling the listener, choosing circle and
     * ring colours by highlight and light mode.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5706, new Class[0], Void.TYPE);
            return;
        }
        frameTimer.cancel();
        recordState = STATE_START;
        sweepAngle = 0;
        if (highlighted) {
            mCirclePaint.setColor(colorShallowTranslucent);
            ringPaint.setColor(colorInnerWhite);
        } else {
            mCirclePaint.setColor(lightMode ? colorCircleIdle : colorCircleNormal);
            ringPaint.setColor(colorProgressFront);
        }
        // Restores the progress colour from colorAppAccent, which setColors may have replaced.
        progressPaint.setColor(colorAppAccent);
        currentRadius = baseRadius;
        innerFillRadius = 0;
        strokeRadius = (innerRadius + STROKE_WIDTH / 2.0f);
        arcRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        resetStrokeWidth();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5707, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5707, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Ignores the parent's measure specs; the button is always BUTTON_SIZE_PX square.
            setMeasuredDimension(BUTTON_SIZE_PX, BUTTON_SIZE_PX);
        }
    }

    /**
     * Does nothing while highlighted; otherwise restores the idle circle colour for the current
     * mode.
     */
    public void applyIdleColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5708, new Class[0], Void.TYPE);
            return;
        }
        if (!highlighted) {
            mCirclePaint.setColor(lightMode ? colorCircleIdle : colorCircleNormal);
            invalidate();
        }
    }

    /**
     * Same effect as applyIdleColor.
     */
    public void refreshIdleColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5709, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5709, new Class[0], Void.TYPE);
            return;
        }
        if (!highlighted) {
            mCirclePaint.setColor(lightMode ? colorCircleIdle : colorCircleNormal);
            invalidate();
        }
    }

    /**
     * Undoes the ring growth from onTick by restoring STROKE_WIDTH on both ring paints and moving
     * the shadow circle back to the unexpanded stroke.
     */
    private void resetStrokeWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5710, new Class[0], Void.TYPE);
            return;
        }
        int strokeWidth = STROKE_WIDTH;
        progressPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeWidth(strokeWidth);
        strokeRadius = (innerRadius + strokeWidth / 2.0f);
    }

    /**
     * The parameters map onto fields by position: ringColor becomes colorAppAccent, which colours
     * the progress arc and the recording centre circle, and progressColor goes to
     * colorDeepTranslucent. reset then applies the new colours.
     */
    public void setColors(int circleColor, int circleNormalColor, int progressColor, int ringColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(circleColor), new Integer(circleNormalColor), new Integer(progressColor), new Integer(ringColor)}, this, changeQuickRedirect, false, 5711, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(circleColor), new Integer(circleNormalColor), new Integer(progressColor), new Integer(ringColor)}, this, changeQuickRedirect, false, 5711, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        colorCircleIdle = circleColor;
        colorAppAccent = ringColor;
        colorDeepTranslucent = progressColor;
        colorCircleNormal = circleNormalColor;
        reset();
    }

    /**
     * Reloads the four fields that setColors changes from resources and repaints through reset.
     */
    public void resetColorsToDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5712, new Class[0], Void.TYPE);
            return;
        }
        colorCircleIdle = ContextCompat.getColor(mContext, R.color.white_thirty_percent);
        colorAppAccent = ContextCompat.getColor(mContext, R.color.app_color);
        colorDeepTranslucent = ContextCompat.getColor(mContext, R.color.circle_shallow_translucent_bg);
        colorCircleNormal = ContextCompat.getColor(mContext, R.color.white);
        reset();
    }

    /**
     * The value is used in milliseconds: onTick divides elapsed ms by it, so 6000 gives a
     * six-second fill. It affects the next tick, even during a press.
     */
    public void setDuration(float sec) {
        duration = sec;
    }

    public void resetDuration() {
        duration = DURATION_DEFAULT;
    }

    /**
     * Sets highlighted, which keeps later ratio changes and idle refreshes from repainting over
     * this colour. The centre is yellow when the flag is true, translucent otherwise, with a white
     * ring.
     */
    public void setRecordingHighlight(boolean isGifAlbum) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isGifAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5713, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isGifAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5713, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        highlighted = true;
        if (isGifAlbum) {
            mCirclePaint.setColor(colorYellow);
        } else {
            mCirclePaint.setColor(colorShallowTranslucent);
        }
        ringPaint.setColor(colorInnerWhite);
        invalidate();
    }

    /**
     * Clears highlighted and picks colours from the flag and lightMode: yellow with a black ring
     * when the flag is true, otherwise translucent or opaque white depending on mode.
     */
    public void clearRecordingHighlight(boolean isGifAlbumm) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isGifAlbumm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5714, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isGifAlbumm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5714, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        highlighted = false;
        if (isGifAlbumm) {
            mCirclePaint.setColor(colorYellow);
            ringPaint.setColor(colorBlack);
        } else {
            mCirclePaint.setColor(lightMode ? colorShallowTranslucent : colorCircleNormal);
            ringPaint.setColor(lightMode ? colorProgressFront : colorBlack);
        }
        invalidate();
    }

    @Keep
    public void setScale(float scale) {
        if (PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 5715, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 5715, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        mScale = scale;
        invalidate();
    }

    /**
     * Delegates to View unless a PatchProxy guard takes the call.
     */
    @Override
    public void buildDrawingCache(boolean autoScale) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoScale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5716, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoScale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5716, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.buildDrawingCache(autoScale);
        }
    }

    @Override
    public void buildDrawingCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5717, new Class[0], Void.TYPE);
        } else {
            super.buildDrawingCache();
        }
    }
}
