/*
 * Draws a round status button that animates from a start state through an optional rotating
 * processing state to a success or error end state, each showing a bitmap over a filled circle.
 * Callers begin a run with finish or completeSuccess, and stopProcessing later records the outcome
 * and ends the endless spinner. The shared animatorListener chains the steps whenever an animator
 * ends, using getNextStatus. The shared updateListener turns animated values into paint alpha,
 * image inset and rotation, which onDraw then reads. The animating flag blocks overlapping runs
 * until the end animation finishes, when StatusListener.end receives the outcome.
 */
package com.lemon.yoka.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusCircleView extends View {
    /**
     * Checked at the top of most methods: when PatchProxy.isSupport reports a redirect for that
     * method, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "StatusCircleView";

    /**
     * circlePaint is also changed by updateListener between frames (colour and alpha), so onDraw's
     * end branch draws with whatever that listener last set.
     */
    Paint circlePaint = null;
    Paint imagePaint = null;

    /**
     * True from the start of a run until the end animator finishes; while set, runStatusAnimation
     * ignores new requests.
     */
    private boolean animating = false;
    /**
     * Both start at -1 to mean "not measured yet"; they are filled lazily from getWidth() by
     * onDraw or by the update listener.
     */
    private float center = -1;
    private float radius = -1;
    /**
     * Degrees for the processing image, from 0 up to 360 as processAnimator's 0..1 value cycles.
     */
    private int rotationAngle;
    private Bitmap startImage = null;
    private Bitmap endErrImage = null;
    private Bitmap endSusImage = null;
    private Bitmap processingImage = null;
    private RectF bounds;

    private StatusListener statusListener;

    private enum Status {start, processing, endErr, endSus}

    /**
     * Outcome and whether a spinner phase follows the start animation; getNextStatus and the end
     * drawing both read them, so they must be set before the current animator ends.
     */
    private boolean isSuccess;
    private boolean needProcessing;

    private Status status = Status.start;

    /**
     * Colour actually used to fill the circle; it switches between normalColor and errorColor as
     * the run progresses.
     */
    private int backgroundColor;
    private int normalColor;
    private int errorColor;

    /**
     * Animator lengths in milliseconds, read from attributes with defaults of 200, 100 and 500;
     * they only take effect because initView runs after they are read.
     */
    private int startDuration;
    private int endDuration;
    private int processDuration;

    /**
     * Lowest circle alpha (0..1, default 0.5). It sets where the start animation stops, where the
     * end animation begins, and the circle alpha when a retry goes straight to processing.
     */
    private float minBackgroundAlpha;

    /**
     * Pixels trimmed from each side of the image square. For example, with radius 50 and inset 25
     * the bitmap fills a 50x50 box around the centre.
     */
    private int imageInset = 0;

    /**
     * Held here rather than by View because onTouchEvent never calls super, so View's own click
     * dispatch is not used.
     */
    private View.OnClickListener clickListener;
    private boolean clickEnabled = true;

    /**
     * Circle alpha (0..255) in the processing state, carried over from the last start-animation
     * frame or set directly on a retry.
     */
    private int processingAlpha = 0;

    /**
     * View alpha while idle and while a finger is down, giving press feedback.
     */
    float normalAlpha = 1f;
    float pressedAlpha = 0.5f;

    private boolean darkMode = true;

    public StatusCircleView(Context context) {
        this(context, null);
    }

    public StatusCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initView because the animators take their durations and ranges
     * from them; the two listener fields are instance initializers, so they already exist when
     * initView attaches them.
     */
    public StatusCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R2.StyleableIds.StatusCircleView, defStyle, 0);
        try {
            Drawable drawable = a.getDrawable(R2.StyleableIds.StatusCircleView_imageStartResource);
            if (drawable != null) {
                startImage = FuUtil.drawableToBitmap(drawable);
            }
            Drawable proccessDrawable = a.getDrawable(R2.StyleableIds.StatusCircleView_imageProccessingResource);
            if (proccessDrawable != null) {
                processingImage = FuUtil.drawableToBitmap(proccessDrawable);
            }
            Drawable endErrDrawable = a.getDrawable(R2.StyleableIds.StatusCircleView_imageEndErrorResource);
            if (endErrDrawable != null) {
                endErrImage = FuUtil.drawableToBitmap(endErrDrawable);
            }
            Drawable endSucdrawable = a.getDrawable(R2.StyleableIds.StatusCircleView_imageEndSuccessResource);
            if (endSucdrawable != null) {
                endSusImage = FuUtil.drawableToBitmap(endSucdrawable);
            }

            // Colours fall back to app resources when the attributes are absent.
            normalColor = a.getColor(R2.StyleableIds.StatusCircleView_normalBackgroundColor, getResources().getColor(R2.ColorRes2.app_color));
            errorColor = a.getColor(R2.StyleableIds.StatusCircleView_errorBackgroundColor, getResources().getColor(R2.ColorRes2.app_loading_error));
            startDuration = a.getInt(R2.StyleableIds.StatusCircleView_startDuration, 200);
            endDuration = a.getInt(R2.StyleableIds.StatusCircleView_endDuration, 100);
            processDuration = a.getInt(R2.StyleableIds.StatusCircleView_processDuration, 500);
            minBackgroundAlpha = a.getFloat(R2.StyleableIds.StatusCircleView_minBackgroundAlpha, 0.5f);

        } catch (Exception e) {
            Logger2.logStackTrace(TAG, e);
        } finally {
            a.recycle();
        }

        // Copies normalColor into backgroundColor and builds the paints and animators.
        initView();
    }

    /**
     * These setters replace the bitmap without invalidating, so the change shows on the next
     * redraw.
     */
    public void setStartImage(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 9655, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 9655, new Class[]{int.class}, void.class);
            return;
        }
        startImage = BitmapFactory.decodeResource(getResources(), id);
    }

    public void setProcessingImage(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 9656, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 9656, new Class[]{int.class}, void.class);
            return;
        }
        processingImage = BitmapFactory.decodeResource(getResources(), id);
    }

    public void setEndErrImage(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 9657, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 9657, new Class[]{int.class}, void.class);
            return;
        }
        endErrImage = BitmapFactory.decodeResource(getResources(), id);
    }

    public void setSuccessImage(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 9658, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 9658, new Class[]{int.class}, void.class);
            return;
        }
        endSusImage = BitmapFactory.decodeResource(getResources(), id);
    }

    /**
     * Takes a colour resource id, not a colour value, and applies it at once to the current fill
     * as well.
     */
    public void setNormalBgColor(int colorId) {
        if (PatchProxy.isSupport(new Object[]{colorId}, this, changeQuickRedirect, false, 9659, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{colorId}, this, changeQuickRedirect, false, 9659, new Class[]{int.class}, void.class);
            return;
        }
        normalColor = ContextCompat.getColor(getContext(), colorId);
        backgroundColor = normalColor;
    }

    /**
     * Only light mode (false) does anything visible: it swaps in the light images and a black
     * fill; passing true just stores the flag.
     */
    public void setMode(boolean darkMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(darkMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9660, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(darkMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9660, new Class[]{boolean.class}, void.class);
            return;
        }
        this.darkMode = darkMode;

        if(!this.darkMode){
            setStartImage(R2.DrawableIds.ic_editor_download_n_w);
            setProcessingImage(R2.DrawableIds.ic_editor_loading_n_w);
            setEndErrImage(R2.DrawableIds.ic_editor_retry_n);
            setSuccessImage(R2.DrawableIds.ic_editor_succes_n_w);
            setNormalBgColor(R2.ColorRes2.black);
            invalidate();
        }

    }

    /**
     * Paints and the three animators are created once here; every animator shares updateListener
     * and animatorListener, which branch on status rather than on which animator fired.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9661, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9661, new Class[0], void.class);
            return;
        }

        backgroundColor = normalColor;

        circlePaint = new Paint();
        imagePaint = new Paint();
        circlePaint.setColor(backgroundColor);
        imagePaint.setColor(backgroundColor);
        circlePaint.setAntiAlias(true);
        imagePaint.setAntiAlias(true);

        bounds = new RectF(0, 0, 0, 0);

        // Given a single value, the animator ends at 1 - minBackgroundAlpha; with the default 0.5
        // it stops at 0.5, giving circle alpha 127 and an inset of half the radius.
        startAnimator = ValueAnimator.ofFloat(1 - minBackgroundAlpha);
        startAnimator.setDuration(startDuration);
        startAnimator.addUpdateListener(updateListener);
        startAnimator.addListener(animatorListener);

        // Runs from minBackgroundAlpha to full opacity, growing the image back to the full circle
        // as the inset goes to 0.
        endAnimator = ValueAnimator.ofFloat(minBackgroundAlpha, 1.0f);
        endAnimator.setDuration(endDuration);
        endAnimator.addUpdateListener(updateListener);
        endAnimator.addListener(animatorListener);

        // Constant rate
        processAnimator = ValueAnimator.ofFloat(1);
        processAnimator.setDuration(processDuration);
        processAnimator.setInterpolator(new LinearInterpolator());

        // Forever
        processAnimator.setRepeatCount(ValueAnimator.INFINITE);
        processAnimator.addUpdateListener(updateListener);
        processAnimator.addListener(animatorListener);
    }

    /**
     * Runs start then straight to the end state with the given outcome; no spinner unless
     * stopProcessing is not called and needProcessing is set elsewhere.
     */
    public void finish(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9662, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9662, new Class[]{boolean.class}, void.class);
            return;
        }
        runStatusAnimation(isSuccess, false);
    }

    /**
     * Requests a successful run with a spinner phase; the spinner keeps going until stopProcessing
     * cancels it.
     */
    public void completeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9663, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9663, new Class[0], void.class);
            return;
        }
        runStatusAnimation(true, true);
    }

    /**
     * Entry point shared by finish and completeSuccess. It stores the request, then picks a
     * starting animator based on the current status.
     */
    private void runStatusAnimation(boolean isSuccess, boolean needProcessing) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Byte(needProcessing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9664, new Class[]{boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Byte(needProcessing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9664, new Class[]{boolean.class, boolean.class}, void.class);
            return;
        }
        // A run already in progress wins; this request is dropped, including its outcome flags.
        if (animating) {
            return;
        }
        this.isSuccess = isSuccess;
        this.needProcessing = needProcessing;
        // From an error end state the start animation is skipped: the run retries either straight
        // into the spinner or straight into the end animation.
        if (status == Status.endErr) {
            animating = true;
            if (needProcessing) {
                backgroundColor = normalColor;
                // With the default 0.5 this gives a processing circle alpha of 127, matching the
                // level the start animation would have left.
                processingAlpha = (int) (255 * minBackgroundAlpha);
                status = Status.processing;
                if (processAnimator != null) {
                    processAnimator.start();
                }
            } else {
                // status is left as endErr here, so when the end animator finishes the listener
                // takes its "already ended" branch; onDraw picks the image by isSuccess, not by
                // status.
                if (isSuccess) {
                    backgroundColor = normalColor;
                }

                if (endAnimator != null) {
                    endAnimator.start();
                }
            }
        } else if (startAnimator != null) {
            // Every other status (start, processing, endSus) restarts from the start animation.
            animating = true;
            status = Status.start;
            startAnimator.start();
        }
    }

    /**
     * Reports the outcome of a processing run. When the spinner is not running yet, the flags are
     * changed so the start animation's end goes directly to the end state instead of to
     * processing.
     */
    public void stopProcessing(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9665, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9665, new Class[]{boolean.class}, void.class);
            return;
        }
        // processAnimator is never null after initView, so this branch is taken whenever the
        // spinner is idle.
        if (processAnimator != null && !processAnimator.isRunning()) {
            needProcessing = false;
            this.isSuccess = isSuccess;
        } else {
            this.isSuccess = isSuccess;
            // Cancelling fires onAnimationEnd, which moves to endSus via getNextStatus and starts
            // the end animator.
            if (isSuccess) {
                if (processAnimator != null) {
                    processAnimator.cancel();
                }
            } else {
                // On failure the spinner keeps turning for 500 ms over the error colour before it
                // is cancelled, letting the red spinner show briefly.
                backgroundColor = errorColor;

                // Bound to the main looper so the delayed cancel runs on the UI thread, whatever
                // thread calls stopProcessing.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9670, new Class[]{Message.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9670, new Class[]{Message.class}, void.class);
                            return;
                        }
                        // Drops any other pending message 1 for this handler before cancelling.
                        removeMessages(1);
                        if (processAnimator != null) {
                            processAnimator.cancel();
                        }
                    }

                }.sendEmptyMessageDelayed(1, 500);
            }
        }
    }


    /**
     * Stores the listener locally; super is not called, so View's own click state stays unchanged.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Replaces View's clickable flag with clickEnabled, which onTouchEvent checks.
     */
    @Override
    public void setClickable(boolean clickable) {
        clickEnabled = clickable;
    }

    @Override
    public boolean isClickable() {
        return clickEnabled;
    }

    /**
     * Handles touch without calling super: a disabled view swallows every event, and a
     * non-clickable one lets them pass to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9666, new Class[]{MotionEvent.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9666, new Class[]{MotionEvent.class}, boolean.class);
        }
        // Returning true while disabled still consumes the gesture, so parents do not receive it.
        boolean enable = isEnabled();
        if (!enable) {
            return true;
        }

        // Returning false here also means no further events of this gesture arrive.
        if (!clickEnabled) {
            return false;
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(pressedAlpha);
                break;

            // The click fires on every ACTION_UP of a consumed gesture; the pointer position is
            // not checked.
            case MotionEvent.ACTION_UP:
                setAlpha(normalAlpha);
                if (clickListener != null) {
                    clickListener.onClick(this);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                setAlpha(normalAlpha);
                break;
        }

        return true;
    }

    /**
     * Draws one of three layouts based on status. Each layout loads a default bitmap on first use
     * if none was given, fills the circle, then draws the image.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9667, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9667, new Class[]{Canvas.class}, void.class);
            return;
        }
        super.onDraw(canvas);
        // Measures once: radius and centre both come from width / 2 in integer maths (a width of
        // 101 gives 50), and the centre is used for both x and y.
        if (radius < 0) {
            radius = getWidth() / 2;
            center = getWidth() / 2;
        }
        if (circlePaint == null) {
            circlePaint = new Paint();
        }
        if (imagePaint == null) {
            imagePaint = new Paint();
        }
        // In the start state the circle uses backgroundColor at that colour's own alpha; only the
        // image inset follows the start animation.
        if (status == Status.start) {
            if (startImage == null) {
                startImage = BitmapFactory.decodeResource(this.getResources(), R2.DrawableIds.ic_editor_download_n_w);
            }
            circlePaint.setColor(backgroundColor);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAntiAlias(true);
            canvas.drawCircle(center, center, radius, circlePaint);

            imagePaint.setStyle(Paint.Style.STROKE);
            imagePaint.setAntiAlias(true);
            // With radius 50 and imageInset 25, drawRadius is 25 and the image fills a 50x50 box
            // around the centre.
            int drawRadius = (int) (radius - imageInset);
            if(bounds == null){
                bounds = new RectF(center - drawRadius, center - drawRadius, center + drawRadius, center + drawRadius);
            }else {
                bounds.set(center - drawRadius, center - drawRadius, center + drawRadius, center + drawRadius);
            }
            canvas.drawBitmap(startImage, null, bounds, imagePaint);
        } else if (status == Status.processing) {
            if (processingImage == null) {
                processingImage = BitmapFactory.decodeResource(this.getResources(), R2.DrawableIds.ic_editor_loading_n_w);
            }
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(backgroundColor);
            // Must follow setColor, because setColor replaces the paint's alpha with the colour's
            // own alpha.
            circlePaint.setAlpha(processingAlpha);
            canvas.drawCircle(center, center, radius, circlePaint);

            // The rotation is not undone, so anything drawn after this point in onDraw would also
            // be rotated.
            canvas.rotate(rotationAngle, center, center);
            if(bounds == null){
                bounds = new RectF(center - radius, center - radius, center + radius, center + radius);
            }else {
                bounds.set(center - radius, center - radius, center + radius, center + radius);
            }
            canvas.drawBitmap(processingImage, null, bounds, imagePaint);

        } else {
            // Only the image for the current outcome is loaded on demand.
            if (!isSuccess && endErrImage == null) {
                endErrImage = BitmapFactory.decodeResource(this.getResources(), R2.DrawableIds.ic_editor_retry_n);
            }

            if (isSuccess && endSusImage == null) {
                endSusImage = BitmapFactory.decodeResource(this.getResources(), R2.DrawableIds.ic_editor_succes_n_w);
            }

            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAntiAlias(true);
            // Uses circlePaint exactly as updateListener last left it, so the end animation's
            // colour and alpha apply to both the circle and the bitmap.
            canvas.drawCircle(center, center, radius, circlePaint);
            int drawRadius = (int) (radius - imageInset);
            if(bounds == null){
                bounds = new RectF(center - drawRadius, center - drawRadius, center + drawRadius, center + drawRadius);
            }else {
                bounds.set(center - drawRadius, center - drawRadius, center + drawRadius, center + drawRadius);
            }
            // The image is chosen by isSuccess, which also covers a retry that stays in endErr but
            // succeeds.
            if (isSuccess) {
                canvas.drawBitmap(endSusImage, null, bounds, circlePaint);
            } else {
                canvas.drawBitmap(endErrImage, null, bounds, circlePaint);
            }
        }
    }

    /**
     * Decides the step after the current animator ends: a spinner only follows the start state
     * when needProcessing is set; anything else goes to the end state for the current outcome.
     */
    private Status getNextStatus() {
        if (status == Status.start && needProcessing) {
            return Status.processing;
        } else if (isSuccess) {
            return Status.endSus;
        } else {
            return Status.endErr;
        }
    }

    /**
     * Turns each frame's value into drawing state for the current status, then invalidates.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9671, new Class[]{ValueAnimator.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9671, new Class[]{ValueAnimator.class}, void.class);
                return;
            }
            // Start state: value v from 0 toward 1 - minBackgroundAlpha. Circle alpha is 255*(1-v)
            // and the image inset is radius*v, so the image shrinks toward the centre.
            if (status == Status.start) {
                float alpha = (float) animation.getAnimatedValue();
                circlePaint.setColor(Color.BLACK);
                // Stored into processingAlpha so that, if processing follows, the spinner circle
                // keeps the alpha reached here.
                int paintAlpha = (int) (255 * (1 - alpha));
                circlePaint.setAlpha(paintAlpha);
                if (radius < 0 && getWidth() > 0) {
                    radius = getWidth() / 2;
                    center = getWidth() / 2;
                }
                processingAlpha = paintAlpha;
                // Falls back to -1 * v while radius is still unmeasured and width is 0, so the
                // inset stays non-positive until layout.
                imageInset = (int) (radius * alpha);

            } else if (status == Status.processing) {
                // processAnimator's 0..1 value maps to 0..360 degrees, one full turn per
                // processDuration.
                float angle = (float) animation.getAnimatedValue();
                rotationAngle = (int) (angle * 360);
            } else {
                float alpha = (float) animation.getAnimatedValue();
                // Clamped so the end circle never drops below minBackgroundAlpha, even if an end
                // frame arrives with a smaller value.
                if (alpha < minBackgroundAlpha) {
                    alpha = minBackgroundAlpha;
                }
                circlePaint.setColor(backgroundColor);
                circlePaint.setAlpha((int) (255 * alpha));
                if (radius < 0 && getWidth() > 0) {
                    radius = getWidth() / 2;
                    center = getWidth() / 2;
                }
                // Mirrors the start inset: at alpha 0.5 with radius 50 the inset is 25, falling to
                // 0 as alpha reaches 1.
                imageInset = (int) (radius * (1 - alpha));
            }
            // Any frame of any animator triggers a redraw.
            invalidate();
        }
    };

    /**
     * Drives the state machine: each animator's end (including a cancel) advances status and
     * starts the next animator, until an end state finishes.
     */
    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9672, new Class[]{Animator.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9672, new Class[]{Animator.class}, void.class);
                return;
            }
            super.onAnimationEnd(animation);
            // Not yet in an end state, so this is the end of the start animation or of a cancelled
            // spinner.
            if (status != Status.endErr && status != Status.endSus) {
                // After the spinner, status is processing, so getNextStatus skips the processing
                // check and returns the end state for isSuccess.
                status = getNextStatus();
                if (status == Status.processing) {
                    if (processAnimator != null) {
                        processAnimator.start();
                    }
                } else if (status == Status.endErr || status == Status.endSus) {
                    // The fill is fixed to the outcome colour here, before the end animator's
                    // first frame reads backgroundColor.
                    if (!isSuccess) {
                        backgroundColor = errorColor;
                    } else {
                        backgroundColor = normalColor;
                    }

                    if (endAnimator != null) {
                        endAnimator.start();
                    }
                }
            } else {
                // The end animator just finished, so the run is over: new runs are accepted again
                // and the listener is told the outcome.
                animating = false;
                if (statusListener != null) {
                    statusListener.end(isSuccess);
                }
            }
        }
    };

    /**
     * Assigned in initView; the listener fields above are created before them, during instance
     * initialization.
     */
    ValueAnimator startAnimator;
    ValueAnimator endAnimator;
    ValueAnimator processAnimator;

    /**
     * The listener is called once per run, when the end animation completes.
     */
    public void setStautsLinstener(StatusListener linstener) {
        statusListener = linstener;
    }

    /**
     * False after a successful retry from an error state, since that path leaves status as endErr.
     */
    public boolean isEndSuccess() {
        return status == Status.endSus;
    }

    /**
     * Returns the drawing to the start state from any thread via postInvalidate; running animators
     * and the animating flag are left as they are.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9668, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9668, new Class[0], void.class);
            return;
        }
        status = Status.start;
        backgroundColor = normalColor;
        postInvalidate();
    }

    public boolean isRunning() {
        return animating;
    }

    /**
     * Unlike setStartImage, this redraws at once.
     */
    public void setStartInnerImageResource(int imageId) {
        if (PatchProxy.isSupport(new Object[]{imageId}, this, changeQuickRedirect, false, 9669, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imageId}, this, changeQuickRedirect, false, 9669, new Class[]{int.class}, void.class);
            return;
        }
        startImage = BitmapFactory.decodeResource(getResources(), imageId);
        invalidate();
    }

    /**
     * Receives the final outcome once the end animation finishes.
     */
    public interface StatusListener {
        void end(boolean isSuccess);
    }
}
