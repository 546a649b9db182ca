/*
 * Button that draws its own pill-shaped background for three states. The constructor reads the
 * colors once from the FuButton styleable attributes, with built-in defaults for the background.
 * Each size change rebuilds the text ColorStateList and a StateListDrawable whose corner radius is
 * half the measured height. Until the first size change, the button keeps the text color and
 * background from its normal styling.
 */
package com.lemon.yoka.uimodule.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FuButton extends android.support.v7.widget.AppCompatButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int textColorNormal;
    private int textColorPressed;

    private ColorStateList textColors;

    private int backgroundColorNormal;
    private int backgroundColorPressed;
    private int backgroundColorDisabled;
    private StateListDrawable backgroundDrawable;

    /**
     * Fallback background colors used when the attribute is absent. The pressed and disabled
     * fallbacks are the same value.
     */
    private final int defaultNormalColor = Color.parseColor("#32DAC3");
    private final int defaultPressedColor = Color.parseColor("#9FDBD2");
    private final int defaultDisabledColor = Color.parseColor("#9FDBD2");

    /**
     * Default for text colors missing from the attributes. As an ARGB int, -1 is opaque white, so
     * a text color left unset is drawn white.
     */
    private final int unsetColor = -1;

    /**
     * The one-argument constructor is private, so code outside this class must pass an
     * AttributeSet.
     */
    private FuButton(Context context) {
        this(context, null);
    }

    public FuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 9868, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 9868, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // obtainStyledAttributes with a null AttributeSet yields an array where every getColor
        // returns the default given below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FuButton);


        backgroundColorNormal = typedArray.getColor(R.styleable.FuButton_backgroundColorNormal, defaultNormalColor);

        backgroundColorPressed = typedArray.getColor(R.styleable.FuButton_backgroundColorPressed, defaultPressedColor);

        backgroundColorDisabled = typedArray.getColor(R.styleable.FuButton_backgroundColorDisabled, defaultDisabledColor);

        textColorNormal = typedArray.getColor(R.styleable.FuButton_textColorNormal, unsetColor);

        textColorPressed = typedArray.getColor(R.styleable.FuButton_textColorPressed, unsetColor);

        // The TypedArray is recycled once all values are copied into fields. It must not be read
        // after this.
        typedArray.recycle();

        setGravity(Gravity.CENTER);


    }

    private void update() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9869, new Class[0], Void.TYPE);
            return;
        }
        // Text color
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{} // default
        };
        // Entries are matched in order and the empty state set matches anything. The pressed entry
        // must therefore stay first, or it would never be chosen.
        int[] colors = new int[]{
                textColorPressed, // pressed
                textColorNormal // default
        };

        textColors = new ColorStateList(states, colors);

        setTextColor(textColors);

        // Background
        PaintDrawable drawableNormal = new PaintDrawable(backgroundColorNormal);
        // Integer half of the height makes the ends round. For example, a 96 px tall button gets a
        // radius of 48, a full semicircle at each end.
        drawableNormal.setCornerRadius(getMeasuredHeight() / 2);


        PaintDrawable drawableDisabled = new PaintDrawable(backgroundColorDisabled);
        drawableDisabled.setCornerRadius(getMeasuredHeight() / 2);

        PaintDrawable drawablePressed = new PaintDrawable(backgroundColorPressed);
        drawablePressed.setCornerRadius(getMeasuredHeight() / 2);

        backgroundDrawable = new StateListDrawable();
        // The first matching entry wins, and -state_enabled matches a disabled view. A disabled
        // view shows the disabled color even while pressed, and the empty entry catches all other
        // cases.
        backgroundDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableDisabled);
        backgroundDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        backgroundDrawable.addState(new int[]{}, drawableNormal);


        setBackground(backgroundDrawable);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 9870, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 9870, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super so getMeasuredHeight, read in update, already matches the new size.
        update();
    }

}
