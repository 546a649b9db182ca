/*
 * Camera shutter view that turns taps into photo callbacks and turns long presses or toggles into
 * timed video takes. It draws a ring with a clockwise progress arc and a centre dot. Touches go
 * from onTouchEvent through a square hit test into handleTouch, which routes them by shutterType
 * (1002 or 1003) and buttonStatus to the press and release handlers; a 500 ms debounce on
 * lastClickTime guards both press paths. A RepeatingTimer on the main looper drives a take: its
 * callback turns elapsed uptime into sweepAngle and stops the timer once a running take's arc
 * reaches 360 degrees. Value animators change shadowRadius, innerScale and the animating flag, and
 * onDraw picks a drawing routine from those fields plus recording. Outcomes reach callers through
 * the two listener interfaces, and resetRecording and resetAnimations return the shared state to
 * rest.
 */
package com.lemon.yoka.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A fixed 120 dp square view, with all geometry measured from its centre at 60 dp in pixel values
 * from FuUtil.dipToPx. Much of the class compares type and status codes as raw literals, so
 * changing one of these constants also means changing those literal sites.
 */
public class ShutterButton extends View {
    /**
     * The press handlers compare against the literal 800 rather than this constant. A press
     * released before 800 ms counts as a photo tap, and one still held at 800 ms lets
     * longPressRunnable start recording.
     */
    public static final long LONG_PRESS_TIMEOUT = 800;//长按
    /**
     * applyShutterType and toggleLongRecording write the literals 15 * 1000 and 60 * 1000 into
     * recordDuration instead of reading these constants.
     */
    public static final long SHORT_VIDEO_DURATION = 15 * 1000;
    public static final long LONG_VIDEO_DURATION = 60 * 1000;
    /**
     * actionDownNormal and actionUpNormal test the literals 1, 2 and 3. Any other value, including
     * the default 0, takes the long-press path.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PHOTO = 1;
    public static final int STATUS_VIDEO = 2;
    public static final int STATUS_LOCKED = 3;
    private static final String TAG = "ShutterButton";
    private static final int ANIMATION_DURATION = 200;
    private static final int VIEW_SIZE = FuUtil.dipToPx(120f);
    private static final int RING_INSET = FuUtil.dipToPx(3);
    private static final int STROKE_WIDTH = FuUtil.dipToPx(3);
    private static final int NORMAL_RADIUS = FuUtil.dipToPx(40);
    /**
     * Equal to NORMAL_RADIUS at 40 dp. It is the resting value of innerRadius and shadowRadius and
     * the start value of the inner animation.
     */
    private static final int PRESSED_RADIUS = FuUtil.dipToPx(40);
    private static final int MIN_RADIUS = FuUtil.dipToPx(10);
    /**
     * Resting value of innerStroke, which the inner animation shrinks toward STROKE_WIDTH.
     */
    private static final int INNER_STROKE_MAX = FuUtil.dipToPx(17.5F);
    private static final int DOT_RADIUS = FuUtil.dipToPx(6);
    /**
     * Only 1002 and 1003 are acted on. For any other type value, onDraw draws nothing, handleTouch
     * does nothing and reset returns early.
     */
    public static final int TYPE_NORMAL = 1002;
    public static final int TYPE_LONG_VIDEO = 1003;
    /**
     * Every method guarded by PatchProxy.isSupport hands its arguments to
     * PatchProxy.accessDispatch and skips its own body when that check passes; otherwise the body
     * below the guard runs. Each inner class carries its own copy of this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int normalSize = NORMAL_RADIUS;
    /**
     * Never changed after construction. It sizes outerRect and the touch hit box.
     */
    private int innerRadius = PRESSED_RADIUS;
    /**
     * Read only by drawLongRecording: 45 dp minus the 3 dp inset gives a 42 dp shadow ring and
     * arc.
     */
    private int ringRadius = FuUtil.dipToPx(45);
    private int outerSize = NORMAL_RADIUS;
    /**
     * Ring radius before the 3 dp inset. startInnerAnimation moves it from 40 dp to 60 dp, and
     * resetAnimations puts it back to 40 dp.
     */
    private int shadowRadius = PRESSED_RADIUS;
    private int innerStroke = INNER_STROKE_MAX;
    /**
     * Progress arc in degrees, grown by the timer callback. Reaching 360 means the full
     * recordDuration has elapsed.
     */
    private float sweepAngle = 0.0F;
    private RectF outerRect, scaledRect, circleRect, arcRect;
    private int centerX = VIEW_SIZE / 2;
    private int centerY = VIEW_SIZE / 2;
    private int mainColor;
    private int blackColor;
    private Paint mainPaint, blackPaint, shadowPaint;
    private boolean recording;
    private int shutterType = TYPE_NORMAL;
    /**
     * Overall size factor set through setScale. It multiplies the normal and scaled drawings and
     * the hit box.
     */
    private float mScale = 1.0F;
    private boolean animateOnChange = true;
    private boolean touchEnabled = true;
    private RepeatingTimer timer;
    /**
     * All three hold SystemClock.uptimeMillis values. lastTickTime is the previous timer tick,
     * pressStartTime the start of an idle-status press, and lastClickTime the last accepted press,
     * used for the 500 ms debounce.
     */
    private long lastTickTime, pressStartTime, lastClickTime;
    /**
     * Milliseconds for a full 360 degree arc. It stays at 10000 until applyShutterType changes the
     * type, toggleLongRecording runs or setRecordDuration is called; at 10000 each elapsed ms adds
     * 0.036 degrees.
     */
    private float recordDuration = 10 * 1000;
    /**
     * Dot size factor. It is 1 at rest, moved by the scale animation, and read by the small and
     * pressed drawings.
     */
    private float innerScale = 1.0F;
    /**
     * True only between the scale animation's first update and its end. While it is set, onDraw
     * uses the animated drawings.
     */
    private boolean animating = false;
    /**
     * Set on every normal release and cleared when an idle-status press posts longPressRunnable,
     * so a runnable that fires after the release does nothing.
     */
    private boolean actionUp;
    private int buttonStatus;
    private Context mContext;
    private boolean inSmallState = false;//默认是大状态
    private ValueAnimator ringAnimator;
    private ValueAnimator innerAnimator;
    private LongVideoListener longVideoListener;
    private NormalVideoListener normalVideoListener;
    /**
     * Fires 800 ms after an idle-status press and starts recording only if the finger is still
     * down and no take is running. Below API level 18 it shows a toast and leaves recording off,
     * so the later release finds nothing to stop.
     */
    private Runnable longPressRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5686, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5686, new Class[0], Void.TYPE);
            } else if (ShutterButton.this.actionUp || ShutterButton.this.recording) {
            } else {
                if (Build.VERSION.SDK_INT < 18) {
                    ToastHelper.makeText(ShutterButton.this.mContext, R.string.str_api_low, Toast.LENGTH_SHORT).show();
                    return;
                }
                // lastTickTime is set before the timer starts so that the first tick measures
                // elapsed time from this moment rather than from an earlier take.
                ShutterButton.this.recording = true;
                ShutterButton.this.lastTickTime = SystemClock.uptimeMillis();
                ShutterButton.this.timer.startRepeating(0, 50);
                // The ring animation only triggers redraws for 500 ms. The inner animation grows
                // shadowRadius to half the view size over 800 ms.
                ShutterButton.this.startRingAnimation(500);
                ShutterButton.this.startInnerAnimation(800);
                if (ShutterButton.this.normalVideoListener != null) {
                    ShutterButton.this.normalVideoListener.onRecordStart();
                }
            }
        }
    };

    public ShutterButton(Context context) {
        super(context);
        // mContext must be stored before init, because init reads the colors and the main looper
        // from it.
        this.mContext = context;
        init();
    }

    public ShutterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ShutterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5653, new Class[0], Void.TYPE);
            return;
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mainColor = ContextCompat.getColor(mContext, R.color.app_color);
        blackColor = ContextCompat.getColor(mContext, R.color.black);
        blackPaint = new Paint();
        blackPaint.setColor(blackColor);
        blackPaint.setStyle(Paint.Style.STROKE);
        blackPaint.setStrokeWidth(STROKE_WIDTH);
        blackPaint.setAntiAlias(true);
        mainPaint = new Paint();
        mainPaint.setColor(mainColor);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(STROKE_WIDTH + 1);
        mainPaint.setStrokeCap(Paint.Cap.ROUND);
        mainPaint.setAntiAlias(true);
        shadowPaint = new Paint();//外阴影投影
        shadowPaint.setColor(blackColor);
        // Alpha 13 out of 255 makes the shadow ring about 5 percent opaque black.
        shadowPaint.setAlpha(13);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(STROKE_WIDTH);
        shadowPaint.setAntiAlias(true);


        // An 80 dp square centred in the view: with centre 60 dp and innerRadius 40 dp it spans 20
        // dp to 100 dp on both axes.
        outerRect =
                new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        scaledRect = new RectF();
        scaledRect = new RectF();
        circleRect = new RectF();
        arcRect = new RectF();

        // Bound to the main looper, so frameCallback runs on the UI thread and can change drawing
        // state and call invalidate directly.
        timer = new RepeatingTimer(mContext.getMainLooper(), this.frameCallback);
    }

    public void setInSmallState(boolean isSmall) {
        inSmallState = isSmall;
    }

    public boolean isInSmallState() {
        return inSmallState;
    }

    /**
     * Passes the stored animateOnChange, so that flag is left as it was.
     */
    public void setShutterType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5654, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5654, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        applyShutterType(type, this.animateOnChange);
    }

    /**
     * With the type unchanged, only the animate flag is stored. A new type of 1002 or 1003 sets
     * the stroke color and the take length (15000 or 60000 ms) and starts the 200 ms scale
     * animation whatever animate says. Any other new type is stored with no further change.
     */
    public void applyShutterType(int type, boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(animate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5655, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(animate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5655, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.shutterType == type) {
            this.animateOnChange = animate;
        } else {
            this.shutterType = type;//按钮类型
            if (type == 1002) {
                mainPaint.setColor(mainColor);
                mainPaint.setStrokeCap(Paint.Cap.ROUND);
                this.recordDuration = 15 * 1000;//指定录制时间
                startScaleAnimation();
            } else if (type == 1003) {
                mainPaint.setColor(mainColor);
                mainPaint.setStrokeCap(Paint.Cap.ROUND);
                this.recordDuration = 60 * 1000;
                startScaleAnimation();
            }
        }
        Logger2.info(TAG, "shutter button type is " + shutterType);
        invalidate();
    }

    /**
     * Ignores the parent's measure specs and always asks for a 120 dp square, the same size
     * getViewHeight reports.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5656, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5656, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        setMeasuredDimension(VIEW_SIZE, VIEW_SIZE);//设置该view最大尺寸
    }

    /**
     * Type 1002 draws the pressed dot while animating and the normal ring with its arc otherwise.
     * Type 1003 draws the small shutter while animating, the recording ring while recording, and
     * the scaled shutter otherwise.
     */
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5657, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5657, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (this.animating) {
            if (this.shutterType == TYPE_NORMAL) {
                drawInnerPressed(canvas);
            } else if (this.shutterType == 1003) {
                drawSmallShutter(canvas);
            }
        } else if (this.shutterType == TYPE_NORMAL) {
            this.scaledRect.set(this.outerRect.left + (this.outerRect.width() * (1.0F - this.mScale) / 2.0F), this.outerRect.top + (this.outerRect.height() * (1.0F - this.mScale) / 2.0F), this.outerRect.right - (this.outerRect.width() * (1.0F - this.mScale) / 2.0F), this.outerRect.bottom - (this.outerRect.height() * (1.0F - this.mScale) / 2.0F));
            drawNormalShutter(canvas);
        } else if (this.shutterType == 1003) {
            if (this.recording) {
                drawLongRecording(canvas);
            } else {
                drawScaledShutter(canvas);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Reuses drawSmallShutter with innerScale swapped for 1 - innerScale, then restores the field,
     * so the dot shrinks as the animation climbs. At innerScale 0.25 the dot is drawn at 0.75 × 6
     * dp = 4.5 dp.
     */
    private void drawInnerPressed(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5658, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5658, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        float savedScale = this.innerScale;
        this.innerScale = (1.0F - savedScale);
        drawSmallShutter(canvas);
        this.innerScale = savedScale;
    }

    /**
     * Draws the faint shadow ring at 42 dp, a black arc on a square inset 3 dp from the 45 dp ring
     * (also radius 42 dp), and a 6 dp centre dot. The arc starts at 270 degrees, which Canvas
     * places at 12 o'clock, and runs clockwise for sweepAngle degrees; at 90 degrees it reaches 3
     * o'clock.
     */
    private void drawLongRecording(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5659, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5659, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        float shadowRadiusToDraw = this.ringRadius - RING_INSET;
        canvas.drawCircle(this.centerX, this.centerY, shadowRadiusToDraw, this.shadowPaint);

        this.circleRect =
                new RectF(this.centerX - this.ringRadius, this.centerY - this.ringRadius, this.centerX + this.ringRadius, this.centerY + this.ringRadius);
        this.arcRect =
                new RectF(this.circleRect.left + RING_INSET, this.circleRect.top + RING_INSET, this.circleRect.right - RING_INSET, this.circleRect.bottom - RING_INSET);
        canvas.drawArc(this.arcRect, 270.0F, this.sweepAngle, false, this.blackPaint);

        shadowRadiusToDraw = DOT_RADIUS;
        canvas.drawCircle(this.centerX, this.centerY, shadowRadiusToDraw, this.blackPaint);
    }

    /**
     * The ring radius is shadowRadius less the 3 dp inset: 37 dp at rest, growing to 57 dp as the
     * inner animation takes shadowRadius to 60 dp. The dot is 6 dp times innerScale, and neither
     * size is multiplied by mScale.
     */
    private void drawSmallShutter(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5660, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5660, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        float radius = shadowRadius - RING_INSET;
        canvas.drawCircle(this.centerX, this.centerY, radius, this.blackPaint);
        radius = DOT_RADIUS * this.innerScale;
        canvas.drawCircle(this.centerX, this.centerY, radius, this.blackPaint);
    }

    /**
     * Same ring and dot as drawSmallShutter, but both are multiplied by mScale instead of
     * innerScale. At mScale 0.5 and the resting radius, the ring is 18.5 dp and the dot 3 dp.
     */
    private void drawScaledShutter(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5661, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5661, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        float radius = (shadowRadius - RING_INSET) * this.mScale;
        canvas.drawCircle(this.centerX, this.centerY, radius, this.blackPaint);
        radius = DOT_RADIUS * this.mScale;
        canvas.drawCircle(this.centerX, this.centerY, radius, this.blackPaint);
    }

    /**
     * The ring uses the faint shadow paint only when shadowRadius - 3 dp exceeds 40 dp, which
     * happens once the inner animation pushes shadowRadius past 43 dp; at rest (37 dp) it is
     * black. The arc square comes from shadowRadius scaled by mScale and then inset by a fixed 3
     * dp.
     */
    private void drawNormalShutter(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5662, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5662, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        float shadowRadiusToDraw = shadowRadius - RING_INSET;
        Logger2.debug(TAG, "drawNormalShutterNew() mSizeShadowRadiusNew = [" + shadowRadius + "]");

        if (shadowRadiusToDraw > NORMAL_RADIUS) {
            canvas.drawCircle(this.centerX, this.centerY, shadowRadiusToDraw * this.mScale, this.shadowPaint);
        } else {
            canvas.drawCircle(this.centerX, this.centerY, shadowRadiusToDraw * this.mScale, this.blackPaint);
        }
        this.circleRect = new RectF(this.centerX - this.shadowRadius * this.mScale, this.centerY - this.shadowRadius * mScale, this.centerX + this.shadowRadius * this.mScale, this.centerY + this.shadowRadius * mScale);
        this.arcRect = new RectF(this.circleRect.left + RING_INSET, this.circleRect.top + RING_INSET, this.circleRect.right - RING_INSET, this.circleRect.bottom - RING_INSET);
        // 录制进度弧
        canvas.drawArc(this.arcRect, 270.0F, this.sweepAngle, false, this.blackPaint);
    }

    /**
     * Returning false on a down outside the hit box, or while touch is disabled, tells Android
     * this view does not want the gesture, so its later events are not delivered here. Later
     * events are checked only against touchEnabled, not position, so a finger dragged off the
     * button still produces a release.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5663, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5663, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isInside(event.getX(), event.getY())) {
            return false;
        } else if (!this.touchEnabled) {
            return false;
        } else {
            return handleTouch(event);
        }
    }

    /**
     * Square hit test: each axis must lie strictly within (innerRadius + STROKE_WIDTH) × mScale +
     * 10 dp of the centre. At mScale 1 that is 40 + 3 + 10 = 53 dp, inside the view's 60 dp
     * half-width; at mScale 0.5 it is 31.5 dp.
     */
    private boolean isInside(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float((float) x), new Float((float) y)}, this, changeQuickRedirect, false, 5664, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float((float) x), new Float((float) y)}, this, changeQuickRedirect, false, 5664, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean realX = Math.abs(x - this.centerX) < (this.innerRadius + STROKE_WIDTH) * this.mScale + FuUtil
                .dipToPx(10);
        boolean realY = Math.abs(y - this.centerY) < (this.innerRadius + STROKE_WIDTH) * this.mScale + FuUtil
                .dipToPx(10);
        if (realX && realY) {
            return true;
        }
        return false;
    }

    /**
     * Action codes 0, 1, 2 and 3 are down, up, move and cancel. Every path returns true to keep
     * the gesture, and cancel shares the release path with up, so a cancelled press counts as a
     * release.
     */
    private boolean handleTouch(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5665, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5665, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (event.getAction()) {
            case 0:
                // Clears any long-press runnable still pending from an earlier press before a new
                // one can be posted.
                removeCallbacks(this.longPressRunnable);
                if (this.shutterType == TYPE_NORMAL) {
                    actionDownNormal();
                    return true;
                } else if (this.shutterType != 1003) {
                    return true;
                } else {
                    actionDownLong();
                    return true;
                }
            case 1:
                break;
            case 2:
                return true;
            case 3:
                break;
            default:
                return true;
        }
        if (this.shutterType == TYPE_NORMAL) {
            actionUpNormal();
        } else if (this.shutterType == 1003) {
            onIdleRelease();
        }
        return true;
    }

    /**
     * Lets callers simulate a press through the same path as a touch, with the debounce and status
     * checks included. It does nothing for type 1003.
     */
    public void pressNormalDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5666, new Class[0], Void.TYPE);
        } else if (this.shutterType == TYPE_NORMAL) {
            actionDownNormal();
        }
    }

    /**
     * This forces a 60000 ms duration and does not check shutterType. A second call cancels the
     * timer and clears the flag and the arc through resetRecording without telling any
     * listener.
     */
    public void toggleLongRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5667, new Class[0], Void.TYPE);
        } else if (!this.recording) {
            // Starting here calls no listener and starts no animation. The arc grows from whatever
            // sweepAngle holds, which is 0 after a reset.
            this.recordDuration = 60 * 1000;
            this.recording = true;
            this.lastTickTime = SystemClock.uptimeMillis();
            this.timer.startRepeating(0, 50);
        } else {
            this.timer.cancel();
            resetRecording();
        }
    }

    /**
     * Ends a long take only when more than 1 s has passed, estimated from the arc as sweepAngle ×
     * recordDuration / 360. At 60000 ms the arc must pass 6 degrees (1000 ms); an earlier call
     * returns with recording still on. The arc is left where it stopped.
     */
    public void stopLongRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5668, new Class[0], Void.TYPE);
        } else if (!this.recording) {
        } else {
            if (this.sweepAngle * this.recordDuration / 360.0F <= 1000.0F) {
                return;
            }
            this.recording = false;
            this.timer.cancel();
            if (this.longVideoListener != null) {
                this.longVideoListener.onRecordStop(true);
            }
        }
    }

    /**
     * Simulated release for type 1002, through the same path as a touch up.
     */
    public void releaseNormal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5669, new Class[0], Void.TYPE);
        } else if (this.shutterType == TYPE_NORMAL) {
            actionUpNormal();
        }
    }

    /**
     * Statuses 1 and 2 act on the press alone, so a release does nothing for them. With the idle
     * status, a press shorter than 800 ms is a photo tap and a longer one ends the take that
     * longPressRunnable started. If the press was long but no take began, such as below API level
     * 18, nothing happens.
     */
    private void actionUpNormal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5670, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "shutter button normal action up");
        // Set before any branch, so a still-pending longPressRunnable becomes a no-op; that is how
        // a short tap avoids starting a recording even though the runnable is not removed.
        this.actionUp = true;
        if (this.buttonStatus == 1 || this.buttonStatus == 2) {

        } else if (SystemClock.uptimeMillis() - this.pressStartTime < 800) {
            if (this.normalVideoListener != null) {
                this.normalVideoListener.onPhotoClick();
            }
        } else if (!this.recording) {
        } else {
            // The timer is cancelled before the state is reset, so no later tick advances the
            // cleared arc.
            this.timer.cancel();
            resetAnimations();
            resetRecording();
            if (this.normalVideoListener != null) {
                this.normalVideoListener.onRecordEnd();
            }
        }
    }

    /**
     * Ignores a press within 500 ms of the last accepted one. When the listener reports
     * isRecordBlocked, the press is dropped and lastClickTime is left alone; a running take,
     * status 3 or disabled touch also drops it, but only after lastClickTime has moved.
     */
    private void actionDownNormal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5671, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "shutter button normal action down");
        if (SystemClock.uptimeMillis() - this.lastClickTime < 500) {
            return;
        }
        if (this.normalVideoListener == null || !this.normalVideoListener.isRecordBlocked()) {
            this.lastClickTime = SystemClock.uptimeMillis();
            if (!this.recording && this.buttonStatus != 3 && this.touchEnabled) {
                // Status 1 fires a photo at once. Status 2 starts recording at once with the ring
                // animation but not the inner one. Any other status waits 800 ms for
                // longPressRunnable.
                if (this.buttonStatus == 1) {
                    if (this.normalVideoListener != null) {
                        this.normalVideoListener.onPhotoClick();
                    }
                } else if (this.buttonStatus == 2) {
                    this.recording = true;
                    this.lastTickTime = SystemClock.uptimeMillis();
                    this.timer.startRepeating(0, 50);
                    startRingAnimation(500);
                    if (this.normalVideoListener != null) {
                        this.normalVideoListener.onRecordStart();
                    }
                } else {
                    this.pressStartTime = SystemClock.uptimeMillis();
                    this.actionUp = false;
                    postDelayed(this.longPressRunnable, 800);
                }
            }
        }
    }


    /**
     * Each accepted type 1003 press toggles the take: with a take running it asks
     * stopLongRecording to end it, otherwise it only calls onLongShutterDown, and this class sets
     * no recording state on that path. The debounce time moves even below API level 18, and
     * isRecordBlocked is not consulted.
     */
    private void actionDownLong() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5672, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "actionDownLongShutter() called");
        if (SystemClock.uptimeMillis() - this.lastClickTime >= 500) {
            this.lastClickTime = SystemClock.uptimeMillis();
            if (Build.VERSION.SDK_INT < 18) {
                ToastHelper.makeText(mContext, R.string.str_api_low, Toast.LENGTH_SHORT).show();
            } else if (recording) {
                stopLongRecording();
            } else if (this.longVideoListener != null) {
                this.longVideoListener.onLongShutterDown();
            }
        }
    }

    private void onIdleRelease() {
    }

    /**
     * The argument only gates: 1002 and 1003 proceed, anything else returns. The method stops the
     * timer and animations and zeroes the arc, but unlike resetRecording it leaves recording as it
     * was.
     */
    public void reset(int shutterType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shutterType)}, this, changeQuickRedirect, false, 5673, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shutterType)}, this, changeQuickRedirect, false, 5673, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (shutterType) {
            case TYPE_NORMAL:
                break;
            case 1003:
                break;
            default:
                return;
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
        resetAnimations();
        this.sweepAngle = 0.0F;
    }

    public void setShutterButtonLongVideoEventListener(LongVideoListener l) {
        this.longVideoListener = l;
    }

    public void setShutterNormalVideoEventListener(NormalVideoListener l) {
        this.normalVideoListener = l;
    }

    /**
     * Stored for the next setShutterType call; nothing else in this class reads it.
     */
    public void setAnimateOnChange(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5674, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5674, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.animateOnChange = animate;
        invalidate();
    }

    @Keep
    public void setScale(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5675, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5675, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.mScale = f;
        invalidate();
    }

    /**
     * Only requests a redraw on a later frame; nothing is drawn synchronously.
     */
    public void requestRedraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5676, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5676, new Class[0], Void.TYPE);
        } else {
            invalidate();
        }
    }

    /**
     * Same effect as requestRedraw.
     */
    public void requestRedrawNow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5677, new Class[0], Void.TYPE);
        } else {
            invalidate();
        }
    }

    /**
     * When false, onTouchEvent refuses every event and pressNormalDown is dropped, but
     * releaseNormal is not checked.
     */
    public void setUpClickAble(boolean enable) {
        this.touchEnabled = enable;
    }

    public boolean isTouchEnabled() {
        return this.touchEnabled;
    }

    /**
     * 内部动画操作
     */
    private void startInnerAnimation(int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 5678, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 5678, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Animates shadowRadius from 40 dp to 60 dp, half the view size, and redraws on each
        // frame.
        this.innerAnimator = ObjectAnimator.ofInt(new int[]{PRESSED_RADIUS, VIEW_SIZE / 2});
        this.innerAnimator.setDuration((long) duration);
        this.innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5687, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5687, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                ShutterButton.this.shadowRadius = ((Integer) animation.getAnimatedValue()).intValue();
                // offset is the total growth so far divided by 6 in whole pixels, and it is
                // subtracted again on every frame, so outerSize and innerStroke shrink faster as
                // the animation runs. At 3 px per dp, shadowRadius at 150 px gives (150 - 120) / 6
                // = 5 px per frame.
                int offset = (ShutterButton.this.shadowRadius - ShutterButton.PRESSED_RADIUS) / 6;
                // The floor is checked before subtracting, so a value can dip below MIN_RADIUS or
                // STROKE_WIDTH for one frame and is snapped to the floor on the next.
                if (ShutterButton.this.outerSize <= ShutterButton.MIN_RADIUS) {
                    ShutterButton.this.outerSize = ShutterButton.MIN_RADIUS;
                } else {
                    ShutterButton.this.outerSize = ShutterButton.this.outerSize - offset;
                }
                if (ShutterButton.this.innerStroke <= ShutterButton.STROKE_WIDTH) {
                    ShutterButton.this.innerStroke = ShutterButton.STROKE_WIDTH;
                } else {
                    ShutterButton.this.innerStroke = ShutterButton.this.innerStroke - offset;
                }
                ShutterButton.this.invalidate();
            }
        });
        this.innerAnimator.start();
    }

    private void startRingAnimation(int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 5679, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 5679, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Animates from 10 dp to 35 dp, but the listener ignores the value and only invalidates,
        // so this animator just drives redraws for its duration.
        this.ringAnimator = ObjectAnimator.ofInt(new int[]{FuUtil.dipToPx(10), FuUtil.dipToPx(35)});
        this.ringAnimator.setDuration((long) duration);
        this.ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5688, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5688, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                ShutterButton.this.invalidate();
            }
        });
        this.ringAnimator.start();
    }

    /**
     * 缩放动画
     */
    private void startScaleAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5680, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5680, new Class[0], Void.TYPE);
            return;
        }
        // Runs 200 ms with innerScale climbing to 1; animating is set on every update and cleared
        // at the end. The animator lives only in a local variable, so resetAnimations cannot
        // cancel it.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(new float[]{1.0F});
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5689, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5689, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                ShutterButton.this.innerScale = ((Float) animation.getAnimatedValue()).floatValue();
                ShutterButton.this.animating = true;
                ShutterButton.this.invalidate();
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5690, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5690, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Restores innerScale to 1 so the static drawings use a full-size dot again.
                ShutterButton.this.innerScale = 1.0F;
                ShutterButton.this.animating = false;
                ShutterButton.this.invalidate();
            }
        });
        scaleAnimator.start();
    }

    /**
     * Each tick adds the elapsed ms times 360 / recordDuration degrees to the arc. At 15000 ms the
     * rate is 0.024 degrees per ms, so a 50 ms tick adds 1.2 degrees and the arc closes after 15
     * s; at 60000 ms a tick adds 0.3 degrees. Using measured elapsed time keeps the arc in step
     * with real time when ticks arrive late.
     */
    private RepeatingTimer.TimerCallback frameCallback = new RepeatingTimer.TimerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5691, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5691, new Class[0], Void.TYPE);
                return;
            }
            float progress = 360.0F / ShutterButton.this.recordDuration;
            long curTime = SystemClock.uptimeMillis();
            long deltaT = curTime - ShutterButton.this.lastTickTime;
            // Type 1003 reports every tick to the listener with the current uptime in ms.
            if (ShutterButton.this.shutterType == 1003) {
                if (ShutterButton.this.longVideoListener != null) {
                    ShutterButton.this.longVideoListener.onRecordTick(SystemClock.uptimeMillis());
                }
            }
            ShutterButton.this.sweepAngle = ShutterButton.this.sweepAngle + (((float) deltaT) * progress);
            ShutterButton.this.lastTickTime = SystemClock.uptimeMillis();
            // Completion needs a running take. Type 1003 reports onRecordStop(true) but leaves
            // recording set; every other type gets onRecordEnd and then resetRecording, which
            // clears the flag and the arc. Both then stop the timer and reset the animations,
            // returning without an invalidate of their own.
            if (ShutterButton.this.sweepAngle >= 360.0F && ShutterButton.this.recording) {
                if (ShutterButton.this.shutterType == 1003) {
                    if (ShutterButton.this.longVideoListener != null) {
                        ShutterButton.this.longVideoListener.onRecordStop(true);
                    }
                } else {
                    if (ShutterButton.this.normalVideoListener != null) {
                        ShutterButton.this.normalVideoListener.onRecordEnd();
                    }
                    ShutterButton.this.resetRecording();
                }
                Logger2.info(ShutterButton.TAG, "animation is end, duration is " + ShutterButton.this.recordDuration);
                ShutterButton.this.timer.cancel();
                ShutterButton.this.resetAnimations();
                return;
            }
            ShutterButton.this.invalidate();
        }
    };


    /**
     * Cancels the ring and inner animators and restores the sizes they change. The redraw is
     * posted 1000 ms later, so callers that need an immediate redraw rely on their own invalidate,
     * as resetRecording provides.
     */
    private void resetAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5681, new Class[0], Void.TYPE);
            return;
        }
        if (this.ringAnimator != null) {
            this.ringAnimator.cancel();
        }
        if (this.innerAnimator != null) {
            this.innerAnimator.cancel();
        }
        this.outerSize = NORMAL_RADIUS;
        this.shadowRadius = PRESSED_RADIUS;
        this.innerStroke = INNER_STROKE_MAX;
        postInvalidateDelayed(1000);

    }

    /**
     * Clears only the flag and the arc and does not stop the timer. Callers cancel the timer
     * first, because a running timer would keep growing the arc from 0 and could never complete
     * without the flag.
     */
    public void resetRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5682, new Class[0], Void.TYPE);
            return;
        }
        this.recording = false;
        this.sweepAngle = 0.0F;
        invalidate();
    }

    /**
     * Starts a new 500 ms window in which both press handlers ignore presses.
     */
    public void markLastClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5683, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5683, new Class[0], Void.TYPE);
        } else {
            this.lastClickTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Takes the STATUS_ values; actionDownNormal reads it at press time and actionUpNormal reads
     * it again at release.
     */
    public void setButtonStatus(int status) {
        this.buttonStatus = status;
    }

    /**
     * Read on every tick, so a change during a take alters the rate from the next tick on;
     * applyShutterType and toggleLongRecording overwrite it. A value of 0 makes 360 /
     * recordDuration infinite.
     */
    public void setRecordDuration(float duration) {
        this.recordDuration = duration;
    }

    public void buildDrawingCache(boolean autoScale) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoScale ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5684, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoScale ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5684, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.buildDrawingCache(autoScale);
        }
    }

    public void buildDrawingCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5685, new Class[0], Void.TYPE);
        } else {
            super.buildDrawingCache();
        }
    }

    /**
     * Matches the fixed size that onMeasure always sets.
     */
    public int getViewHeight() {
        return VIEW_SIZE;
    }

    // 按 60 秒一圈换算进度角度
    private float toSweepAngle(long millis) {
        return millis * 0.006F;
    }

    /**
     * onLongShutterDown comes from an accepted type 1003 press when no take is running.
     * onRecordStop(true) comes from stopLongRecording after 1 s or from the arc completing.
     * onRecordTick arrives on each timer tick while the type is 1003.
     */
    public interface LongVideoListener {
        void onLongShutterDown();

        void onRecordStop(boolean completed);

        void onRecordTick(long timestamp);
    }

    /**
     * isRecordBlocked is asked on each normal press that passes the debounce. onPhotoClick comes
     * from a short idle-status tap or a status 1 press, and onRecordStart from longPressRunnable
     * or a status 2 press. onRecordEnd comes from a long release or the arc completing.
     */
    public interface NormalVideoListener {
        boolean isRecordBlocked();

        void onPhotoClick();

        void onRecordEnd();

        void onRecordStart();
    }

}
