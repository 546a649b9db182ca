/*
 * Stand-in for com.android.support:support-dynamic-animation 28.0.0 (not served here): a physics
 * animation of one property, stepped once per animation frame (an android.animation.ValueAnimator
 * serves as the frame clock), with update and end listeners.
 */
package android.support.animation;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    /** A property of a View. */
    public abstract static class ViewProperty extends FloatPropertyCompat<View> {
        private ViewProperty(String name) {
            super(name);
        }
    }

    public static final ViewProperty TRANSLATION_X = new ViewProperty("translationX") {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationX(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationX();
        }
    };

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    public static final ViewProperty ALPHA = new ViewProperty("alpha") {
        @Override
        public void setValue(View view, float value) {
            view.setAlpha(value);
        }

        @Override
        public float getValue(View view) {
            return view.getAlpha();
        }
    };

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    @SuppressWarnings("rawtypes")
    final Object target;
    @SuppressWarnings("rawtypes")
    final FloatPropertyCompat property;
    float value;
    float velocity;
    private boolean startValueSet;
    private boolean running;
    private ValueAnimator clock;
    private long lastFrameTime;
    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    private final ArrayList<OnAnimationUpdateListener> updateListeners = new ArrayList<>();

    <K> DynamicAnimation(K object, FloatPropertyCompat<K> property) {
        this.target = object;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        value = startValue;
        startValueSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public void removeEndListener(OnAnimationEndListener listener) {
        endListeners.remove(listener);
    }

    /**
     * Adding an update listener while the animation is running is accepted here, whereas the
     * support library throws UnsupportedOperationException in that case.
     */
    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        return (T) this;
    }

    public void removeUpdateListener(OnAnimationUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * This stub has no main-thread check, whereas the support library throws
     * AndroidRuntimeException when start() or cancel() is called off the main thread. The property
     * also takes its start value at once here, where the library first sets it on the first frame.
     */
    @SuppressWarnings("unchecked")
    public void start() {
        if (running) {
            return;
        }
        if (!startValueSet && target != null) {
            value = property.getValue(target);
        }
        running = true;
        lastFrameTime = -1;
        setPropertyValue(value);
        clock = ValueAnimator.ofFloat(0f, 1f);
        clock.setRepeatCount(ValueAnimator.INFINITE);
        clock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                // The first tick here moves the physics on by a fixed 16 ms, whereas the support
                // library's first frame only records the frame time and moves nothing.
                long delta = lastFrameTime < 0 ? 16 : now - lastFrameTime;
                lastFrameTime = now;
                if (delta > 0) {
                    doAnimationFrame(delta);
                }
            }
        });
        clock.start();
    }

    public void cancel() {
        if (running) {
            endAnimation(true);
        }
    }

    /** Advances the physics by deltaMs; returns true when the animation has come to rest. */
    abstract boolean updateValueAndVelocity(long deltaMs);

    private void doAnimationFrame(long deltaMs) {
        boolean finished = updateValueAndVelocity(deltaMs);
        setPropertyValue(value);
        for (OnAnimationUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onAnimationUpdate(this, value, velocity);
        }
        if (finished) {
            endAnimation(false);
        }
    }

    @SuppressWarnings("unchecked")
    private void setPropertyValue(float newValue) {
        if (target != null) {
            property.setValue(target, newValue);
        }
    }

    private void endAnimation(boolean canceled) {
        running = false;
        startValueSet = false;
        if (clock != null) {
            ValueAnimator stopped = clock;
            clock = null;
            stopped.cancel();
        }
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }
}
