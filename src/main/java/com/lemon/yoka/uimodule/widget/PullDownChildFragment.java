/*
 * Base for a child fragment hosted by a parent fragment that implements ParentCallback.
 * onCreateView inflates a pull-down frame with a status-bar spacer, a title bar, negative and
 * positive buttons and a spinner. It then inflates the subclass layout into its container, runs
 * setupContent and tells the parent through onChildViewCreated. Taps on the two buttons go to the
 * abstract onNegativeClick and onPositiveClick. showProgress and hideProgress swap the positive
 * button with the spinner, setPositiveText leaves that swap intact, and finish pops the parent's
 * child back stack. Most methods first let PatchProxy run a replacement registered on
 * changeQuickRedirect.
 */
package com.lemon.yoka.uimodule.widget;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.activity.FuChildFragment;
import com.lemon.yoka.uimodule.statusbar.StatusBarUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PullDownChildFragment extends FuChildFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag used by finish when the fragment has no activity.
     */
    static final String TAG = "PullDownChildFragment";
    /**
     * Bound in onCreateView; the text setters check title or a button for null, so calls made
     * before then do nothing.
     */
    TextView title;
    RelativeLayout titleLayout;
    /**
     * Protected so subclasses can reach the inflated frame; setRootVisible toggles it.
     */
    protected RelativeLayout rootView;
    Button negativeButton;
    Button positiveButton;
    ProgressBar progressBar;
    /**
     * Unless PatchProxy takes over, a tap on the positive button reaches onPositiveClick.
     */
    View.OnClickListener positiveClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9948, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9948, new Class[]{View.class}, Void.TYPE);
                return;
            }
            PullDownChildFragment.this.onPositiveClick();
        }
    };
    View.OnClickListener negativeClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9949, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9949, new Class[]{View.class}, Void.TYPE);
                return;
            }
            PullDownChildFragment.this.onNegativeClick();
        }
    };

    /**
     * Plain holder that a caller fills and passes to ParentCallback.showChild; nothing in this
     * class reads it, and autoFinish starts false.
     */
    public static class ChildConfig {
        public boolean autoFinish = false;
        public String negativeText;
        public View.OnClickListener negativeListener;
        public String positiveText;
        public View.OnClickListener positiveListener;
        public String title;
    }

    /**
     * The parent fragment must implement this: onCreateView casts getParentFragment() to it, which
     * throws ClassCastException otherwise. Only onChildViewCreated is called from this class.
     */
    public interface ParentCallback {
        void onChildFinished();

        void onChildHidden();

        void onChildShown();

        void onChildSwitched(boolean z, PullDownChildFragment pullDownChildFragment, PullDownChildFragment pullDownChildFragment2);

        void onChildViewCreated();

        void showChild(ChildConfig childConfig);
    }

    public abstract void onPositiveClick();

    public abstract void onNegativeClick();

    /**
     * Uses GONE, so the positive button gives up its layout space while the spinner shows; there
     * is no null check, so call only after onCreateView.
     */
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9934, new Class[0], Void.TYPE);
            return;
        }
        this.positiveButton.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the positive button whatever its text, even if setPositiveText had hidden it for being
     * empty.
     */
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9935, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9935, new Class[0], Void.TYPE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.positiveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Empty or null text hides the negative button; otherwise it is shown with the new label.
     */
    public void setNegativeText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9936, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9936, new Class[]{String.class}, Void.TYPE);
        } else if (this.negativeButton != null) {
            this.negativeButton.setText(text);
            this.negativeButton.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * While the spinner is visible only the label changes and the button stays hidden, so
     * hideProgress later reveals it with the new text. For example, showProgress, then
     * setPositiveText("Done"), then hideProgress shows "Done". With the spinner GONE, empty text
     * hides the button.
     */
    public void setPositiveText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9937, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9937, new Class[]{String.class}, Void.TYPE);
        } else if (this.positiveButton != null) {
            this.positiveButton.setText(text);
            if (this.progressBar.getVisibility() != View.VISIBLE) {
                this.positiveButton.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Empty or null text hides the whole title bar, not just the text view.
     */
    public void setTitle(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9938, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9938, new Class[]{String.class}, Void.TYPE);
        } else if (this.title != null) {
            this.title.setText(text);
            this.titleLayout.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only null hides the title bar here; an empty Spanned keeps it visible, unlike setTitle.
     */
    public void setSpannedTitle(Spanned spannedTitle) {
        if (PatchProxy.isSupport(new Object[]{spannedTitle}, this, changeQuickRedirect, false, 9939, new Class[]{Spanned.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spannedTitle}, this, changeQuickRedirect, false, 9939, new Class[]{Spanned.class}, Void.TYPE);
        } else if (this.title != null) {
            this.title.setText(spannedTitle);
            this.titleLayout.setVisibility(spannedTitle == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Starts the title entrance animation, loaded with the activity as context; skipped before
     * onCreateView.
     */
    public void playTitleAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9940, new Class[0], Void.TYPE);
        } else if (this.title != null) {
            this.title.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_in));
        }
    }

    /**
     * The enabled state is separate from visibility, so a hidden button keeps whatever state was
     * last set.
     */
    public void setPositiveEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9941, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9941, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.positiveButton != null) {
            this.positiveButton.setEnabled(enabled);
        }
    }

    /**
     * Unlike the setter there is no null check, so this must run after onCreateView.
     */
    public boolean isPositiveEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9942, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9942, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.positiveButton.isEnabled();
    }

    public abstract int getContentLayoutRes();

    public abstract void setupContent(View rootView);

    /**
     * Order: size the status-bar spacer, inflate the subclass content, bind buttons, spinner and
     * title, run setupContent, and only then notify the parent, so the parent sees a child whose
     * views are all in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9943, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9943, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false; the fragment manager attaches the returned view.
        this.rootView = (RelativeLayout) inflater.inflate(R.layout.layout_child_pull_down_fragment, container, false);
        adjustFakeStatusBar(this.rootView);
        RelativeLayout contentContainer = (RelativeLayout) this.rootView.findViewById(R.id.fl_child_pull_down_fragment_ctn);
        // Only -1 means there is no subclass layout; any other value is inflated into the
        // container.
        if (-1 != getContentLayoutRes()) {
            inflater.inflate(getContentLayoutRes(), contentContainer, true);
        }
        this.negativeButton = (Button) this.rootView.findViewById(R.id.btn_negative);
        this.negativeButton.setOnClickListener(this.negativeClickListener);
        this.positiveButton = (Button) this.rootView.findViewById(R.id.btn_positive);
        this.positiveButton.setOnClickListener(this.positiveClickListener);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.pb_progressing);
        // The spinner starts GONE, so setPositiveText can change the button's visibility until
        // showProgress runs.
        this.progressBar.setVisibility(View.GONE);
        this.titleLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_child_pull_down_fragment_title_ctn);
        this.title = (TextView) this.rootView.findViewById(R.id.tv_child_pull_down_fragment_title);
        // setupContent gets the content container, not this.rootView, even though its parameter is
        // named rootView.
        setupContent(contentContainer);
        ((ParentCallback) getParentFragment()).onChildViewCreated();
        return this.rootView;
    }

    /**
     * INVISIBLE keeps the frame's layout space, so hiding and showing it does not move
     * neighbouring views.
     */
    public void setRootVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9944, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9944, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.rootView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Without an activity it only logs. Otherwise it pops the top entry of the parent's child back
     * stack, which removes this fragment only if its transaction is the latest one there.
     */
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9945, new Class[0], Void.TYPE);
        } else if (getActivity() == null) {
            Logger2.error(TAG, "parent activity is null, it should be not attached to activity");
        } else {
            getParentFragment().getChildFragmentManager().popBackStack();
        }
    }

    /**
     * Sizes the spacer to the status bar height so views laid out below it clear the bar. The
     * spacer's layout params must be RelativeLayout.LayoutParams, and setLayoutParams is called
     * again so the new height takes effect.
     */
    public void adjustFakeStatusBar(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 9946, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 9946, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(rootView.getContext());
        View fakeStatusBar = rootView.findViewById(R.id.pull_down_fake_status_bar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        fakeStatusBar.setLayoutParams(params);
    }

    /**
     * INVISIBLE keeps the spacer's height, so the content below it does not move up.
     */
    public void hideFakeStatusBar(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 9947, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 9947, new Class[]{View.class}, Void.TYPE);
        } else {
            rootView.findViewById(R.id.pull_down_fake_status_bar).setVisibility(View.INVISIBLE);
        }
    }
}
