/*
 * Draws a round button for a beauty effect: it loads the effect's icon and pulses its background
 * while an effect animation is active. bindEffect looks the effect up by id, loads its icon with
 * Glide (or a fallback sticker image when the lookup fails) and installs the click listener.
 * playEffectAnimation starts only the colour animator. Each animator's end listener starts the
 * next one, so the fade is followed by a scale cycle that restarts at the press step.
 * stopEffectAnimation breaks that chain and puts the background back to its resting colour and
 * size. The boolean animating flag is shared between these two calls.
 */
package com.lemon.yoka.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.effect.BeautyEffectItem;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectApplyButton extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached lookup result. clear drops it, and getEffectInfo fetches it again from effectId.
     */
    BeautyEffectItem effectInfo;
    long effectId;

    private ImageView iconView;
    private ImageView iconBackground;
    /**
     * End points of the background fade. The colour stays at activeColor for the whole scale cycle
     * until stopEffectAnimation resets it.
     */
    private int normalColor;
    private int activeColor;

    private ValueAnimator colorAnimator;
    private ValueAnimator pressAnimator;
    private ValueAnimator bounceUpAnimator;
    private ValueAnimator bounceDownAnimator;
    private ValueAnimator restoreAnimator;
    /**
     * Set by playEffectAnimation. stopEffectAnimation does nothing unless it is true.
     */
    boolean animating;

    public EffectApplyButton(Context context) {
        this(context, null);
    }

    public EffectApplyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the button layout into this view, then reads both colours and creates the
     * animators, so playEffectAnimation can run at any time after construction.
     */
    public EffectApplyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_apply_effect_btn_view, this);
        iconBackground = (ImageView) findViewById(R.id.iv_effect_icon_bg);
        iconView = (ImageView) findViewById(R.id.iv_effect_icon);
        normalColor = ContextCompat.getColor(context, R.color.black_thirty_four_percent);
        activeColor = ContextCompat.getColor(context, R.color.app_green);
        initAnimators();
    }

    // The color fade runs once, then press, bounce up, bounce down and restore loop until stopped.
    private void initAnimators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9329, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9329, new Class[0], Void.TYPE);
            return;
        }
        // With one value given, each animator reports values from 0 to 1. The update listeners
        // turn that fraction into a colour or a scale.
        colorAnimator = ValueAnimator.ofFloat(1.f);
        colorAnimator.setDuration(400);
        colorAnimator.addUpdateListener(colorUpdateListener);
        colorAnimator.addListener(colorEndListener);

        pressAnimator = ValueAnimator.ofFloat(1.f);
        pressAnimator.setDuration(300);
        pressAnimator.addUpdateListener(pressUpdateListener);
        pressAnimator.addListener(pressEndListener);

        bounceUpAnimator = ValueAnimator.ofFloat(1.f);
        bounceUpAnimator.setDuration(300);
        bounceUpAnimator.addUpdateListener(bounceUpUpdateListener);
        bounceUpAnimator.addListener(bounceUpEndListener);

        bounceDownAnimator = ValueAnimator.ofFloat(1.f);
        bounceDownAnimator.setDuration(300);
        bounceDownAnimator.addUpdateListener(bounceDownUpdateListener);
        bounceDownAnimator.addListener(bounceDownEndListener);

        restoreAnimator = ValueAnimator.ofFloat(1.f);
        restoreAnimator.setDuration(300);
        restoreAnimator.addUpdateListener(restoreUpdateListener);
        restoreAnimator.addListener(restoreEndListener);
    }

    public void bindEffect(long effectId, OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId), listener}, this, changeQuickRedirect, false, 9330, new Class[]{Long.TYPE, OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(effectId), listener}, this, changeQuickRedirect, false, 9330, new Class[]{Long.TYPE, OnClickListener.class}, Void.TYPE);
            return;
        }
        // The URL prefix is read from config storage before the lookup, even when the effect turns
        // out to be missing.
        String effect_base_url = FuCore.getInstance().getAccountInfoStorage().getConfigStorage().getString("USER_INFO_URL_EFFECT_PREFIX");
        this.effectInfo = FuCore.getInstance().getEffectResManager().getEffectById(effectId);
        this.effectId = effectId;

        // With no effect found, the fallback icon is shown and the listener is still attached.
        // effectId is already stored, so getEffectInfo can retry the lookup later.
        if (effectInfo == null) {
            setOnClickListener(listener);

            Glide.with(getContext())
                    .load(R.drawable.sns_ic_sticker_n)
                    .into(iconView);
            return;
        }
        // The sticker image is shown while the remote icon loads. The final icon URL is the prefix
        // followed by the effect's icon path.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.sns_ic_sticker_n)
                .centerCrop();
        Glide.with(getContext())
                .load(effect_base_url + effectInfo.getIcon())
                .apply(options)
                .into(iconView);

        setOnClickListener(listener);
    }

    /**
     * Only the cached item is dropped; effectId is kept for the next lookup.
     */
    public void clear() {
        effectInfo = null;
    }

    /**
     * Returns the cached item, or looks it up again by effectId when it was cleared or the lookup
     * in bindEffect failed. The result can still be null if the lookup fails again.
     */
    public BeautyEffectItem getEffectInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9331, new Class[0], BeautyEffectItem.class)) {
            return (BeautyEffectItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9331, new Class[0], BeautyEffectItem.class);
        }
        if (effectInfo == null) {
            effectInfo = FuCore.getInstance().getEffectResManager().getEffectById(effectId);
        }
        return effectInfo;
    }

    /**
     * Only the colour fade is started here; every later step is started by the end listeners.
     */
    public void playEffectAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9332, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9332, new Class[0], Void.TYPE);
            return;
        }
        if (colorAnimator != null) {
            colorAnimator.start();
            animating = true;
        }
    }

    /**
     * Listeners are removed before each cancel, because cancel reports the animation as ended, and
     * the end listener would then start the next step. Each end listener is added back afterwards
     * so a later playEffectAnimation runs the full chain again. Update listeners are not touched
     * by removeAllListeners.
     */
    public void stopEffectAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9333, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9333, new Class[0], Void.TYPE);
            return;
        }
        if (!animating) {
            return;
        }

        animating = false;
        if (colorAnimator != null) {
            colorAnimator.removeAllListeners();
            colorAnimator.cancel();
            colorAnimator.addListener(colorEndListener);
        }
        if (pressAnimator != null) {
            pressAnimator.removeAllListeners();
            pressAnimator.cancel();
            pressAnimator.addListener(pressEndListener);
        }
        if (bounceUpAnimator != null) {
            bounceUpAnimator.removeAllListeners();
            bounceUpAnimator.cancel();
            bounceUpAnimator.addListener(bounceUpEndListener);
        }
        if (bounceDownAnimator != null) {
            bounceDownAnimator.removeAllListeners();
            bounceDownAnimator.cancel();
            bounceDownAnimator.addListener(bounceDownEndListener);
        }
        if (restoreAnimator != null) {
            restoreAnimator.removeAllListeners();
            restoreAnimator.cancel();
            restoreAnimator.addListener(restoreEndListener);
        }

        // Cancelling leaves the colour and scale wherever they stopped, so both are reset to the
        // rest state. The background must be a GradientDrawable for this cast.
        GradientDrawable background = (GradientDrawable) iconBackground.getBackground();
        background.setColor(normalColor);
        iconBackground.setBackground(background);
        iconBackground.setScaleX(1.f);
        iconBackground.setScaleY(1.f);
    }

    ValueAnimator.AnimatorUpdateListener colorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9334, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9334, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            // Passes both colours and the fraction to FuUtil.blendColor and paints the result onto
            // the background shape.
            float value = (float) animation.getAnimatedValue();
            int color = FuUtil.blendColor(normalColor, activeColor, value);
            if (iconBackground != null) {
                GradientDrawable background = (GradientDrawable) iconBackground.getBackground();
                background.setColor(color);
                iconBackground.setBackground(background);
            }
        }
    };
    ValueAnimator.AnimatorUpdateListener pressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9336, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9336, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            float value = (float) animation.getAnimatedValue();
            // Shrinks from 1.0 to 0.95; halfway, at 0.5, the scale is 0.975.
            float scale = 1 - value * 0.05f;
            if (iconBackground != null) {
                iconBackground.setScaleX(scale);
                iconBackground.setScaleY(scale);
            }
        }
    };
    ValueAnimator.AnimatorUpdateListener bounceUpUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9337, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9337, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            float value = (float) animation.getAnimatedValue();
            // Starts at 0.95, where the press ended, and grows to 1.1 with no jump.
            float scale = 0.95f + value * 0.15f;
            if (iconBackground != null) {
                iconBackground.setScaleX(scale);
                iconBackground.setScaleY(scale);
            }
        }
    };
    ValueAnimator.AnimatorUpdateListener bounceDownUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9338, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9338, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            float value = (float) animation.getAnimatedValue();
            // Goes back from 1.1 to 0.95; at 0.5 the scale is 1.025.
            float scale = 1.1f - value * 0.15f;
            if (iconBackground != null) {
                iconBackground.setScaleX(scale);
                iconBackground.setScaleY(scale);
            }
        }
    };
    ValueAnimator.AnimatorUpdateListener restoreUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9339, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9339, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            float value = (float) animation.getAnimatedValue();
            // Returns from 0.95 to the normal scale of 1.0, so every pass of the loop ends at rest
            // size.
            float scale = 0.95f + value * 0.05f;
            if (iconBackground != null) {
                iconBackground.setScaleX(scale);
                iconBackground.setScaleY(scale);
            }
        }
    };

    /**
     * Runs only after the fade, since the loop re-enters at the press step and the fade is never
     * repeated.
     */
    AnimatorListenerAdapter colorEndListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9340, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9340, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            super.onAnimationEnd(animation);
            if (pressAnimator != null) {
                pressAnimator.start();
            }
        }
    };
    AnimatorListenerAdapter pressEndListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9341, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9341, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            super.onAnimationEnd(animation);
            if (bounceUpAnimator != null) {
                bounceUpAnimator.start();
            }
        }
    };
    AnimatorListenerAdapter bounceUpEndListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9342, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9342, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            super.onAnimationEnd(animation);
            if (bounceDownAnimator != null) {
                bounceDownAnimator.start();
            }
        }
    };
    AnimatorListenerAdapter bounceDownEndListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9343, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9343, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            super.onAnimationEnd(animation);
            if (restoreAnimator != null) {
                restoreAnimator.start();
            }
        }
    };
    /**
     * Starting the press again makes the scale cycle repeat until stopEffectAnimation detaches
     * these listeners.
     */
    AnimatorListenerAdapter restoreEndListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9335, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9335, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            super.onAnimationEnd(animation);
            if (pressAnimator != null) {
                pressAnimator.start();
            }
        }
    };
}
