/*
 * Draws two white bars, one at the top and one at the bottom, that mask the full-height camera
 * preview down to the frame of the chosen camera ratio. setCameraRatio computes the bar heights
 * and applies them at once. animateToCameraRatio computes the same targets and tweens the current
 * heights toward them over animDuration milliseconds through RectAnimUpdater. Both paths write the
 * target heights that the getters report, and updateRects turns the current heights into
 * rectangles and redraws. onMeasure reapplies the current ratio whenever the measured size changes
 * and reports the height difference to a NegativeBarListener.
 */
package com.lemon.yoka.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.camera.CameraFilterBase;

public class CameraBgView extends View {
    private static final String TAG = "CameraBgView";

    /**
     * Tween length in milliseconds for animateToCameraRatio.
     */
    static final int animDuration = 200;

    /**
     * Ratio code: 0 hides both bars, while 1, 2 and 3 leave a frame whose height is 4/3, 1 or 9/16
     * of the screen width.
     */
    int cameraRatio;
    /**
     * These start as the screen size and are replaced by the measured size in onMeasure.
     */
    int viewWidth = FuUtil.getScreenWidth();
    int viewHeight = FuUtil.getScreenHeight();
    RectF topRect;
    RectF bottomRect;
    Paint paint;
    /**
     * Current bar heights, which change on every animation frame; the target fields below hold
     * where the last ratio call ends up.
     */
    int topRectHeight;
    int bottomRectHeight;

    int targetRectTopHeight;
    int targetRectBottomHeight;
    private boolean screenAbove9To18;
    /**
     * Half the notch height, added to the top bar height for ratios 1, 2 and 3.
     */
    private int topInset = ImmersiveUtils.getNotchHeight(getContext()) / 2;

    RectAnimUpdater rectUpdater;
    ValueAnimator rectAnimator;
    CameraBgAnimListener cameraBgAnimListener;

    NegativeBarListener negativeBarListener;

    public CameraBgView(Context context) {
        super(context);
        init();
    }

    public CameraBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCameraBgAnimLsn(CameraBgAnimListener l) {
        cameraBgAnimListener = l;
    }

    public void setOnNegativeBarListener(NegativeBarListener l) {
        negativeBarListener = l;
    }

    void init() {
        topRect = new RectF();
        bottomRect = new RectF();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (topRect == null || bottomRect == null || paint == null) {
            return;
        }

        // A zero height skips drawing that bar entirely.
        if (topRectHeight != 0) {
            canvas.drawRect(topRect, paint);
        }
        if (bottomRectHeight != 0) {
            canvas.drawRect(bottomRect, paint);
        }
    }

    /**
     * Only affects later setCameraRatio or animateToCameraRatio calls; nothing is recomputed here.
     */
    public void setScreenAbove9To18(boolean above) {
        this.screenAbove9To18 = above;
    }

    public void setCameraRatio(int cameraRatio) {
        Logger2.debug(TAG, "setCameraRatio() called with: cameraRatio = [" + cameraRatio + "]");

        this.cameraRatio = cameraRatio;
        // With screen width 1080 and view height 2160, case 1 gives a 1440 px frame: top is 0 when
        // there is no inset and the flag is clear, and bottom is 2160 - 1440 - 0 = 720. Codes
        // outside 0 to 3 leave the heights as they were.
        switch (cameraRatio) {
            case 0: {
                topRectHeight = 0;
                bottomRectHeight = 0;
            }
            break;

            case 1: {
                topRectHeight = topInset > 0 || screenAbove9To18
                        ? CameraFilterBase.topOffset + topInset
                        : 0;

                bottomRectHeight = (int) (viewHeight - FuUtil.getScreenWidth() * (4.0 / 3.0) - topRectHeight);
            }
            break;

            case 2: {
                // The square frame is centred where the 4:3 frame would sit: for width 1080, delta
                // = (1440 - 1080) / 2 = 180, top = 180 + topInset, and bottom = 2160 - 1080 - top.
                int delta = (int) ((FuUtil.getScreenWidth() * (4.0 / 3.0) - FuUtil.getScreenWidth()) / 2);
                if (screenAbove9To18) {
                    delta += CameraFilterBase.topOffset;
                }
                topRectHeight = delta + topInset;

                bottomRectHeight = viewHeight - FuUtil.getScreenWidth() - topRectHeight;
            }
            break;

            case 3: {
                // For width 1080 the 16:9 frame is 607 px (607.5 truncated) and delta = (1440 -
                // 607) / 2 = 416; with no inset, bottom = 2160 - 607 - 416 = 1137.
                int newContentHeight = (int) (FuUtil.getScreenWidth() * (9.0 / 16.0));
                int delta = (int) ((FuUtil.getScreenWidth() * (4.0 / 3.0) - newContentHeight) / 2);
                if (screenAbove9To18) {
                    delta += CameraFilterBase.topOffset;
                }
                topRectHeight = delta + topInset;

                bottomRectHeight = viewHeight - newContentHeight - topRectHeight;
            }
            break;
        }
        // Horizontal extents span the full view width; updateRects sets only the inner edges.
        topRect.left = 0;
        topRect.top = 0;
        topRect.right = viewWidth;

        bottomRect.right = viewWidth;
        bottomRect.bottom = viewHeight;
        bottomRect.left = 0;


        // Stops a running tween so its next frame cannot overwrite these heights; animEndListener
        // stays attached here, so cancelling a running tween still notifies cameraBgAnimListener
        // after the delay.
        if (rectAnimator != null && rectUpdater != null) {
            rectAnimator.removeUpdateListener(rectUpdater);
            rectAnimator.cancel();
        }

        // The targets equal the current heights because no tween follows.
        targetRectBottomHeight = bottomRectHeight;
        targetRectTopHeight = topRectHeight;

        updateRects();
    }

    /**
     * The top bar covers 0 to topRectHeight and the bottom bar covers viewHeight -
     * bottomRectHeight to viewHeight; invalidate schedules onDraw.
     */
    public void updateRects() {
        topRect.bottom = topRectHeight;
        bottomRect.top = viewHeight - bottomRectHeight;

        invalidate();
    }

    /**
     * Returns the target, not the height mid-animation; same value as getTargetRectTopHeight.
     */
    public int getTopRectHeight() {
        return targetRectTopHeight;
    }

    public void animateToCameraRatio(int cameraRatio) {
        Logger2.debug(TAG, "resetCameraRatio() called with: cameraRatio = [" + cameraRatio + "]");
        // An unchanged ratio returns early, so no tween runs and cameraBgAnimListener is not
        // called.
        if (this.cameraRatio == cameraRatio) {
            Logger2.info(TAG, "resetCameraRatio: mCurCameraRatio == cameraRatio ==" + this.cameraRatio);
            return;
        }

        this.cameraRatio = cameraRatio;

        int targetTopRectHeight = 0;
        int targetBottomRectHeight = 0;
        // Same formulas as setCameraRatio; ratio 0 and any unlisted code keep both targets at 0,
        // which hides the bars.
        switch (cameraRatio) {
            case 1: {
                targetTopRectHeight = topInset > 0 || screenAbove9To18
                        ? CameraFilterBase.topOffset + topInset
                        : 0;

                targetBottomRectHeight = (int) (viewHeight - FuUtil.getScreenWidth() * (4.0 / 3.0) - targetTopRectHeight);
            }
            break;

            case 2: {
                int contentHeight = FuUtil.getScreenWidth();
                int delta = (int) ((FuUtil.getScreenWidth() * (4.0 / 3.0) - contentHeight) / 2);
                if (screenAbove9To18) {
                    delta += CameraFilterBase.topOffset;
                }
                targetTopRectHeight = delta + topInset;

                targetBottomRectHeight = viewHeight - contentHeight - targetTopRectHeight;
            }
            break;

            case 3: {
                int newContentHeight = (int) (FuUtil.getScreenWidth() * (9.0 / 16.0));

                int delta = (int) ((FuUtil.getScreenWidth() * (4.0 / 3.0) - newContentHeight) / 2);
                if (screenAbove9To18) {
                    delta += CameraFilterBase.topOffset;
                }
                targetTopRectHeight = delta + topInset;

                targetBottomRectHeight = viewHeight - newContentHeight - targetTopRectHeight;
            }
            break;
        }

        // Deltas are current minus target, so the updater subtracts them: growing the top bar from
        // 0 to 180 gives dTopHeight = -180, and a height of 90 at fraction 0.5.
        int dTopHeight = topRectHeight - targetTopRectHeight;
        int dBottomHeight = bottomRectHeight - targetBottomRectHeight;
        // Starting from the current heights, even ones left mid-tween by a cancelled animator,
        // keeps the bars from jumping.
        int startTopRectHeight = topRectHeight;
        int startBottomRectHeight = bottomRectHeight;


        // Targets are published before the tween starts, so the getters already report the final
        // layout.
        targetRectBottomHeight = targetBottomRectHeight;
        targetRectTopHeight = targetTopRectHeight;

        // removeAllListeners runs before cancel, so the replaced tween does not fire
        // animEndListener and only the new tween reports its end.
        if (rectAnimator != null && rectUpdater != null) {
            rectAnimator.removeUpdateListener(rectUpdater);
            rectAnimator.removeAllListeners();
            rectAnimator.cancel();
        }

        // The animated value runs up to 1.0, and RectAnimUpdater treats it as a fraction of the
        // deltas.
        rectAnimator = ValueAnimator.ofFloat(1.0f);
        rectAnimator.setDuration(animDuration);

        rectUpdater = new RectAnimUpdater(startTopRectHeight, startBottomRectHeight, dTopHeight, dBottomHeight);

        rectAnimator.addUpdateListener(rectUpdater);
        rectAnimator.addListener(animEndListener);

        rectAnimator.start();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This local shadows the field until the field is assigned below.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The ratio is reapplied only when a size really changes and both sizes are positive.
        if (viewWidth > 0 && measuredHeight > 0 && (this.viewWidth != viewWidth || viewHeight != measuredHeight)) {
            // Taken before the field is overwritten, e.g. 2160 to 2034 gives 126; the absolute
            // value drops the direction.
            int delta = Math.abs(viewHeight - measuredHeight);

            this.viewWidth = viewWidth;
            this.viewHeight = measuredHeight;
            // Reapplies the ratio without animation, cancelling any running tween.
            setCameraRatio(cameraRatio);

            if (negativeBarListener != null) {
                negativeBarListener.onNegativeBarHeightChanged(delta);
            }
        }
    }

    /**
     * Current height, which differs from getTargetRectBottomHeight while a tween runs.
     */
    public int getBottomRectHeight() {
        return bottomRectHeight;
    }

    public int getTargetRectBottomHeight() {
        return targetRectBottomHeight;
    }

    public int getTargetRectTopHeight() {
        return targetRectTopHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Height left between the target bars, e.g. 2160 - 180 - 900 = 1080 for ratio 2 with width
     * 1080 and no inset.
     */
    public int getContentViewHeight() {
        return viewHeight - targetRectTopHeight - targetRectBottomHeight;
    }

    public int getCurCameraRatio() {
        return cameraRatio;
    }

    AnimatorListenerAdapter animEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);


            // Notifies 50 ms later on the main thread; the listener field is read when the
            // runnable runs, so a listener set or cleared in between is the one that counts.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cameraBgAnimListener != null) {
                        cameraBgAnimListener.onBgAnimationEnd();
                    }
                }
            }, 50);


        }
    };

    public interface CameraBgAnimListener {
        void onBgAnimationEnd();
    }

    /**
     * Holds the start heights and deltas captured for one tween.
     */
    class RectAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
        int startTop;
        int startBottom;
        int deltaTop;
        int deltaBottom;
        boolean finished;

        RectAnimUpdater(int startTop, int startBottom, int deltaTop, int deltaBottom) {
            this.startTop = startTop;
            this.startBottom = startBottom;
            this.deltaTop = deltaTop;
            this.deltaBottom = deltaBottom;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percent = (float) animation.getAnimatedValue();
            // Each frame truncates delta times fraction, so at fraction 1.0 the heights land
            // exactly on the targets.
            topRectHeight = startTop - (int) (deltaTop * percent);
            bottomRectHeight = startBottom - (int) (deltaBottom * percent);
            updateRects();
        }
    }

    /**
     * Receives the absolute measured-height change from onMeasure, after the bars have been
     * recomputed.
     */
    public interface NegativeBarListener {
        void onNegativeBarHeightChanged(int changedHeight);
    }
}
