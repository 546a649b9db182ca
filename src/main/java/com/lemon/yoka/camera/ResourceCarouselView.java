/*
 * Draws a horizontal row of circular resource icons around a fixed screen centre, sizing each
 * circle with a Gaussian curve of its distance from that centre and showing up to three neighbours
 * on each side of the selected item. Dragging shifts currentX. Each onDraw lays the row out again,
 * and when a neighbour outgrows the centre item it adopts that neighbour as index and its x as
 * currentX. On release, flingAnimator slides currentX back to centerX and reports index through
 * ChooseListener. A tap on a neighbour also starts snapAnimator. A still press of 200 ms enters
 * the hold state and grows the centre circle through autoScrollAnimator.
 */
package com.lemon.yoka.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ResourceCarouselView extends View implements View.OnTouchListener {
    static final int animDuration = 200;
    static final float itemSizeDp = 32.0f;
    /**
     * Scales the squared, normalised distance in getItemSizeAt. With itemSize 32 dp and
     * itemSpacing 26 dp, an item stays above the spacing floor only while its distance from
     * centerX is under about 0.29 of centerX.
     */
    static final float curveFactor = 4.830918f;
    static final float halfFactor = 0.5f;
    static final float durationFloat = 200.0f;
    static final int minIndex = 0;
    /**
     * Fraction of a circle's radius used as the half side of its icon in drawItem.
     */
    static final float bitmapScale = 0.77272725f;
    static final long framePeriod = 10;
    /**
     * onTouch and longPressRunnable compare state with the literals 1, 3 and 4, which equal
     * statePressed, stateHold and stateReleased.
     */
    static final int stateIdle = 0;
    static final int statePressed = 1;
    static final int stateDragging = 2;
    static final int stateHold = 3;
    static final int stateReleased = 4;
    /**
     * Approximation of e, used as the base of the decay in getItemSizeAt.
     */
    static final double eulerBase = 2.71828;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All three timers move shared fields: flingTimer returns currentX to centerX, snapTimer
     * slides a tapped neighbour in, and autoScrollTimer raises scrollOffset during a hold.
     */
    RepeatingTimer flingTimer;
    RepeatingTimer snapTimer;
    RepeatingTimer autoScrollTimer;
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Scratch walker that onDraw reuses to step left and right from index.
     */
    IndexCursor cursor = new IndexCursor();

    float density;

    /**
     * Full radius in pixels of an item drawn at centerX.
     */
    float itemSize;
    /**
     * Floor radius of every item, and the extra gap between outer neighbours.
     */
    float itemSpacing;
    /**
     * Fixed x where the selected item comes to rest.
     */
    float centerX;
    /**
     * Extra radius added only to the centre item; autoScrollAnimator raises it toward maxOffset
     * and reset returns it to 0.
     */
    float scrollOffset;
    float scrollStep;
    /**
     * Live x of the item at index: drags shift it, onDraw may move it onto a neighbour's x, and
     * the timers pull it back to centerX.
     */
    float currentX;
    Paint mCirclePaint;
    Paint bitmapPaint;
    Rect srcRect;
    Rect mDstRect;
    boolean touchEnabled = true;
    boolean showOthers = true;
    Bitmap currentBitmap;
    /**
     * Position in bitmaps of the item drawn at currentX; onDraw reassigns it when a neighbour
     * outgrows the centre item.
     */
    public int index;

    float downX;
    float downY;
    long downTime;
    boolean moved = false;
    int state;
    boolean videoAble = true;
    /**
     * Horizontal distance a move must exceed before it cancels the long press and shifts the row.
     */
    static final int touchSlop = FuUtil.dipToPx(4.0f);
    /**
     * Upper bound of scrollOffset; onMeasure adds it to the height so the largest centre circle
     * still fits.
     */
    static final float maxOffset = FuUtil.dipToPx(3.0f);
    /**
     * Together with flingStartTime, records where and when the release happened; flingAnimator
     * interpolates from both on every tick.
     */
    float flingStart;
    long flingStartTime;
    /**
     * Signed distance from centerX to the tapped neighbour's slot; snapAnimator moves currentX by
     * a fifteenth of it per tick.
     */
    float pendingOffset;
    /**
     * Set on release and cleared when flingAnimator lands; while it is true, taps neither snap nor
     * fire onCenterClick.
     */
    boolean isSettling;
    /**
     * Index a tap asked for; snapAnimator stops only after onDraw has made it the index.
     */
    int targetIndex;
    Handler handler;
    GestureListener gestureListener;
    FaceMoveListener faceMoveListener;
    ChooseListener chooseListener;
    /**
     * Scratch values that each drawItem call rewrites.
     */
    float scaledHalfSize;
    float scaleRatio;

    public void setChooseFaceLsn(ChooseListener lsn)
    {
        this.chooseListener = lsn;
    }

    public ResourceCarouselView(Context context)
    {
        this(context, null);
    }

    public ResourceCarouselView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ResourceCarouselView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.density = context.getResources().getDisplayMetrics().density;
        // The timers are built once and then only started or cancelled, so an animation can run
        // again without being rebuilt.
        this.flingTimer = new RepeatingTimer(Looper.getMainLooper(), this.flingAnimator);
        this.snapTimer = new RepeatingTimer(Looper.getMainLooper(), this.snapAnimator);
        this.autoScrollTimer = new RepeatingTimer(Looper.getMainLooper(), this.autoScrollAnimator);
        // getScreenWidth() / 2 divides as integers before widening, so a 1081 px screen gives 540.
        this.centerX = FuUtil.getScreenWidth() / 2;
        this.itemSize = FuUtil.dipToPx(itemSizeDp);
        this.itemSpacing = FuUtil.dipToPx(26.0f);
        this.scrollOffset = 0.0f;
        // Each tick adds maxOffset / 50, so scrollOffset reaches maxOffset after 50
        // autoScrollAnimator ticks, about 500 ms at the 10 ms framePeriod.
        this.scrollStep = maxOffset / 100.0f * 2.0f;
        this.currentX = this.centerX;
        this.index = 0;
        this.mCirclePaint = new Paint();
        this.mCirclePaint.setAntiAlias(true);
        this.mCirclePaint.setStyle(Paint.Style.FILL);
        this.mCirclePaint.setAlpha(100);
        this.mCirclePaint.setColor(-1);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.srcRect = new Rect();
        this.mDstRect = new Rect();
        this.handler = new Handler(Looper.getMainLooper());

        setOnTouchListener(this);
    }

    public void setResIdList(int[] ids) {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes through
        // accessDispatch and the body is skipped; each guarded method in this class repeats this
        // pattern.
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 5609, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 5609, new Class[]{int[].class}, Void.TYPE);
            return;
        }
        // The list is replaced, not merged, and index is not changed; if the new list is shorter,
        // drawItem's range check skips an index past its end.
        this.bitmaps.clear();
        for (int i = 0; i < ids.length; i++)
        {
            // Each id is decoded synchronously on the calling thread. BitmapFactory returns null
            // for a resource it cannot decode, and drawItem then draws only the circle.
            this.bitmaps.add(BitmapFactory.decodeResource(getResources(), ids[i]));
        }
    }

    public void setShowOthers(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5610, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5610, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Hiding neighbours only skips drawing them: onDraw still lays them out and can still move
        // index, and taps are ignored while this is false.
        this.showOthers = show;
        invalidate();
    }

    public void setVideoAble(boolean able) {
        // When false, longPressRunnable does nothing, so a hold behaves as a tap or a drag.
        this.videoAble = able;
    }

    public void setGesActionLsn(GestureListener lsn) {
        this.gestureListener = lsn;
    }

    public void setFaceMoveLsn(FaceMoveListener lsn) {
        this.faceMoveListener = lsn;
    }

    /**
     * Draws a circle of radius size at (center, height / 2) and fits the item's bitmap into a
     * square of half side size × bitmapScale inside it.
     */
    void drawItem(Canvas canvas, int index, float center, float size) {

        if (PatchProxy.isSupport(new Object[]{canvas, new Integer(index), new Float(center), new Float(size)}, this, changeQuickRedirect, false, 5611, new Class[]{Canvas.class, Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Integer(index), new Float(center), new Float(size)}, this, changeQuickRedirect, false, 5611, new Class[]{Canvas.class, Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }

        // Indices outside the list draw nothing.
        if (index < 0 || index >= this.bitmaps.size())
        {
            return;
        }

        this.currentBitmap = this.bitmaps.get(index);

        // The circle goes first so the icon is painted over it.
        canvas.drawCircle(center, getHeight() / 2.0f, size, this.mCirclePaint);

        if (currentBitmap != null) {
            srcRect = new Rect(0, 0, this.currentBitmap.getWidth(), this.currentBitmap.getHeight());

            // Because scaleRatio × itemSize equals size, the icon's half side works out to size ×
            // bitmapScale.
            scaleRatio = size / itemSize;

            scaledHalfSize = itemSize * bitmapScale * scaleRatio;

            mDstRect = new Rect((int)(center - scaledHalfSize), (int)(getHeight() / 2 - scaledHalfSize), (int)(center + scaledHalfSize), (int)(getHeight() / 2 + scaledHalfSize));

            canvas.drawBitmap(this.currentBitmap, srcRect, mDstRect, this.bitmapPaint);
        }
    }

    /**
     * Lays out the row around currentX on every frame: the centre item, then each neighbour placed
     * from the previous one's x and radius.
     */
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5612, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5612, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        // This local centerX shadows the field and holds the live row position (currentX), not the
        // screen centre.
        float centerX = this.currentX;
        int centerIndex = this.index;
        this.cursor.setValue(centerIndex);

        // Only the centre item gets scrollOffset; the neighbour spacing below is computed without
        // it.
        float centerSize = getItemSizeAt(centerX) + this.scrollOffset;

        drawItem(canvas, this.cursor.getValue(), centerX, centerSize);

        // Left neighbours are limited to min(index, 3), so the cursor never steps below 0.
        int count = centerIndex > 3 ? 3 : centerIndex;

        float currentLeftX = centerX;
        float currentSize = getItemSizeAt(centerX);
        //左侧
        cursor.setValue(centerIndex);
        for (int i = 0; i < count; ++i)
        {
            cursor.decrement();

            if (i == 0)
            {
                // stepX lies 1.5 radii left of the centre item. findNearestStep picks the x whose
                // own radius reaches to stepX, so the gap back to stepX, used as the new radius,
                // is close to getItemSizeAt at that x.
                float stepX = currentLeftX - currentSize - currentSize * 0.5f;
                currentLeftX = findNearestStep(stepX);
                currentSize = stepX - currentLeftX;
                // If that radius comes out more than 3 px below itemSpacing, the neighbour falls
                // back to the floor radius, placed 2.5 × itemSpacing left of the centre item.
                if(currentSize < itemSpacing - 3)
                {
                    currentSize = itemSpacing * 1.0f;
                    currentLeftX = centerX - currentSize - currentSize * 0.5f - itemSpacing;
                }
            }
            else
            {
                // Outer neighbours step left by 1.5 times the previous radius plus itemSpacing and
                // take the floor radius.
                currentLeftX = currentLeftX - currentSize - currentSize * 0.5f - itemSpacing;
                currentSize = itemSpacing * 1.0f;
            }

            // A neighbour drawn more than 1 px larger than the centre item becomes the selection:
            // index and currentX are overwritten during drawing and the next frame centres on it.
            // Only these writes change index after construction.
            if (currentSize > 1.0f + centerSize)
            {
                this.currentX = currentLeftX;
                this.index = this.cursor.getValue();
            }
            if (this.showOthers)
            {
                drawItem(canvas, this.cursor.getValue(), currentLeftX, currentSize);
            }
        }

        //右侧
        float currentRightX = centerX;
        currentSize = getItemSizeAt(centerX);
        cursor.setValue(centerIndex);
        // Right neighbours are limited to min(size − index − 1, 3), so the cursor stops at the
        // last item.
        count = this.bitmaps.size() - centerIndex - 1 > 3 ? 3 : this.bitmaps.size() - centerIndex - 1;
        for (int i = 0; i < count; ++i)
        {
            cursor.increment();
            if (i == 0)
            {
                // Mirror of the left side: findNearestBetween searches from stepX out to the
                // screen width for an x whose distance from stepX matches its radius.
                float stepX = currentRightX + currentSize + currentSize * 0.5f;
                currentRightX = findNearestBetween(stepX, FuUtil.getScreenWidth());
                currentSize = currentRightX - stepX;
                if(currentSize < itemSpacing - 3)
                {
                    currentSize = itemSpacing * 1.0f;
                    currentRightX = centerX + currentSize + currentSize * 0.5f + itemSpacing;
                }
            }
            else
            {
                currentRightX = currentRightX + currentSize + currentSize * 0.5f + itemSpacing;
                currentSize = itemSpacing * 1.0f;
            }
            // If both sides produce a larger neighbour, the right side wins because it writes
            // index last.
            if (currentSize > 1.0f + centerSize)
            {
                this.currentX = currentRightX;
                this.index = this.cursor.getValue();
            }
            if (this.showOthers)
            {
                drawItem(canvas, this.cursor.getValue(), currentRightX, currentSize);
            }
        }
    }

    // 二分查找左侧相邻项的位置
    int findNearestStep(float d) {
        if (PatchProxy.isSupport(new Object[]{new Float(d)}, this, changeQuickRedirect, false, 5613, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(d)}, this, changeQuickRedirect, false, 5613, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Searches the integers from −d to d for the x where x + getItemSizeAt(x) meets d,
        // assuming that sum crosses d once. It keeps halving while the bounds are more than 1
        // apart.
        int low = (int)(-d);
        int high = (int)(d);
        // When d is not above zero, low is not below high, so the loop is skipped and one of the
        // two bounds is returned directly.
        while (high - low > minIndex + 1)
        {
            int mid = (high + low) / 2;
            float midSize = getItemSizeAt((float)mid);
            if (midSize > (d - (float)mid))
            {
                high = mid;
            }
            else
            {
                low = mid;
            }
        }
        // Of the final pair, the x whose right edge lands closer to d wins; a tie returns low.
        if (Math.abs(d - (float)low - getItemSizeAt((float)low)) > Math.abs(d - (float)high - getItemSizeAt((float)high)))
        {
            return high;
        }
        else
        {
            return low;
        }
    }

    // 二分查找右侧相邻项的位置
    int findNearestBetween(float start, float end) {
        if (PatchProxy.isSupport(new Object[]{new Float(start), new Float(end)}, this, changeQuickRedirect, false, 5614, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(start), new Float(end)}, this, changeQuickRedirect, false, 5614, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE)).intValue();
        }
        int index;
        // Searches the integers from start to end for the x whose distance from start matches
        // getItemSizeAt(x), lowering high while the radius is smaller than that distance.
        int low = (int)start;
        int high = (int)end;
        // mid starts at end, so when end − start is 1 or less the loop is skipped and the final
        // comparison measures from end.
        int mid = (int)end;
        while (high - low > minIndex + 1)
        {
            mid = (high + low) / 2;
            float midSize = getItemSizeAt((float)mid);
            if (midSize < ((float)mid - start))
            {
                high = mid;
            }
            else
            {
                low = mid;
            }
        }
        // Both bounds are scored against mid − start, the distance of the last midpoint, and the
        // closer radius wins; a tie returns low.
        float diff = (float)mid - start;
        if (Math.abs(diff - getItemSizeAt((float)low)) > Math.abs(diff - getItemSizeAt((float)high)))
        {
            index = high;
        }
        else
        {
            index = low;
        }
        return index;
    }

    // 按到中心的距离做高斯衰减，最小为 itemSpacing
    float getItemSizeAt(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5615, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5615, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        // Radius is itemSize × e^(−curveFactor × u² / 2) with u = (f − centerX) / centerX. At f =
        // centerX this gives itemSize; at u = 0.5 it gives about 0.55 of itemSize, which the check
        // below lifts to itemSpacing.
        float itemSize = (float)(this.itemSize * Math.pow(eulerBase, -curveFactor * (f - this.centerX) * (f - this.centerX) / this.centerX / this.centerX / 2.0f));
        // The clamp gives every item a radius of at least itemSpacing, so away from the centre
        // both searches see a flat size.
        if (itemSize <= this.itemSpacing)
        {
            return this.itemSpacing;
        }
        return itemSize;
    }

    //onTouch方法
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 5616, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 5616, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning false here lets the View's own onTouchEvent handle the event.
        if (!this.touchEnabled)
        {
            return false;
        }
        // The action is not masked, so secondary-pointer actions match no case and fall to
        // default.
        int action = event.getAction();

        switch (action) {
            //手指移动屏幕
            case MotionEvent.ACTION_MOVE: {
                // Leaving the slop cancels the pending long press and marks the gesture as moved,
                // which later blocks taps.
                if (Math.abs(event.getX() - this.downX) > touchSlop)
                {
                    this.handler.removeCallbacks(this.longPressRunnable);
                    this.moved = true;
                }
                // The row does not follow the finger in the hold state. downX resets only after a
                // shift, so the row moves in steps larger than touchSlop: a 3 dp move never shifts
                // it, while a 5 dp move shifts it 5 dp.
                if ((this.state != 3 && Math.abs(event.getX() - this.downX) > touchSlop))
                {
                    this.currentX = this.currentX + (event.getX() - this.downX);//delta偏移

                    this.downX = event.getX();

                    invalidate();//重新绘制
                }
                break;
            }

            //手指按在屏幕上,按下（触屏操作）
            case MotionEvent.ACTION_DOWN: {
                // gestureListener is called without a null check, so setGesActionLsn must be
                // called before the first touch.
                this.gestureListener.onTouchDown();

                this.downX = event.getX();
                this.downY = event.getY();
                this.downTime = System.currentTimeMillis();

                // Cancelling both timers freezes the row where the finger lands.
                this.flingTimer.cancel();
                this.snapTimer.cancel();

                this.state = 1;
                this.moved = false;

                // If the finger stays within the slop for 200 ms, longPressRunnable enters the
                // hold state.
                this.handler.postDelayed(this.longPressRunnable, 200);

                break;
            }

            case MotionEvent.ACTION_UP: {

                // Removing the pending long press first keeps it from firing after release.
                this.handler.removeCallbacks(this.longPressRunnable);

                this.gestureListener.onTouchUp();

                // Only a press that never entered the hold state is handled as a tap or drag
                // release.
                if (this.state == 1)
                {
                    // A tap must stay within 2 dp of the down point on both axes, and it is
                    // ignored while neighbours are hidden.
                    if ((Math.abs(event.getX() - this.downX) < FuUtil.dipToPx(2.0f)) && (Math.abs(event.getY() - this.downY) < FuUtil.dipToPx(2.0f)) && this.showOthers)
                    {                       //直接点击item
                        // getIndexOffset measures downX against the live currentX, so the tapped
                        // offset is relative to where the selected item is drawn.
                        int offset = getIndexOffset(this.downX);
                        this.targetIndex = (this.index + offset);
                        // A valid neighbour tap starts snapTimer at a 5 ms period. The fling
                        // started below also runs, so both timers move currentX during the same
                        // frames.
                        if ((this.targetIndex < this.bitmaps.size()) && (this.targetIndex >= minIndex) && this.targetIndex != this.index && !this.moved && !this.isSettling)
                        {
                            this.pendingOffset = (getPositionForOffset(offset) - this.centerX);
                            if (Math.abs(this.pendingOffset) > 0.0f)
                            {
                                this.snapTimer.startRepeating(0L, 5);
                            }
                        }
                        // Tapping the selected item notifies onCenterClick and recentres the row
                        // without animation.
                        if ((this.targetIndex < this.bitmaps.size()) && (this.targetIndex >= 0) && (this.targetIndex == this.index) && !this.moved && !this.isSettling)
                        {
                            this.gestureListener.onCenterClick();
                            this.currentX = this.centerX;
                            invalidate();
                        }
                    }
                    // Every release from the pressed state, whether a tap or a drag, starts the 16
                    // ms fling back to centerX and marks the row as settling.
                    this.flingStart = this.currentX;
                    this.flingStartTime = System.currentTimeMillis();
                    this.flingTimer.startRepeating(0L, 16);
                    this.isSettling = true;
                }
                else if (this.state == 3)
                {
                    // A hold released within 10 s ends the hold; after a longer hold, state stays
                    // 3 and no callback fires.
                    long duration = System.currentTimeMillis() - this.downTime;
                    if (duration <= 10000L)
                    {
                        this.gestureListener.onLongPressRelease();
                        reset();
                        this.state = 4;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.handler.removeCallbacks(this.longPressRunnable);
                this.gestureListener.onTouchUp();
                // Cancel behaves like release without tap handling, and it always leaves state at
                // 4.
                if (this.state == 1)
                {
                    this.flingStart = this.currentX;
                    this.flingStartTime = System.currentTimeMillis();
                    this.flingTimer.startRepeating(0L, 16);
                    this.isSettling = true;
                }
                else if (this.state == 3 && System.currentTimeMillis() - this.downTime <= 10000L)
                {
                    this.gestureListener.onLongPressRelease();
                    reset();
                }
                this.state = 4;
                break;
            }
            default:
                break;
        }
        // Every event is consumed while touch is enabled.
        return true;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5617, new Class[0], Void.TYPE);
            return;
        }
        // Stops all animations and recentres, leaving index, state and isSettling unchanged.
        this.flingTimer.cancel();
        this.snapTimer.cancel();
        this.autoScrollTimer.cancel();
        this.currentX = this.centerX;
        this.scrollOffset = 0.0f;
        invalidate();
    }

    public int getIndex() {
        return this.index;
    }

    private int getIndexOffset(float itemCenterX) {
        if (PatchProxy.isSupport(new Object[]{new Float(itemCenterX)}, this, changeQuickRedirect, false, 5618, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(itemCenterX)}, this, changeQuickRedirect, false, 5618, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Maps an x to how many items it lies from the selection. Within itemSize of currentX the
        // result is 0; ring i runs from 1.5 × itemSize + 2.5 × itemSpacing × i to the same with i
        // + 1. With 32 dp and 26 dp the rings span 48–113, 113–178 and 178–243 dp, giving ±1, ±2
        // and ±3.
        float middleX = this.currentX;
        float delta = itemCenterX - middleX;
        if (Math.abs(delta) < this.itemSize)
        {
            return 0;
        }

        for (int i = 0; i < 3; ++i)
        {
            if ((Math.abs(delta) > this.itemSize + this.itemSize * 0.5f + (this.itemSpacing * 2.0f) * (float)i + this.itemSpacing * 0.5f * (float)i) && (Math.abs(delta) < this.itemSize + this.itemSize * 0.5f + (this.itemSpacing * 2.0f) * (float)(i + 1) + this.itemSpacing * 0.5f * (float)(i + 1)))
            {
                if (delta > 0.0f)
                {
                    return i + 1;
                }
                return -i - 1;
            }
        }
        // Distances between itemSize and 1.5 × itemSize, beyond the third ring, or exactly on a
        // boundary give 0.
        return 0;
    }

    private float getPositionForOffset(int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 5619, new Class[]{Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 5619, new Class[]{Integer.TYPE}, Float.TYPE)).floatValue();
        }
        if (offset == 0)
        {
            return this.centerX;
        }
        // The slot distance is 1.5 × itemSize + itemSpacing + 2.5 × itemSpacing × (|offset| − 1);
        // with 32 dp and 26 dp that is 74, 139 and 204 dp for offsets 1 to 3.
        float bias = this.itemSize + this.itemSize * 0.5f + this.itemSpacing + (this.itemSpacing * 2.0f) * (Math.abs(offset) - 1) + this.itemSpacing * 0.5f * (Math.abs(offset) - 1);
        if (offset > 0)
        {
            return this.centerX + bias;
        }
        if (offset < 0)
        {
            return this.centerX - bias;
        }
        return 0.0f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5620, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5620, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both measure specs are ignored. Width is the full screen and height is 2 × (32 dp +
        // maxOffset), enough for a centre circle at its largest radius.
        setMeasuredDimension(FuUtil.getScreenWidth(), (FuUtil.dipToPx(32.0f) + (int) maxOffset) * 2);
    }

    RepeatingTimer.TimerCallback flingAnimator = new RepeatingTimer.TimerCallback()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5621, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5621, new Class[0], Void.TYPE);
                return;
            }
            long duration = System.currentTimeMillis() - ResourceCarouselView.this.flingStartTime;
            // Interpolates linearly from flingStart to centerX over 200 ms: a release 100 px right
            // of centre sits 50 px right after 100 ms. Each tick recomputes from flingStart, so
            // any jump onDraw makes to currentX lasts only until the next tick.
            float length = (ResourceCarouselView.this.centerX - ResourceCarouselView.this.flingStart) * (float)duration / durationFloat;
            ResourceCarouselView.this.currentX = ResourceCarouselView.this.flingStart + length;
            // The run ends on the tick that reaches or crosses centerX; a release exactly at
            // centerX ends on the first tick.
            if (((ResourceCarouselView.this.flingStart <= ResourceCarouselView.this.centerX) && (ResourceCarouselView.this.currentX >= ResourceCarouselView.this.centerX)) || ((ResourceCarouselView.this.flingStart > ResourceCarouselView.this.centerX) && (ResourceCarouselView.this.currentX < ResourceCarouselView.this.centerX)))
            {
                ResourceCarouselView.this.flingTimer.cancel();
                ResourceCarouselView.this.isSettling = false;
                ResourceCarouselView.this.currentX = ResourceCarouselView.this.centerX;
                // chooseListener is called without a null check, so setChooseFaceLsn must be
                // called before any release.
                ResourceCarouselView.this.chooseListener.onIndexChanged(ResourceCarouselView.this.index);
            }
            invalidate();
        }
    };

    RepeatingTimer.TimerCallback snapAnimator = new RepeatingTimer.TimerCallback()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5622, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5622, new Class[0], Void.TYPE);
                return;
            }
            // Each tick moves currentX against the sign of pendingOffset. A tapped right neighbour
            // therefore travels left toward the centre, at about 4.9 dp per tick for offset 1.
            float d = ResourceCarouselView.this.pendingOffset / 15.0f;
            ResourceCarouselView.this.currentX = ResourceCarouselView.this.currentX - d;
            // Stops only once the target is the index and currentX lies within one step plus 1 px
            // of centerX; it then lands exactly on centerX and reports the index.
            if ((ResourceCarouselView.this.index == ResourceCarouselView.this.targetIndex) && (ResourceCarouselView.this.currentX < ResourceCarouselView.this.centerX + Math.abs(d) + 1.0f) && (ResourceCarouselView.this.currentX > ResourceCarouselView.this.centerX - Math.abs(d) - 1.0f))
            {
                ResourceCarouselView.this.snapTimer.cancel();
                ResourceCarouselView.this.currentX = ResourceCarouselView.this.centerX;
                ResourceCarouselView.this.chooseListener.onIndexChanged(ResourceCarouselView.this.index);
            }
            invalidate();
        }
    };

    RepeatingTimer.TimerCallback autoScrollAnimator = new RepeatingTimer.TimerCallback()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5623, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5623, new Class[0], Void.TYPE);
                return;
            }
            // scrollOffset grows by scrollStep per tick and is clamped at maxOffset before the
            // timer stops.
            ResourceCarouselView.this.scrollOffset = ResourceCarouselView.this.scrollOffset + ResourceCarouselView.this.scrollStep;
            if (ResourceCarouselView.this.scrollOffset >= ResourceCarouselView.maxOffset)
            {
                ResourceCarouselView.this.scrollOffset = ResourceCarouselView.maxOffset;
                invalidate();
                ResourceCarouselView.this.autoScrollTimer.cancel();
            }
            else
            {
                invalidate();
            }
        }
    };

    Runnable longPressRunnable = new Runnable()  //长按 200毫秒后触发
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5624, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5624, new Class[0], Void.TYPE);
                return;
            }
            // Acts only while the press is still in state 1, has not left the slop and videoAble
            // is set; otherwise the gesture continues as a tap or drag.
            if ((ResourceCarouselView.this.state == 1) && !ResourceCarouselView.this.moved && ResourceCarouselView.this.videoAble)
            {
                ResourceCarouselView.this.currentX = ResourceCarouselView.this.centerX;
                ResourceCarouselView.this.invalidate();
                ResourceCarouselView.this.gestureListener.onLongPress();
                // State 3 then stops drags and sends the release to onLongPressRelease.
                ResourceCarouselView.this.autoScrollTimer.startRepeating(0L, framePeriod);
                ResourceCarouselView.this.state = 3;
            }
        }
    };

    private class IndexCursor
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        int value;

        private IndexCursor() {
        }

        public void setValue(int v) {
            this.value = v;
        }

        public int decrement() {
            this.value -= 1;
            if (this.value < 0)
            {
                // onDraw's left count keeps decrement from reaching this clamp.
                this.value = ResourceCarouselView.minIndex;
            }
            return this.value;
        }

        public int increment() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5625, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5625, new Class[0], Integer.TYPE)).intValue();
            }
            this.value += 1;
            // Clamps at bitmaps.size(), one past the last item, which drawItem skips; onDraw's
            // right count keeps its steps inside the list.
            if (this.value > ResourceCarouselView.this.bitmaps.size())
            {
                this.value = ResourceCarouselView.this.bitmaps.size();
            }
            return this.value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * onTouch raises these in order: onTouchDown on press, onLongPress after a still 200 ms,
     * onTouchUp on release or cancel, then onCenterClick or onLongPressRelease where they apply.
     */
    public static abstract interface GestureListener
    {
        public abstract void onTouchDown();   //按下
        public abstract void onCenterClick();
        public abstract void onLongPress();
        public abstract void onLongPressRelease();
        public abstract void onTouchUp();   //抬起

    }

    /**
     * onIndexChanged fires when flingAnimator or snapAnimator lands on centerX, with the index
     * onDraw last selected.
     */
    public static abstract interface ChooseListener
    {
        //选中脸
        public abstract void onIndexChanged(int index);
    }

    public static abstract interface FaceMoveListener
    {
        public abstract void onFaceMove(int index);

    }

    int computeAlpha(int index,float d,float itemSize){

        // Only index 0 gets an alpha; every other index returns 0.
        if(index !=0 ){//非中心物体
            return 0;
        }
        // i counts how many itemSize widths d lies left of centerX. Alpha falls from 255 at
        // centerX to 0 one itemSize to the left: half an itemSize gives 255 − 127 = 128, and any d
        // right of centerX gives 255.
        float i = (centerX - d) / itemSize;  //0 -- X

        int alpha = 255 - (int)(255 * i);   //255 -- 0

        if(i >= 0 ) {
            if (alpha > 255) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }
        }
        else {
            alpha=255;
        }
        return alpha;

    }
}
