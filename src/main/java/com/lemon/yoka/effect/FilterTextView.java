/*
 * Shows short-lived text notices and hides them on a timer. Each show method sets the text and
 * makes the view visible, then cancels any pending hideRunnable and posts a new one, so the latest
 * call decides when the text goes. hideRunnable starts the 200 ms fade-out loaded in init and sets
 * the view GONE. hideText cancels the timer and hides the view at once without fading.
 */
package com.lemon.yoka.effect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Loaded in init and reused by every run of hideRunnable.
     */
    private Animation fadeOutAnimation;

    public FilterTextView(Context context) {
        this(context, null);
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6710, new Class[0], Void.TYPE);
            return;
        }
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
        fadeOutAnimation.setDuration(200);
    }

    public void showSplitText(String leftText, String rightText, boolean isAddEffectAction) {
        if (PatchProxy.isSupport(new Object[]{leftText, rightText, Byte.valueOf(isAddEffectAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6711, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftText, rightText, Byte.valueOf(isAddEffectAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6711, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(leftText).append(" | ").append(rightText);
        // The span starts at leftText.length() + 1, on the bar, not the space before it. For left
        // "AB" and right "CD", the text "AB | CD" is sized from index 3 to 7, which covers "| CD".
        // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE, and the pixel size comes from
        // FuUtil.dipToPx(15.0f).
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(FuUtil.dipToPx(15.0f)), leftText.length() + 1, spannableStringBuilder.length(), 18);
        setText(spannableStringBuilder);
        // Adding an effect slides the text in with anim_right_in; any other action uses
        // anim_left_in. clearAnimation first stops any entrance or fade still running.
        Animation showAniamation = !isAddEffectAction ? AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in) : AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
        clearAnimation();
        setVisibility(View.VISIBLE);
        startAnimation(showAniamation);
        // Removing before posting keeps only one hide pending, so rapid calls keep the text shown
        // until 800 ms after the last call instead of hiding it early.
        removeCallbacks(this.hideRunnable);
        postDelayed(this.hideRunnable, 800L);
    }

    public void showTextAnimated(String text, boolean isAddEffectAction) {
        if (PatchProxy.isSupport(new Object[]{text, Byte.valueOf(isAddEffectAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6712, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, Byte.valueOf(isAddEffectAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6712, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        setText(text);
        Animation showAnimation = !isAddEffectAction ? AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in) : AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
        clearAnimation();
        setVisibility(View.VISIBLE);
        startAnimation(showAnimation);
        removeCallbacks(this.hideRunnable);
        postDelayed(this.hideRunnable, 800L);
    }

    /**
     * Shows the text with no entrance animation and keeps it for 1500 ms, longer than the 800 ms
     * used by the animated methods.
     */
    public void showTextBriefly(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 6713, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 6713, new Class[]{String.class}, Void.TYPE);
            return;
        }
        setText(text);
        setVisibility(View.VISIBLE);
        removeCallbacks(this.hideRunnable);
        postDelayed(this.hideRunnable, 1500L);
    }

    public void hideText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6714, new Class[0], Void.TYPE);
            return;
        }
        removeCallbacks(this.hideRunnable);
        clearAnimation();
        setVisibility(GONE);
    }

    /**
     * Field initializers run before the constructor body, so this exists by the time init runs; it
     * relies on the fadeOutAnimation that init loads.
     */
    Runnable hideRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6715, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6715, new Class[0], Void.TYPE);
                return;
            }
            // The fade starts and the view is set GONE in the same step, so visibility changes
            // immediately rather than after the 200 ms fade.
            startAnimation(fadeOutAnimation);
            setVisibility(View.GONE);
        }
    };
}
