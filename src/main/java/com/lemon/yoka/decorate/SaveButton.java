/*
 * An image view that switches among three icons and keeps two flags. startLoading blocks taps and
 * spins the loading icon without end, and updateSaveState then stops the spin, shows the saved or
 * plain save icon and makes the button tappable again. setAutoSaved(true) reaches the saved state
 * without any load, and setSaved(false) always clears the auto-saved flag too.
 */
package com.lemon.yoka.decorate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lemon.yoka.R;

/**
 * The save button of the result screens: idle, loading (spinning while the file is written) and
 * saved, with auto-saved as a saved state reached without a tap.
 */
public class SaveButton extends ImageView {
    /**
     * The setters keep autoSaved true only while saved is also true: setAutoSaved(true) sets
     * saved, and setSaved(false) clears autoSaved.
     */
    boolean saved;
    boolean autoSaved;

    public SaveButton(Context context) {
        this(context, null);
    }

    public SaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_decorate_save);
    }

    /**
     * Clicks stay off until updateSaveState runs. A bare setSaved stops the spin but leaves the
     * button untappable.
     */
    public void startLoading() {
        setClickable(false);
        setImageResource(R.drawable.ic_decorate_save_loading);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void setSaved(boolean saved) {
        clearAnimation();
        this.saved = saved;
        if (!saved) {
            autoSaved = false;
        }
        setImageResource(saved ? R.drawable.ic_decorate_saved : R.drawable.ic_decorate_save);
    }

    public void setAutoSaved(boolean autoSaved) {
        this.autoSaved = autoSaved;
        if (autoSaved) {
            setSaved(true);
        }
    }

    public void updateSaveState(boolean success) {
        setSaved(success);
        setClickable(true);
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isAutoSaved() {
        return autoSaved;
    }
}
