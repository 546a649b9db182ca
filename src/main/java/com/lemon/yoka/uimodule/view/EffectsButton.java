/*
 * A button that plays a short scale animation as touch feedback and reports a click only after
 * that animation ends. onTouchEvent grows the view to 120% on ACTION_DOWN. It shrinks the view
 * back on ACTION_UP, on ACTION_CANCEL, or when a move leaves the bounds. Only a release inside
 * runs releaseAnimation, and the shared animationListener on it calls
 * OnClickEffectListener.onClickEffect when it ends. The animations are built lazily and reused.
 * Touch bounds come from the parent when the parent is an EffectsButtonContainer, which forwards
 * its own events here.
 */
package com.lemon.yoka.uimodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectsButton  extends android.support.v7.widget.AppCompatButton {

    /**
     * Every PatchProxy.isSupport check in this class reads this hook. When the check answers true,
     * the method returns what PatchProxy.accessDispatch yields and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static String TAG = "EffectsButton";
    
    ScaleAnimation pressAnimation = null;
    ScaleAnimation releaseAnimation = null;
    /**
     * Has the same shrink shape as releaseAnimation but no listener, so returning to normal size
     * through it never fires a click.
     */
    ScaleAnimation restoreAnimation = null;

    OnClickEffectListener clickListener = null;

    OnVisibilityChangedListener visibilityListener = null;
    

    public EffectsButton(Context context) {
        this(context, null);
    }

    public EffectsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER);

    }

    boolean clickable = true;

    /**
     * Only records the flag and does not call super.setClickable. When the flag is false,
     * onTouchEvent skips the effects and falls back to the default button handling.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnClickEffectButtonListener(OnClickEffectListener outListener) {
        this.clickListener = outListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9405, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9405, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }else{
            if (isEnabled() && clickable) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    clearAnimation();
                    if (pressAnimation == null)
                        pressAnimation = createPressAnimation();
                    startAnimation(pressAnimation);
                    // Returning false for a down outside the bounds tells the framework this view
                    // does not want the gesture, so it gets no further events of it.
                    return isTouchInside(event);
                }else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The click is not reported here: it fires from releaseAnimation's listener
                    // once the 50 ms shrink finishes.
                    if (isTouchInside(event)) {
                        clearAnimation();
                        if (releaseAnimation == null) {
                            releaseAnimation = createReleaseAnimation();
                            // The listener is attached only when the animation is first built, and
                            // playBounceAnimation reuses the same instance, so both paths end in
                            // onClickEffect.
                            releaseAnimation.setAnimationListener(animationListener);
                        }
                        startAnimation(releaseAnimation);
                    } else if (getAnimation() != restoreAnimation) {
                        clearAnimation();
                        if (restoreAnimation == null) {
                            restoreAnimation = createReleaseAnimation();
                        }
                        startAnimation(restoreAnimation);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL && getAnimation() != restoreAnimation) {
                    clearAnimation();
                    if (restoreAnimation == null) {
                        restoreAnimation = createReleaseAnimation();
                    }
                    startAnimation(restoreAnimation);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE){

                    // Dragging out shrinks the button at once. Dragging back in does nothing here,
                    // yet a later release inside still plays releaseAnimation and fires the click.
                    if (!isTouchInside(event) && getAnimation() != restoreAnimation) {
                        clearAnimation();
                        if (restoreAnimation == null) {
                            restoreAnimation = createReleaseAnimation();
                        }
                        startAnimation(restoreAnimation);
                    }
                }
           
                // Every event is consumed while effects are active, including actions not matched
                // above.
                return true;
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Clears the finished animation, then tells clickListener, if one is set, that a click
     * completed.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }


        @Override
        public void onAnimationEnd(Animation animation) {
            if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9411, new Class[]{Animation.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9411, new Class[]{Animation.class}, Void.TYPE);
            }else{
                clearAnimation();
                if (clickListener != null) {
                    clickListener.onClickEffect();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    public interface OnClickEffectListener {
        public void onClickEffect();
    }

    private boolean isTouchInside(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9406, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9406, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }else{
            // The container passes its own events, so coordinates are relative to it and its
            // measured size is used. For example, a 120x80 container around a 60x40 button counts
            // (100, 70) as inside.
            if (getParent() instanceof EffectsButtonContainer) {
                View parent = (View) getParent();
                return event.getX() >= 0 && event.getX() <= parent.getMeasuredWidth()
                        && event.getY() >= 0 && event.getY() <= parent.getMeasuredHeight();
            } else {
                // Edges are inclusive: on a 100x50 button both (0, 0) and (100, 50) count as
                // inside.
                return event.getX() >= 0 && event.getX() <= getMeasuredWidth()
                        && event.getY() >= 0 && event.getY() <= getMeasuredHeight();
            }
        }
    }

    ScaleAnimation createPressAnimation() {

        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9407, new Class[0], ScaleAnimation.class)){
            return (ScaleAnimation)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9407, new Class[0], ScaleAnimation.class);
        }else{
            // Grows from 1.0 to 1.2 about the view center in 50 ms. fillAfter keeps the 1.2 scale
            // once it ends, until another animation replaces it or it is cleared.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f,
                1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

            animation.setDuration(50);
            animation.setFillEnabled(true);
            animation.setFillBefore(false);
            animation.setFillAfter(true);

            return animation;
        }
    }

    /**
     * Mirrors the press animation, going from 1.2 back to 1.0 about the center in 50 ms. Each call
     * builds a new instance, which onTouchEvent caches.
     */
    ScaleAnimation createReleaseAnimation() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9408, new Class[0], ScaleAnimation.class)){
            return (ScaleAnimation)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9408, new Class[0], ScaleAnimation.class);
        }else{
            ScaleAnimation animation = new ScaleAnimation(1.2f, 1.0f,
                1.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

            animation.setDuration(50);
            animation.setFillEnabled(true);
            animation.setFillEnabled(false);
            animation.setFillAfter(true);

            return animation;
        }
    }

    /**
     * Plays grow then shrink without a touch and without checking isEnabled or clickable. Because
     * the shrink is the cached releaseAnimation, the sequence ends by calling onClickEffect.
     */
    public void playBounceAnimation() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9409, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9409, new Class[0], Void.TYPE);
        }else{
            clearAnimation();

            Animation pressAni = createPressAnimation();

            pressAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9412, new Class[]{Animation.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9412, new Class[]{Animation.class}, Void.TYPE);
                    }else{
                        clearAnimation();
                        if (releaseAnimation == null) {
                            releaseAnimation = createReleaseAnimation();
                            releaseAnimation.setAnimationListener(animationListener);
                        }
                        startAnimation(releaseAnimation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            startAnimation(pressAni);
        }
    }

    /**
     * The listener runs before super.setVisibility, so getVisibility still returns the old value
     * inside it. It runs on every call, even when the value is unchanged.
     */
    @Override
    public void setVisibility(int visibility) {
        if(PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9410, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9410, new Class[]{Integer.TYPE}, Void.TYPE);
        }else{
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visibility);
            }
            super.setVisibility(visibility);
        }
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    public void setOnVisibilityChanged(OnVisibilityChangedListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }
}
