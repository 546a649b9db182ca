/*
 * Adds a selectable sound button to the decorate tool container and reports its state to the
 * parent fragment. onAttach takes the parent fragment as the OriginalSoundListener, and
 * bindSubViews then creates the button, registers it for animation and shows the sound control
 * view. Each tap flips the button's selected state, forwards the new state to the listener and
 * reports two click events. The other overrides pass button alpha, clickability, visibility and
 * theme on to the button, and every method first yields to an installed Robust patch.
 */
package com.lemon.yoka.decorate;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.uimodule.view.SoundControlView;
import com.lemon.yoka.uimodule.view.common.CommonButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Decorate page that adds a toggle button for the video's original sound.
 */
public class OriginalSoundFragment extends DecorateFragment {
    /**
     * Per-class Robust patch slot, checked at the start of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onAttach; stays null when the parent is absent or is not a listener, which turns both
     * dispatch methods into no-ops.
     */
    OriginalSoundListener listener;
    /**
     * Created by initSoundButton during bindSubViews; the methods below that lack a null check
     * assume this has already happened.
     */
    CommonButton soundButton;
    SoundControlView soundControlView;
    /**
     * Reports a source click tagged bgm, unless the fragment's instance state is already saved, in
     * which case the click is ignored.
     */
    EffectsButton.OnClickEffectListener effectsCallback = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6516, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6516, new Class[0], Void.TYPE);
            } else if (OriginalSoundFragment.this.isInstanceStateSaved()) {
            } else {
                OriginalSoundFragment.this.reportSourceClick("bgm");
            }
        }
    };
    /**
     * Tap handler for soundButton; the button's selected flag is the state this fragment keeps for
     * whether original sound is on.
     */
    View.OnClickListener soundClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            // The instrumentation hook runs before the patch check, so every tap is recorded even
            // when a patch handles it.
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6517, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6517, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Lets the base fragment react to the tap before the selected state flips.
            OriginalSoundFragment.this.onInteraction();
            // Toggle the original sound on or off
            if (OriginalSoundFragment.this.soundButton.isSelected()) {
                OriginalSoundFragment.this.soundButton.setSelected(false);
                OriginalSoundFragment.this.dispatchSoundSelected(false);
            } else {
                OriginalSoundFragment.this.soundButton.setSelected(true);
                OriginalSoundFragment.this.dispatchSoundSelected(true);
            }
            // Both reports run after the toggle, whichever direction it went.
            OriginalSoundFragment.this.reportSourceClick("original_sound");
            OriginalSoundFragment.this.reportEventClick("click_publish_edit_page_original_sound");
        }
    };

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6502, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6502, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        try {
            // A null parent leaves listener null, and a parent of another type throws
            // ClassCastException, which is caught and logged below.
            this.listener = (OriginalSoundListener) getParentFragment();
        } catch (Exception e) {
            Logger2.error("onAttach error", e.toString());
        }
    }

    /**
     * Forwards the enabled flag to the listener and does nothing if no listener is attached.
     */
    void dispatchSoundEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6503, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6503, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onSoundEnabled(enabled);
        }
    }

    /**
     * Called by the tap handler after the button has been updated; it forwards the flag to the
     * listener, or does nothing if there is none.
     */
    public void dispatchSoundSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6504, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6504, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onSoundSelected(selected);
        }
    }

    @Override
    public void bindSubViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6505, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6505, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Must run first: the button is added to animatedButtons on the next line and would still
        // be null otherwise.
        initSoundButton();
        this.animatedButtons.add(this.soundButton);
        // The control view is looked up in the inflated view that was passed in, not in the tool
        // container, and is shown as soon as binding runs.
        this.soundControlView = (SoundControlView) view.findViewById(R.id.view_frag_decorate_sound_controler);
        this.soundControlView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE hides the button and frees its layout space; there is no null check, so call this only
     * after bindSubViews.
     */
    @Override
    void setToolsEnabledForPaint(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6506, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6506, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.soundButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the light or dark sound background; initSoundButton starts with the light one.
     * Requires bindSubViews to have run.
     */
    @Override
    void applyThemeStyle(boolean lightStyle) {
        if (PatchProxy.isSupport(new Object[]{new Byte(lightStyle ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6507, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(lightStyle ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6507, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.soundButton.setBackgroundResource(lightStyle ? R.drawable.bg_sound : R.drawable.bg_sound_black);
    }

    void initSoundButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6508, new Class[0], Void.TYPE);
            return;
        }
        // The button is built in code with the fragment's context, so the fragment must be
        // attached when this runs.
        this.soundButton = new CommonButton(getContext());
        // -2 is WRAP_CONTENT for width and height; rule 11 is ALIGN_PARENT_RIGHT, which pins the
        // button to the container's right edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11);
        // Margins are given in dip and converted to pixels; both are 0 dip here.
        layoutParams.rightMargin = FuUtil.dipToPx(0.0f);
        layoutParams.topMargin = FuUtil.dipToPx(0.0f);
        this.toolContainer.addView(this.soundButton, layoutParams);
        // Every button created here gets the toggle listener, so taps work with no further setup.
        this.soundButton.setOnClickListener(this.soundClickListener);
        this.soundButton.setBackgroundResource(R.drawable.bg_sound);
    }

    /**
     * After the patch check, behaves exactly like the base class.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6509, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
    }

    /**
     * Returns the base class's result for the key code, unless a patch returns its own.
     */
    @Override
    public boolean onKeyBack(int keyCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 6510, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 6510, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return super.onKeyBack(keyCode);
    }

    @Override
    public void onPostLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6511, new Class[0], Void.TYPE);
            return;
        }
        super.onPostLoad();
    }

    @Override
    public void onPreLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6512, new Class[0], Void.TYPE);
            return;
        }
        super.onPreLoad();
    }

    @Override
    public void setButtonAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 6513, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 6513, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // super applies the alpha to the base buttons first.
        super.setButtonAlpha(alpha);
        // A fully hidden button stays hidden
        if (!(this.soundButton == null || this.soundButton.getAlpha() == 0.0f)) {
            // Example: a call with 0.3 on a button at 1.0 sets it to 0.3, but a button at 0.0
            // stays at 0.0 for any later value until something else changes its alpha.
            this.soundButton.setAlpha(alpha);
        }
    }

    @Override
    public void setButtonsClickable(boolean clickable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6514, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6514, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // super handles the base buttons; the sound button and the inherited text touch view are
        // updated here, each only when it is present.
        super.setButtonsClickable(clickable);
        if (this.soundButton != null) {
            this.soundButton.setClickable(clickable);
        }
        if (this.textTouchView != null) {
            this.textTouchView.setTouchAble(clickable);
        }
    }

    /**
     * Changes only the button's look; unlike a tap, it neither notifies the listener nor reports a
     * click.
     */
    public void setButtonSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6515, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6515, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.soundButton != null) {
            this.soundButton.setSelected(selected);
        }
    }

    /**
     * Implemented by the parent fragment, which onAttach casts to this type; the tap path calls
     * onSoundSelected.
     */
    public interface OriginalSoundListener {
        void onSoundEnabled(boolean enabled);

        void onSoundSelected(boolean selected);
    }
}
