/*
 * Runs a fixed-length eased animation tied to rendering. start switches the target to continuous
 * rendering and resets the counter. Each advance call then returns the next AccelerateInterpolator
 * value over 21 steps from 0 to 1. Listener callbacks are posted to a private HandlerThread. After
 * the last step, the target returns to render-when-dirty, one more frame is requested, and
 * listeners get onAnimationEnd once per run. stop ends the run early and then quits the thread.
 */
package com.lm.fucamera.provider;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.lm.fucamera.monitor.PerfMonitor;

import java.util.ArrayList;
import java.util.List;

public class StepAnimator {

    private static final String TAG = "StepAnimator";
    /**
     * A float, so step / STEP_COUNT divides in floating point; steps 0 through 20 inclusive give
     * 21 values.
     */
    private static final float STEP_COUNT = 20f;

    private RenderTarget renderTarget;
    private long startTime = 0;

    /**
     * A copy, so later changes to the caller's list don't reach the animation.
     */
    private List<AnimationListener> listeners;
    private int step = 0;
    private Interpolator mInterpolator = new AccelerateInterpolator();


    private HandlerThread thread;
    private Handler handler;
    private boolean finished = false;

    public StepAnimator(RenderTarget renderTarget) {
        this.renderTarget = renderTarget;
        thread = new HandlerThread("animation");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setListeners(List<AnimationListener> listeners) {
        // A null or empty list is ignored, and any listeners set earlier stay in place.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        this.listeners = new ArrayList<>(listeners);
    }

    /**
     * Returns the eased value for the current step and then advances. For example, step 10 is
     * linear 0.5, which the default AccelerateInterpolator (t squared) maps to 0.25. Past step 20
     * it returns 1.
     */
    public synchronized float advance() {
        if (step <= STEP_COUNT) {
            float linearStep = (step / STEP_COUNT);
            final float interpolation = mInterpolator.getInterpolation(linearStep);
            // The value is captured in a final local because the listeners run later, on the
            // animation thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners == null || listeners.isEmpty()) {
                        return;
                    }
                    for (AnimationListener listener : listeners) {
                        listener.onAnimationUpdate2(interpolation);
                    }
                }
            });
            step++;

            PerfMonitor.INSTANCE.recordFrame();
            return interpolation;
        } else if (!finished) {
            finished = true;
            renderTarget.setMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // Requests one more frame after leaving continuous mode, so a final frame is still
            // drawn.
            renderTarget.requestRender();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners == null || listeners.isEmpty()) {
                        return;
                    }
                    for (AnimationListener listener : listeners) {
                        listener.onAnimationEnd();
                    }
                }
            });
            Log.d(TAG, "animation cost:" + (System.currentTimeMillis() - startTime));
        }
        return 1;
    }

    public void start() {
        if (handler == null) {
            throw new IllegalStateException("This instance has been destroyed.");
        }

        // reset runs on the animation thread after onAnimationStart, so advance calls made before
        // then still see the old step and finished values.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners == null || listeners.isEmpty()) {
                    reset();
                    return;
                }
                for (AnimationListener listener : listeners) {
                    listener.onAnimationStart();
                }
                reset();
            }
        });
    }

    public synchronized void stop() {
        if (!finished) {
            finished = true;
            renderTarget.setMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners == null || listeners.isEmpty()) {
                        return;
                    }
                    for (AnimationListener listener : listeners) {
                        listener.onAnimationEnd();
                    }
                    // Clears the internal copy, not the caller's list.
                    listeners.clear();
                }
            });
        }

        if (handler != null) {
            // Quit the animation thread once all pending callbacks have run
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.getLooper().quit();
                    // Once handler is null, a later start throws IllegalStateException.
                    handler = null;
                    thread = null;
                }
            });
        } else {
            Log.w(TAG, "This instance has been destroyed.");
        }
    }

    /**
     * Reached only through the task that start posts; continuous mode keeps frames coming while
     * advance steps through the animation.
     */
    private synchronized void reset() {
        step = 0;
        finished = false;
        renderTarget.setMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        startTime = System.currentTimeMillis();
    }

    public interface AnimationListener {
        void onAnimationUpdate2(float value);

        void onAnimationEnd();

        void onAnimationStart();
    }
}
