/*
 * An abstract base for popup-style fragments with a title row, a content frame filled by the
 * subclass, and negative and positive buttons. onCreateView inflates the shell and, when
 * getContentLayoutId is positive, inflates that layout into the frame. It then wires both buttons
 * to the abstract click callbacks and calls setupContent with the frame. The text setters only act
 * once those views exist; before that they do nothing and the text is not kept. finish plays an
 * exit animation on the content panel and calls doFinish when it ends.
 */
package com.lemon.yoka.uimodule.widget;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PopupFragment extends FuFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "PopupFragment";
    TextView titleView;
    Button negativeButton;
    /**
     * Forwards taps on the negative button to onNegativeClick. onCreateView attaches it to the
     * button.
     */
    View.OnClickListener negativeClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9924, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9924, new Class[]{View.class}, Void.TYPE);
                return;
            }
            PopupFragment.this.onNegativeClick();
        }
    };
    Button positiveButton;
    /**
     * Forwards taps on the positive button to onPositiveClick. onCreateView attaches it to the
     * button.
     */
    View.OnClickListener positiveClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9923, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9923, new Class[]{View.class}, Void.TYPE);
                return;
            }
            PopupFragment.this.onPositiveClick();
        }
    };
    ProgressBar progressBar;
    /**
     * The panel that receives the enter animation in onCreateView and the exit animation in
     * finish.
     */
    LinearLayout contentView;
    RelativeLayout titleContainer;
    // Consumes touches on the popup container so they don't reach views behind it.
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };

    @Override
    public boolean canPopBack() {
        return true;
    }

    /**
     * The layout to inflate into the content frame. Returning zero or less skips inflation,
     * leaving setupContent to fill the frame itself.
     */
    public abstract int getContentLayoutId();

    public abstract void onNegativeClick();

    public abstract void onPositiveClick();

    /**
     * Called once per onCreateView, after all views and button fields are found. It receives the
     * content frame.
     */
    public abstract void setupContent(FrameLayout frameLayout);

    /**
     * Swaps the positive button for the spinner while work runs, and hideProgress reverses the
     * swap. Neither checks for null, so both need onCreateView to have run.
     */
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9911, new Class[0], Void.TYPE);
            return;
        }
        this.positiveButton.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9912, new Class[0], Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9913, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9913, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty text hides the button, so a popup with a single action passes an empty
        // string for the other button.
        if (this.negativeButton != null) {
            this.negativeButton.setText(text);
            this.negativeButton.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setPositiveText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9914, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9914, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.positiveButton != null) {
            this.positiveButton.setText(text);
            this.positiveButton.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9915, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9915, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.titleView != null) {
            this.titleView.setText(text);
            // Visibility is set on the whole title container, not the text view, so an empty or
            // null title removes the title row.
            this.titleContainer.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleSpanned(Spanned spanned) {
        if (PatchProxy.isSupport(new Object[]{spanned}, this, changeQuickRedirect, false, 9916, new Class[]{Spanned.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spanned}, this, changeQuickRedirect, false, 9916, new Class[]{Spanned.class}, Void.TYPE);
            return;
        }
        if (this.titleView != null) {
            this.titleView.setText(spanned);
            // Only null hides the row here; an empty Spanned keeps the title container visible.
            this.titleContainer.setVisibility(spanned == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setPositiveEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9917, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9917, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.positiveButton != null) {
            this.positiveButton.setEnabled(enabled);
        }
    }

    /**
     * Reads the button without a null check, so it needs onCreateView to have run.
     */
    public boolean isPositiveEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9918, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9918, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.positiveButton.isEnabled();
    }

    /**
     * A subclass returns true to have onCreateView paint the root with the black_seventy_percent
     * colour behind the popup.
     */
    public boolean isDimEnabled() {
        return false;
    }

    /**
     * A subclass can override this for another entrance. The result is attached to the content
     * panel, not the root, so a dim background does not animate.
     */
    public Animation createEnterAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9919, new Class[0], Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9919, new Class[0], Animation.class);
        }
        return AnimationUtils.loadAnimation(getActivity(), R2.AnimRes.anim_popup_in);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 9920, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 9920, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(R2.layout.layout_popup_fragment, viewGroup, false);
        this.contentView = (LinearLayout) viewGroup2.findViewById(R2.id.rl_popup_fragment_content);
        FrameLayout frameLayout = (FrameLayout) viewGroup2.findViewById(R2.id.fl_popup_fragment_ctn);
        if (getContentLayoutId() > 0) {
            layoutInflater.inflate(getContentLayoutId(), frameLayout, true);
        }
        this.negativeButton = (Button) viewGroup2.findViewById(R2.id.btn_negative);
        this.negativeButton.setOnClickListener(this.negativeClickListener);
        this.positiveButton = (Button) viewGroup2.findViewById(R2.id.btn_positive);
        this.positiveButton.setOnClickListener(this.positiveClickListener);
        this.progressBar = (ProgressBar) viewGroup2.findViewById(R2.id.pb_progressing);
        // The spinner starts hidden; showProgress reveals it in place of the positive button.
        this.progressBar.setVisibility(View.GONE);
        this.titleContainer = (RelativeLayout) viewGroup2.findViewById(R2.id.rl_popup_fragment_title_ctn);
        this.titleView = (TextView) viewGroup2.findViewById(R2.id.tv_popup_fragment_title);
        viewGroup2.findViewById(R2.id.rl_popup_fragment_ctn).setOnTouchListener(this.touchListener);
        // Runs after the buttons, title and spinner are found, so subclass code here can use the
        // setters and button fields.
        setupContent(frameLayout);
        Animation createEnterAnimation = createEnterAnimation();
        // setAnimation only attaches the animation; it plays when the panel is first drawn rather
        // than immediately.
        this.contentView.setAnimation(createEnterAnimation);
        if (isDimEnabled()) {
            viewGroup2.setBackgroundColor(ContextCompat.getColor(getActivity(), R2.ColorRes2.black_seventy_percent));
        }
        return viewGroup2;
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9921, new Class[0], Void.TYPE);
        } else if (getActivity() == null) {
            Logger2.error(TAG, "call finish after been detach");
        } else {
            Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R2.AnimRes.anim_popup_out);
            // Keeps the content at the animation's end state until doFinish runs, so it does not
            // jump back into view in between.
            loadAnimation.setFillAfter(true);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9922, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9922, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        // doFinish runs only when the exit animation ends, so finish returns
                        // before the fragment is actually finished.
                        PopupFragment.this.doFinish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            this.contentView.startAnimation(loadAnimation);
        }
    }
}
