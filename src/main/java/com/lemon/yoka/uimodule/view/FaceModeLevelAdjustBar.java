/*
 * Draws a horizontal level slider from 0 to 100, plus an optional speech-bubble label with a
 * fading value, and lets the user set the level by tapping or dragging. onSizeChanged sizes the
 * layout and builds the paints through initPaints, which also turns on drawing. onDraw maps the
 * shared level field to pixels through pixelsPerLevel. onTouchEvent, animateLevel and
 * setFaceModelLevel write that field, passing each value through clampLevel. Changes reach
 * OnLevelChangeListener as onLevelChanging during a gesture and onLevelChanged when it ends. In
 * two-way mode the bar grows from the middle, and the label shows the level minus 50.
 */
package com.lemon.yoka.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceModeLevelAdjustBar extends View {
    /**
     * Static hook checked by PatchProxy.isSupport at the top of many methods here; when that check
     * succeeds, PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Callbacks fired from onTouchEvent: onLevelChanging whenever a tap or drag changes the level,
     * onLevelChanged on ACTION_UP or ACTION_CANCEL, and onTouchHandled after every event handled
     * while touch is enabled.
     */
    public interface OnLevelChangeListener {
        void onLevelChanging(int level);
        void onLevelChanged(int level);
        void onTouchHandled();
    }
    public static final int ANIMATION_DURATION = 500;
    /**
     * 50 * 1024 * 1024 fits in an int (52,428,800), and the final 16L makes the product a long:
     * 838,860,800. The buildDrawingCache overrides compare width × height × 4 against it.
     */
    private static final long MAX_CACHE_BYTES = 50 * 1024 * 1024 * 16L;
    private final int defaultLevel = 50;
    /**
     * Sentinel meaning no level has been set yet; initPaints replaces it with defaultLevel.
     */
    public static final int NO_LEVEL = -1;
    /**
     * maxLevel is the divisor in pixelsPerLevel and, with minLevel, the range clampLevel enforces.
     */
    int maxLevel=100;
    int minLevel=0;
    int level = NO_LEVEL; //Current level
    int viewWidth;
    int viewHeight;
    int centerY; //Y used to hit-test the thumb
    int topBound; //Slightly above centerY
    int bottomBound; //Slightly below centerY
    Paint barPaint; //Main bar showing the current level
    Paint circlePaint; //Thumb circle at the current level
    Paint textPaint; //Text paint for displaying current level
    Paint dotPaint;
    Paint hintLinePaint; //Hint of 0 to maxLevel
    Paint defaultCirclePaint;
    float pixelsPerLevel; //Number of pixels per level (How much dragging is needed)
    boolean touchStartedOutside; //Whether or not touch event started inside touch region or not
    float touchDownX; //Position of the touch event DOWN
    int dragStartLevel; //Level when touch event started
    int lineStrokeWidth = FuUtil.dipToPx(2); //Dp for the line itself
    int thumbRadius = FuUtil.dipToPx(10); //Dp for radius of the thumb circle
    int defaultDotRadius = FuUtil.dipToPx(2);
    /**
     * X of level 0 on the line; level maxLevel sits at viewWidth - leftPadding. lineStartX copies
     * this value at construction, so the two hold the same number and onDraw uses them
     * interchangeably.
     */
    int leftPadding = thumbRadius + FuUtil.dipToPx(30f);
    private final int lineStartX = leftPadding;
    int whiteColor;
    int bubbleSize = FuUtil.dipToPx(40);
    int textMargin = FuUtil.dipToPx(5);

    private Bitmap bubbleBitmap;
    private RectF bubbleRect;
    /**
     * Y shared by the line, thumb, default marker and inner dot; computed in initPaints from the
     * view height.
     */
    private float lineY;

    /**
     * Vertical distance kept between the line and the bubble label in onDraw.
     */
    private final int textGap = FuUtil.dipToPx(20);
    private int currentTextGap = textGap;

    private boolean shadowMode;
    private boolean twoWayMode = false;
    /**
     * Zero point of two-way mode; it matches the 50 that toDisplayLevel subtracts.
     */
    private final int centerLevel = 50;

    Rect textBounds = new Rect();

    private float textRightMargin;
    private boolean textVisible = false;
    private String text = null;
    private int textColor = 0xff000000;
    /**
     * A value of 0 (fully transparent) makes onDraw skip the inner dot on the thumb.
     */
    private int circleDotColor = 0x00000000;
    private float textSize;
    private float spacing;
    private float sliderRadius;
    private float lineWidth;

    private boolean showFlag = false;
    /**
     * Level at which the default marker is drawn; onDraw shows it only when showFlag is set and
     * the value lies in 0..100.
     */
    private int defaultValue = 80;

    private int dotRadius;
    private OnLevelChangeListener levelListener;

    /**
     * Any value above 1 makes clampLevel round levels to multiples of step; 1 or less turns
     * snapping off.
     */
    private int step;
    int defaultStep = 1;

    boolean touchEnabled = true; //Disable touch events when we are animating to our snap point
    boolean initialized = false;
    Context mContext;
    private int paintBarColor;
    int hintBarColor;
    private int circleColor;
    int shadowColor;
    private int defaultCircleColor;
    /**
     * Code-only construction: passing null attributes leaves colors, sizes and text at their field
     * initializers.
     */
    public FaceModeLevelAdjustBar(Context context)
    {
        super(context);
        mContext = context;
        initAttributes(context, null);
    }
    private boolean canShow = true;
    public FaceModeLevelAdjustBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttributes(context, attrs);
    }

    public FaceModeLevelAdjustBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        initAttributes(context, attrs);
    }

    /**
     * Reads the XML attributes into fields before any size is known. Paints other than dotPaint
     * are built later in initPaints from these fields, so attribute values only take effect once
     * the view has been sized.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 9436, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 9436, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        whiteColor = ContextCompat.getColor(mContext, R2.ColorRes2.white);
        dotRadius = FuUtil.dipToPx(2.5f); // default dot radius 2.5dp
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(circleDotColor);
        // Without attributes, only whiteColor and the dot paint are set here; every other field
        // keeps its initializer.
        if(attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R2.StyleableIds.FaceModeLevelAdjustBar);
        text = a.getString(R2.StyleableIds.FaceModeLevelAdjustBar_text);


        // Substituting an empty string keeps the label from reading "null 50" when the attribute
        // is missing.
        if (text == null) {
            text = "";
        }

        textColor = a.getColor(R2.StyleableIds.FaceModeLevelAdjustBar_textColor, 0xffffffff);
        circleDotColor = a.getColor(R2.StyleableIds.FaceModeLevelAdjustBar_circleDotColor, 0x00000000);

        textSize = a.getDimension(R2.StyleableIds.FaceModeLevelAdjustBar_textSize, FuUtil.dipToPx(13));

        paintBarColor = a.getColor(R2.StyleableIds.FaceModeLevelAdjustBar_paintBarColor, whiteColor);

        hintBarColor = a.getColor(R2.StyleableIds.FaceModeLevelAdjustBar_paintHintBarColor, ContextCompat.getColor(mContext, R2.ColorRes2.white_forty_percent));

        circleColor = a.getColor(R2.StyleableIds.FaceModeLevelAdjustBar_CircleColor, whiteColor);

        spacing = a.getDimension(R2.StyleableIds.FaceModeLevelAdjustBar_spacing, 10f);

        // Radius of the drawn thumb; isTouchOnThumb still hit-tests with thumbRadius whatever this
        // is set to.
        sliderRadius = a.getDimension(R2.StyleableIds.FaceModeLevelAdjustBar_sliderRadius, thumbRadius);

        lineWidth = a.getDimension(R2.StyleableIds.FaceModeLevelAdjustBar_lineWidth, lineStrokeWidth);

        defaultCircleColor = a.getColor(R2.StyleableIds.FaceModeLevelAdjustBar_defaultCircle, whiteColor);
        showFlag = a.getBoolean(R2.StyleableIds.FaceModeLevelAdjustBar_showFlag, false);
        textRightMargin = a.getDimension(R2.StyleableIds.FaceModeLevelAdjustBar_textRightMargin, 0f);

        step = a.getInt(R2.StyleableIds.FaceModeLevelAdjustBar_step, defaultStep);
        // With attributes present, shadows are on unless the layout turns them off; initPaints
        // adds shadow layers to the bar, hint and thumb paints only when this is true.
        shadowMode = a.getBoolean(R2.StyleableIds.FaceModeLevelAdjustBar_shadow_mode, true);
        a.recycle();

        // dotPaint was created before circleDotColor was read from the attributes, so the color is
        // applied again here.
        dotPaint.setColor(circleDotColor);
    }
    /**
     * Needs viewWidth and viewHeight to be set first, and is only called from onSizeChanged. It
     * recomputes geometry, rebuilds every paint and the bubble bitmap on each size change, and
     * then enables drawing.
     */
    void initPaints()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9437, new Class[0], Void.TYPE);
            return;
        }
        // The line sits above the bottom edge by the thumb radius plus 3dp, so the thumb circle is
        // not clipped.
        lineY = viewHeight - sliderRadius - FuUtil.dipToPx(3f);
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R2.DrawableIds.ic_bg_airbubbles_n_w);
        bubbleRect = new RectF();
        // Touch hit-testing uses two thirds of the height, not lineY.
        centerY = viewHeight*2/3;
        topBound = (centerY - FuUtil.dipToPx(3));
        bottomBound = (centerY + FuUtil.dipToPx(3));

        // Level 0 sits at leftPadding and level maxLevel sits at viewWidth - leftPadding. For
        // example, with a width of 1080 px and a leftPadding of 120 px this gives (1080 - 240) /
        // 100 = 8.4 px per level.
        pixelsPerLevel = (float) (viewWidth - 2*leftPadding)/maxLevel;

        //Set graphics flags
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        shadowColor = 0x40000000; //Color of the line's shadow

        barPaint = new Paint();

        barPaint.setColor(paintBarColor);
        barPaint.setStrokeWidth(lineWidth);
        barPaint.setStyle(Paint.Style.FILL);

        if(shadowMode)
        {
            barPaint.setShadowLayer(FuUtil.dipToPx(1), 0, 0, shadowColor);
        }
        barPaint.setAntiAlias(true);
        //Paint for hint line
        hintLinePaint = new Paint();

        hintLinePaint.setColor(hintBarColor);
        hintLinePaint.setStrokeWidth(lineStrokeWidth);
        hintLinePaint.setAntiAlias(true);
        hintLinePaint.setStyle(Paint.Style.FILL);

        if(shadowMode)
        {
            hintLinePaint.setShadowLayer(FuUtil.dipToPx(1), 0, 0, shadowColor);
        }

        //Paint for Circle on primary bar
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        if(shadowMode)
        {
            circlePaint.setShadowLayer(FuUtil.dipToPx(3), 0, 0, shadowColor);
        }

        defaultCirclePaint = new Paint();
        defaultCirclePaint.setColor(defaultCircleColor);
        defaultCirclePaint.setStyle(Paint.Style.FILL);
        defaultCirclePaint.setAntiAlias(true);


        //Paint for text
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        // A level not set before the first size change becomes defaultLevel (50).
        if (level == NO_LEVEL) level = defaultLevel;
        // onDraw returns early until this is set, because the paints, lineY and bubbleRect do not
        // exist before this point.
        initialized = true;
        invalidate();
    }
    public void setCircleDotColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9438, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9438, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Setting the field and the paint in one step keeps onDraw's circleDotColor != 0 check
            // in line with the color actually painted.
            this.dotPaint.setColor(circleDotColor = color);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9439, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9439, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if(!initialized) return;
        //Set primary bar based upon level percentage with current pixels per level + padding
        float primaryBarRange = level*pixelsPerLevel;

        //Draw both the hint bar and main bar
        canvas.drawLine(lineStartX, lineY, viewWidth - lineStartX, lineY, hintLinePaint); //Hint Bar of range 0 to maxlevel for a target line to aim for
        // The end point works out to leftPadding + level × pixelsPerLevel, so the bar runs from
        // the middle of the line to the thumb. Levels below 50 draw it to the left of the middle,
        // and levels above 50 to the right.
        if(twoWayMode){
            float startRangeRadius = leftPadding + centerLevel*pixelsPerLevel;
            canvas.drawLine(startRangeRadius, lineY, primaryBarRange - centerLevel*pixelsPerLevel + startRangeRadius, lineY, barPaint);
        } else {
            canvas.drawLine(lineStartX, lineY, lineStartX + primaryBarRange, lineY, barPaint); //Main dragable bar used to represent state
        }

        canvas.drawCircle(lineStartX + primaryBarRange, lineY, sliderRadius, circlePaint);
        // Level 0 uses lineStartX directly. For other values the same leftPadding-based formula as
        // the thumb places the marker.
        if (showFlag && defaultValue >= 0 && defaultValue <= 100) {
            if(defaultValue == 0){
                canvas.drawCircle(lineStartX, lineY, defaultDotRadius, defaultCirclePaint);
            } else {
                canvas.drawCircle(leftPadding + defaultValue*pixelsPerLevel, lineY, defaultDotRadius, defaultCirclePaint);
            }
        }
        // Draws a small dot centred on the thumb, using dotPaint on top of circlePaint.
        if (circleDotColor != 0) {
            canvas.drawCircle(leftPadding + primaryBarRange, lineY, dotRadius, dotPaint);
        }

        // The label is rebuilt on every frame from text and the display level, for example "Smooth
        // -20" in two-way mode at level 30.
        mText = text + " " +toDisplayLevel(level);
        if(textVisible) {
            //Set a rect around the level text
            textPaint.getTextBounds(mText, 0, mText.length(), textBounds);
            // This local shadows the field: it is the bubble's left edge, placed textMargin left
            // of the thumb centre.
            float leftPadding = primaryBarRange + FaceModeLevelAdjustBar.this.leftPadding - textMargin;
            float textHeight = (textBounds.bottom-textBounds.top);

            // textY is the text baseline. It sits above the line by the marker radius, textGap,
            // one text height and textMargin.
            float textY = lineY - defaultDotRadius - textGap - textHeight - textMargin;

            bubbleRect.left = leftPadding;
            // The text occupies textY - textHeight to textY. Moving up by half of the leftover
            // bubble height centres the square bubble vertically on the text.
            bubbleRect.top = textY - (bubbleSize - textHeight) / 2 - textHeight;
            bubbleRect.right = bubbleRect.left + bubbleSize;
            bubbleRect.bottom = bubbleRect.top + bubbleSize;
            // Centres the measured text width inside the bubble, then moves it half a textMargin
            // to the left.
            float textX = bubbleRect.left + (bubbleSize - textPaint.measureText(mText)) / 2 - textMargin / 2f;
            canvas.drawBitmap(bubbleBitmap, null, bubbleRect, barPaint);

            canvas.drawText(mText,
                    textX,
                    textY,
                    textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9440, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9440, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (!touchEnabled) return true;
        int touchLevel = 1;
                switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Captures the start level, and whether the finger landed on the thumb, before the
                // level jumps to the touch point.
                dragStartLevel = level;
                //Whether touch starts on the thumb or just randomly outside
                touchStartedOutside = !isTouchOnThumb(event.getX(), event.getY());
                touchDownX = event.getX();
                // The level jumps straight to the touched position. For example, x = 372 with
                // leftPadding 120 and 8.4 px per level gives (372 - 120) / 8.4 = 30. After this,
                // dragStartLevel equals touchLevel on both paths, so any drag is measured from the
                // tapped level.
                touchLevel = clampLevel((int) ((touchDownX - leftPadding) / pixelsPerLevel));
                if(level != touchLevel)
                {
                    level = touchLevel;
                    dragStartLevel = touchLevel;
                    if(levelListener != null)
                        levelListener.onLevelChanging(level);
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_MOVE:

                float evX = event.getX();
                // Dragging is relative, not absolute. For example, start level 40, touchDownX 500
                // and evX 584 give 40 + 84 / 8.4 = 50, which clampLevel then bounds and snaps.
                int acLevel = clampLevel(dragStartLevel + (int)((evX - touchDownX) / pixelsPerLevel));

                if(levelListener != null && (level != acLevel))
                {
                    level = acLevel;
                    levelListener.onLevelChanging(level);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger always starts the fade of the bubble label.
                fadeOutText();
                // evY is read from getX, so moveDis is the horizontal distance moved since
                // ACTION_DOWN.
                float evY = event.getX();
                float moveDis = Math.abs(evY - touchDownX);
                // Treated as a tap: the touch began off the thumb and moved at most 3dp. The level
                // is then recomputed from the lift position.
                if(touchStartedOutside && (moveDis <= FuUtil.dipToPx(3))) //Only snap if the touch started outside the thumb and barely moved
                {
                    touchLevel = clampLevel((int)((evY - leftPadding) / pixelsPerLevel));
                    if(levelListener != null)
                    {
                        level = touchLevel;
                        levelListener.onLevelChanging(touchLevel);
                        levelListener.onLevelChanged(touchLevel);
                    }
                    // With a listener, level already equals touchLevel, so the animation runs
                    // between equal values. Without one, level animates from its previous value to
                    // touchLevel.
                    animateLevel(level, touchLevel);
                }
                else if(levelListener != null)
                {
                    levelListener.onLevelChanged(level);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(levelListener != null)
                {
                    levelListener.onLevelChanged(level);
                }
                break;
        }

        // Sent after every action, including pointer actions that match no case above.
        if(levelListener != null) levelListener.onTouchHandled();

        return true;
    }

    private void fadeOutText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9441, new Class[0], Void.TYPE);
            return;
        }

        // Fades the label's text alpha from 255 to 0 over 500 ms. When the fade ends or is
        // cancelled, the label is hidden and the alpha is put back to 255, so the next
        // setTextVisible(VISIBLE) shows the text fully opaque.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9456, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9456, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                // textPaint is null until initPaints has run, and setShowFlagAndDefault can start
                // this fade before then.
                if (textPaint != null) {
                    textPaint.setAlpha((int) (value * 255));
                }
                FaceModeLevelAdjustBar.this.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9457, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9457, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                setTextVisible(View.INVISIBLE);
                if (textPaint != null) {
                    textPaint.setAlpha(255);
                }
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9458, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9458, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                setTextVisible(View.INVISIBLE);
                if (textPaint != null) {
                    textPaint.setAlpha(255);
                }
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    @Override
    public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) //When the size of view changes after we have set the content view, redistribute pixelsperlevel and update graphics
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(xNew), new Integer(yNew), new Integer(xOld), new Integer(yOld)}, this, changeQuickRedirect, false, 9442, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(xNew), new Integer(yNew), new Integer(xOld), new Integer(yOld)}, this, changeQuickRedirect, false, 9442, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // Initialization runs whenever the new size differs from the stored one, so
        // pixelsPerLevel and lineY follow the current size.
        if(viewHeight != yNew || viewWidth != xNew)
        {
            // The measured size is stored rather than xNew and yNew; initPaints reads these
            // fields.
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            initPaints();
        }
    }
    /**
     * Interpolates level from start to finish over 50 ms (ANIMATION_DURATION / 10), with touch
     * input blocked until the animation ends.
     */
    void animateLevel(int start, final int finish)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(finish)}, this, changeQuickRedirect, false, 9443, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(finish)}, this, changeQuickRedirect, false, 9443, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        touchEnabled = false;

        ValueAnimator ani = ValueAnimator.ofFloat(0.0f, 1.0f);
        ani.setTarget(this);

        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9459, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9459, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float t = (Float) animation.getAnimatedValue();
                // Each frame passes through clampLevel. For example, start 20, finish 60 and t =
                // 0.5 give 40, and any out-of-range finish is bounded on the first frame.
                level = clampLevel((int) (start + (finish - start) * t)); //Set level step by step
                invalidate();
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator ani) {
                if (PatchProxy.isSupport(new Object[]{ani}, this, changeQuickRedirect, false, 9460, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ani}, this, changeQuickRedirect, false, 9460, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // ValueAnimator also calls onAnimationEnd after a cancel, so touch is re-enabled
                // on both paths.
                touchEnabled = true;
                super.onAnimationEnd(ani);
            }
        });

        ani.setDuration(ANIMATION_DURATION / 10);
        ani.setInterpolator(new AccelerateDecelerateInterpolator());
        ani.start();
    }
    /**
     * Snaps to step first and clamps second, so a snapped value past the end is still bounded. For
     * example, step 40 and val 100: 100 % 40 = 20 ≥ 20, so it snaps to 120 and is then clamped to
     * 100.
     */
    int clampLevel(int val)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(val)}, this, changeQuickRedirect, false, 9444, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(val)}, this, changeQuickRedirect, false, 9444, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (step > 1) {
            val = snapToStep(val);
        }
                if (val > maxLevel) //Make sure it doesn't go over the max
        {
            return maxLevel;
        }
                else if (val < minLevel) {
            return minLevel;
        }

        return val;
    }
    int toDisplayLevel(int level) {
        // Shifts the range 0..100 to -50..50 for the label in two-way mode; level 30 displays as
        // -20.
        return twoWayMode ? (level - 50) : level;
    }
    /**
     * The hit box extends 2.5 × thumbRadius on each side of the thumb's x at the current level,
     * and the same distance above and below centerY.
     */
    boolean isTouchOnThumb(float eventX, float eventY)
    {
        if (PatchProxy.isSupport(new Object[]{new Float(eventX), new Float(eventY)}, this, changeQuickRedirect, false, 9445, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(eventX), new Float(eventY)}, this, changeQuickRedirect, false, 9445, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (Math.abs(eventX - (leftPadding + level * pixelsPerLevel)) <= thumbRadius*2.5
                && Math.abs(eventY - centerY) <= thumbRadius*2.5) {
            return true;
        }

        return false;
    }


    int snapToStep(int val)
    {

        // Rounds to the nearest multiple, with halves rounding up. For example, step 10: 47 gives
        // 50 and 44 gives 40. Java's % keeps the sign, so -3 gives (-3 / 10) × 10 = 0.
        if(val % step >= step / 2f) //If its closer to the right step
        {
            return ((val/step) + 1) * step;
        }
        else //Must be closest to left step
        {
            return (val/step)* step;
        }
    }

    /**
     * Updates the default marker and fades out the label. postInvalidate schedules the redraw
     * through the view's message queue instead of drawing immediately.
     */
    public void setShowFlagAndDefault(boolean showFlag, int defaultValue){
        if (PatchProxy.isSupport(new Object[]{new Byte(showFlag ? (byte) 1 : (byte) 0), new Integer(defaultValue)}, this, changeQuickRedirect, false, 9446, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showFlag ? (byte) 1 : (byte) 0), new Integer(defaultValue)}, this, changeQuickRedirect, false, 9446, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.showFlag = showFlag;
        this.defaultValue = defaultValue;
        fadeOutText();
        postInvalidate();
    }

    /**
     * The level is stored as given, then animateLevel(level, level) passes it through clampLevel
     * on the next frame. For example, 130 becomes 100, and touch stays blocked for the 50 ms run.
     * No listener callback fires.
     */
    public void setFaceModelLevel(int faceLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(faceLevel)}, this, changeQuickRedirect, false, 9447, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(faceLevel)}, this, changeQuickRedirect, false, 9447, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.level = faceLevel;
        animateLevel(level, level);
    }
    String mText;
    public void setOnLevelChangeListener(OnLevelChangeListener listener)
    {
        levelListener = listener;
    }

    public void setTextVisible(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9448, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9448, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any value other than VISIBLE, including GONE, hides the label.
        if (visibility == View.VISIBLE) {
            textVisible = true;
        } else {
            textVisible = false;
        }
        invalidate();
    }

    /**
     * Skipped when already INVISIBLE. Otherwise it animates alpha toward 0 over 200 ms and sets
     * INVISIBLE at once.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9449, new Class[0], Void.TYPE);
        } else if (getVisibility() != View.INVISIBLE) {
            clearAnimation();
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0);
            anim.setDuration(200);
            anim.start();
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skipped only when the view is both VISIBLE and fully opaque, so a dimmed view is brought
     * back to alpha 1. The VISIBLE request goes through the setVisibility override, which can
     * refuse it.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9450, new Class[0], Void.TYPE);
        } else if (!(getVisibility() == View.VISIBLE && getAlpha() == 1)) {
            clearAnimation();
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f);
            anim.setDuration(200);
            anim.start();
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Half-transparent but still visible, animating over 200 ms; an INVISIBLE view is left
     * unchanged.
     */
    public void dim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9451, new Class[0], Void.TYPE);
            return;
        }
        if (getVisibility() != View.INVISIBLE) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0.5f);
            anim.setDuration(200);
            anim.start();
            setVisibility(View.VISIBLE);
        }
    }

    public void setDefaultValue(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 9452, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 9452, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        defaultValue = value;
        postInvalidate();
    }

    @Override
    public void buildDrawingCache(boolean autoScale) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoScale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9453, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoScale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9453, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 23 || (((long) getWidth()) * 1) * ((long) getHeight()) * 4 < MAX_CACHE_BYTES) {
            super.buildDrawingCache(autoScale);
        }
    }

    @Override
    public void buildDrawingCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9454, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9454, new Class[0], Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 23 || (((long) getWidth()) * 1) * ((long) getHeight()) * 4 < MAX_CACHE_BYTES) {
            super.buildDrawingCache();
        }
    }

    /**
     * Not followed by invalidate, so the new mode appears on the next redraw.
     */
    public void setIsTwoWayMode(boolean twoWayMode) {
        this.twoWayMode = twoWayMode;
    }


    /**
     * When false, the setVisibility override drops requests to become VISIBLE.
     */
    public void setCanShow(boolean canShow){
        this.canShow = canShow;
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9455, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9455, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only VISIBLE is blocked; INVISIBLE and GONE still pass through while canShow is false.
        if (canShow == false && visibility == VISIBLE) {
            return;
        }
        super.setVisibility(visibility);
    }
}
