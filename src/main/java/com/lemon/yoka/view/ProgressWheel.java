/*
 * Draws a countdown wheel made of a filled circle, a rim ring, a bar arc whose sweep follows the
 * time left in the current timed segment, and a centered count of seconds left of an overall
 * total. Callers set the timing with setTimes or setTotalTime. onDraw then works out the time left
 * from the current clock and asks for another draw while time remains and the wheel is not paused,
 * so the wheel animates itself. pause freezes leftTimeMillis, and resume shifts startTimeMillis so
 * the frozen remainder carries over. Sizing flows from onMeasure, which makes the view square, to
 * onSizeChanged and updateBounds, which compute the two rectangles onDraw uses.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.resources.Styleable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ProgressWheel extends View {

    /**
     * Passed to every PatchProxy check; when PatchProxy reports support for a call, the call is
     * dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // sizes
    private int layout_height = 0;
    private int layout_width = 0;
    /**
     * Sweep in degrees of the fixed-length arc drawn while spinning; attribute index 6 can replace
     * it.
     */
    private int barLength = 60;
    /**
     * Stroke width of the bar and also the inset of progressRect from the padded square, so a
     * wider bar shrinks the ring.
     */
    private int barWidth = 20;
    /**
     * Half of this width, plus half of contourWidth, insets circleRect inside progressRect so the
     * filled circle stays within the rim stroke.
     */
    private int rimWidth = 20;
    /**
     * Text sizes in dp-converted pixels for one-, two- and three-digit labels and for the overflow
     * label.
     */
    private int textSize = FuUtil.dipToPx(18f);
    private int mediumTextSize = FuUtil.dipToPx(15f);
    private int smallTextSize = FuUtil.dipToPx(12f);
    private int tinyTextSize = FuUtil.dipToPx(10f);

    // padding
    private float contourWidth = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    // colors
    private int barColor = 0xFFFFFFFF;
    private int contourColor = 0xAA000000;
    private int circleColor = 0x4C000000;
    private int rimColor = 0x4C000000;
    private int textColor = 0xFFFFFFFF;

    // paints
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint largeTextPaint = new Paint();
    private Paint mediumTextPaint = new Paint();
    private Paint smallTextPaint = new Paint();
    private Paint tinyTextPaint = new Paint();
    /**
     * Picks the label paint by character count: 1 gives large, 2 gives medium and 3 gives small.
     * Any other length has no entry, and onDraw falls back to tinyTextPaint. The instance
     * initializer runs after the paints above are assigned, so the stored values are not null.
     */
    private Map<Integer, Paint> textPaintsByLength = new HashMap<Integer, Paint>() {
        {
            put(1, largeTextPaint);
            put(2, mediumTextPaint);
            put(3, smallTextPaint);
        }
    };

    // rectangles
    private RectF progressRect = new RectF();
    private RectF circleRect = new RectF();
    // The amount of degrees to advance the bar by on each spin step
    private int spinSpeed = 2;
    // The number of milliseconds to wait in between each draw
    private int delayMillis = 0;
    /**
     * Seconds label, rebuilt on every draw that gets past the lastTimeMillis check.
     */
    private String text;
    String LOG_TAG = "ProgressWheel";

    /**
     * Start and length of the current segment, on the same clock as FuUtil.getCurrentMillis(). A
     * lastTimeMillis of zero or less turns off all drawing.
     */
    private long startTimeMillis;
    private long lastTimeMillis;
    /**
     * Arc sweep in degrees, 0..360, in proportion to the time left in the segment.
     */
    private int progress = 0;
    boolean spinning = false;
    /**
     * Time left in the segment, clamped to 0..lastTimeMillis and recomputed on each draw unless
     * paused.
     */
    private long leftTimeMillis = 0;
    /**
     * Overall countdown length; the label shows this minus the time played in the current segment.
     */
    private long totalTime;
    private boolean paused = false;

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are parsed before initPaints because the paints copy the widths and colors
        // once at setup.
        parseAttributes(context.obtainStyledAttributes(attrs, Styleable.ProgressWheel));
        initPaints();
    }

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With lastTimeMillis at zero, onDraw returns before drawing anything, so the wheel stays
     * blank until setTimes is called again. paused keeps its value and no redraw is requested
     * here.
     */
    public void reset() {
        leftTimeMillis = 0;
        totalTime = 0;
        startTimeMillis = 0;
        lastTimeMillis = 0;
    }

    /**
     * Starts a new segment in which the ring empties over lastTimeMillis from startTimeMillis. It
     * also clears paused so onDraw keeps scheduling redraws.
     */
    public void setTimes(long totTimeMillis, long startTimeMillis, long lastTimeMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(totTimeMillis), new Long(startTimeMillis), new Long(lastTimeMillis)}, this, changeQuickRedirect, false, 10209, new Class[]{long.class, long.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totTimeMillis), new Long(startTimeMillis), new Long(lastTimeMillis)}, this, changeQuickRedirect, false, 10209, new Class[]{long.class, long.class, long.class}, Void.TYPE);
            return;
        }
        Logger2.debug(LOG_TAG, "set start time totTimeMillis:" + totTimeMillis + "|startTimeMillis:" + startTimeMillis + "|lastTimeMillis:" + lastTimeMillis);
        this.totalTime = totTimeMillis;
        this.startTimeMillis = startTimeMillis;
        this.lastTimeMillis = lastTimeMillis;
        paused = false;
        invalidate();
    }

    /**
     * Changes only the total used for the seconds label; the ring's timing is unchanged.
     */
    public void setTotalTime(long totalTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalTime)}, this, changeQuickRedirect, false, 10210, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totalTime)}, this, changeQuickRedirect, false, 10210, new Class[]{long.class}, Void.TYPE);
            return;
        }
        this.totalTime = totalTime;
        invalidate();
        Logger2.debug(LOG_TAG, "setTotalTime:" + totalTime);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 10211, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 10211, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }

        // Shrinks the content area to a square from the smaller of the padded width and height and
        // keeps the padding. Example: 300x200 with 10 px of padding on each side gives content of
        // 280x180, so the measured size becomes 200x200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        int desiredWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        int desiredHeight = viewHeight - getPaddingTop() - getPaddingBottom();
        desiredWidth = desiredWidth > desiredHeight ? desiredHeight : desiredWidth;
        setMeasuredDimension(getPaddingLeft() + desiredWidth + getPaddingRight(), desiredWidth + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 10212, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 10212, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for updateBounds, which centers the square when the view it gets is not square.
        layout_width = w;
        layout_height = h;

        updateBounds();
        invalidate();
    }

    private void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10213, new Class[0], Void.TYPE);
            return;
        }

        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        initTextPaints();
    }

    private void initTextPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10214, new Class[0], Void.TYPE);
            return;
        }

        setupPaint(largeTextPaint, textSize);
        setupPaint(mediumTextPaint, mediumTextSize);
        setupPaint(smallTextPaint, smallTextSize);
        setupPaint(tinyTextPaint, tinyTextSize);
    }

    private void setupPaint(Paint paint, int textSize) {
        if (PatchProxy.isSupport(new Object[]{paint, new Integer(textSize)}, this, changeQuickRedirect, false, 10215, new Class[]{Paint.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paint, new Integer(textSize)}, this, changeQuickRedirect, false, 10215, new Class[]{Paint.class, int.class}, Void.TYPE);
            return;
        }

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void updateBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10216, new Class[0], Void.TYPE);
            return;
        }

        // Any extra width or height is split evenly onto both sides as added padding. Example:
        // 300x200 gives minValue 200 and xOffset 100, which adds 50 to the left and 50 to the
        // right.
        final int minValue = Math.min(layout_width, layout_height);
        final int xOffset = layout_width - minValue;
        final int yOffset = layout_height - minValue;

        paddingTop = this.getPaddingTop() + (yOffset / 2);
        paddingBottom = this.getPaddingBottom() + (yOffset / 2);
        paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        paddingRight = this.getPaddingRight() + (xOffset / 2);

        int width = getWidth();
        int height = getHeight();

        // The ring path is inset by barWidth from the padded square. Example: 200x200 with no
        // padding and barWidth 20 gives (20,20,180,180); with rimWidth 20 and contourWidth 0,
        // circleRect is (30,30,170,170).
        progressRect = new RectF(paddingLeft + barWidth,
                paddingTop + barWidth,
                width - paddingRight - barWidth,
                height - paddingBottom - barWidth);

        circleRect = new RectF(progressRect.left + rimWidth / 2.0f + contourWidth / 2.0f,
                progressRect.top + rimWidth / 2.0f + contourWidth / 2.0f,
                progressRect.right - rimWidth / 2.0f - contourWidth / 2.0f,
                progressRect.bottom - rimWidth / 2.0f - contourWidth / 2.0f);
    }

    // Reads the ProgressWheel styleable attributes by index
    private void parseAttributes(TypedArray a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 10217, new Class[]{TypedArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 10217, new Class[]{TypedArray.class}, Void.TYPE);
            return;
        }

        // Indexes are positions in Styleable.ProgressWheel, and each default is the field's
        // current value, so a missing attribute keeps the initial value.
        barWidth = (int) a.getDimension(1, barWidth);
        rimWidth = (int) a.getDimension(9, rimWidth);

        // Read as a dimension and cut down to whole degrees.
        spinSpeed = (int) a.getDimension(10, spinSpeed);
        delayMillis = a.getInteger(5, delayMillis);
        // A negative delay becomes 0.
        if (delayMillis < 0) delayMillis = 0;

        barColor = a.getColor(0, barColor);
        barLength = (int) a.getDimension(6, barLength);
        Logger2.debug(LOG_TAG, "parseAttributes, barWidth:%d", barWidth);

        rimColor = a.getColor(8, rimColor);
        circleColor = a.getColor(2, circleColor);

        contourColor = a.getColor(3, contourColor);
        contourWidth = a.getDimension(4, contourWidth);

        // After recycle the TypedArray must not be read again.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10218, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10218, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        super.onDraw(canvas);

        // Guards the division below: without a positive segment length nothing is drawn, not even
        // the circle.
        if (lastTimeMillis <= 0) {
            return;
        }

        // Full 360-degree sweeps, so the fill and the rim draw as complete rings whatever the
        // start angle.
        canvas.drawArc(circleRect, 360, 360, false, circlePaint);
        canvas.drawArc(progressRect, 360, 360, false, rimPaint);


        long curTimeMillis = FuUtil.getCurrentMillis();
        // While paused, leftTimeMillis keeps the value stored by pause(), so the wheel stays
        // frozen.
        if (!paused) {
            leftTimeMillis = startTimeMillis + lastTimeMillis - curTimeMillis;
        }

        if (leftTimeMillis < 0) {
            leftTimeMillis = 0;
        } else if (leftTimeMillis > lastTimeMillis) {
            leftTimeMillis = lastTimeMillis;
        }
        // Example: lastTimeMillis 10000 and leftTimeMillis 2500 give progress 90.
        progress = (int) (leftTimeMillis * 360 / lastTimeMillis);

        long alreadyPlayTime = lastTimeMillis - leftTimeMillis;
        // Example: totalTime 30000 with 7500 ms played in this segment leaves 22500 ms. Adding 999
        // before dividing rounds up to 23 seconds, so a remainder of even 1 ms still shows 1.
        int allLeftTime = (int) (totalTime - alreadyPlayTime);

        int allLeftTimeSecs = (allLeftTime + 999) / 1000;
        text = String.valueOf(allLeftTimeSecs);

        Logger2.debug(LOG_TAG, "progress:" + progress + "|leftTime:" + leftTimeMillis + "|lastTimeMillis:" + lastTimeMillis + "|totalTime:" + totalTime + "|allLeftTime:" + allLeftTime);

        // While spinning, a barLength arc starts progress degrees past the top. Otherwise the arc
        // starts at the top (-90 degrees) and sweeps counter-clockwise by progress, so it shrinks
        // as the remaining time falls.
        if (this.spinning) {
            canvas.drawArc(progressRect, progress - 90, barLength, false, barPaint);
        } else {
            canvas.drawArc(progressRect, -90, -progress, false, barPaint);
        }

        int textLength = text.length();
        // A label longer than three characters has no paint entry and is replaced by the overflow
        // label in the tiny paint.
        Paint paint = textPaintsByLength.get(textLength);
        if (paint == null) {
            paint = tinyTextPaint;
            text = "999+";
        }

        // ascent is negative, so this is the shift from the vertical center to the baseline that
        // centers the glyphs between ascent and descent.
        float textHeight = (paint.descent() - paint.ascent()) / 2 - paint.descent();
        float textWidth = paint.measureText(text) / 2;
        canvas.drawText(text, this.getWidth() / 2 - textWidth, this.getHeight() / 2 + textHeight, paint);

        // Invalidating from onDraw keeps the countdown animating frame after frame. It stops once
        // time runs out or pause() is called, and the last frame stays on screen.
        if (!paused && leftTimeMillis > 0) {
            this.invalidate();
            if (this.spinning) {
                advanceSpin();
            }
        }
    }

    private void advanceSpin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10219, new Class[0], Void.TYPE);
            return;
        }

        // Adds spinSpeed, wraps back to 0 once past 360, then posts a redraw after delayMillis.
        this.progress += spinSpeed;
        if (this.progress > 360) {
            this.progress = 0;
        }

        this.postInvalidateDelayed(delayMillis);
    }

    private void setText(String text) {
        this.text = text;
    }

    /**
     * Returns early if already paused, so a second pause cannot overwrite the saved remainder.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10220, new Class[0], Void.TYPE);
            return;
        }

        if (paused) {
            return;
        }

        paused = true;
        // Uses the same clamp as onDraw, computed here so the stored remainder reflects the moment
        // of pausing rather than the last drawn frame.
        leftTimeMillis = Math.max(0, Math.min(lastTimeMillis, startTimeMillis + lastTimeMillis - FuUtil.getCurrentMillis()));
        invalidate();
        // leftTimeMillis is recorded above and kept by draws while paused. No further
        // redraws are scheduled while paused.
        Logger2.debug(LOG_TAG, "paused already played" + (lastTimeMillis - leftTimeMillis));
    }

    /**
     * Ignored unless paused.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10221, new Class[0], Void.TYPE);
            return;
        }

        if (!paused) {
            return;
        }

        paused = false;
        Logger2.debug(LOG_TAG, "resume already played" + (lastTimeMillis - leftTimeMillis));
        // Moves the start so that startTimeMillis + lastTimeMillis - now equals the remainder
        // saved at pause. Example: lastTimeMillis 10000, leftTimeMillis 4000 and now 50000 give a
        // start of 44000, and the next draw computes 4000 again.
        startTimeMillis = FuUtil.getCurrentMillis() - (lastTimeMillis - leftTimeMillis);
        Logger2.debug(LOG_TAG, "resume startTime" + startTimeMillis);
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Time played in the segment as of the last draw or pause; it is not recomputed from the clock
     * here.
     */
    public long getAlreadyPlayedTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10222, new Class[0], Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10222, new Class[0], Long.TYPE)).longValue();
        }
        Logger2.debug(LOG_TAG, "lastTimeMillis : " + lastTimeMillis + " leftTime:" + leftTimeMillis);
        return (lastTimeMillis - leftTimeMillis);
    }
}
