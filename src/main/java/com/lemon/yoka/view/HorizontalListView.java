/*
 * Lays out adapter items side by side in a horizontally scrolling strip, creating views only for
 * items that reach into the visible width and recycling those that leave it. Touches go through a
 * GestureDetector whose listener turns drags into changes of scrollX and flings into Scroller
 * motion, then requests a layout. Each onLayout pass settles scrollX within 0..maxScrollX and
 * computes dx as the change since the previous pass. It then drops off-screen children, fills gaps
 * at both ends and shifts every child by dx, in that order. While the Scroller is running, each
 * pass posts another layout, so a fling advances frame by frame.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Robust redirect hook: each guarded method below first asks PatchProxy.isSupport and, when it
     * answers true, hands the call to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scroll position applied by the previous layout pass; its difference from scrollX is the dx
     * that the next pass moves the children by.
     */
    protected int lastScrollX;
    /**
     * Target horizontal scroll position; drags, flings and smoothScrollTo write it, and onLayout
     * clamps and consumes it.
     */
    protected int scrollX;


    /**
     * Animates flings and smoothScrollTo; onLayout copies its current x into scrollX for as long
     * as computeScrollOffset reports that it is still running.
     */
    protected Scroller     mScroller;
    private   GestureDetector gestureDetector;

    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    public boolean scrollable = true;

    //数据适配器
    protected ListAdapter                    mAdapter;
    private   AdapterView.OnItemSelectedListener onItemSelectedListener;

    //下面两个是当前添加了的view的list
    private int leftPosition = -1;
    /**
     * leftPosition is the adapter index just before the first attached child and rightPosition the
     * index just after the last one, so child i shows item leftPosition + 1 + i; the starting
     * values -1 and 0 mean no children are attached.
     */
    private int rightPosition = 0;

    /**
     * Stays Integer.MAX_VALUE until the last adapter item has been added, and is then set to the
     * scroll position at which that item's right edge meets the view's right edge.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * X of the first attached child in view coordinates: dropping a child on the left adds its
     * width, adding one on the left subtracts it, and positionChildren adds dx on each pass.
     */
    private int leftOffset = 0;

    /**
     * Holds views removed by removeOffscreenViews, which are handed back to the adapter as
     * convertView; poll yields null when the queue is empty, so the adapter must create a fresh
     * view.
     */
    private Queue<View> recycledViews = new LinkedList<>();
    /**
     * Set by the adapter observer and cleared by the next onLayout, which then rebuilds the
     * children while keeping the scroll position.
     */
    private boolean     dataChanged   = false;

    private DataSetObserver dataSetObserver = new DataSetObserver() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10148, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10148, new Class[0], Void.TYPE);
                return;
            }
            // Synchronized on the outer view because onLayout, which is also synchronized, reads
            // and clears this flag.
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            // The rebuild itself happens inside onLayout, so a layout request is what actually
            // applies the change.
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10149, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10149, new Class[0], Void.TYPE);
                return;
            }
            // Unlike onChanged, this discards the scroll position as well as all children.
            reset();
            invalidate();
            requestLayout();
        }
    };

    /**
     * Posted from onLayout while the Scroller is still running, so the next frame lays out again
     * and moves the animation forward.
     */
    Runnable layoutRunnable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10150, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10150, new Class[0], Void.TYPE);
            } else {
                requestLayout();
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean onDown(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[] { e }, this, changeQuickRedirect, false, 10151, new Class[] { MotionEvent.class }, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[] { e }, this, changeQuickRedirect, false, 10151, new Class[] { MotionEvent.class }, Boolean.TYPE)).booleanValue();
            }
            // Delegates to the outer onDown, which stops any running fling so that a new touch
            // catches the list where it is.
            return HorizontalListView.this.onDown(e);
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (PatchProxy.isSupport(new Object[] { e1, e2, Float.valueOf(velocityX), Float.valueOf(velocityY) }, this, changeQuickRedirect, false, 10152, new Class[] { MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE }, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[] { e1, e2, Float.valueOf(velocityX), Float.valueOf(velocityY) }, this, changeQuickRedirect, false, 10152, new Class[] { MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE }, Boolean.TYPE)).booleanValue();
            }
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (PatchProxy.isSupport(new Object[] { e1, e2, Float.valueOf(distanceX), Float.valueOf(distanceY) }, this, changeQuickRedirect, false, 10153, new Class[] { MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE }, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[] { e1, e2, Float.valueOf(distanceX), Float.valueOf(distanceY) }, this, changeQuickRedirect, false, 10153, new Class[] { MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE }, Boolean.TYPE)).booleanValue();
            }
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, so content moves left as
                // scrollX grows; e.g. scrollX 100 and a 30px leftward drag give 130, and onLayout
                // clamps the result to the valid range.
                scrollX += (int) distanceX;
            }
            requestLayout();

            return true;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[] { e }, this, changeQuickRedirect, false, 10154, new Class[] { MotionEvent.class }, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[] { e }, this, changeQuickRedirect, false, 10154, new Class[] { MotionEvent.class }, Boolean.TYPE)).booleanValue();
            }
            // Reports the first child whose on-screen rectangle contains the tap as item
            // leftPosition + 1 + i; e.g. with leftPosition 4, child 0 is item 5. Both the click
            // and the selection listeners fire for the same tap.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!hitTest(e, child)) {
                    continue;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(HorizontalListView.this, child, leftPosition + 1 + i, mAdapter.getItemId(leftPosition + 1 + i));
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(HorizontalListView.this, child, leftPosition + 1 + i, mAdapter.getItemId(leftPosition + 1 + i));
                }
                break;
            }
            return true;
        }

        public void onLongPress(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[] { e }, this, changeQuickRedirect, false, 10155, new Class[] { MotionEvent.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { e }, this, changeQuickRedirect, false, 10155, new Class[] { MotionEvent.class }, Void.TYPE);
                return;
            }
            // Maps the pressed child to an adapter index the same way as a single tap, but only
            // the long-click listener is told.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!hitTest(e, child)) {
                    continue;
                }
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(HorizontalListView.this, child, leftPosition + 1 + i, mAdapter.getItemId(leftPosition + 1 + i));
                }
                break;
            }
        }

        // Compares in screen coordinates, the child's getLocationOnScreen against the event's raw
        // x and y, so the result does not depend on where this view itself sits.
        private boolean hitTest(MotionEvent e, View v) {
            if (PatchProxy.isSupport(new Object[] { e, v }, this, changeQuickRedirect, false, 10156, new Class[] { MotionEvent.class, View.class }, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[] { e, v }, this, changeQuickRedirect, false, 10156, new Class[] { MotionEvent.class, View.class }, Boolean.TYPE)).booleanValue();
            }
            Rect viewRect = new Rect();
            int[] childPosition = new int[2];
            v.getLocationOnScreen(childPosition);
            int left = childPosition[0];
            int right = left + v.getWidth();
            int top = childPosition[1];
            int bottom = top + v.getHeight();
            viewRect.set(left, top, right, bottom);
            return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
        }
    };

    public HorizontalListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Resets the index and scroll bookkeeping to an empty list with an unknown end and creates a
     * new Scroller and GestureDetector; it leaves the attached children in place, so callers that
     * rebuild also call removeAllViewsInLayout.
     */
    private synchronized void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10134, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10134, new Class[0], Void.TYPE);
            return;
        }
        leftPosition = -1;
        rightPosition = 0;
        leftOffset = 0;
        lastScrollX = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;

        mScroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[] { adapter }, this, changeQuickRedirect, false, 10135, new Class[] { ListAdapter.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { adapter }, this, changeQuickRedirect, false, 10135, new Class[] { ListAdapter.class }, Void.TYPE);
            return;
        }
        // Unregisters from the old adapter so its changes stop triggering layouts here; the new
        // adapter must be non-null, since the observer is registered on it directly.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(dataSetObserver);
        reset();
    }

    private synchronized void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10136, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10136, new Class[0], Void.TYPE);
            return;
        }
        // Clears the bookkeeping before removing the views, so the next layout refills from item 0
        // at scroll position 0.
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * viewPos -1 appends at the right end and 0 inserts at the left end; a child without layout
     * params gets MATCH_PARENT params.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        if (PatchProxy.isSupport(new Object[] { child, Integer.valueOf(viewPos) }, this, changeQuickRedirect, false, 10137, new Class[] { View.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { child, Integer.valueOf(viewPos) }, this, changeQuickRedirect, false, 10137, new Class[] { View.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Passing true adds the child without requesting another layout, because this runs during
        // onLayout.
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST with this view's current size means no child is measured wider or taller than
        // the list itself.
        child.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    public synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[] { Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom) }, this, changeQuickRedirect, false, 10138, new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom) }, this, changeQuickRedirect, false, 10138, new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter == null) {
            return;
        }

        // After a data change every child is dropped, but scrollX is restored while lastScrollX is
        // now 0, so dx is minus the old position; e.g. old position 200 in a 500px view fills
        // items until their widths pass 700 and places the first one at x -200.
        if (dataChanged) {
            int oldCurrentX = lastScrollX;
            initView();
            removeAllViewsInLayout();
            scrollX = oldCurrentX;
            dataChanged = false;
        }

        // A running fling or smooth scroll overrides the value left by drag gestures.
        if (mScroller.computeScrollOffset()) {
            scrollX = mScroller.getCurrX();
        }
        // Reaching either end stops the Scroller, so an animation does not keep posting layouts
        // against the edge.
        if (scrollX <= 0) {
            scrollX = 0;
            mScroller.forceFinished(true);
        }
        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
            mScroller.forceFinished(true);
        }

        // Example: lastScrollX 100 and scrollX 130 give dx -30, so every child moves 30px to the
        // left.
        int dx = lastScrollX - scrollX;

        // Removal and filling test edges with dx added because the children still sit at their old
        // positions; positionChildren is the step that actually applies dx, so it must run last.
        removeOffscreenViews(dx);
        fillAroundScroll(dx);
        positionChildren(dx);

        lastScrollX = scrollX;

        if (!mScroller.isFinished()) {
            post(layoutRunnable);
        }
    }

    /**
     * fill the left and right
     *
     * @param dx reduce view position
     */
    private void fillAroundScroll(int dx) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10139, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10139, new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        // With no children, both fills start from edge 0, and fillLeft then adds nothing while
        // leftPosition is still -1.
        View rightView = getChildAt(getChildCount() - 1);
        int startEdge = (rightView != null) ? rightView.getRight() : 0;
        fillRight(startEdge, dx);

        View leftView = getChildAt(0);
        startEdge = (leftView != null) ? leftView.getLeft() : 0;
        fillLeft(startEdge, dx);
    }

    /**
     * fill from left to right
     *
     * @param rightEdge the right poisition
     * @param dx        reduce view position
     */
    private void fillRight(int rightEdge, int dx) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(rightEdge), Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10140, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(rightEdge), Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10140, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        // Appends the item at rightPosition until the right edge, after this pass's shift, reaches
        // the view width or the adapter runs out; recycled views are reused in queue order,
        // whichever end they were removed from.
        while (rightEdge + dx < getWidth() && rightPosition < mAdapter.getCount()) {
            View child = mAdapter.getView(rightPosition, recycledViews.poll(), HorizontalListView.this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            if (rightPosition == mAdapter.getCount() - 1) {
                // lastScrollX plus the right edge is the content width up to this item; e.g.
                // lastScrollX 300 and a right edge of 900 in a 600px view give maxScrollX 600.
                maxScrollX = lastScrollX + rightEdge - getWidth();
            }

            // Content narrower than the view would give a negative maximum; clamping it to 0 means
            // the list cannot scroll.
            if (maxScrollX < 0) {
                maxScrollX = 0;
            }
            rightPosition++;
        }
    }

    /**
     * fill from right to left
     *
     * @param leftEdge the start poisition
     * @param dx       reduce view position
     */
    private void fillLeft(int leftEdge, int dx) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(leftEdge), Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10141, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(leftEdge), Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10141, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        // Prepends the item at leftPosition while the shifted left edge is still inside the view;
        // lowering leftOffset by each added width places the new first child directly before the
        // old one.
        while (leftEdge + dx > 0 && leftPosition >= 0) {
            View child = mAdapter.getView(leftPosition, recycledViews.poll(), HorizontalListView.this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftPosition--;
            leftOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * remove dead views
     *
     * @param dx move view x position
     */
    private void removeOffscreenViews(int dx) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10142, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10142, new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        View left = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is fully hidden; adding its width to
        // leftOffset keeps the next child at the same x once it becomes the first.
        while (left != null && left.getRight() + dx <= 0) {
            leftOffset += left.getMeasuredWidth();
            recycledViews.offer(left);
            removeViewInLayout(left);
            leftPosition++;
            left = getChildAt(0);
        }

        View right = getChildAt(getChildCount() - 1);
        // A child whose shifted left edge is at or past the view width is fully hidden; only
        // rightPosition changes, because removing on the right does not move the first child.
        while (right != null && right.getLeft() + dx >= getWidth()) {
            recycledViews.offer(right);
            removeViewInLayout(right);
            rightPosition--;
            right = getChildAt(getChildCount() - 1);
        }

    }

    private void positionChildren(int dx) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10143, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(dx) }, this, changeQuickRedirect, false, 10143, new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        int childCount = getChildCount();
        if (childCount > 0) {
            // Lays the children edge to edge from the shifted leftOffset at top 0; e.g. leftOffset
            // -40 with widths 100 and 120 places them at -40..60 and 60..180.
            leftOffset += dx;
            int leftViewPos = leftOffset;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(leftViewPos, 0, leftViewPos + width, child.getMeasuredHeight());
                leftViewPos += width;
            }
        }
    }

    public synchronized void smoothScrollTo(int x) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(x) }, this, changeQuickRedirect, false, 10144, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(x) }, this, changeQuickRedirect, false, 10144, new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        // Animates from the current target scrollX to x; onLayout follows the animation and clamps
        // the result to 0..maxScrollX.
        mScroller.startScroll(scrollX, 0, x - scrollX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[] { e }, this, changeQuickRedirect, false, 10145, new Class[] { MotionEvent.class }, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { e }, this, changeQuickRedirect, false, 10145, new Class[] { MotionEvent.class }, Boolean.TYPE)).booleanValue();
        }
        // Children see the event first, and the gesture detector always sees it too, so a drag
        // that starts on a child still scrolls the list; the result is true if either one handled
        // it.
        boolean handled = super.dispatchTouchEvent(e);
        handled |= gestureDetector.onTouchEvent(e);
        return handled;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (PatchProxy.isSupport(new Object[] { e1, e2, Float.valueOf(velocityX), Float.valueOf(velocityY) }, this, changeQuickRedirect, false, 10146, new Class[] { MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE }, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { e1, e2, Float.valueOf(velocityX), Float.valueOf(velocityY) }, this, changeQuickRedirect, false, 10146, new Class[] { MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE }, Boolean.TYPE)).booleanValue();
        }
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a leftward fling, with negative velocityX, must increase
            // scrollX; x is bounded to 0..maxScrollX and y stays at 0.
            mScroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
        }
        requestLayout();

        return true;
    }

    public boolean onDown(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[] { e }, this, changeQuickRedirect, false, 10147, new Class[] { MotionEvent.class }, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { e }, this, changeQuickRedirect, false, 10147, new Class[] { MotionEvent.class }, Boolean.TYPE)).booleanValue();
        }
        mScroller.forceFinished(true);
        return true;
    }

}
