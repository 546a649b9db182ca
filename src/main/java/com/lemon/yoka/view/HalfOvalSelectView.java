/*
 * Draws a row of circular icons with one selected item in the middle, lifts them onto a circular
 * arc over a filled wave while the user presses, and lets swipes, taps and the selectNext and
 * selectPrevious calls move the selection. onLayout derives the arc's center, radius and per-slot
 * horizontal offsets, which the draw methods and the hit test read afterwards. Touch handling and
 * several ValueAnimators write shared fraction fields and the mState code, and onDraw picks one
 * drawing routine from mState on each frame. Selection changes are reported through
 * OnItemSelectListener: selectedIndex moves first, and finalSelectPosition catches up when a
 * change is committed.
 */
package com.lemon.yoka.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Geometry fields are set in onLayout and then read by the draw and hit-test methods, so anything
 * drawn before the first layout uses zero centers and radii.
 */
public class HalfOvalSelectView extends View {
    /**
     * Guard at the top of the guarded methods: when PatchProxy.isSupport answers true for this
     * redirect, the call is handed to PatchProxy.accessDispatch and the method's own body, with
     * its state changes, is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HalfOvalListLayout";
    private Paint selectedPaint;
    private Paint strokePaint;
    private Paint dotPaint;
    private Paint fillPaint;
    /**
     * Index drawn at the center slot; touch moves, taps and selectNext or selectPrevious change it
     * before any listener hears of it.
     */
    private int selectedIndex = 0;
    /**
     * Last index committed and reported through onSelected; finishSlide, slideStep, the animator
     * listeners and the wrap paths copy selectedIndex into it.
     */
    private int finalSelectPosition = selectedIndex;
    /**
     * Committed index from before the latest commit, kept so a selection of the last item hidden
     * by skipLastInFlat can be undone when the arc closes.
     */
    private int previousPosition;
    private int mWidth;
    /**
     * Drawing mode: 0 idle flat row, 1 pressed arc, 2 settling after selectNext or selectPrevious,
     * 3 list swap, 4 tap move, 5 flash after a swap, 6 playAnimation entry; the values match the
     * STATE_ constants, though most assignments use the literals.
     */
    private int mState = 0;
    /**
     * Arc radius paired with radiusBase in the square-root terms; onLayout sets both to the same
     * value.
     */
    private float radius;
    private float radiusBase;
    /**
     * Vertical center of the arc's circle, below the view; it equals that circle's radius, so the
     * circle's top touches y = 0.
     */
    private float centerY;
    private float centerX;
    /**
     * 0 for the flat row, 1 for the full arc; the draw methods blend positions, radii and alphas
     * linearly with it.
     */
    private float zoomFraction;
    private float slideFraction;
    /**
     * Set by the animators' update listeners while their fraction is short of its end; a touch
     * down or move is refused while it is true.
     */
    private boolean isAnimating;
    /**
     * Fill color for the wave; 0 means unset, and drawWave then falls back to opaque white.
     */
    @ColorInt
    private int hoverColor;
    /**
     * Horizontal distance from centerX of the slot n places away from the selection on the arc;
     * only indices from 1 are written, so slot 0 keeps 0 and the selected item sits at centerX.
     */
    private float[] offsets = new float[10];
    private Path wavePath = new Path();
    private ValueAnimator zoomInAnimator;
    private ValueAnimator zoomOutAnimator;
    private ValueAnimator slideOutAnimator;
    private ValueAnimator idleAnimator;
    private ValueAnimator settleAnimator;
    private float idleFraction;
    private float fadeFraction;
    /**
     * Half the current drag distance, shifting the drawn items sideways while the finger moves; it
     * goes back to 0 on lift and when a drag crosses slideThreshold.
     */
    private float scrollOffset;
    /**
     * Sideways shift during a settle, from 0 to one flat step (SELECTED_RADIUS + ITEM_GAP +
     * SMALL_RADIUS), negative when moving to a lower index.
     */
    private float settleOffset;
    private float clickOffset;
    private float settleFraction;
    private long idlePlayTime;
    /**
     * Time of the last threshold step or lift commit; slideStep only commits a pending change more
     * than 50 ms after it.
     */
    private long lastSlideTime;
    /**
     * Compared by autoFadeRunnable: an up time later than the down time means the finger has
     * lifted.
     */
    private long touchDownTime;
    private long touchUpTime;
    private float touchStartX;
    /**
     * Drag distance, 1.6 times LARGE_RADIUS, past which a move steps the selection by one item.
     */
    private float slideThreshold;
    /**
     * After a threshold step, the next move only re-anchors touchStartX, so the drag distance
     * restarts from the point where the step happened.
     */
    private boolean skipNextMove;
    private List<OvalItem> items = new ArrayList<>();
    /**
     * Previous list, kept so drawTransition can fade it out; cleared when the swap animation
     * reaches its end.
     */
    private List<OvalItem> oldItems = new ArrayList<>();
    /**
     * When true, the swap is drawn as if the first item were selected, and the selection returns
     * to 0 once the swap animation ends.
     */
    private boolean resetOnUpdate;
    /**
     * When true, the last item is left out of the flat row and of the wrap targets of selectNext
     * and selectPrevious, appearing only on the arc.
     */
    private boolean skipLastInFlat = false;
    @OnItemSelectListener.SlideType
    private int slideType = OnItemSelectListener.SlideType.SLIDE_NONE;

    /**
     * Index the settle starts from; itemRadius shrinks it while the new selectedIndex grows.
     */
    private int slideFromPosition;
    private ValueAnimator clickMoveAnimator;
    private float clickFraction;
    private int clickPosition;
    /**
     * Signed distance from the tapped item to centerX, set by findItemAt on a hit;
     * clickMoveAnimator scales it into clickOffset.
     */
    private float clickDistance;
    /**
     * True while a tap on another item is animating, so the matching up event leaves the selection
     * to the click animator.
     */
    private boolean isClickPending;
    private DisplayMetrics metrics = new DisplayMetrics();
    private OnItemSelectListener selectListener;

    /**
     * Retry interval of autoFadeRunnable while the finger is still down.
     */
    private static final int TIMER_MS = 1000;
    private static final int LONG_PAUSE_MS = 500;
    private static final int VISIBLE_SIDE_COUNT = 3;
    private static final int SLIDE_STEP_COUNT = 3;
    private static final int CLICK_STEP_MS = 50;
    private static final int SCROLL_MULTIPLIER = 2;
    private static final int LONG_DELAY_MS = 1000;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESSED = 1;
    private static final int STATE_SETTLING = 2;
    private static final int STATE_SLIDING = 3;
    private static final int STATE_CLICKING = 4;
    private static final int STATE_BOUNCING = 5;
    private static final int STATE_FADING = 6;
    private static final int ALPHA_BASE = 128;
    private static final int ALPHA_MIN = ALPHA_BASE;
    private static final int ALPHA_MAX = ALPHA_BASE + 127;
    private static final int ALPHA_FULL = 255;
    private static final int IDLE_DURATION_MS = 700;
    /**
     * Icon radii: SMALL for flat unselected items, MEDIUM for unselected items on the arc,
     * SELECTED for the flat selection, LARGE for the selection on the arc and for the size of
     * loaded bitmaps.
     */
    private static final int SMALL_RADIUS = FuUtil.dipToPx(12.5f);
    private static final int MEDIUM_RADIUS = FuUtil.dipToPx(13.5f);
    public static final int SELECTED_RADIUS = FuUtil.dipToPx(17.0f);
    private static final int LARGE_RADIUS = FuUtil.dipToPx(20.0f);
    /**
     * Gap between neighboring flat icons; one flat step between unselected neighbors is 2 *
     * SMALL_RADIUS + ITEM_GAP.
     */
    private static final int ITEM_GAP = FuUtil.dipToPx(18.0f);
    /**
     * Per-slot increment fed to the sine in the offsets formula, with 3 added and the sum divided
     * by 90.
     */
    private static double ANGLE_STEP = 12.857142448425293;
    public static final int BOTTOM_HEIGHT = FuUtil.dipToPx(22.0f);
    public static final int SPACING = FuUtil.dipToPx(15.0f);
    private static final int DOT_RADIUS = FuUtil.dipToPx(1.0f);
    /**
     * Height kept between the arc's ends and the bottom padding; onLayout subtracts it to get the
     * arc height, and drawWave raises the wave edge by it at full fraction.
     */
    private static final int BAR_HEIGHT = FuUtil.dipToPx(24.0f);
    private static final int DEFAULT_HEIGHT = HalfOvalSelectView.BOTTOM_HEIGHT;

    private int mHeight;

    /**
     * Closes the arc once the finger is up; scheduled on touch down (1000 ms) and after a tap on
     * another item (3000 ms), and it re-posts itself every TIMER_MS while the finger stays down.
     */
    private Runnable autoFadeRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10124, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10124, new Class[0], Void.TYPE);
            } else if (touchUpTime > touchDownTime) {
                // Finger lifted after the latest press: drop the drag shift and animate back to
                // the flat row.
                scrollOffset = 0;
                zoomOutAnimator.start();
            } else {
                // Finger still down, so check again a second later.
                postDelayed(this, TIMER_MS);
            }
        }
    };

    /**
     * Stores the flag only; it takes effect at the next draw, wrap or zoom-out.
     */
    public void setNotDrawLastIconInFlat(boolean skipLast) {
        skipLastInFlat = skipLast;
    }

    public int getFinalSelectPosition() {
        return finalSelectPosition;
    }

    /**
     * Moves the selection one step right with the settle animation, or wraps straight to index 0
     * without animation when already at the last selectable item.
     */
    public void selectNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10086, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10086, new Class[0], Void.TYPE);
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        // Last selectable index: with 5 items it is 4, or 3 when skipLastInFlat hides the last
        // one.
        int size = items.size() - 1;
        if (skipLastInFlat) {
            size -= 1;
        }
        if (finalSelectPosition < size) {
            slideFromPosition = selectedIndex;
            selectedIndex += 1;
            // Stops the other animations so the settle alone drives the frame; cancelling a
            // running settle first runs its cancel listener, which commits the already advanced
            // selectedIndex under the earlier direction, before slideType is set below.
            zoomInAnimator.cancel();
            zoomOutAnimator.cancel();
            clickMoveAnimator.cancel();
            settleAnimator.cancel();
            slideType = OnItemSelectListener.SlideType.SLIDE_NEXT;
            // The settle's update listener switches mState to 2, and its end listener commits and
            // reports the new index.
            settleAnimator.start();
        } else {
            // Wrap: commit index 0 at once, report it as SLIDE_NEXT and return to idle without a
            // settle.
            selectedIndex = 0;
            finalSelectPosition = selectedIndex;
            settleAnimator.cancel();
            mState = 0;
            if (selectListener != null) {
                selectListener.onSelected(OnItemSelectListener.SlideType.SLIDE_NEXT, finalSelectPosition);
            }
            invalidate();
        }
    }

    /**
     * Mirror of selectNext: steps one item left with a settle, or from index 0 wraps straight to
     * the last selectable item.
     */
    public void selectPrevious() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10087, new Class[0], Void.TYPE);
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        if (finalSelectPosition <= 0 || selectedIndex <= 0) {
            int size = items.size() - 1;
            if (skipLastInFlat) {
                size -= 1;
            }
            // With an empty list excluded above, size is below 0 only when skipLastInFlat hides a
            // single item; the clamp then keeps the index at 0.
            selectedIndex = size < 0 ? 0 : size;
            finalSelectPosition = selectedIndex;
            settleAnimator.cancel();
            mState = 0;
            if (selectListener != null) {
                selectListener.onSelected(OnItemSelectListener.SlideType.SLIDE_PREV, finalSelectPosition);
            }
            invalidate();
        } else {
            // Record the start so itemRadius and the settle's direction sign know which way the
            // move goes.
            slideFromPosition = selectedIndex;
            selectedIndex -= 1;
            zoomInAnimator.cancel();
            zoomOutAnimator.cancel();
            clickMoveAnimator.cancel();
            settleAnimator.cancel();
            slideType = OnItemSelectListener.SlideType.SLIDE_PREV;
            settleAnimator.start();
        }
    }

    /**
     * True in the arc modes: pressed, tap move and the playAnimation entry.
     */
    public boolean isSelecting() {
        return mState == STATE_PRESSED || mState == STATE_CLICKING
                || mState == STATE_FADING;
    }

    /**
     * Starts the zoom back to the flat row while the arc is shown; returns false when not in an
     * arc mode or when the zoom-out is already running, and true when it was started.
     */
    public boolean startFadeOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10088, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10088, new Class[0], Boolean.TYPE);
        } else if (!isSelecting()) {
            return false;
        } else {
            // Stops a zoom-in or tap move still in progress so the zoom-out alone drives the
            // frame.
            if (isAnimating) {
                zoomInAnimator.cancel();
                clickMoveAnimator.cancel();
            }
            if (zoomOutAnimator.isRunning()) {
                return false;
            }
            // The pending auto-close would start the same zoom-out again, so it is dropped.
            removeCallbacks(autoFadeRunnable);
            zoomOutAnimator.start();
            return true;
        }
    }

    /**
     * Replaces the list: the current items become oldItems, the new ones are loaded, the selection
     * is clamped, and the change is animated by slideOutAnimator, or only re-laid-out when either
     * list is empty.
     */
    public void setItems(List<OvalItem> newItems, boolean reset) {
        if (PatchProxy.isSupport(new Object[]{newItems, new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10089, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newItems, new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10089, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A negative selection is reset to 0 before the clamp below.
        if (finalSelectPosition < 0 || selectedIndex < 0) {
            selectedIndex = 0;
            finalSelectPosition = selectedIndex;
        }
        // Cancels earlier flash, swap and settle animations; a cancelled settle commits and
        // reports its index through its cancel listener.
        idleAnimator.cancel();
        slideOutAnimator.cancel();
        settleAnimator.cancel();
        // Copy the current items first, because updateItems refills the same items list.
        oldItems.clear();
        oldItems.addAll(items);
        items.clear();
        updateItems(newItems);
        // A selection past the end of the new list moves to its last item.
        if (selectedIndex >= items.size()) {
            // With a selection of 7 and a new list of 4 items, the selection becomes 3; an empty
            // list gives 0.
            selectedIndex = Math.max(0, items.size() - 1);
            finalSelectPosition = selectedIndex;
        }
        // Read by drawTransition during the swap and by slideOutAnimator's end listener, which
        // clears it.
        resetOnUpdate = reset;
        // With nothing to fade between, only a new layout is requested and mState is left as it
        // is.
        if (oldItems.size() == 0 || items.size() == 0) {
            requestLayout();
        } else {
            slideOutAnimator.start();
        }
    }

    /**
     * Replaces the items and loads their icons; the arc offsets are recomputed only when the count
     * changes, with the same formula as onLayout.
     */
    public void updateItems(List<OvalItem> newItems) {
        if (PatchProxy.isSupport(new Object[]{newItems}, this, changeQuickRedirect, false, 10090, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newItems}, this, changeQuickRedirect, false, 10090, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Slots at or past the new count get radiusBase, the largest horizontal distance, which
        // places them level with centerY.
        if (items.size() != newItems.size()) {
            for (int i = 1; i < offsets.length; i++) {
                if (i < newItems.size()) {
                    offsets[i] = (float) (radiusBase * Math.sin((3.0d + (ANGLE_STEP * i)) / (90 + 0.0)));
                } else {
                    offsets[i] = radiusBase;
                }
            }
        }
        items.clear();
        items.addAll(newItems);
        loadIcons();
    }

    /**
     * Fills each item's bitmap: drawable resources synchronously and URLs through Glide, with each
     * loaded bitmap cut to a circle of LARGE_RADIUS by toCircleBitmap.
     */
    private void loadIcons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10091, new Class[0], Void.TYPE);
            return;
        }
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
        for (OvalItem item : items) {
            // Only a BitmapDrawable is converted; other drawable types leave the item's bitmap
            // unchanged, and drawItem draws a plain filled circle when it is null.
            if (item.isLocalResource) {
                Drawable drawable = getResources().getDrawable(item.resId);
                if (drawable instanceof BitmapDrawable) {
                    item.bitmap = toCircleBitmap(((BitmapDrawable) drawable).getBitmap());
                }
            } else {
                // Remote icons load asynchronously; the draw methods show a plain circle for the
                // item until onResourceReady sets its bitmap.
                bitmapRequest.listener(new RequestListener<Bitmap>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Bitmap> target, boolean firstResource) {
                        if (PatchProxy.isSupport(new Object[]{error, model, target, new Byte(firstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                                false, 10113, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE},
                                Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{error, model, target, new Byte(firstResource ? (byte) 1 : (byte) 0)}, this,
                                    changeQuickRedirect, false, 10113,
                                    new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE},
                                    Boolean.TYPE);
                        }
                        // A failed load clears the bitmap so the item falls back to a plain
                        // circle; the error is logged when present.
                        item.bitmap = null;
                        if (error != null) {
                            Logger2.info(HalfOvalSelectView.TAG, "onLoadFailed: " + error);
                        } else {
                            Logger2.info(HalfOvalSelectView.TAG, "onLoadFailed: ");
                        }
                        // Returning false lets Glide carry on with its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean firstResource) {
                        if (PatchProxy.isSupport(new Object[]{bitmap, model, target, dataSource, new Byte(firstResource ? (byte) 1 : (byte) 0)}, this,
                                changeQuickRedirect, false, 10114, new Class[]{Bitmap.class, Object.class,
                                        Target.class, DataSource.class,
                                        Boolean.TYPE}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, model, target, dataSource, new Byte(firstResource ? (byte) 1 : (byte) 0)}, this,
                                    changeQuickRedirect, false, 10114,
                                    new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class,
                                            Boolean.TYPE}, Boolean.TYPE);
                        }
                        // postInvalidate requests the redraw in a form that also works off the UI
                        // thread.
                        item.bitmap = toCircleBitmap(bitmap);
                        postInvalidate();
                        // Returning false lets Glide also deliver the resource to the target.
                        return false;
                    }
                }).load(item.url).submit(LARGE_RADIUS * 2, LARGE_RADIUS * 2);
            }
        }
    }

    /**
     * Crops the top-left square of the source, scales it to 2 * LARGE_RADIUS and keeps only the
     * pixels inside a circle of that size on a new ARGB_4444 bitmap; a 300 x 200 source gives a
     * 200 x 200 crop.
     */
    @NotNull
    private Bitmap toCircleBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 10092, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 10092, new Class[]{Bitmap.class}, Bitmap.class);
        }
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float circleRadius = LARGE_RADIUS;
        Rect srcRect = new Rect(0, 0, min, min);
        int size = (int) (circleRadius * 2.0f);
        Rect dstRect = new Rect(0, 0, size, size);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Paint paint = new Paint(1);
        paint.setColor(-9330072);
        Canvas canvas = new Canvas(output);
        // The circle and the bitmap are composited in one saved layer, and restore blends the
        // result back onto the output.
        canvas.saveLayer(0.0f, 0.0f, (float) output.getWidth(),
                (float) output.getHeight(), paint, 31);
        canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        // SRC_IN keeps bitmap pixels only where the circle already has coverage, so the corners
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        canvas.restore();
        paint.setXfermode(null);
        return output;
    }


    public HalfOvalSelectView(Context context) {
        this(context, null);
    }

    public HalfOvalSelectView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        selectListener = listener;
    }

    /**
     * All constructors end here, so paints and animators exist before any setter or touch.
     */
    public HalfOvalSelectView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * Creates the paints and the six shared animators with their listeners; each update listener
     * stores its fraction and calls invalidate so onDraw reads it.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10093, new Class[0], Void.TYPE);
            return;
        }
        // selectedPaint draws all icons and plain circles, with its alpha reset by drawItem for
        // each item.
        selectedPaint = new Paint(1);
        selectedPaint.setColor(Color.parseColor("#71A268"));
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPaint.setFilterBitmap(true);
        strokePaint = new Paint(1);
        strokePaint.setColor(-9330072);
        strokePaint.setStrokeWidth((float) FuUtil.dipToPx(1.0f));
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);
        dotPaint = new Paint(1);
        // dotPaint draws the idle dot; drawDot sets its alpha to 128 each time.
        dotPaint.setColor(getResources().getColor(R.color.white_fifty_percent));
        dotPaint.setStrokeWidth((float) FuUtil.dipToPx(1.0f));
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Zoom-in: 200 ms, zoomFraction 0 to 1, lifting the row onto the arc after a press.
        zoomInAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        zoomInAnimator.setDuration(200);
        zoomInAnimator.setInterpolator(new AccelerateInterpolator());
        zoomInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10125, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10125, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                zoomFraction = valueAnimator.getAnimatedFraction();
                // Counts as running until the fraction passes 0.999, which refuses new touches
                // during the lift.
                isAnimating = zoomFraction <= 0.999f;
                invalidate();
                if (selectListener != null) {
                    // onScroll(true, f) reports the lift progress.
                    selectListener.onScroll(true, zoomFraction);
                }
            }
        });
        zoomInAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10126, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10126, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animator);
            }
        });
        // Zoom-out: 225 ms, zoomFraction 1 to 0, lowering the arc back to the flat row.
        zoomOutAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        zoomOutAnimator.setDuration(225);
        zoomOutAnimator.setInterpolator(new AccelerateInterpolator());
        zoomOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10127, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10127, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float animatedFraction = valueAnimator.getAnimatedFraction();
                // Turns the rising 0 to 1 fraction into a falling zoomFraction.
                zoomFraction = 1.0f - animatedFraction;
                isAnimating = zoomFraction >= 0.001f;
                if (!isAnimating) {
                    // If the arc closes on the last item while skipLastInFlat hides it in the flat
                    // row, the selection goes back to previousPosition and that is reported.
                    if (skipLastInFlat && finalSelectPosition == items.size() - 1) {
                        selectedIndex = previousPosition;
                        finalSelectPosition = selectedIndex;
                        if (selectListener != null) {
                            selectListener.onSelected(0, finalSelectPosition);
                        }
                    }
                    // The view returns to idle only at the end of the zoom-out, which switches
                    // drawItems back to the dot.
                    mState = 0;
                }
                invalidate();
                if (selectListener != null) {
                    // Unlike the zoom-in, this reports the animator's own rising fraction, not
                    // zoomFraction.
                    selectListener.onScroll(false, animatedFraction);
                }
            }
        });
        zoomOutAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10128, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10128, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animator);
            }
        });
        // Settle: a 150 ms one-item step for selectNext and selectPrevious, drawn by drawRow.
        settleAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        settleAnimator.setDuration(150);
        settleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10129, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10129, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                settleFraction = valueAnimator.getAnimatedFraction();
                // If the three sizes were 50, 50 and 40 pixels, a fraction of 0.5 would give an
                // offset of 70.
                settleOffset = ((((float) SELECTED_RADIUS) + ((float) ITEM_GAP)) + ((float) SMALL_RADIUS)) * settleFraction;
                if (selectedIndex < slideFromPosition) {
                    // Moving to a lower index shifts the row the other way.
                    settleOffset *= -1.0f;
                }
                isAnimating = settleFraction <= 0.999f;
                if (isAnimating) {
                    mState = 2;
                }
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10130, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10130, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animator);
                // Commits the settled index and reports it with the direction set by selectNext or
                // selectPrevious, then clears the direction. A settle already reported by its
                // cancel listener has no direction left and is not reported again.
                mState = 0;
                finalSelectPosition = selectedIndex;
                if (selectListener != null && finalSelectPosition >= 0
                        && slideType != OnItemSelectListener.SlideType.SLIDE_NONE) {
                    selectListener.onSelected(slideType, finalSelectPosition);
                }
                slideType = OnItemSelectListener.SlideType.SLIDE_NONE;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10131, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10131, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationCancel(animator);
                mState = 0;
                // Commits whatever selectedIndex already holds, even partway through the settle,
                // and reports it with the current direction.
                finalSelectPosition = selectedIndex;
                if (selectListener != null) {
                    selectListener.onSelected(slideType, finalSelectPosition);
                }
                slideType = OnItemSelectListener.SlideType.SLIDE_NONE;
            }
        });
        // Swap: 250 ms, linear, drawn by drawTransition while the old items sink and fade and the
        // new ones drop in.
        slideOutAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        slideOutAnimator.setDuration(250);
        slideOutAnimator.setInterpolator(new LinearInterpolator());
        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10132, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10132, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                slideFraction = valueAnimator.getAnimatedFraction();
                isAnimating = slideFraction <= 0.999f;
                if (isAnimating) {
                    mState = 3;
                } else {
                    // At the end the old list is no longer needed for drawing.
                    oldItems.clear();
                }
                invalidate();
            }
        });
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10133, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10133, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animator);
                // Restart the flash from its beginning.
                if (idleAnimator.isRunning()) {
                    idleAnimator.cancel();
                }
                // A reset requested through setItems lands here, after the swap, so drawTransition
                // has drawn the new list from index 0 throughout.
                if (resetOnUpdate) {
                    selectedIndex = 0;
                    finalSelectPosition = selectedIndex;
                    resetOnUpdate = false;
                }
                // Flash mode starts at once so drawFlash takes over from the next frame.
                mState = 5;
                idleAnimator.start();
            }
        });
        // Flash after a swap: 700 ms in which drawFlash fades the unselected items from full alpha
        // back toward the flat value.
        idleAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        idleAnimator.setDuration(IDLE_DURATION_MS);
        idleAnimator.setInterpolator(new LinearInterpolator());
        idleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10115, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10115, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                idleFraction = valueAnimator.getAnimatedFraction();
                // drawFlash works from the elapsed milliseconds rather than the fraction.
                idlePlayTime = valueAnimator.getCurrentPlayTime();
                isAnimating = idleFraction <= 0.999f;
                if (isAnimating) {
                    mState = 5;
                } else {
                    // Back to idle once the flash ends.
                    mState = 0;
                }
                invalidate();
            }
        });
        // Tap move: slides the arc by clickDistance; onTouchEvent sets the duration for each tap.
        clickMoveAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        clickMoveAnimator.setDuration(250);
        clickMoveAnimator.setInterpolator(new LinearInterpolator());
        clickMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10116, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10116, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                clickFraction = valueAnimator.getAnimatedFraction();
                clickOffset = clickDistance * clickFraction;
                // The move is cut off at 95% and the tap target committed, rather than waiting for
                // the final frame.
                isAnimating = clickFraction < 0.95f;
                if (isAnimating) {
                    mState = 4;
                } else {
                    clickMoveAnimator.cancel();
                    // The outgoing index becomes previousPosition unless it is the last item
                    // hidden by skipLastInFlat.
                    if (!skipLastInFlat || finalSelectPosition != items.size() - 1) {
                        previousPosition = finalSelectPosition;
                    }
                    selectedIndex = clickPosition;
                    finalSelectPosition = selectedIndex;
                    if (selectListener != null) {
                        // Choosing the hidden last item is only announced through onSelecting; any
                        // other target is reported as a CLICK selection.
                        if (!skipLastInFlat || finalSelectPosition != items.size() - 1) {
                            selectListener.onSelected(3, finalSelectPosition);
                        } else {
                            selectListener.onSelecting(finalSelectPosition);
                        }
                    }
                    // Back to the pressed arc, which drawItems draws without clickOffset.
                    mState = 1;
                }
                invalidate();
            }
        });
    }

    /**
     * Ignores the incoming specs and builds both dimensions itself: the width from the parent's
     * measured width, or 100 without a parent, and the height from paddingBottom + BOTTOM_HEIGHT +
     * 2 * SELECTED_RADIUS + SPACING.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 10094, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 10094, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewParent parent = getParent();
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(parent == null ? 100 : ((View) parent).getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((getPaddingBottom() + BOTTOM_HEIGHT) + (SELECTED_RADIUS * 2) + SPACING,
                        MeasureSpec.EXACTLY));
    }

    /**
     * Changes only the bottom padding; onMeasure adds it to the height, and onLayout and the
     * drawing subtract it.
     */
    public void setPaddingBottom(int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bottom)}, this, changeQuickRedirect, false, 10095, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bottom)}, this, changeQuickRedirect, false, 10095, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    /**
     * Recomputes the arc geometry from the final size on each layout, since drawing and hit
     * testing rely on these values.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 10096, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 10096, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mWidth = right - left;
        this.mHeight = bottom - top;
        // Height of the arc from its ends at the view's side edges up to y = 0, stopping
        // BAR_HEIGHT above the bottom padding.
        float arcHeight = (float) ((mHeight - getPaddingBottom()) - BAR_HEIGHT);
        // Radius of the circle whose chord spans the width with this height, R = (w²/4 + h²) / 2h;
        // for w = 1080 and h = 200 that is (291600 + 40000) / 400 = 829, so the circle's top
        // touches y = 0 at centerX and it meets y = 200 at both side edges.
        centerY = ((((float) (mWidth * mWidth)) / 4.0f) + (arcHeight * arcHeight)) / (2.0f * arcHeight);
        centerX = ((float) mWidth) / 2.0f;
        // Icons run on a smaller concentric circle, LARGE_RADIUS + SPACING inside, so the centered
        // icon lies LARGE_RADIUS + SPACING below the top.
        radiusBase = (centerY - ((float) LARGE_RADIUS)) - ((float) SPACING);
        radius = radiusBase;
        // 各项在弧上相对中心的水平偏移
        for (int i = 1; i < offsets.length; i++) {
            if (i < items.size()) {
                // offsets[i] = radiusBase * sin((3 + ANGLE_STEP * i) / 90): i = 1 gives sin(0.176)
                // ≈ 0.175 of radiusBase and i = 2 gives sin(0.319) ≈ 0.314; slots beyond the list
                // get the full radiusBase.
                offsets[i] = (float) (radiusBase * Math.sin((3.0d + (ANGLE_STEP * i)) / ((double) 90)));
            } else {
                offsets[i] = radiusBase;
            }
        }
        // With LARGE_RADIUS at 60 pixels the threshold is 96.
        slideThreshold = ((float) LARGE_RADIUS) * 1.6f;
    }

    /**
     * Picks one routine from mState; an empty list always draws just the dot.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10097, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10097, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Y of the flat row: the selected icon's radius below SPACING from the top.
        int rowY = SPACING + SELECTED_RADIUS;
        if (items.size() == 0) {
            drawDot(canvas);
        } else if (mState == 4) {
            drawCircles(canvas, ALPHA_FULL);
        } else if (mState == 3) {
            drawTransition(canvas, (float) rowY, ALPHA_FULL, resetOnUpdate);
        } else if (mState == 5) {
            drawFlash(canvas, (float) rowY);
        } else if (mState == 2) {
            drawRow(canvas, (float) rowY, ALPHA_FULL);
        } else if (mState == 6) {
            drawSettling(canvas, ALPHA_FULL);
        } else {
            // Idle (0) and pressed (1) both go through drawItems, which blends the flat and arc
            // layouts by zoomFraction.
            drawItems(canvas, (float) rowY, ALPHA_FULL);
        }
    }

    /**
     * Tap move: each item sits on the arc at its slot offset plus clickOffset, at MEDIUM_RADIUS,
     * the selected one included.
     */
    private void drawCircles(Canvas canvas, int alpha) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Integer(alpha)}, this, changeQuickRedirect, false, 10098, new Class[]{Canvas.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Integer(alpha)}, this, changeQuickRedirect, false, 10098, new Class[]{Canvas.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        drawWave(canvas, zoomFraction);
        for (int index = selectedIndex; index >= 0; index--) {
            // The left side walks from the selection outward, so the slot for the selected item is
            // 0.
            float x = (centerX - offsets[selectedIndex - index]) + clickOffset;
            double sqrt = Math.sqrt(Math.abs(1.0d - Math.pow(Math.abs(x - centerX), 2.0d) / Math.pow(radiusBase, 2.0d)));
            drawItem(canvas, items.get(index), x, centerY - ((float) (radius * sqrt)), (float) MEDIUM_RADIUS, alpha);
        }
        for (int index = selectedIndex + 1; index < items.size(); index++) {
            float x = (centerX + offsets[index - selectedIndex]) + clickOffset;
            // The right side uses sqrt(radiusBase * radius - dx²), which equals the left side's
            // form while radius equals radiusBase.
            double product = radiusBase * radius;
            double pow = Math.pow((double) (x - centerX), 2.0d);
            drawItem(canvas, items.get(index), x, centerY - ((float) Math.sqrt(product - pow)), (float) MEDIUM_RADIUS, alpha);
        }
    }

    /**
     * Entry show for a non-empty list: a 400 ms fade-in, then a 1000 ms pulse, then the arc stays
     * up for a second and closes through startFadeOut; callback.onStart fires when the pulse
     * begins and onEnd when that zoom-out ends.
     */
    public void playAnimation(final AnimationCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 10099, new Class[]{AnimationCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 10099, new Class[]{AnimationCallback.class}, Void.TYPE);
        } else if (items != null && !items.isEmpty()) {
            ValueAnimator pulseAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            pulseAnimator.setDuration(1000);
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10117, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10117, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // pulseValue runs 0 to 1; drawSettling spreads the right-hand items along the
                    // arc with it.
                    pulseValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    invalidate();
                }
            });
            pulseAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10118, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10118, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        callback.onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10119, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10119, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // After the pulse the view is left in the pressed arc at full zoom, so
                    // startFadeOut accepts it.
                    zoomFraction = 1.0f;
                    mState = 1;
                    pulseValue = 0.0f;
                    isAnimating = false;
                    postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10120, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10120, new Class[0], Void.TYPE);
                                return;
                            }
                            // One-shot listener: it reports the end to the callback and removes
                            // itself from the shared zoomOutAnimator.
                            zoomOutAnimator.addListener(new AnimatorListenerAdapter() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10121, new Class[]{Animator.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10121, new Class[]{Animator.class}, Void.TYPE);
                                        return;
                                    }
                                    super.onAnimationEnd(animator);
                                    callback.onEnd();
                                    zoomOutAnimator.removeListener(this);
                                }
                            });
                            startFadeOut();
                        }
                    }, 1000);
                }
            });
            // The fade-in drives fadeFraction, which raises the selected icon from below the view
            // and fades in the wave.
            ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            fadeInAnimator.setDuration(400);
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10122, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10122, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    fadeFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    invalidate();
                    if (selectListener != null) {
                        selectListener.onScroll(true, fadeFraction);
                    }
                }
            });
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 10123, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 10123, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    mState = 6;
                    // mState 6 is set at the start so drawSettling runs through both the fade-in
                    // and the pulse.
                    isAnimating = true;
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            // play(pulse).after(fadeIn) runs the pulse only once the fade-in finishes.
            animatorSet.play(pulseAnimator).after(fadeInAnimator);
            animatorSet.start();
        }
    }

    /**
     * Pulse progress for playAnimation; 0 outside it, which also leaves out the right-hand items
     * in drawSettling.
     */
    private float pulseValue;

    /**
     * Draws the playAnimation entry: the wave at fadeFraction, the items right of the selection
     * moving out along the arc with pulseValue, and the selected icon rising into place at
     * LARGE_RADIUS.
     */
    private void drawSettling(Canvas canvas, int alpha) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Integer(alpha)}, this, changeQuickRedirect, false, 10100, new Class[]{Canvas.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Integer(alpha)}, this, changeQuickRedirect, false, 10100, new Class[]{Canvas.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        drawWave(canvas, fadeFraction);
        if (pulseValue != 0.0f) {
            for (int index = items.size() - 1; index > selectedIndex; index--) {
                float arcX = centerX + offsets[index - selectedIndex];
                // Each item moves size / index times faster than pulseValue and stops at its arc
                // slot: with 5 items and pulseValue 0.5, index 2 would travel 1.25 of the way and
                // is capped at its slot, while index 4 travels 0.625.
                float x = Math.min(centerX + (((float) items.size()) / ((float) index)) * pulseValue * (arcX - centerX), arcX);
                double squared = (double) (radius * radius);
                double pow = Math.pow((double) (x - centerX), 2.0d);
                float y = centerY - ((float) Math.sqrt(squared - pow));
                float smallRadius = ((float) SMALL_RADIUS) + (pulseValue * (((float) MEDIUM_RADIUS) - ((float) SMALL_RADIUS)));
                float largeRadius = ((float) SELECTED_RADIUS) + (pulseValue * (((float) LARGE_RADIUS) - ((float) SELECTED_RADIUS)));
                // A drag to the left swells the next item toward the selected size.
                if (index == selectedIndex + 1 && scrollOffset < 0.0f) {
                    smallRadius += (largeRadius - smallRadius) * ((2.0f * Math.abs(scrollOffset)) / offsets[1]);
                }
                drawItem(canvas, items.get(index), x, y, smallRadius, ALPHA_FULL);
            }
        }
        float selectedX = centerX - offsets[0] + scrollOffset;
        double sqrt = Math.sqrt(Math.abs(1.0d - Math.pow(Math.abs(selectedX - centerX), 2.0d) / Math.pow(radiusBase, 2.0d)));
        float arcY = centerY - ((float) (radius * sqrt));
        float selectedRadius = (float) LARGE_RADIUS;
        // The start is one radius below the measured height, so at fadeFraction 0 the icon is
        // fully below the view and at 1 it reaches its arc height.
        float startY = ((float) getMeasuredHeight()) + selectedRadius;
        drawItem(canvas, items.get(selectedIndex), centerX, startY - ((startY - arcY) * fadeFraction), selectedRadius, alpha);
    }

    /**
     * Main idle and pressed drawing: each item is placed between its flat-row spot and its arc
     * slot by zoomFraction, with the dot under the flat row and the wave under the arc.
     */
    private void drawItems(Canvas canvas, float y, int alpha) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Float(y), new Integer(alpha)}, this, changeQuickRedirect, false, 10101, new Class[]{Canvas.class, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Float(y), new Integer(alpha)}, this, changeQuickRedirect, false, 10101, new Class[]{Canvas.class, Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The dot is shown outside the arc modes and the wave inside them.
        if (mState != STATE_PRESSED && mState != STATE_CLICKING && mState != STATE_FADING) {
            drawDot(canvas);
        } else {
            drawWave(canvas, zoomFraction);
        }
        for (int index = selectedIndex; index >= 0; index--) {
            // Flat spacing: each step away is 2 * SMALL_RADIUS + ITEM_GAP, and unselected items
            // are pushed out a further LARGE_RADIUS - SMALL_RADIUS to clear the larger selected
            // icon.
            float flatX = centerX - (selectedIndex - index) * (SMALL_RADIUS * 2 + ITEM_GAP) + scrollOffset;
            if (selectedIndex != index) {
                flatX -= (float) (LARGE_RADIUS - SMALL_RADIUS);
            }
            float arcX = centerX - offsets[selectedIndex - index] + scrollOffset;
            double product = radiusBase * radius;
            double pow = Math.pow(arcX - centerX, 2.0d);
            float arcY = centerY - (float) Math.sqrt(product - pow);
            // At zoomFraction 0.5 an item sits halfway between its flat and arc positions, both
            // shifted by scrollOffset.
            float x = flatX + (arcX - flatX) * zoomFraction;
            float itemY = y + (arcY - y) * zoomFraction;
            float smallRadius = SMALL_RADIUS + (MEDIUM_RADIUS - SMALL_RADIUS) * zoomFraction;
            float largeRadius = SELECTED_RADIUS + (LARGE_RADIUS - SELECTED_RADIUS) * zoomFraction;
            if (selectedIndex != index) {
                if (index == selectedIndex - 1) {
                    // Dragging right grows the left neighbor: scrollOffset is half the drag, so a
                    // drag of 2 * offsets[1] / 2 = offsets[1] pixels brings it to the selected
                    // size.
                    if (scrollOffset > 0.0f) {
                        smallRadius += (largeRadius - smallRadius) * (scrollOffset * 2.0f / offsets[1]);
                    }
                    // Unselected alpha runs from 128 flat to 255 on the arc; the selected item
                    // keeps the alpha passed in, since it is drawn first.
                    alpha = (int) (zoomFraction * 127.0f + 128.0f);
                } else {
                    alpha = (int) (zoomFraction * 127.0f + 128.0f);
                }
                // Unselected items use the small radius from here on.
                largeRadius = smallRadius;
            }
            drawItem(canvas, items.get(index), x, itemY, largeRadius, alpha);
        }
        for (int index = selectedIndex + 1; index < items.size(); index++) {
            float flatX = centerX + (index - selectedIndex) * (SMALL_RADIUS * 2 + ITEM_GAP) + scrollOffset + (LARGE_RADIUS - SMALL_RADIUS);
            float arcX = centerX + offsets[index - selectedIndex] + scrollOffset;
            double product = radiusBase * radius;
            double pow = Math.pow(arcX - centerX, 2.0d);
            float arcY = centerY - (float) Math.sqrt(product - pow);
            float x = flatX + (arcX - flatX) * zoomFraction;
            float itemY = y + (arcY - y) * zoomFraction;
            float smallRadius = SMALL_RADIUS + (MEDIUM_RADIUS - SMALL_RADIUS) * zoomFraction;
            float largeRadius = SELECTED_RADIUS + (LARGE_RADIUS - SELECTED_RADIUS) * zoomFraction;
            if (index == selectedIndex + 1 && scrollOffset < 0.0f) {
                smallRadius += (largeRadius - smallRadius) * (Math.abs(scrollOffset) * 2.0f / offsets[1]);
            }
            int itemAlpha = (int) (zoomFraction * 127.0f + 128.0f);
            // The hidden last item is left out while idle, and otherwise fades in from 0 with the
            // zoom; returning ends the method, and no index follows this one.
            if (skipLastInFlat && index == items.size() - 1) {
                if (mState == 0) {
                    return;
                }
                itemAlpha = (int) (zoomFraction * 255.0f);
            }
            drawItem(canvas, items.get(index), x, itemY, smallRadius, itemAlpha);
        }
    }

    /**
     * Fills a quadratic bump across the width plus the rectangle below it, with alpha and height
     * both scaled by fraction.
     */
    private void drawWave(Canvas canvas, float fraction) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Float(fraction)}, this, changeQuickRedirect, false, 10102, new Class[]{Canvas.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Float(fraction)}, this, changeQuickRedirect, false, 10102, new Class[]{Canvas.class, Float.TYPE}, Void.TYPE);
            return;
        }
        if (hoverColor != 0) {
            fillPaint.setColor(hoverColor);
        } else {
            fillPaint.setColor(-1);
        }
        fillPaint.setAlpha((int) (255.0f * fraction));
        // At fraction 1 the edge starts at the arc height h and the control point is at -h, so the
        // curve's midpoint is 0.25h + 0.5(-h) + 0.25h = 0, matching the top of the arc's circle.
        float baseY = (mHeight - getPaddingBottom()) - BAR_HEIGHT * fraction;
        float controlY = (-((float) ((mHeight - getPaddingBottom()) - BAR_HEIGHT))) * fraction;
        wavePath.reset();
        wavePath.moveTo(0.0f, baseY);
        wavePath.quadTo(centerX, controlY, (float) mWidth, baseY);
        // The rectangle from the curve's ends to the bottom fills under the bump, bottom padding
        // included.
        wavePath.addRect(0.0f, baseY, (float) mWidth, (float) mHeight, Path.Direction.CCW);
        canvas.drawPath(wavePath, fillPaint);
    }

    /**
     * Idle marker: a DOT_RADIUS circle centered horizontally, half of BOTTOM_HEIGHT above the
     * bottom padding, at alpha 128.
     */
    private void drawDot(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10103, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10103, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        dotPaint.setAlpha(ALPHA_BASE);
        canvas.drawCircle(centerX,
                (mHeight - getPaddingBottom()) - BOTTOM_HEIGHT / 2.0f, (float) DOT_RADIUS,
                dotPaint);
    }

    /**
     * Flat row during a settle: the old selection shrinks and the new one grows through
     * itemRadius, with the dot underneath.
     */
    private void drawRow(Canvas canvas, float y, int alpha) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Float(y), new Integer(alpha)}, this, changeQuickRedirect, false, 10104, new Class[]{Canvas.class, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Float(y), new Integer(alpha)}, this, changeQuickRedirect, false, 10104, new Class[]{Canvas.class, Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int index = selectedIndex;
        while (index >= 0) {
            // Left items shift by settleOffset scaled by zoomFraction, while the right items below
            // shift by scrollOffset.
            float x = (centerX - ((float) ((selectedIndex - index) * ((SMALL_RADIUS * 2) + ITEM_GAP)))) + (settleOffset * zoomFraction);
            if (selectedIndex != index) {
                x -= ((float) LARGE_RADIUS) - ((float) SMALL_RADIUS);
                alpha = (int) ((zoomFraction * 127.0f) + ((float) ALPHA_BASE));
            }
            drawItem(canvas, items.get(index), x, y, itemRadius(index), alpha);
            index--;
        }
        // The hidden last item is left out of the right-hand loop.
        int size = items.size();
        if (skipLastInFlat) {
            size--;
        }
        for (int rightIndex = selectedIndex + 1; rightIndex < size; rightIndex++) {
            float x = centerX + ((float) ((rightIndex - selectedIndex) * ((SMALL_RADIUS * 2) + ITEM_GAP))) + scrollOffset + (((float) LARGE_RADIUS) - ((float) SMALL_RADIUS));
            drawItem(canvas, items.get(rightIndex), x, y, itemRadius(rightIndex), (int) ((zoomFraction * 127.0f) + ((float) ALPHA_BASE)));
        }
        drawDot(canvas);
    }

    // fromFirst 为 true 时，新列表以第一项为中心绘制
    private void drawTransition(Canvas canvas, float y, int alpha, boolean fromFirst) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Float(y), new Integer(alpha), new Byte(fromFirst ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10105, new Class[]{Canvas.class, Float.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Float(y), new Integer(alpha), new Byte(fromFirst ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10105, new Class[]{Canvas.class, Float.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        //原始y baseY
        float baseY = y;
        // Old items move down from the row by 2 * SMALL_RADIUS as slideFraction rises, and the new
        // ones come from 2 * SMALL_RADIUS above and land on the row; at 0.5 the old are at alpha
        // 64 and the new at 127.
        float big = baseY + ((float) (SMALL_RADIUS * 2));// 下方
        float small = baseY - ((float) (SMALL_RADIUS * 2));// 上方
        float tmpY = baseY + ((big - baseY) * slideFraction);
        float large = baseY - ((1.0f - slideFraction) * (baseY - small));
        // Only the new list's item is drawn at the center, at SELECTED_RADIUS and the given alpha.
        if (fromFirst) {
            drawItem(canvas, items.get(0), centerX, y, (float) SELECTED_RADIUS, alpha);
        } else {
            drawItem(canvas, items.get(selectedIndex), centerX, y, (float) SELECTED_RADIUS, alpha);
        }
        // 旧的透明度
        int oldAlpha = (int) (ALPHA_BASE - (slideFraction * (float) ALPHA_BASE));
        //新的透明度
        int newAlpha = (int) (slideFraction * 255.0f);
        // end leaves out the hidden last item; old items are drawn only at indices the old list
        // has.
        int end;
        if (fromFirst) {
            // From the first item: old items keep their old slots around selectedIndex, while the
            // new items are laid out from index 1 rightward as if index 0 were selected.
            for (int index = selectedIndex - 1; index >= 0; index--) {
                float x = (centerX - ((float) ((selectedIndex - index) * ((SMALL_RADIUS * 2) + ITEM_GAP)))) - (((float) LARGE_RADIUS) - ((float) SMALL_RADIUS));
                float smallRadius = (float) SMALL_RADIUS;
                if (oldItems.size() > index) {
                    drawItem(canvas, oldItems.get(index), x, tmpY, smallRadius, oldAlpha);
                }
            }
            end = items.size();
            if (skipLastInFlat) {
                end--;
            }
            for (int index = selectedIndex + 1; index < end; index++) {
                float x = (centerX + ((float) ((index - selectedIndex) * ((SMALL_RADIUS * 2) + ITEM_GAP)))) + (((float) LARGE_RADIUS) - ((float) SMALL_RADIUS));
                float smallRadius = (float) SMALL_RADIUS;
                if (oldItems.size() > index) {
                    drawItem(canvas, oldItems.get(index), x, tmpY, smallRadius, oldAlpha);
                }
            }
            for (int index = 1; index < end; index++) {
                float x = centerX + ((SMALL_RADIUS * 2) + ITEM_GAP) * index + (((float) LARGE_RADIUS) - ((float) SMALL_RADIUS));
                drawItem(canvas, items.get(index), x, large, (float) SMALL_RADIUS, newAlpha);
            }
        } else {
            // Otherwise old and new items share each slot around the current selection, the old
            // one sinking out and the new one dropping in.
            for (int index = selectedIndex - 1; index >= 0; index--) {
                float x = (centerX - ((float) ((selectedIndex - index) * ((SMALL_RADIUS * 2) + ITEM_GAP)))) - (((float) LARGE_RADIUS) - ((float) SMALL_RADIUS));
                float smallRadius = (float) SMALL_RADIUS;
                if (oldItems.size() > index) {
                    drawItem(canvas, oldItems.get(index), x, tmpY, smallRadius, oldAlpha);
                }
                drawItem(canvas, items.get(index), x, large, smallRadius, newAlpha);
            }
            end = items.size();
            if (skipLastInFlat) {
                end--;
            }
            for (int index = selectedIndex + 1; index < end; index++) {
                float x = centerX + ((index - selectedIndex) * ((SMALL_RADIUS * 2) + ITEM_GAP)) + (((float) LARGE_RADIUS) - ((float) SMALL_RADIUS));
                float smallRadius = (float) SMALL_RADIUS;
                if (oldItems.size() > index) {
                    drawItem(canvas, oldItems.get(index), x, tmpY, smallRadius, oldAlpha);
                }
                drawItem(canvas, items.get(index), x, large, smallRadius, newAlpha);
            }
        }
        drawDot(canvas);
    }

    /**
     * Flat row after a swap: full alpha for the first 500 ms of the flash, then a linear fade over
     * 200 ms, e.g. 191 at 600 ms and 127 at 700 ms, ending near the flat row's 128.
     */
    private void drawFlash(Canvas canvas, float y) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Float(y)}, this, changeQuickRedirect, false, 10106, new Class[]{Canvas.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Float(y)}, this, changeQuickRedirect, false, 10106, new Class[]{Canvas.class, Float.TYPE}, Void.TYPE);
            return;
        }
        drawItem(canvas, items.get(selectedIndex), centerX, y, (float) SELECTED_RADIUS, ALPHA_FULL);
        for (int i = selectedIndex - 1; i >= 0; i--) {
            float x = (centerX - ((float) ((selectedIndex - i) * ((SMALL_RADIUS * 2) + ITEM_GAP)))) - (((float) LARGE_RADIUS) - ((float) SMALL_RADIUS));
            drawItem(canvas, items.get(i), x, y, (float) SMALL_RADIUS,
                    idlePlayTime < 500 ? 255 : (int) (255.0f - ((((float) (idlePlayTime - 500)) / 200.0f) * 127.5f)));
        }
        int size = items.size();
        if (skipLastInFlat) {
            size--;
        }
        for (int i = selectedIndex + 1; i < size; i++) {
            float x = centerX + ((float) ((i - selectedIndex) * ((SMALL_RADIUS * 2) + ITEM_GAP))) + (((float) LARGE_RADIUS) - ((float) SMALL_RADIUS));
            drawItem(canvas, items.get(i), x, y, (float) SMALL_RADIUS,
                    idlePlayTime < 500 ? 255 : (int) (255.0f - ((((float) (idlePlayTime - 500)) / 200.0f) * 127.5f)));
        }
        drawDot(canvas);
    }

    /**
     * Draws a bitmap scaled into the 2r square around (x, y), or a filled circle of radius r when
     * no bitmap is loaded, both with the given alpha on the shared selectedPaint.
     */
    private void drawItem(Canvas canvas, OvalItem ovalItem, float x, float y, float r, int alpha) {
        if (PatchProxy.isSupport(new Object[]{canvas, ovalItem, new Float(x), new Float(y), new Float(r), new Integer(alpha)}, this, changeQuickRedirect, false, 10107, new Class[]{Canvas.class, OvalItem.class, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, ovalItem, new Float(x), new Float(y), new Float(r), new Integer(alpha)}, this, changeQuickRedirect, false, 10107, new Class[]{Canvas.class, OvalItem.class, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        selectedPaint.setAlpha(alpha);
        if (ovalItem.bitmap != null) {
            // Reuses the item's own Rect so no allocation happens per frame.
            Rect rect = ovalItem.bounds;
            rect.left = (int) (x - r);
            rect.top = (int) (y - r);
            rect.right = (int) (x + r);
            rect.bottom = (int) (y + r);
            canvas.drawBitmap(ovalItem.bitmap, (Rect) null, rect, selectedPaint);
            return;
        }
        canvas.drawCircle(x, y, r, selectedPaint);
    }

    /**
     * Settle radii: the item being left shrinks from SELECTED_RADIUS to SMALL_RADIUS and the new
     * selection grows the other way, both halfway at settleFraction 0.5; the rest stay at
     * SMALL_RADIUS.
     */
    private float itemRadius(int i) {
        return slideFromPosition == i ? ((float) SELECTED_RADIUS) - (settleFraction * (((float) SELECTED_RADIUS) - ((float) SMALL_RADIUS))) : i == selectedIndex ? ((float) SMALL_RADIUS) + (settleFraction * (((float) SELECTED_RADIUS) - ((float) SMALL_RADIUS))) : (float) SMALL_RADIUS;
    }

    /**
     * Tap hit test on the arc layout: searches only the side of centerX where x lies, accepts a
     * square of ±MEDIUM_RADIUS around each slot and returns selectedIndex when nothing is hit.
     */
    private int findItemAt(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10108, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10108, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE)).intValue();
        }
        int result = selectedIndex;
        if (x <= centerX) {
            for (int index = selectedIndex; index >= 0; index--) {
                float itemX = (centerX - offsets[selectedIndex - index]) + scrollOffset;
                double sqrt = Math.sqrt(Math.abs(1.0d - Math.pow(Math.abs(itemX - centerX), 2.0d) / Math.pow(radiusBase, 2.0d)));
                float itemY = centerY - ((float) (radius * sqrt));
                if (x > itemX - ((float) MEDIUM_RADIUS) && x < itemX + ((float) MEDIUM_RADIUS) && y > itemY - ((float) MEDIUM_RADIUS) && y < itemY + ((float) MEDIUM_RADIUS)) {
                    // On a hit, clickDistance is stored for clickMoveAnimator; a miss leaves it
                    // unchanged.
                    clickDistance = centerX - itemX;
                    return index;
                }
            }
        } else {
            for (int index = selectedIndex + 1; index < items.size(); index++) {
                float itemX = centerX + offsets[index - selectedIndex] + scrollOffset;
                double sqrt = Math.sqrt(Math.abs(1.0d - Math.pow(Math.abs(itemX - centerX), 2.0d) / Math.pow(radiusBase, 2.0d)));
                float itemY = centerY - ((float) (radius * sqrt));
                if (x > itemX - ((float) MEDIUM_RADIUS) && x < itemX + ((float) MEDIUM_RADIUS) && y > itemY - ((float) MEDIUM_RADIUS) && y < itemY + ((float) MEDIUM_RADIUS)) {
                    clickDistance = centerX - itemX;
                    return index;
                }
            }
        }
        return result;
    }

    /**
     * Apart from the PatchProxy guard it only defers to View.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 10109, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 10109, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Handles down (0), up (1), move (2) and cancel (3); other actions are consumed with no
     * effect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 10110, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 10110, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (motionEvent.getAction()) {
            case 0:
                // A running animation makes the down, and so the rest of the gesture, be refused.
                if (isAnimating) {
                    Logger2.info(TAG, "ACTION_DOWN: mIsAnimRunning=true");
                    return false;
                }
                float y = motionEvent.getY();
                // In the idle and settling rows, touches in the bottom padding are passed on.
                if ((mState == 0 || mState == 2) && y > ((float) (mHeight - getPaddingBottom()))) {
                    return false;
                }
                float x = motionEvent.getX();
                if (mState == 1) {
                    if (isAnimating) {
                        Logger2.info(TAG, "ACTION_DOWN: click when anim running");
                        return true;
                    }
                    // While the arc is up, a tap on another item starts the move toward it instead
                    // of a drag.
                    clickPosition = findItemAt(x, y);
                    Logger2.info(TAG, "ACTION_DOWN: mClickPosition=" + clickPosition);
                    if (clickPosition != selectedIndex) {
                        removeCallbacks(autoFadeRunnable);
                        // The arc closes three seconds later once the finger is off.
                        postDelayed(autoFadeRunnable, 3000);
                        isClickPending = true;
                        // The duration grows 50 ms per extra step: 200 ms for a neighbor, 300 ms
                        // for an item three away.
                        clickMoveAnimator.setDuration((long) ((Math.abs(clickPosition - selectedIndex) - 1) * 50 + 200));
                        clickMoveAnimator.start();
                        return true;
                    }
                }
                // A tap on the selected item, or any touch in the flat row, starts a press or
                // drag.
                isClickPending = false;
                touchDownTime = System.currentTimeMillis();
                removeCallbacks(autoFadeRunnable);
                // Restart the auto-close check one second after this down.
                postDelayed(autoFadeRunnable, 1000);
                touchStartX = motionEvent.getX();
                skipNextMove = false;
                // Only an idle view with items starts the zoom-in; in other modes the down is
                // consumed and the drag continues in the current mode.
                if (mState != 0 || items.size() == 0) {
                    return true;
                }
                mState = 1;
                zoomOutAnimator.cancel();
                zoomInAnimator.start();
                if (selectListener == null) {
                    return true;
                }
                selectListener.onTouchDown();
                return true;
            case 1:
            case 3:
                // The up time lets autoFadeRunnable see that the finger is off.
                touchUpTime = System.currentTimeMillis();
                // The tap move commits on its own, so the up does nothing else.
                if (isClickPending) {
                    return true;
                }
                scrollOffset = 0;
                invalidate();
                // The drag shift is cleared and any index the drag reached is committed.
                finishSlide();
                return true;
            case 2:
                // Drags only work in the pressed arc with at least two items.
                if (isAnimating || mState != 1) {
                    return false;
                }
                if (items.size() <= 1) {
                    return false;
                }
                float moveX = motionEvent.getX();
                float deltaX = moveX - touchStartX;
                // First move after a step: re-anchor and skip, so the same drag distance does not
                // step again.
                if (skipNextMove) {
                    touchStartX = moveX;
                    skipNextMove = false;
                    return true;
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (deltaX > 0.0f) {
                    // Dragging right past slideThreshold steps to the previous item, staying put
                    // at index 0; the step is committed later by slideStep or finishSlide.
                    if (deltaX > slideThreshold) {
                        scrollOffset = 0;
                        if (selectedIndex > 0) {
                            selectedIndex--;
                        } else {
                            scrollOffset = 0;
                        }
                        lastSlideTime = currentTimeMillis;
                        skipNextMove = true;
                    } else {
                        if (selectedIndex > 0) {
                            // Under the threshold the row follows at half speed, e.g. a 50 px drag
                            // shifts it 25 px; at the first item it stays still.
                            scrollOffset = deltaX / 2.0f;
                        } else {
                            scrollOffset = 0;
                        }
                        // Commits an earlier threshold step once more than 50 ms have passed since
                        // it.
                        slideStep(currentTimeMillis, OnItemSelectListener.SlideType.SLIDE_PREV);
                    }
                } else if (Math.abs(deltaX) > slideThreshold) {
                    // Left past the threshold mirrors the right case, stopping at the last item.
                    scrollOffset = 0;
                    if (selectedIndex < items.size() - 1) {
                        selectedIndex++;
                    } else {
                        scrollOffset = 0;
                    }
                    lastSlideTime = currentTimeMillis;
                    skipNextMove = true;
                } else {
                    if (selectedIndex < items.size() - 1) {
                        scrollOffset = deltaX / 2.0f;
                    } else {
                        scrollOffset = 0;
                    }
                    slideStep(currentTimeMillis, OnItemSelectListener.SlideType.SLIDE_NEXT);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Stored only; drawWave uses it from the next frame, with 0 falling back to white.
     */
    public void setHoverBackgroundColor(@ColorInt int color) {
        hoverColor = color;
    }

    /**
     * Called on lift: when finalSelectPosition is a valid index and differs from selectedIndex,
     * copies selectedIndex into it and reports it; in either case onSelecting then receives the
     * final position.
     */
    private void finishSlide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10111, new Class[0], Void.TYPE);
            return;
        }
        if (finalSelectPosition >= 0 && items.size() > finalSelectPosition && finalSelectPosition != selectedIndex) {
            previousPosition = finalSelectPosition;
            finalSelectPosition = selectedIndex;
            lastSlideTime = System.currentTimeMillis();
            if (selectListener != null) {
                // Drag selections are reported with type 0, the SLIDE_NONE value.
                selectListener.onSelected(0, finalSelectPosition);
            }
        }
        if (selectListener != null) {
            selectListener.onSelecting(finalSelectPosition);
        }
    }

    /**
     * Commit during a drag, with the same checks as finishSlide plus a gap of more than 50 ms
     * since lastSlideTime; the listener receives type 0.
     */
    private void slideStep(long now, @OnItemSelectListener.SlideType int type) {
        if (PatchProxy.isSupport(new Object[]{new Long(now), new Integer(type)}, this, changeQuickRedirect, false, 10112, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(now), new Integer(type)}, this, changeQuickRedirect, false, 10112, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (finalSelectPosition >= 0 && items.size() > finalSelectPosition && finalSelectPosition != selectedIndex && now - lastSlideTime > 50) {
            previousPosition = finalSelectPosition;
            finalSelectPosition = selectedIndex;
            if (selectListener != null) {
                selectListener.onSelected(0, finalSelectPosition);
            }
        }
    }

    /**
     * Callbacks from this view: onScroll with zoom progress, onTouchDown on a press that starts
     * the zoom-in, onSelected on commits, and onSelecting after a lift outside a tap move or for a
     * tap on the hidden last item.
     */
    public interface OnItemSelectListener {
        void onScroll(boolean expanding, float fraction);

        void onTouchDown();

        void onSelected(@SlideType int slideType, int position);

        void onSelecting(int position);

        /**
         * Direction codes for onSelected; the view also passes the literals 0 and 3, which equal
         * SLIDE_NONE and CLICK.
         */
        @interface SlideType {
            public static final int CLICK = 3;
            public static final int SLIDE_NEXT = 2;
            public static final int SLIDE_NONE = 0;
            public static final int SLIDE_PREV = 1;
        }
    }

    /**
     * Start and end of playAnimation's sequence.
     */
    public interface AnimationCallback {
        void onEnd();

        void onStart();
    }

    /**
     * One icon: a URL loaded through Glide, or a drawable resource id when isLocalResource is
     * true; loadIcons fills bitmap and drawItem reuses bounds for each draw.
     */
    public static class OvalItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;
        @DrawableRes
        private int resId;
        private boolean isLocalResource;
        /**
         * Circular icon from toCircleBitmap; null until loaded or after a failed load, when a
         * plain circle is drawn instead.
         */
        private Bitmap bitmap;
        private Rect bounds;

        public OvalItem(String url) {
            this.bounds = new Rect();
            this.url = url;
        }

        public OvalItem(boolean isLocal, @DrawableRes int id) {
            this.bounds = new Rect();
            this.isLocalResource = isLocal;
            this.resId = id;
        }
    }
}
