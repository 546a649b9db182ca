/*
 * Animates a circular progress ring through a loading run and then a finish run, both driven by a
 * RepeatingTimer on the main looper. A start call resets progress to 0 and sets a target of 80.
 * Each onTick then adds the step size and stops the timer once the target is reached. finish
 * raises the target to 100 with a larger step; reaching 100 notifies the listener and hides the
 * attached parent view. The timer is created only in onAttachedToWindow, so the view must be
 * attached before any start, stop or finish call.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareProgressAutoView extends CircleProgressView implements RepeatingTimer.TimerCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target that finish drives toward; updateProgress checks completion against the literal 100,
     * so the two must stay equal.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Despite its name, start() and startByLevel() pass this value to the timer as the delay
     * between ticks, not as a progress amount.
     */
    private static final int START_PROGRESS = 90;
    /**
     * Target at which a start run's ticks stop; the ring then holds at 80 until finish is called.
     */
    private static final int LOADING_PROGRESS = 80;
    private static final int NORMAL_STEP = 1;
    private static final int FINISH_STEP = 5;
    private static final int FRAME_DELAY = 16;

    /**
     * Also used only as timer delays by startByLevel, giving longer gaps between ticks than
     * START_PROGRESS.
     */
    private static final int MIDDLE_PROGRESS = 270;
    private static final int HIGH_PROGRESS = 470;

    private int progress;
    private int targetProgress = 0;
    private RepeatingTimer timer;
    private View parentView;
    /**
     * Period handed to the timer on the next restartTimer; setTiming overwrites it before every
     * restart.
     */
    private int frameDelay = START_PROGRESS;
    private int stepSize = NORMAL_STEP;

    private ProgressListener progressListener;

    public interface ProgressListener {
        void onProgress(int progress);
        void onFinish();
    }

    public ShareProgressAutoView(Context context) {
        super(context);
    }

    public ShareProgressAutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareProgressAutoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        // Robust's PatchProxy check runs first in most methods here: when a patch replaces the
        // method, the call is dispatched to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10297, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10298, new Class[0], Void.TYPE);
            return;
        }
        // Creating the timer only when it is null keeps a single timer if the view is detached and
        // attached again.
        if (timer == null) {
            timer = new RepeatingTimer(Looper.getMainLooper(), this);
        }
    }

    @Override
    public void onTick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10299, new Class[0], Void.TYPE);
            return;
        }
        // Worked example with step 5 after finish: progress 37 becomes 42, 47 and so on up to 97,
        // and the next tick gives 102, which is clamped to 100.
        progress += stepSize;
        if (progress >= targetProgress) {
            progress = targetProgress;
            // Ticking stops only at the target, so a run started with target 80 waits there until
            // finish raises the target.
            timer.cancel();
        }
        updateProgress(progress);
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10300, new Class[0], Void.TYPE);
        } else {
            hideParentView();
        }
    }

    private void hideParentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10301, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling first keeps a pending tick from redrawing the ring after the parent has been
        // hidden.
        reset();
        if (parentView != null) {
            // The GONE change is posted to this view's message queue, so it happens on the UI
            // thread after the current work rather than at once.
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10311, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10311, new Class[0], Void.TYPE);
                        return;
                    }
                    parentView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10302, new Class[0], Void.TYPE);
            return;
        }
        // A larger step with the 16 delay makes the ring close quickly from wherever the loading
        // run stopped, usually 80, which takes four ticks.
        targetProgress = MAX_PROGRESS;
        setTiming(FRAME_DELAY, FINISH_STEP);
        restartTimer();
    }

    public void startProgress(int delay, int step) {
        if (PatchProxy.isSupport(new Object[]{new Integer(delay), new Integer(step)}, this, changeQuickRedirect, false, 10303, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delay), new Integer(step)}, this, changeQuickRedirect, false, 10303, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Shows a parent that an earlier finish or dismiss hid, so the view can be reused for
        // another run.
        if (parentView != null && parentView.getVisibility() == View.GONE) {
            parentView.setVisibility(View.VISIBLE);
        }
        reset();
        targetProgress = LOADING_PROGRESS;
        setTiming(delay, step);
        // Draws 0 at once, so the ring shows empty before the first tick arrives.
        updateProgress(progress);
        restartTimer();
    }

    private void setTiming(int delay, int step) {
        frameDelay = delay;
        stepSize = step;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10304, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10304, new Class[0], Void.TYPE);
        } else {
            startProgress(START_PROGRESS, NORMAL_STEP);
        }
    }

    // Higher levels advance more slowly.
    public void startByLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 10305, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 10305, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Example: level 30 is not above 40 but is above 20, so the run uses the 270 delay; level
        // 20 or below uses 90.
        if(level > 40) {
            startProgress(HIGH_PROGRESS, NORMAL_STEP);
        } else if(level > 20) {
            startProgress(MIDDLE_PROGRESS, NORMAL_STEP);
        } else {
            startProgress(START_PROGRESS, NORMAL_STEP);
        }
    }

    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10306, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10306, new Class[0], Void.TYPE);
            return;
        }
        // Needs the timer made by init, so calling this before the view is attached throws a
        // NullPointerException.
        timer.cancel();
        progress = 0;
    }

    public void setParentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10307, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10307, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.parentView = view;
        // Setting a click listener makes the parent clickable, so taps on it are consumed there
        // instead of reaching views beneath it; the handler only reports the click to
        // instrumentation.
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
            }
        });
    }

    private void restartTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10308, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling before starting keeps two tick schedules from running at once when a run
        // restarts.
        timer.cancel();
        // The first tick is asked for with no initial delay; later ticks follow every frameDelay.
        timer.startRepeating(0L, frameDelay);
    }

    private void updateProgress(int newProgress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newProgress)}, this, changeQuickRedirect, false, 10309, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newProgress)}, this, changeQuickRedirect, false, 10309, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (progressListener != null) {
            // The listener sees each value before the ring is redrawn with it.
            progressListener.onProgress(newProgress);
        }
        setUpProgress(newProgress);
        // Completion needs both a value of at least 100 and a listener; with no listener, reaching
        // 100 neither calls onFinish nor hides the parent.
        if (newProgress >= 100 && progressListener != null) {
            progressListener.onFinish();
            hideParentView();
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10310, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10310, new Class[0], Void.TYPE);
        } else {
            timer.cancel();
        }
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }
}
