/*
 * Builds a modal prompt fragment. onCreateView inflates a shared frame holding a title block, a
 * content slot and a negative/positive button row, and fills them from the argument Bundle under
 * the KEY_ constants. It then inflates the subclass layout into the slot and hands that slot to
 * onContentViewCreated. Subclasses provide the layout id and the two click reactions, which the
 * inner listeners invoke. The public setters can be called again later to change texts, colors and
 * visibility; showProgress swaps the positive button for a spinner and setPositiveButton swaps it
 * back. Most methods first let PatchProxy run a replacement registered on changeQuickRedirect, and
 * skip their own body when one is present.
 */
package com.lemon.yoka.uimodule.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PromptFragment2 extends FuFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Argument keys read only in onCreateView; each is matched by its exact string, so the Bundle
     * must be built with these constants rather than retyped literals.
     */
    public static final String KEY_TITLE = "prompfragment:title";
    public static final String KEY_SUB_TITLE = "prompfragment:sub_title";
    public static final String KEY_NEGATIVE = "promptfragment:negative";
    public static final String KEY_CANCEL_BOLD = "promptfragment:cancel_bold";
    public static final String KEY_CANCEL_COLOR = "promtfragment:cancel_color";
    public static final String KEY_POSITIVE = "promptfragment:positive";
    public static final String KEY_NEED_ANIM = "promptfragment:needanim";
    public static final String KEY_NEED_SHOW_BOTTOM = "promptfragment:needshowbottom";
    /**
     * View references are bound in onCreateView and stay null until then, which is why most
     * setters check one of them before touching the views.
     */
    TextView title;
    View divider;
    Button negativeButton;
    Button positiveButton;
    RelativeLayout rootLayout;
    RelativeLayout titleLayout;
    TextView subtitle;
    FrameLayout contentLayout;
    RelativeLayout okContainer;
    ProgressBar progressBar;
    LinearLayout buttonsLayout;
    /**
     * Protected so subclasses can reach the inner content container.
     */
    protected LinearLayout innerContentLayout;
    View.OnClickListener negativeClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            // When PatchProxy reports a registered replacement for this method, that replacement
            // handles the click and onNegativeClick is not called.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9932, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9932, new Class[]{View.class}, Void.TYPE);
                return;
            }
            PromptFragment2.this.onNegativeClick();
        }
    };
    View.OnClickListener positiveClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            // Same dispatch check as the negative listener; without a replacement the tap reaches
            // onPositiveClick.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9933, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9933, new Class[]{View.class}, Void.TYPE);
                return;
            }
            PromptFragment2.this.onPositiveClick();
        }
    };
    // Consumes all touches so they don't reach views beneath the prompt
    View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    public abstract int getContentLayoutRes();

    public abstract void onContentViewCreated(FrameLayout frameLayout);

    public abstract void onNegativeClick();

    public abstract void onPositiveClick();

    /**
     * Styles and shows the negative button; before onCreateView has bound negativeButton the call
     * does nothing. isBold is unboxed, so callers must pass a non-null Boolean.
     */
    public void setNegativeButton(String text, Boolean isBold, int textColor) {
        if (PatchProxy.isSupport(new Object[]{text, isBold, new Integer(textColor)}, this, changeQuickRedirect, false, 9925, new Class[]{String.class, Boolean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, isBold, new Integer(textColor)}, this, changeQuickRedirect, false, 9925, new Class[]{String.class, Boolean.class, Integer.TYPE}, Void.TYPE);
        } else if (this.negativeButton != null) {
            this.negativeButton.getPaint().setFakeBoldText(isBold.booleanValue());
            this.negativeButton.setText(text);
            // The app color maps to its selector; any other color falls back to the hint selector
            if (textColor == getResources().getColor(R.color.app_color)) {
                // If the selector cannot be loaded, the plain color passed in is used instead, so
                // the button still gets a color.
                try {
                    this.negativeButton.setTextColor(getResources().getColorStateList(R.color.text_color_selector));
                } catch (Exception e) {
                    this.negativeButton.setTextColor(textColor);
                }
            } else {
                try {
                    this.negativeButton.setTextColor(getResources().getColorStateList(R.color.hint_text_color_selector));
                } catch (Exception e2) {
                    this.negativeButton.setTextColor(textColor);
                }
            }
            // 8 is View.GONE and 0 View.VISIBLE; the same empty test is repeated for the divider
            // so it vanishes with the button, e.g. null or "" hides both, "Cancel" shows both.
            int i;
            if (StringUtils.isEmpty(text)) {
                i = 8;
            } else {
                i = 0;
            }
            this.negativeButton.setVisibility(i);
            View view = this.divider;
            if (StringUtils.isEmpty(text)) {
                i = 8;
            } else {
                i = 0;
            }
            view.setVisibility(i);
        }
    }

    /**
     * Empty text hides the whole okContainer; any call also resets the progress state by hiding
     * the spinner and showing the button, so it undoes showProgress.
     */
    public void setPositiveButton(String text) {
        // Starts as View.VISIBLE and becomes 8 (View.GONE) only when text is empty.
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9926, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9926, new Class[]{String.class}, Void.TYPE);
        } else if (this.positiveButton != null) {
            this.positiveButton.setText(text);
            RelativeLayout relativeLayout = this.okContainer;
            if (StringUtils.isEmpty(text)) {
                i = 8;
            }
            relativeLayout.setVisibility(i);
            this.progressBar.setVisibility(View.INVISIBLE);
            this.positiveButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the positive button's space, so the row does not resize while the spinner
     * shows; the call is skipped before onCreateView.
     */
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9927, new Class[0], Void.TYPE);
        } else if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.positiveButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The two visibilities are independent: an empty text hides titleLayout even when a subtitle
     * is set, and an empty subtitle hides only the subtitle view.
     */
    public void setTitle(String text, String subtitle) {
        if (PatchProxy.isSupport(new Object[]{text, subtitle}, this, changeQuickRedirect, false, 9928, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, subtitle}, this, changeQuickRedirect, false, 9928, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (this.titleLayout != null) {
            this.title.setText(text);
            this.subtitle.setText(subtitle);
            this.subtitle.setVisibility(StringUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            this.titleLayout.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * No null check here, so this must only run once onCreateView has bound buttonsLayout;
     * onCreateView itself calls it with KEY_NEED_SHOW_BOTTOM.
     */
    public void setButtonsVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9929, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9929, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.buttonsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Also needs the views bound first; it only switches the root background between the
     * translucent color and transparent.
     */
    public void setTranslucentBackground(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9930, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9930, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (enable) {
            this.rootLayout.setBackgroundColor(getResources().getColor(R.color.prompt_translucent_background));
        } else {
            this.rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * The order matters: views are bound and listeners set first, because the argument setters
     * skip their work while the fields are null. Subclass content is inflated and reported after
     * the frame is configured, and the entry animation is attached last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9931, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9931, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the returned view is attached by the fragment manager, not
        // here.
        View rootView = inflater.inflate(R.layout.layout_prompt_fragment, container, false);
        this.titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_prompt_dialog_title_ctn);
        this.rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_prompt_fragment_ctn);
        this.title = (TextView) rootView.findViewById(R.id.tv_prompt_dialog_title);
        this.subtitle = (TextView) rootView.findViewById(R.id.tv_prompt_dialog_subtitle);
        this.contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_prompt_content);
        this.negativeButton = (Button) rootView.findViewById(R.id.btn_negative);
        this.positiveButton = (Button) rootView.findViewById(R.id.btn_positive);
        this.divider = rootView.findViewById(R.id.v_prompt_divider);
        this.okContainer = (RelativeLayout) rootView.findViewById(R.id.rl_prompt_ok_container);
        this.innerContentLayout = (LinearLayout) rootView.findViewById(R.id.ll_prompt_fragment_content);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progressing);
        this.buttonsLayout = (LinearLayout) rootView.findViewById(R.id.ll_negative_and_positive);
        this.rootLayout.setOnTouchListener(this.touchBlocker);
        this.negativeButton.setOnClickListener(this.negativeClickListener);
        this.positiveButton.setOnClickListener(this.positiveClickListener);
        // Defaults to animating when no arguments were supplied.
        boolean withAnim = true;
        Bundle arg = getArguments();
        if (arg != null) {
            setTitle(arg.getString(KEY_TITLE), arg.getString(KEY_SUB_TITLE));
            // A missing KEY_CANCEL_BOLD reads as false and a missing KEY_CANCEL_COLOR as 0, as
            // Bundle getters return for absent keys.
            setNegativeButton(arg.getString(KEY_NEGATIVE), Boolean.valueOf(arg.getBoolean(KEY_CANCEL_BOLD)), arg.getInt(KEY_CANCEL_COLOR));
            setPositiveButton(arg.getString(KEY_POSITIVE));
            withAnim = arg.getBoolean(KEY_NEED_ANIM, true);
            // The button row defaults to visible; only an explicit false hides it.
            setButtonsVisible(arg.getBoolean(KEY_NEED_SHOW_BOTTOM, true));
        }
        // A layout id of 0 or below skips inflation, yet onContentViewCreated still receives the
        // empty frame, so a subclass may build its content in code.
        if (getContentLayoutRes() > 0) {
            inflater.inflate(getContentLayoutRes(), this.contentLayout, true);
        }
        onContentViewCreated(this.contentLayout);
        if (withAnim) {
            // The popup animation is attached rather than started, so it plays when the prompt is
            // first drawn.
            rootView.setAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.anim_dialog_popup_in));
        }
        return rootView;
    }

    @Override
    public boolean canPopBack() {
        return true;
    }
}
