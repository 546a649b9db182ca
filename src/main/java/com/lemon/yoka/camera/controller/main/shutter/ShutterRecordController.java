/*
 * Drives the shutter button held by a ShutterButtonHolder: most methods forward to a single
 * ShutterButton call, while shrinkButton, expandButton and bounceButton build property animations
 * on the button's translationY and scale. The ExposureView given to the constructor must be a
 * ShutterButtonHolder, and every method reaches the button through that holder's shutterButton
 * field. Only reset, setClickable and isClickEnabled check that the button exists; the others
 * dereference it directly. As in MainShutterController, each method first lets PatchProxy dispatch
 * to a registered replacement.
 */
package com.lemon.yoka.camera.controller.main.shutter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.camera.ShutterButton;
import com.lemon.yoka.camera.controller.ControllerState;
import com.lemon.yoka.camera.controller.main.ExposureView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShutterRecordController extends ControllerState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor's ExposureView, cast; all button access goes through its shutterButton
     * field.
     */
    private ShutterButtonHolder buttonHolder;
    /**
     * Holds the most recent bounceButton pulse and is replaced by each call.
     */
    private ObjectAnimator scaleAnimator;

    public ShutterRecordController(ExposureView exposureView, int i) {
        super(exposureView, i);
        // Throws ClassCastException if bind receives any ExposureView other than a
        // ShutterButtonHolder.
        this.buttonHolder = (ShutterButtonHolder) exposureView;
        // Runs once per controller, so each new bind applies the accessibility description again.
        AccessibilityUtil.setDescription(this.buttonHolder.shutterButton, "main_button_shutter");
    }

    public void setListeners(ShutterButton.NormalVideoListener normalVideoListener, ShutterButton.LongVideoListener longVideoListener) {
        if (PatchProxy.isSupport(new Object[]{normalVideoListener, longVideoListener}, this, changeQuickRedirect, false, 5940, new Class[]{ShutterButton.NormalVideoListener.class, ShutterButton.LongVideoListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{normalVideoListener, longVideoListener}, this, changeQuickRedirect, false, 5940, new Class[]{ShutterButton.NormalVideoListener.class, ShutterButton.LongVideoListener.class}, Void.TYPE);
            return;
        }
        this.buttonHolder.shutterButton.setShutterNormalVideoEventListener(normalVideoListener);
        this.buttonHolder.shutterButton.setShutterButtonLongVideoEventListener(longVideoListener);
        // Click-up starts disabled after listeners are set; setClickEnabled, setButtonState or
        // setClickable must turn it back on.
        this.buttonHolder.shutterButton.setUpClickAble(false);
    }

    public void reset(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5941, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5941, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.buttonHolder.shutterButton != null) {
            this.buttonHolder.shutterButton.reset(i);
        }
    }

    public void setRecordDuration(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5942, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5942, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.buttonHolder.shutterButton.setRecordDuration(f);
        }
    }

    public void setButtonStatus(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5943, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5943, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.buttonHolder.shutterButton.setButtonStatus(i);
        }
    }

    public void showButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5944, new Class[0], Void.TYPE);
        } else {
            // Shows the button without resetting it; showAndReset adds the 1002 reset.
            this.buttonHolder.shutterButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5945, new Class[0], Void.TYPE);
        } else {
            // Hidden with GONE, so the button also stops taking layout space.
            this.buttonHolder.shutterButton.setVisibility(View.GONE);
        }
    }

    public void resetShutter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5946, new Class[0], Void.TYPE);
        } else {
            this.buttonHolder.shutterButton.resetRecording();
        }
    }

    public void showAndReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5947, new Class[0], Void.TYPE);
            return;
        }
        // Visibility is set before the reset so that the reset runs on a shown button.
        this.buttonHolder.shutterButton.setVisibility(View.VISIBLE);
        this.buttonHolder.shutterButton.reset(1002);
    }

    public void setClickEnabled(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5948, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5948, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Inverted mapping: 0 gives setUpClickAble(true), and any other value, such as 1,
            // gives false.
            this.buttonHolder.shutterButton.setUpClickAble(i == 0);
        }
    }

    public void prepareRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5949, new Class[0], Void.TYPE);
        } else {
            this.buttonHolder.shutterButton.pressNormalDown();
        }
    }

    public void startRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5950, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5950, new Class[0], Void.TYPE);
        } else {
            this.buttonHolder.shutterButton.stopLongRecording();
        }
    }

    public void stopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5951, new Class[0], Void.TYPE);
        } else {
            this.buttonHolder.shutterButton.releaseNormal();
        }
    }

    public void shrinkButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5952, new Class[0], Void.TYPE);
            return;
        }
        // Slides the button 45 dp down, converted to pixels by FuUtil, while the second animator
        // shrinks it; at 0.633 a 100 px button ends about 63 px across.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.buttonHolder.shutterButton, "translationY", 0.0f, FuUtil.dipToPx(45.0f));
        // ObjectAnimator reaches "scale" through a setScale(float) setter on ShutterButton, found
        // by name.
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.buttonHolder.shutterButton, "scale", 1.0f, 0.633f);
        // Requests an immediate redraw before the set starts; expandButton uses requestRedraw
        // instead.
        this.buttonHolder.shutterButton.requestRedrawNow();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2);
        // onAnimationEnd also fires when the set is cancelled, so the small state is set either
        // way; the set is local and not kept, so nothing in this class cancels it.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 5964, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 5964, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animator);
                ShutterRecordController.this.buttonHolder.shutterButton.setInSmallState(true);
            }
        });
        // Shrinking takes 300 ms, and the button counts as small only after that.
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public void expandButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5953, new Class[0], Void.TYPE);
            return;
        }
        // Exact reverse of shrinkButton: from 45 dp down back to 0, and from 0.633 scale back to
        // 1.0.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.buttonHolder.shutterButton, "translationY", FuUtil.dipToPx(45.0f), 0.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.buttonHolder.shutterButton, "scale", 0.633f, 1.0f);
        this.buttonHolder.shutterButton.requestRedraw();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2);
        // Expanding takes 200 ms, faster than the 300 ms shrink.
        animatorSet.setDuration(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 5965, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 5965, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animator);
                // Cleared only at the end, so for the 200 ms the button still reports the small
                // state.
                ShutterRecordController.this.buttonHolder.shutterButton.setInSmallState(false);
            }
        });
        animatorSet.start();
    }

    public void bounceButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5954, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5954, new Class[0], Void.TYPE);
            return;
        }
        // Order: end any recording, show the button as VISIBLE, reset it with code 1002, then play
        // the scale pulse.
        this.buttonHolder.shutterButton.resetRecording();
        this.buttonHolder.shutterButton.setVisibility(View.VISIBLE);
        this.buttonHolder.shutterButton.reset(1002);
        // Snaps from 115% back to full size: a 100 px button starts at 115 px and is back at 100
        // px after 10 ms.
        this.scaleAnimator = ObjectAnimator.ofFloat(this.buttonHolder.shutterButton, "scale", 1.15f, 1.0f);
        this.scaleAnimator.setDuration(10L);
        this.scaleAnimator.start();
    }

    public void startAnimation(Animation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5955, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5955, new Class[]{Animation.class}, Void.TYPE);
        } else {
            // A view Animation, separate from the property animators used by shrink, expand and
            // bounce.
            this.buttonHolder.shutterButton.startAnimation(animation);
        }
    }

    public void setVisibility(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5956, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5956, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Expects a View visibility constant such as VISIBLE or GONE.
            this.buttonHolder.shutterButton.setVisibility(i);
        }
    }

    public void setButtonState(int shutterType, int clickState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shutterType), new Integer(clickState)}, this, changeQuickRedirect, false, 5957, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shutterType), new Integer(clickState)}, this, changeQuickRedirect, false, 5957, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Type is set first, then click-up is enabled only when clickState is 0, as in
        // setClickEnabled.
        this.buttonHolder.shutterButton.setShutterType(shutterType);
        this.buttonHolder.shutterButton.setUpClickAble(clickState == 0);
    }

    public void setClickable(boolean clickable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5958, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5958, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.buttonHolder.shutterButton != null) {
            this.buttonHolder.shutterButton.setUpClickAble(clickable);
        }
    }

    public boolean isClickEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5959, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5959, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A missing holder or button counts as not clickable.
        if (this.buttonHolder == null || this.buttonHolder.shutterButton == null) {
            return false;
        }
        return this.buttonHolder.shutterButton.isTouchEnabled();
    }

    public int getViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5960, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5960, new Class[0], Integer.TYPE)).intValue();
        }
        // Uses the button's own height method, not View.getHeight.
        return this.buttonHolder.shutterButton.getViewHeight();
    }

    public void cancelRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5961, new Class[0], Void.TYPE);
        } else {
            // Toggles long recording rather than only stopping it; MainShutterController reaches
            // this through cancelRecording and prepareRecording.
            this.buttonHolder.shutterButton.toggleLongRecording();
        }
    }

    public void finishRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5962, new Class[0], Void.TYPE);
        } else {
            // Reached from MainShutterController.onRecordFinish after the button has been shown
            // and reset.
            this.buttonHolder.shutterButton.markLastClick();
        }
    }

    public void setAlpha(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5963, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5963, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // Standard View alpha, from 0 (invisible) to 1 (opaque); the button still receives
            // touches at alpha 0.
            this.buttonHolder.shutterButton.setAlpha(f);
        }
    }
}
