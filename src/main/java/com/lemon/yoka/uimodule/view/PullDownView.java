/*
 * Stacks its children vertically inside a FrameLayout and adds a loading view above and below
 * them, so the content can be dragged to reveal either view and trigger a refresh.
 * dispatchTouchEvent feeds moves to a GestureDetector, whose onScroll scrolls this view by half
 * the finger travel and cancels the children's gesture while a pull is under way. On release,
 * settleOnRelease animates a Scroller either back to the resting offset or to a fully revealed
 * loading view. computeScroll drives that animation and then schedules scrollCallback, which calls
 * PullDownCallback and scrolls back. A ListInfoProvider must be set before any touch, since each
 * event queries it.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullDownView extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * When PatchProxy.isSupport returns true for a guarded method, that method hands its arguments
     * to PatchProxy.accessDispatch and returns that result without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    View topView;
    View bottomView;
    GestureDetector gestureDetector;
    Scroller mScroller;
    boolean canPullFromTop = false;
    boolean canPullFromBottom = false;
    int topViewHeight, bottomViewHeight;
    PullDownCallback pullDownCallback;

    ListInfoProvider listInfoProvider;

    /**
     * Marks a settle whose end should schedule scrollCallback; computeScroll clears it, so the
     * callback is posted only once per settle.
     */
    boolean settling = false;
    int pullDirection;
    /**
     * False from the start of a non-edge settle until scrollCallback runs; while it is false,
     * dispatchTouchEvent swallows every event.
     */
    boolean touchEnabled = true;
    boolean initialScrollDone = false;
    boolean viewsAdded = false;
    /**
     * When false, onScroll keeps scrollY between 0 and twice topViewHeight and refuses pulls
     * toward a loading view that is not visible.
     */
    boolean canOverScroll = true;

    int bottomViewVisibility = View.INVISIBLE;
    int topViewVisibility = View.INVISIBLE;
    static final String TAG = "FuPullDownView";

    static final int PULL_TOP = 0;
    static final int PULL_BOTTOM = 1;
    static final int DELAY_MS = 400;

    RepeatingTimer delayHandler;
    Context mContext;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * scrollCallback is already set here, because field initializers run after super() returns and
     * before the rest of this body. The timer is bound to the constructing thread's looper.
     */
    public PullDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, new AccelerateInterpolator());
        gestureDetector = new GestureDetector(context, this);
        mContext = context;

        delayHandler = new RepeatingTimer(Looper.myLooper(), scrollCallback);
    }

    /**
     * Runs after the settle delay. It notifies the callback for the pulled side, snaps a visible
     * loading view back to the resting offset topViewHeight, and re-enables touch. Cases 0 and 1
     * match PULL_TOP and PULL_BOTTOM.
     */
    RepeatingTimer.TimerCallback scrollCallback = new RepeatingTimer.TimerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9482, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9482, new Class[0], Void.TYPE);
                return;
            }
            switch (pullDirection) {
                case 0:
                    if (null != pullDownCallback) {
                        pullDownCallback.onTopRefresh();
                    }
                    if (topView.getVisibility() == View.VISIBLE) {
                        scrollTo(0, topViewHeight);
                    }
                    break;
                case 1:
                    if (null != pullDownCallback) {
                        pullDownCallback.onBottomRefresh();
                    }
                    if (bottomView.getVisibility() == View.VISIBLE) {
                        scrollTo(0, topViewHeight);
                    }
                    break;
                default:
                    break;
            }
            touchEnabled = true;
        }
    };

    /**
     * Index 0 places one loading view before all existing children and the plain addView appends
     * the other, so onLayout stacks them above and below the content; both are MATCH_PARENT wide
     * and WRAP_CONTENT high.
     */
    void addLoadingViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9470, new Class[0], Void.TYPE);
            return;
        }
        View topView = inflate(mContext, R.layout.pull_down_loading_view, null);
        View bottomView = inflate(mContext, R.layout.pull_down_loading_view, null);
        addView(topView, 0, new FrameLayout.LayoutParams(-1, -2));
        addView(bottomView, new FrameLayout.LayoutParams(-1, -2));
    }

    public void setCanOverScrool(boolean val) {
        canOverScroll = val;
    }

    public void setPullDownCallback(PullDownCallback pullDownCallback) {
        this.pullDownCallback = pullDownCallback;
    }

    public void setListInfoProvider(ListInfoProvider listInfoProvider) {
        this.listInfoProvider = listInfoProvider;
    }

    public void setBottomViewVisible(boolean val) {
        if (PatchProxy.isSupport(new Object[]{new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9471, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9471, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        bottomViewVisibility = val ? VISIBLE : INVISIBLE;
        if (null != bottomView) {
            bottomView.setVisibility(bottomViewVisibility);
        }
    }

    public void setTopViewVisible(boolean val) {
        if (PatchProxy.isSupport(new Object[]{new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9472, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9472, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        topViewVisibility = val ? VISIBLE : INVISIBLE;
        if (null != topView) {
            topView.setVisibility(topViewVisibility);
        }
    }

    /**
     * 监听布局
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 9473, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 9473, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The loading views are added during the first layout pass, so on that pass they are
        // unmeasured and their heights read as 0; the initial scroll below waits for a pass with a
        // nonzero topViewHeight.
        if (!viewsAdded) {
            addLoadingViews();
            viewsAdded = true;
        }

        int cCount = getChildCount();
        // Children are laid out top to bottom like a vertical list, each at its measured width,
        // and GONE children take no space. Example: a 120 px loading view, 800 px of content and
        // another 120 px loading view get tops 0, 120 and 920.
        int cTop = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();

            if (child.getVisibility() == GONE) {
                continue;
            }
            try {
                child.layout(0, cTop, child.getMeasuredWidth(), cTop + childHeight);
            } catch (ArrayIndexOutOfBoundsException ex) {
                Logger2.error(TAG, "childCount: %d, i:%d, childHeight:%d", cCount, i, childHeight);
            }

            cTop += childHeight;
        }
        topView = getChildAt(0);
        bottomView = getChildAt(getChildCount() - 1);
        topView.setVisibility(topViewVisibility);
        bottomView.setVisibility(bottomViewVisibility);
        topViewHeight = topView.getHeight();
        bottomViewHeight = bottomView.getHeight();

        // Scrolling once to topViewHeight hides the top loading view above the visible area; this
        // is the resting offset that settles return to.
        if (!initialScrollDone & topViewHeight != 0) {
            initialScrollDone = true;
            scrollTo(0, topViewHeight);
        }
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9474, new Class[0], Void.TYPE);
            return;
        }
        // computeScroll runs on each draw. While the Scroller is moving, its position is applied
        // and another frame is requested; the first call after it stops with settling set starts
        // the DELAY_MS wait for scrollCallback.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (settling) {
            settling = false;
            delayHandler.postOnce(DELAY_MS);
        }
    }

    /**
     * Reached when no child consumes the event; returning true keeps this view receiving the rest
     * of the gesture.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9475, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9475, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getScrollY() - topViewHeight < 0) {
                canPullFromTop = true;
            }
            if (getScrollY() > bottomViewHeight) {
                canPullFromBottom = true;
            }
            settleOnRelease();
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9476, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9476, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Consuming the event here keeps it from the children while a settle and its callback are
        // pending.
        if (!touchEnabled) {
            return true;
        }

        // The provider is asked on every event, so the pull flags and the loading views track the
        // list as it moves. A loading view is toggled only when its requested visibility is
        // VISIBLE, and it is hidden while the provider reports that side at its edge.
        canPullFromTop = listInfoProvider.canPullFromTop();
        canPullFromBottom = listInfoProvider.canPullFromBottom();
        if (topViewVisibility == View.VISIBLE) {
            if (listInfoProvider.isTopAtEdge()) {
                topView.setVisibility(View.INVISIBLE);
            } else {
                topView.setVisibility(View.VISIBLE);
            }
        }
        if (bottomViewVisibility == View.VISIBLE) {
            if (listInfoProvider.isBottomAtEdge()) {
                bottomView.setVisibility(View.INVISIBLE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        }

        // Release and cancel settle first and then still reach the children, so they can end their
        // own gesture.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            settleOnRelease();
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            settleOnRelease();
            return super.dispatchTouchEvent(ev);
        }


        // GestureDetector returns true when onScroll consumed a move. The event is then rewritten
        // to ACTION_CANCEL, so the children abandon their gesture while this view keeps pulling.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            gestureCancelled = true;
            return super.dispatchTouchEvent(ev);
        }

        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    boolean gestureCancelled = false;

    /**
     * Applies the top rules of settleOnRelease whatever the current offset is; settleBottom does
     * the same for the bottom.
     */
    public void settleTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9477, new Class[0], Void.TYPE);
            return;
        }
        if (listInfoProvider.isTopAtEdge()) {
            mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
        } else {

            if (topView.getVisibility() == INVISIBLE) {
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
            }
            if (topView.getVisibility() == VISIBLE) {
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
            }
            pullDirection = PULL_TOP;
            settling = true;
            touchEnabled = false;
        }
        postInvalidate();
    }

    public void settleBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9478, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9478, new Class[0], Void.TYPE);
            return;
        }
        if (listInfoProvider.isBottomAtEdge()) {
            mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + bottomViewHeight, 200);
        } else {
            if (bottomView.getVisibility() == INVISIBLE) {
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + bottomViewHeight, 200);
            }
            if (bottomView.getVisibility() == VISIBLE) {
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + bottomViewHeight + bottomViewHeight, 200);
            }
            pullDirection = PULL_BOTTOM;
            settling = true;
            touchEnabled = false;
        }
        postInvalidate();
    }

    /**
     * scrollY below topViewHeight means the top loading view is partly exposed. At the top edge
     * the view slides back to topViewHeight with no refresh. Otherwise it slides to 0 if the top
     * view is visible or back to topViewHeight if it is invisible, and a PULL_TOP refresh follows
     * in both cases. Example: topViewHeight 120, released at 50 with the view visible:
     * startScroll(0, 50, 0, -50, 200) ends at 0, and after 400 ms onTopRefresh runs and the view
     * snaps to 120.
     */
    void settleOnRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9479, new Class[0], Void.TYPE);
            return;
        }
        if (getScrollY() - topViewHeight < 0) {
            if (listInfoProvider.isTopAtEdge()) {
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
            } else {
                if (topView.getVisibility() == INVISIBLE) {
                    mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
                }
                if (topView.getVisibility() == VISIBLE) {
                    mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
                }

                pullDirection = PULL_TOP;
                settling = true;
                touchEnabled = false;
            }

            postInvalidate();
        }
        // The bottom side measures against bottomViewHeight and reveals the bottom view by
        // scrolling to twice that height; both loading views are inflated from the same layout.
        if (getScrollY() > bottomViewHeight) {
            if (listInfoProvider.isBottomAtEdge()) {
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + bottomViewHeight, 200);
            } else {
                if (bottomView.getVisibility() == INVISIBLE) {
                    mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + bottomViewHeight, 200);
                }
                if (bottomView.getVisibility() == VISIBLE) {
                    mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + bottomViewHeight + bottomViewHeight, 200);
                }

                pullDirection = PULL_BOTTOM;
                settling = true;
                touchEnabled = false;
            }

            postInvalidate();
        }
    }


    @Override
    public boolean onDown(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 9480, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 9480, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // A new touch stops a running animation where it is; returning false lets ACTION_DOWN
        // reach the children unchanged.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 9481, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 9481, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        }
        // GestureDetector's distanceY is the previous Y minus the current Y, so a positive value
        // means the finger moved up.
        boolean isTouchUp = distanceY > 0;

        // The bottom pull is checked first and continues while the finger rises or the offset is
        // still past topViewHeight.
        if (canPullFromBottom && (isTouchUp || getScrollY() - topViewHeight > 0)) {

            if (!canOverScroll && (bottomView.getVisibility() != VISIBLE ||
                (isTouchUp && getScrollY() >= topViewHeight * 2))) {
                return true;
            }
            int delta;
            // Half the finger travel gives the pull its resistance, and a value that truncates to
            // 0 becomes 1 or -1 so slow drags still move. Example: distanceY 30 at scrollY 130
            // gives delta 15 and scrollY 145.
            delta = (int) (distanceY * 0.5);

            if (delta == 0) {
                delta = distanceY > 0 ? 1 : -1;
            }

            // Moving down cannot carry a bottom pull past the resting offset, and without
            // over-scroll the offset is capped at twice topViewHeight.
            if (getScrollY() + delta < topViewHeight && !isTouchUp) {
                delta = topViewHeight - getScrollY();
            } else if (!canOverScroll && (getScrollY() + delta >= topViewHeight * 2)) {
                delta = (int) (topViewHeight * 2 - getScrollY());
            }


            scrollBy(0, delta);
            return true;
        } else if (canPullFromTop && (!isTouchUp || getScrollY() - topViewHeight < 0)) {
            if (!canOverScroll && (topView.getVisibility() != VISIBLE ||
                (!isTouchUp && getScrollY() <= 0))) {
                return true;
            }
            int delta;
            delta = (int) (distanceY * 0.5);
            if (delta == 0) {
                delta = distanceY > 0 ? 1 : -1;
            }


            // A top pull never scrolls beyond the resting offset, and without over-scroll it never
            // goes above 0. Example: topViewHeight 120 at scrollY 120, with the finger moving down
            // 40 px, gives delta -20 and exposes 20 px.
            if (getScrollY() + delta > topViewHeight) {
                delta = (int) (topViewHeight - getScrollY());
            } else if (!canOverScroll && getScrollY() + delta < 0) {
                delta = -getScrollY();
            }

            scrollBy(0, delta);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    public interface PullDownCallback {
        public void onTopRefresh();

        public void onBottomRefresh();
    }

    /**
     * An edge answer makes a release slide back without refreshing and hides that loading view
     * during touches; canPullFromTop and canPullFromBottom decide which side onScroll may pull.
     */
    public interface ListInfoProvider {
        public boolean isBottomAtEdge();

        public boolean canPullFromTop();

        public boolean canPullFromBottom();

        public boolean isTopAtEdge();
    }
}
