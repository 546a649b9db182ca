/*
 * Abstract base for fragments whose layout fills the activity. onCreateView wraps the subclass
 * layout from getLayoutId in a root FrameLayout whose tips container is kept on top, then hands
 * the content to initView. showTips, showTipsRes, showImportantTips and the optional notification
 * callback all go through showTipsInternal, which lazily adds one QueueTopTipView to that
 * container and enqueues the message. Visibility callbacks show or hide the content and, when
 * needsMessageListener returns true, register or remove messageListener with the account storage.
 * onDestroyView drops the content and tips views.
 */
package com.lemon.yoka.uimodule.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.config3.RomUtil;
import com.lemon.faceu.common.launchlog.LaunchTimeLog;
import com.lemon.faceu.common.notification.InnerNotifyHelper;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.statusbar.StatusBarUtil;
import com.lemon.yoka.uimodule.widget.QueueTopTipView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fragment 布局的 Container 占满整个 Activity
 */
public abstract class FullScreenFragment extends FuFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Inflated subclass layout; null before onCreateView and after onDestroyView, which
     * isContentViewDestroyed reports.
     */
    View contentView;

    /**
     * Created on the first tip and reused; cleared in onDestroyView.
     */
    QueueTopTipView tipsView;

    /**
     * Container from the root layout that holds tipsView; it is raised above the content in
     * onCreateView.
     */
    FrameLayout tipsContainer;

    /**
     * Root returned from onCreateView; it is given the id fl_fragment_content_container.
     */
    FrameLayout rootView;

    public View getRootView() {
        return rootView;
    }

    /**
     * Uses the id from getBackgroundColor as a background resource; does nothing before
     * onCreateView has set rootView, and can be called again later to reapply.
     */
    public void applyBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8967, new Class[0], Void.TYPE);
            return;
        }
        int bgColor = getBackgroundColor();
        if (rootView != null) {
            rootView.setBackgroundResource(bgColor);
        }
    }

    /**
     * Returns a color resource id, not a color value, because applyBackground passes it to
     * setBackgroundResource.
     */
    public int getBackgroundColor() {
        return R2.ColorRes2.bg_app_color;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8968, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8968, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        LaunchTimeLog.logBegin("FullScreenFragment onCreateView");
        LaunchTimeLog.logBegin("FullScreenFragment inflaterView");
        // Start time for FragmentInflateTracker, covering both the root and the content inflation.
        long startTime = System.currentTimeMillis();
        rootView = (FrameLayout) inflater.inflate(R2.layout.layout_full_screen_fragment, container, false);
        applyBackground();
        // rootView is the parent only for layout params; attachToRoot is false, and the view is
        // added below with explicit match-parent params.
        contentView = inflater.inflate(getLayoutId(), rootView, false);
        FragmentInflateTracker.trackInflateCost(contentView, getClass().getSimpleName(), startTime);
        LaunchTimeLog.logEnd("FullScreenFragment inflaterView");
        tipsContainer = (FrameLayout) rootView.findViewById(R2.id.fl_popup_tips_container);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(contentView, contentParams);
        // An empty full-size RelativeLayout is layered above the content.
        RelativeLayout container2 = new RelativeLayout(inflater.getContext());
        RelativeLayout.LayoutParams container2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setId(R2.id.fl_fragment_content_container);
        rootView.addView(container2, container2Params);
        // The content and the overlay were added after the tips container from the layout, so
        // without this they would draw over the tips.
        tipsContainer.bringToFront();
        LaunchTimeLog.logBegin("FullScreenFragment initView");
        // initView receives the content view, not the root.
        initView(contentView, savedInstanceState);
        LaunchTimeLog.logEnd("FullScreenFragment initView");
        LaunchTimeLog.logEnd("FullScreenFragment onCreateView");
        Logger2.error("dev", "this is " + this.toString() + ", rootView is " + rootView + ", id is " + rootView.getId());
        return rootView;
    }

    /**
     * Layout resource inflated as the content in onCreateView.
     */
    public abstract int getLayoutId();

    /**
     * Called once per onCreateView after the view tree is built; its first argument is the
     * inflated content view.
     */
    public abstract void initView(View rootView, Bundle savedInstanceState);

    @Override
    public void onFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8969, new Class[0], Void.TYPE);
            return;
        }
        super.onFragmentVisible();
        // Restores content hidden by onFragmentInvisible.
        contentView.setVisibility(View.VISIBLE);

        // Subscribes to in-app notifications only in subclasses that return true; tryStartShow is
        // called right after the callback is added.
        if (needsMessageListener()) {
            FuCore.getInstance().getAccountStorage().addCallback(messageListener);
            FuCore.getInstance().getAccountStorage().tryStartShow();
        }
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8970, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8970, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Clearing these makes isContentViewDestroyed true and makes showTipsInternal build a new
        // tips view on the next tip.
        contentView = null;
        tipsView = null;
    }

    public boolean isContentViewDestroyed() {
        return contentView == null;
    }


    @Override
    public void onFragmentInvisible(FuFragment target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 8971, new Class[]{FuFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 8971, new Class[]{FuFragment.class}, Void.TYPE);
            return;
        }
        super.onFragmentInvisible(target);
        if (target != null) {
            // Content is set GONE only for a non-null target whose canPopBack is false; otherwise
            // it stays visible.
            if (!target.canPopBack()) {
                contentView.setVisibility(View.GONE);
            }
        }
        // Removes the same callback added in onFragmentVisible, keeping the two calls paired.
        if (needsMessageListener()) {
            FuCore.getInstance().getAccountStorage().removeCallback(messageListener);
        }
    }

    void showTipsInternal(String message, int backgroundColor, final int duration, int level, boolean reset) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level), new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8972, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level), new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8972, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Nothing is shown while the fragment is detached, since the tips view needs the activity
        // as its context.
        if (getActivity() == null) {
            return;
        }
        if (tipsView == null) {
            tipsView = new QueueTopTipView(getActivity());
            // Width matches the container; height comes from the app_queue_tips_height dimension.
            FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R2.dimen.app_queue_tips_height));
            FragmentActivity activity = getActivity();
            // Activities other than BaseActivity2 get no top margin.
            if (activity instanceof BaseActivity2) {
                BaseActivity2 base = (BaseActivity2) activity;
                // statusBarShowed is a Boolean that may be null; null counts as not shown and
                // takes the notch branch.
                if (base.statusBarShowed != null && base.statusBarShowed) {
                    // On API 23 (M) and above the margin is 0; below it the status bar height is
                    // used. E.g. SDK 21 gets the status bar height, SDK 28 gets 0.
                    int statusHeight = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? StatusBarUtil.getStatusBarHeight(getContext()) : 0;
                    tipsParams.setMargins(0, statusHeight, 0, 0);
                } else {
                    // Without a shown status bar, a positive notch height pushes the tip below the
                    // notch; 0 leaves no margin.
                    int notchHeight = RomUtil.getNotchHeight(getContext());
                    if (notchHeight > 0) {
                        tipsParams.setMargins(0, notchHeight, 0, 0);
                    }
                }
            }
            tipsContainer.addView(tipsView, tipsParams);
        }
        // reset is false from showTips and the notification callback, and true from
        // showImportantTips.
        tipsView.enqueue(message, backgroundColor, duration, level, reset);
    }

    @Override
    public void showTips(String message, int backgroundColor, int duration, int level) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level)}, this, changeQuickRedirect, false, 8973, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level)}, this, changeQuickRedirect, false, 8973, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        showTipsInternal(message, backgroundColor, duration, level, false);
    }

    @Override
    public void showTipsRes(@StringRes int msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msg)}, this, changeQuickRedirect, false, 8974, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msg)}, this, changeQuickRedirect, false, 8974, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Shorthand with a fixed background 0x99000000, duration 3000 and level 0.
        showTips(getString(msg), 0x99000000, 3000, 0);
    }


    /**
     * Default false: no notification callback is registered unless a subclass overrides this.
     */
    public boolean needsMessageListener() {
        return false;
    }

    /**
     * Each notification goes straight into showTipsInternal with reset false, and onShow always
     * returns true.
     */
    InnerNotifyHelper.InnerNotifyCallback messageListener = new InnerNotifyHelper.InnerNotifyCallback() {
        @Override
        public boolean onShow(String title, int duration, int type, int msg_id) {
            if (PatchProxy.isSupport(new Object[]{title, new Integer(duration), new Integer(type), new Integer(msg_id)}, this, changeQuickRedirect, false, 8976, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{title, new Integer(duration), new Integer(type), new Integer(msg_id)}, this, changeQuickRedirect, false, 8976, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            }
            Logger2.debug("msg_notify", "FullScreenFragment notify");
            FullScreenFragment.this.showTipsInternal(title, duration, type, msg_id, false);
            return true;
        }
    };

    @Override
    public void showImportantTips(String message, int backgroundColor, int duration, int level) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level)}, this, changeQuickRedirect, false, 8975, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            // Important tips pass reset true to enqueue.
            PatchProxy.accessDispatch(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level)}, this, changeQuickRedirect, false, 8975, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            showTipsInternal(message, backgroundColor, duration, level, true);
        }
    }

    /**
     * Same view that was passed to initView; null after onDestroyView.
     */
    public View getContentView() {
        return this.contentView;
    }
}
