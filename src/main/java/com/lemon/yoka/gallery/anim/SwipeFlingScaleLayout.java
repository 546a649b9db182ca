package com.lemon.yoka.gallery.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.lemon.yoka.gallery.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwipeFlingScaleLayout extends FrameLayout {
    private static final int ANIMATION_DURATION = 220;
    private static final float DEFAULT_SCALE = 1.0f;
    /**
     * Static hook read by every PatchProxy.isSupport guard below; when that reports support, the
     * call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity mActivity;
    /**
     * Created only when the target bounds have a positive radius; animateClose then animates the
     * clip radius on it.
     */
    ClipFrameLayout mClipLayout;
    private ContentScrollableCallback mContentCallback;
    private View mContentParent;
    private View mChild;
    /**
     * Target rectangle in screen pixels; it is never null once loadImageInfo has run.
     */
    private ViewBounds mImageInfo;
    private ScaleListener mScaleListener;
    private ImageView mImageView;
    /**
     * Raw screen coordinates of ACTION_DOWN; slop checks, translations and the scale distance are
     * all measured from here, not from the previous move.
     */
    private int mDownRawX;
    private int mDownRawY;
    /**
     * Set while the content slides out or once the close animation ends; it zeroes the backdrop
     * alpha and suppresses the edge shade.
     */
    private boolean mExiting;
    /**
     * Set only at the end of the close animation, after which dispatchDraw stops painting the
     * placeholder and backdrop.
     */
    private boolean mExitDone;
    /**
     * Chooses between the horizontal slide path and the scale path in onTouchEvent and
     * dispatchDraw; onInterceptTouchEvent clears it on each move it sees.
     */
    private boolean mHorizontalSwipe;
    /**
     * Lets onScaleStart fire once per drag: onInterceptTouchEvent sets it, and onTouchEvent clears
     * it right after the first scaling move notifies the listener.
     */
    private boolean mNotifyScaleStart;
    /**
     * Previous raw X, used only for the per-move delta in the horizontal scroll path.
     */
    private int mLastRawX;
    private int mLayoutWidth;
    private int mMaxFlingVelocity;
    private int mMinFlingVelocity;
    private int mScreenHeight;
    private int mScreenWidth;
    private Scroller mScroller;
    private int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private Paint mBackPaint;
    private Paint mShadowPaint;
    private Paint mRectPaint;
    /**
     * -1 marks the target-to-content size ratios as not yet computed; computeRatio fills them once
     * and nothing here resets them.
     */
    private float mRatioX = -1.0f;
    private float mRatioY = -1.0f;
    /**
     * These initial values are replaced by the constructor, which reads the styled attributes with
     * its own fallbacks.
     */
    private int mEdgeWidth = 100;
    private int mEdgeStartColor = -7829368;
    private int mEdgeEndColor = -16777216;
    /**
     * Set when a second finger goes down and cleared on the next ACTION_DOWN; while it is true the
     * layout neither intercepts nor drags.
     */
    private boolean mPointerDown = false;
    /**
     * Target bounds as a rectangle, drawn as the rounded placeholder in dispatchDraw.
     */
    private RectF mImageRect = new RectF();
    /**
     * True from the first scaling move until a spring-back ends, enabling the backdrop whose alpha
     * tracks the content scale.
     */
    private boolean mShowingBackground = false;
    /**
     * mDragging is set once the content moves under the finger, and mDirectionLocked once the
     * gesture is left to the content; onInterceptTouchEvent clears both on ACTION_UP.
     */
    boolean mDragging = false;
    boolean mDirectionLocked = false;
    /**
     * Reused on every animation frame so clipping allocates nothing per frame.
     */
    private RectF mClipRectF = new RectF();
    private Rect mVisibleRect = new Rect();

    /**
     * Asked whether the content will consume a drag itself; delta is the raw distance from the
     * down point, so its sign gives the direction, positive meaning right or down.
     */
    public interface ContentScrollableCallback {
        boolean canSwipeHorizontally(int delta);

        boolean canSwipeVertically(int delta);
    }

    /**
     * onScaleStart fires when a drag begins shrinking the content or exit() starts a close,
     * onScaleRestored after a spring-back, onEnterAnimationStart when the close animation starts,
     * onExitAnimationEnd and then onExit when it ends, and onScrollSettled when an outward slide
     * finishes.
     */
    public interface ScaleListener {
        void onEnterAnimationStart();

        void onExit();

        void onExitAnimationEnd(boolean systemBack);

        void onScaleRestored();

        void onScaleStart();

        void onScrollSettled();
    }

    /**
     * Left empty, so a child's request is neither honoured nor passed upward;
     * onInterceptTouchEvent keeps seeing every event and can take over a drag even when a nested
     * view asks not to be intercepted.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public SwipeFlingScaleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, because it is cast to read the display metrics; the screen
     * size captured here serves as the centre fallback in loadImageInfo and is not read again.
     */
    public SwipeFlingScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwipeFlingScaleLayout);
        this.mEdgeWidth = array.getDimensionPixelSize(R.styleable.SwipeFlingScaleLayout_edgeWidth, 24);
        this.mEdgeStartColor = array.getColor(R.styleable.SwipeFlingScaleLayout_edgeStartColor, 0);
        this.mEdgeEndColor = array.getColor(R.styleable.SwipeFlingScaleLayout_edgeEndColor, 0);
        int rectColor = array.getColor(R.styleable.SwipeFlingScaleLayout_rectColor, -1);
        int backColor = array.getColor(R.styleable.SwipeFlingScaleLayout_backColor, Color.parseColor("#80000000"));
        array.recycle();
        // Slop and fling thresholds are density-scaled pixels, matching the raw pixel coordinates
        // compared against them.
        ViewConfiguration conf = ViewConfiguration.get(context);
        this.mTouchSlop = conf.getScaledTouchSlop();
        this.mScroller = new Scroller(context);
        this.mBackPaint = new Paint();
        this.mBackPaint.setColor(backColor);
        this.mBackPaint.setAntiAlias(true);
        this.mShadowPaint = new Paint();
        this.mRectPaint = new Paint();
        this.mRectPaint.setAntiAlias(true);
        this.mRectPaint.setColor(rectColor);
        ViewConfiguration mConfiguration = ViewConfiguration.get(context);
        this.mMaxFlingVelocity = mConfiguration.getScaledMaximumFlingVelocity();
        this.mMinFlingVelocity = mConfiguration.getScaledMinimumFlingVelocity();
        // Added before any content so it sits beneath it; CENTER_CROP fills the target box
        // whatever the image's aspect ratio.
        this.mImageView = new ImageView(context);
        addView(this.mImageView);
        this.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.mScreenWidth = dm.widthPixels;
        this.mScreenHeight = dm.heightPixels;
    }

    /**
     * Call once, after the activity's content view is set, because it takes the decor's first
     * child as the content. With a positive radius this layout is nested inside a ClipFrameLayout,
     * and that wrapper, not this view, becomes the decor's child.
     */
    public void attachTo(Activity activity, ViewBounds imageInfo, String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{activity, imageInfo, imageUrl}, this, changeQuickRedirect, false, 7093, new Class[]{Activity.class, ViewBounds.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, imageInfo, imageUrl}, this, changeQuickRedirect, false, 7093, new Class[]{Activity.class, ViewBounds.class, String.class}, Void.TYPE);
            return;
        }
        this.mActivity = activity;
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            throw new RuntimeException("SwipeFlingScaleLayout : decor is not instanceof ViewGroup");
        }
        ViewGroup decor = (ViewGroup) decorView;
        View child = decor.getChildAt(0);
        decor.removeView(child);
        addView(child);
        setContentView(child);
        if (imageInfo != null && imageInfo.getRadius() > 0) {
            this.mClipLayout = new ClipFrameLayout(getContext());
            this.mClipLayout.addView(this);
            decor.addView(this.mClipLayout);
        } else {
            decor.addView(this);
        }
        loadImageInfo(imageInfo, imageUrl);
    }

    public synchronized void loadImageInfo(ViewBounds imageInfo, final String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, imageUrl}, this, changeQuickRedirect, false, 7094, new Class[]{ViewBounds.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo, imageUrl}, this, changeQuickRedirect, false, 7094, new Class[]{ViewBounds.class, String.class}, Void.TYPE);
            return;
        }
        ViewBounds bounds;
        if (imageInfo == null) {
            // Without target bounds, shrink towards a 1x1 point in the screen center
            bounds = new ViewBounds();
            bounds.setHeight(1);
            bounds.setWidth(1);
            bounds.setXLocation(this.mScreenWidth / 2);
            bounds.setYLocation(this.mScreenHeight / 2);
        } else {
            bounds = imageInfo;
        }
        this.mImageInfo = bounds;
        this.mImageRect.left = this.mImageInfo.getXLocation();
        this.mImageRect.top = this.mImageInfo.getYLocation();
        this.mImageRect.right = this.mImageRect.left + this.mImageInfo.getWidth();
        this.mImageRect.bottom = this.mImageRect.top + this.mImageInfo.getHeight();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mImageView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7110, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7110, new Class[0], Void.TYPE);
                        return;
                    }
                    SwipeFlingScaleLayout.this.loadImageInfo(SwipeFlingScaleLayout.this.mImageInfo, imageUrl);
                }
            });
            return;
        }
        // Stays hidden until animateClose shows it; an empty URL, or one Uri.parse rejects, falls
        // back to a solid colour drawable.
        this.mImageView.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = this.mImageView.getLayoutParams();
        if (TextUtils.isEmpty(imageUrl)) {
            this.mImageView.setImageDrawable(new ColorDrawable(Color.parseColor("#e5100e1b")));
        } else {
            Uri uri;
            try {
                uri = Uri.parse(imageUrl);
            } catch (Throwable e) {
                e.printStackTrace();
                uri = null;
            }
            if (uri != null) {
                this.mImageView.setImageURI(uri);
            } else {
                this.mImageView.setImageDrawable(new ColorDrawable(Color.parseColor("#e5100e1b")));
            }
        }
        // The image view keeps the target size; animateClose scales it up from here to cover the
        // content and then back down to 1.
        if (this.mImageInfo != null) {
            layoutParams.width = this.mImageInfo.getWidth();
            layoutParams.height = this.mImageInfo.getHeight();
        }
    }

    /**
     * Must run after the child has been added to this layout, or the recorded parent would still
     * be the decor.
     */
    private void setContentView(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 7095, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 7095, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.mChild = child;
        this.mContentParent = (View) this.mChild.getParent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7096, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7096, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Decides whether this layout takes the gesture. Once a move passes the touch slop, a
     * direction the content callback accepts locks the gesture to the content until ACTION_UP;
     * otherwise the layout intercepts and onTouchEvent starts scaling. After a lock, later moves
     * keep returning false, and after dragging starts they keep returning true. A second pointer
     * makes the result false for the rest of the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7097, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7097, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean intercept = false;
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.mVelocityTracker.addMovement(ev);
        // Masking with 255 strips the pointer index, so 0 is down, 1 is up, 2 is move and 5 is a
        // secondary pointer going down.
        switch (ev.getAction() & 255) {
            case 0:
                this.mPointerDown = false;
                this.mDownRawX = (int) ev.getRawX();
                this.mLastRawX = this.mDownRawX;
                this.mDownRawY = (int) ev.getRawY();
                break;
            case 1:
                this.mDirectionLocked = false;
                this.mDragging = false;
                break;
            case 2: {
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();
                this.mHorizontalSwipe = false;
                this.mVelocityTracker.computeCurrentVelocity(1000);
                boolean shouldSend = false;
                // Example: with a slop of 16, a move of 10 px right and 30 px down passes only the
                // vertical check, so canSwipeVertically(30) alone decides between locking to the
                // content and intercepting.
                boolean moveEnoughHorizontally = Math.abs(rawX - this.mDownRawX) > this.mTouchSlop;
                boolean moveEnoughVertically = Math.abs(rawY - this.mDownRawY) > this.mTouchSlop;
                boolean swipeHorizontally = moveEnoughHorizontally && canSwipeHorizontally(rawX - this.mDownRawX);
                boolean swipeVertically = moveEnoughVertically && canSwipeVertically(rawY - this.mDownRawY);
                if (this.mDirectionLocked && !this.mDragging) {
                    this.mNotifyScaleStart = false;
                } else if (this.mDragging && !this.mDirectionLocked) {
                    this.mNotifyScaleStart = true;
                    shouldSend = true;
                } else if (!moveEnoughHorizontally && !moveEnoughVertically) {
                    this.mNotifyScaleStart = false;
                } else if (moveEnoughHorizontally && swipeHorizontally) {
                    // The content itself scrolls in this direction, leave the gesture to it
                    this.mNotifyScaleStart = false;
                    this.mDirectionLocked = true;
                } else if (moveEnoughVertically && swipeVertically) {
                    this.mNotifyScaleStart = false;
                    this.mDirectionLocked = true;
                } else {
                    this.mNotifyScaleStart = true;
                    shouldSend = true;
                }
                intercept = shouldSend;
                break;
            }
            case 5:
                this.mPointerDown = true;
                break;
        }
        // A gesture that is not taken re-arms the one-time onScaleStart notice for the next drag.
        if (!intercept) {
            this.mNotifyScaleStart = true;
        }
        return intercept && !this.mPointerDown;
    }

    /**
     * Example: a 270x480 target over 1080x1920 content gives 0.25 on both axes. It requires the
     * content to be laid out with a non-zero size, since the content's dimensions are the
     * divisors.
     */
    private synchronized void computeRatio() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7098, new Class[0], Void.TYPE)) {
            if (this.mImageInfo != null) {
                if (this.mRatioX == -1.0f) {
                    this.mRatioX = (this.mImageInfo.getWidth() * 1.0f) / this.mChild.getWidth();
                }
                if (this.mRatioY == -1.0f) {
                    this.mRatioY = (this.mImageInfo.getHeight() * 1.0f) / this.mChild.getHeight();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7098, new Class[0], Void.TYPE);
        }
    }

    /**
     * Applies an intercepted gesture. getAction is not masked here, so secondary-pointer events
     * reach the default branch and are simply consumed. On a move the content follows the finger,
     * with translations divided by 1.2, and scales by computeScale of the larger axis distance. On
     * release it springs back, closes, or settles the horizontal slide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7099, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7099, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        int rawX;
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        switch (event.getAction()) {
            case 1:
                if (this.mHorizontalSwipe) {
                    VelocityTracker velocityTracker = this.mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, this.mMaxFlingVelocity);
                    int xVelocity = (int) velocityTracker.getXVelocity();
                    int yVelocity = (int) velocityTracker.getYVelocity();
                    // A rightward fling faster than both the vertical speed and the minimum fling
                    // velocity slides out; otherwise the content must have been dragged past half
                    // the width, e.g. width 1080 with scrollX -600, which is below -540.
                    if (xVelocity > Math.abs(yVelocity) && xVelocity > this.mMinFlingVelocity) {
                        scrollOut();
                    } else if (this.mContentParent.getScrollX() <= (-this.mLayoutWidth) / 2) {
                        scrollOut();
                    } else {
                        scrollBack();
                        this.mExiting = false;
                    }
                } else if (this.mImageInfo != null) {
                    // Example: content 2000 px tall dragged 200 px has scale 0.9 and springs back
                    // over 220 ms; a 300 px drag gives 0.85, and animateClose(true) shrinks it
                    // into the target.
                    if (this.mChild.getScaleY() >= 0.9f || this.mImageInfo == null) {
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mChild, "scaleX", this.mChild.getScaleX(), 1.0f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mChild, "scaleY", this.mChild.getScaleY(), 1.0f);
                        ObjectAnimator translateX = ObjectAnimator.ofFloat(this.mChild, "translationX", this.mChild.getTranslationX(), 0.0f);
                        ObjectAnimator translateY = ObjectAnimator.ofFloat(this.mChild, "translationY", this.mChild.getTranslationY(), 0.0f);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(scaleX, scaleY, translateX, translateY);
                        set.setDuration(220L);
                        set.addListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7111, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7111, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }
                                if (SwipeFlingScaleLayout.this.mScaleListener != null) {
                                    SwipeFlingScaleLayout.this.mScaleListener.onScaleRestored();
                                    SwipeFlingScaleLayout.this.mShowingBackground = false;
                                }
                            }
                        });
                        // Cleared before the spring-back starts, so the backdrop in dispatchDraw
                        // follows the scale again instead of staying at zero alpha.
                        this.mExiting = false;
                        set.start();
                    } else {
                        animateClose(true);
                    }
                }
                // The tracker is recycled on every release and recreated lazily by whichever
                // handler sees the next event.
                this.mDragging = false;
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
                break;
            case 2:
                rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // deltaX is previous minus current, so a rightward move gives a negative value and
                // scrollBy moves the content right; scrolling only happens while the finger is
                // right of its down point.
                int deltaX = this.mLastRawX - rawX;
                this.mLastRawX = rawX;
                this.mVelocityTracker.addMovement(event);
                if (!this.mDirectionLocked && !this.mPointerDown) {
                    if (this.mHorizontalSwipe) {
                        if (rawX - this.mDownRawX >= 0) {
                            this.mContentParent.scrollBy(deltaX, 0);
                        }
                    } else if (this.mImageInfo != null) {
                        this.mDragging = true;
                        computeRatio();
                        // Example: a drag of 120 px right and 300 px down translates the content
                        // by 100 and 250 and scales it by computeScale(300).
                        int transX = rawX - this.mDownRawX;
                        int transY = rawY - this.mDownRawY;
                        this.mChild.setTranslationX(dampenOffset(transX));
                        this.mChild.setTranslationY(dampenOffset(transY));
                        float distance = Math.max(Math.abs(rawY - this.mDownRawY), Math.abs(rawX - this.mDownRawX));
                        this.mChild.setScaleX(computeScale(distance));
                        this.mChild.setScaleY(computeScale(distance));
                        // Redraws so dispatchDraw repaints the backdrop with the new scale-based
                        // alpha.
                        postInvalidate();
                        if (this.mScaleListener != null && this.mNotifyScaleStart) {
                            this.mScaleListener.onScaleStart();
                            this.mNotifyScaleStart = false;
                            this.mShowingBackground = true;
                        }
                    }
                }
                break;
            default:
                return true;
        }
        return true;
    }

    /**
     * Division by 1.2 is truncated toward zero, so the content lags the finger: 300 becomes 250
     * and -7 becomes -5.
     */
    private int dampenOffset(int offset) {
        return (int) (offset / 1.2f);
    }

    /**
     * Programmatic close: it animates into the target only when bounds were loaded and otherwise
     * does nothing; exceptions are printed and swallowed.
     */
    public void exit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7100, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (this.mImageInfo != null) {
                animateClose(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateClose(final boolean systemBack) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(systemBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7101, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            if (!systemBack && this.mScaleListener != null) {
                this.mScaleListener.onScaleStart();
                this.mShowingBackground = true;
            }
            this.mImageView.setVisibility(View.VISIBLE);
            // The image is scaled by the content's drawn width over its own width, with a top-left
            // pivot, so it starts as wide as the content; imageY then centres it on the content's
            // drawn height. Example: content 1080 wide at scale 0.8 over a 270 px image gives a
            // ratio of 3.2.
            float ratio = ((this.mChild.getWidth() * this.mChild.getScaleX()) * 1.0f) / this.mImageView.getWidth();
            this.mImageView.setScaleX(ratio);
            this.mImageView.setScaleY(ratio);
            this.mImageView.setPivotX(0.0f);
            this.mImageView.setPivotY(0.0f);
            int[] location = new int[2];
            this.mChild.getLocationInWindow(location);
            int imageX = location[0];
            int imageY = (int) (location[1] + ((this.mChild.getHeight() * this.mChild.getScaleY()) - (this.mImageView.getHeight() * this.mImageView.getScaleY())) / 2.0f);
            this.mImageView.setTranslationX(imageX);
            this.mImageView.setTranslationY(imageY);
            float startTranslateX = this.mChild.getTranslationX();
            float startTranslateY = this.mChild.getTranslationY();
            float startScaleX = this.mChild.getScaleX();
            float startScaleY = this.mChild.getScaleY();
            computeRatio();
            // With a centre pivot, a view of width W scaled by r has its left edge at translationX
            // + W(1-r)/2; these lines reduce to W(r-1)/2, and adding the target x places the
            // shrunken edge on it. Example: W 1080 and r 0.25 give -405, so a target x of 100 ends
            // at -305.
            float offsetX = (this.mChild.getWidth() * (startScaleX - this.mRatioX)) / 2.0f;
            float offsetY = (this.mChild.getHeight() * (startScaleY - this.mRatioY)) / 2.0f;
            float endTranslateX = ((this.mChild.getWidth() * (startScaleX - 1.0f)) / 2.0f) - offsetX;
            float endTranslateY = ((this.mChild.getHeight() * (startScaleY - 1.0f)) / 2.0f) - offsetY;
            if (this.mImageInfo != null) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mChild, "scaleX", startScaleX, this.mRatioX);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mChild, "scaleY", startScaleY, this.mRatioY);
                ObjectAnimator translateX = ObjectAnimator.ofFloat(this.mChild, "translationX", startTranslateX, endTranslateX + this.mImageInfo.getXLocation());
                ObjectAnimator translateY = ObjectAnimator.ofFloat(this.mChild, "translationY", startTranslateY, endTranslateY + this.mImageInfo.getYLocation());
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this.mChild, "alpha", 1.0f, 0.0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleX, scaleY, translateX, translateY, alphaAnimation);
                set.setInterpolator(PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1.0f));
                set.setDuration(220L);
                set.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7113, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7113, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        // Only for a layout wrapped for rounded corners: the radius grows from 0
                        // to the target radius over the same 220 ms, and each frame clips to the
                        // content's current on-screen bounds.
                        if (SwipeFlingScaleLayout.this.mClipLayout != null && SwipeFlingScaleLayout.this.mImageInfo != null && SwipeFlingScaleLayout.this.mImageInfo.getRadius() != 0) {
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, SwipeFlingScaleLayout.this.mImageInfo.getRadius());
                            valueAnimator.setDuration(220L);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator2) {
                                    if (PatchProxy.isSupport(new Object[]{valueAnimator2}, this, changeQuickRedirect, false, 7114, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{valueAnimator2}, this, changeQuickRedirect, false, 7114, new Class[]{ValueAnimator.class}, Void.TYPE);
                                        return;
                                    }
                                    SwipeFlingScaleLayout.this.mChild.getGlobalVisibleRect(SwipeFlingScaleLayout.this.mVisibleRect);
                                    SwipeFlingScaleLayout.this.mClipRectF.set(SwipeFlingScaleLayout.this.mVisibleRect);
                                    SwipeFlingScaleLayout.this.mClipLayout.setClipRect(SwipeFlingScaleLayout.this.mClipRectF);
                                    SwipeFlingScaleLayout.this.mClipLayout.setRadius(((Float) valueAnimator2.getAnimatedValue()).floatValue());
                                    SwipeFlingScaleLayout.this.mClipLayout.invalidate();
                                }
                            });
                            valueAnimator.start();
                        }
                        if (SwipeFlingScaleLayout.this.mScaleListener != null) {
                            SwipeFlingScaleLayout.this.mScaleListener.onEnterAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7112, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7112, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        // Order: notify the listener, hide the content, mark the exit so
                        // dispatchDraw stops painting the placeholder and backdrop, then call
                        // onExit and finish when an activity is attached.
                        if (SwipeFlingScaleLayout.this.mScaleListener != null) {
                            SwipeFlingScaleLayout.this.mScaleListener.onExitAnimationEnd(systemBack);
                        }
                        if (SwipeFlingScaleLayout.this.mChild != null) {
                            SwipeFlingScaleLayout.this.mChild.setVisibility(View.INVISIBLE);
                        }
                        SwipeFlingScaleLayout.this.mExiting = true;
                        SwipeFlingScaleLayout.this.mExitDone = true;
                        if (SwipeFlingScaleLayout.this.mActivity != null) {
                            if (SwipeFlingScaleLayout.this.mScaleListener != null) {
                                SwipeFlingScaleLayout.this.mScaleListener.onExit();
                            }
                            SwipeFlingScaleLayout.this.mActivity.finish();
                        }
                    }
                });
                set.start();
                // Animated separately but with the same duration and curve, so image and content
                // stay aligned; scale 1 leaves the image at the target size taken from its layout
                // params.
                ObjectAnimator scaleImageX = ObjectAnimator.ofFloat(this.mImageView, "scaleX", this.mImageView.getScaleX(), 1.0f);
                ObjectAnimator scaleImageY = ObjectAnimator.ofFloat(this.mImageView, "scaleY", this.mImageView.getScaleY(), 1.0f);
                ObjectAnimator translateImageX = ObjectAnimator.ofFloat(this.mImageView, "translationX", this.mImageView.getTranslationX(), this.mImageInfo.getXLocation());
                ObjectAnimator translateImageY = ObjectAnimator.ofFloat(this.mImageView, "translationY", this.mImageView.getTranslationY(), this.mImageInfo.getYLocation());
                AnimatorSet imageSet = new AnimatorSet();
                imageSet.playTogether(translateImageX, translateImageY, scaleImageX, scaleImageY);
                imageSet.setInterpolator(PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1.0f));
                imageSet.setDuration(220L);
                imageSet.start();
            } else if (this.mActivity != null) {
                if (this.mScaleListener != null) {
                    this.mScaleListener.onExit();
                }
                this.mActivity.finish();
            } else {
                throw new RuntimeException("mDesImageInfo == null && mActivity == null");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(systemBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7101, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Linear shrink of 1 minus distance over content height: a drag of half the height gives 0.5,
     * and a drag past the full height gives a negative scale.
     */
    private float computeScale(float transY) {
        return PatchProxy.isSupport(new Object[]{new Float(transY)}, this, changeQuickRedirect, false, 7102, new Class[]{Float.TYPE}, Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[]{new Float(transY)}, this, changeQuickRedirect, false, 7102, new Class[]{Float.TYPE}, Float.TYPE)).floatValue() : 1.0f - ((Math.abs(transY) * 1.0f) / this.mChild.getHeight());
    }

    /**
     * Caches the width used as the slide distance and as the shade divisor; it is updated only
     * when the bounds change.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 7103, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 7103, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            this.mLayoutWidth = getWidth();
        }
    }

    /**
     * Below the children, while not finished, not sliding and with bounds loaded, it paints the
     * rounded target placeholder and, when mShowingBackground is set, a full-size backdrop with
     * alpha equal to the content scale times 255 (0.8 gives 204), or 0 while exiting. The children
     * follow, with drawing exceptions swallowed, and the slide shade goes on top.
     */
    @Override
    public synchronized void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7104, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7104, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // mBackPaint is shared by the backdrop and the slide shade, so its alpha is reset on every
        // frame.
        this.mBackPaint.setAlpha(255);
        if (!this.mExitDone && this.mContentParent != null && !this.mHorizontalSwipe && this.mImageInfo != null) {
            this.mRectPaint.setColor(this.mImageInfo.getPlaceholderColor());
            canvas.drawRoundRect(this.mImageRect, this.mImageInfo.getRadius(), this.mImageInfo.getRadius(), this.mRectPaint);
            if (this.mShowingBackground) {
                int backAlpha = (int) (Math.abs(this.mChild.getScaleY()) * 255.0f);
                if (this.mExiting) {
                    backAlpha = 0;
                }
                this.mBackPaint.setAlpha(backAlpha);
                canvas.drawRect(0.0f, 0.0f, this.mContentParent.getWidth(), this.mContentParent.getHeight(), this.mBackPaint);
            }
        }
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (canDrawShadow() && this.mHorizontalSwipe) {
            int left = this.mContentParent.getScrollX();
            // Shade alpha falls as the slide grows: scrollX -540 on a 1080 width gives 255 - 127 =
            // 128.
            int alpha = 255 - Math.abs((this.mContentParent.getScrollX() * 255) / this.mLayoutWidth);
            this.mBackPaint.setAlpha(alpha);
            canvas.drawRect(left, this.mContentParent.getScrollY(), this.mContentParent.getTop(), this.mContentParent.getBottom(), this.mBackPaint);
            // The gradient strip spans mEdgeWidth pixels left of x 0, from the start colour to the
            // end colour, and is rebuilt on every frame.
            LinearGradient shader = new LinearGradient(-this.mEdgeWidth, 0.0f, 0.0f, 0.0f, new int[]{this.mEdgeStartColor, this.mEdgeEndColor}, (float[]) null, Shader.TileMode.CLAMP);
            Paint paint = this.mShadowPaint;
            paint.setShader(shader);
            canvas.drawRect(-this.mEdgeWidth, 0.0f, 0.0f, this.mContentParent.getHeight(), this.mShadowPaint);
        }
    }

    /**
     * The slide shade is skipped once exiting and before any content is attached.
     */
    private boolean canDrawShadow() {
        return (this.mExiting || this.mContentParent == null) ? false : true;
    }

    /**
     * Duration scales with the remaining distance, with 220 ms for a full width. Example: width
     * 1080 and scrollX -600 give finalScroll -480 and 97 ms; the Scroller moves by -479 and ends
     * at -1079. It needs a width from onLayout, since the width is the divisor.
     */
    private void scrollOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7105, new Class[0], Void.TYPE);
            return;
        }
        this.mExiting = true;
        int scrollX = this.mContentParent.getScrollX();
        int finalScroll = -(this.mLayoutWidth + scrollX);
        int duration = ((-finalScroll) * 220) / this.mLayoutWidth;
        this.mScroller.startScroll(this.mContentParent.getScrollX(), 0, finalScroll + 1, 0, duration);
        postInvalidate();
    }

    /**
     * Returns the scroll to 0 at one millisecond per pixel, so scrollX -300 takes 300 ms; a
     * scrollX of 0 starts a zero-length scroll.
     */
    private void scrollBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7106, new Class[0], Void.TYPE);
            return;
        }
        int scrollX = this.mContentParent.getScrollX();
        this.mScroller.startScroll(this.mContentParent.getScrollX(), 0, -scrollX, 0, Math.abs(scrollX));
        postInvalidate();
    }

    /**
     * Each step applies the Scroller position to mContentParent and requests another frame until
     * the scroll finishes; onScrollSettled fires only on the step where a scroll finishes while
     * mExiting is set, which scrollBack's caller clears.
     */
    @Override
    public void computeScroll() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7107, new Class[0], Void.TYPE)) {
            if (this.mScroller.computeScrollOffset()) {
                this.mContentParent.scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
                postInvalidate();
                if (this.mScroller.isFinished() && this.mExiting && this.mScaleListener != null) {
                    this.mScaleListener.onScrollSettled();
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7107, new Class[0], Void.TYPE);
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.mScaleListener = scaleListener;
    }

    public void setContentScrollableCallback(ContentScrollableCallback callback) {
        this.mContentCallback = callback;
    }

    /**
     * Without a callback both checks return false, so every drag past the slop is intercepted and
     * scaled.
     */
    public boolean canSwipeHorizontally(int delta) {
        return PatchProxy.isSupport(new Object[]{new Integer(delta)}, this, changeQuickRedirect, false, 7108, new Class[]{Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(delta)}, this, changeQuickRedirect, false, 7108, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue() : this.mContentCallback != null && this.mContentCallback.canSwipeHorizontally(delta);
    }

    public boolean canSwipeVertically(int delta) {
        return PatchProxy.isSupport(new Object[]{new Integer(delta)}, this, changeQuickRedirect, false, 7109, new Class[]{Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(delta)}, this, changeQuickRedirect, false, 7109, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue() : this.mContentCallback != null && this.mContentCallback.canSwipeVertically(delta);
    }
}
