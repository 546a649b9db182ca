/*
 * Coordinates the camera screen's effect button bar and a lazily built filter panel behind the
 * EffectController API. attach() stores the activity, root view, container id and fragment
 * manager, builds the bar with the internal tap listener and finds the background view. bind()
 * then stores the listeners, marks the manager ready, schedules panel creation three seconds later
 * and replays any deep link that arrived early. Until the panel exists, panel-facing calls do
 * nothing or return false; taps, deep links and the delayed task create it through ensurePanel(),
 * which builds it once.
 */
package com.lemon.yoka.effect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.lemon.faceu.common.event.ClickBeautyEvent;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.FilterFragmentManager;
import com.lemon.yoka.panel.FirstEffectApplier;
import com.lemon.yoka.panel.pose.PostureWidgetManager;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.userguide.UserGuideManager;
import com.lemon.yoka.view.CameraBgView;

/**
 * 滤镜管理类
 */
public class EffectManager implements EffectController {

    /**
     * Delayed task that builds the filter panel; kept in a field so onDetach can cancel it.
     */
    private Runnable hidePanelTask;

    private FragmentActivity activity;
    private View rootView;
    private int containerId;
    private FilterBtnManager effectBar;
    private FirstEffectApplier stylePanel;
    private FilterFragmentManager filterPanel;
    private CameraBgView bgView;
    private FragmentManager fragmentManager;

    private Handler handler;
    /**
     * Deep link received by restoreState before bind(); bind replays it and then clears both
     * fields.
     */
    private String pendingTag;
    private Bundle pendingBundle;


    private FilterBtnManager.FilterBtnListener barCallback;

    /**
     * Set only by bind(); ensurePanel refuses to build the panel while it is false.
     */
    private boolean ready = false;

    BaseEffectFragment.DataListener dataListener;
    BaseEffectFragment.FragmentCallback fragmentCallback;


    @Override
    public boolean selectPureFilter() {
        // Returns true only when the panel already exists and was switched to the pure filter
        // type; it never builds the panel.
        boolean show = false;
        if (filterPanel != null) {
            show = true;
            filterPanel.switchType(EffectType.PureFilterType);
        }
        return show;
    }

    @Override
    public boolean isFilterPanelShown() {
        // The result is what filterPanel.hideCurrentPanel() returns, so the query itself makes
        // that call; false while the panel is not built.
        boolean show = false;
        if (filterPanel != null && filterPanel.hideCurrentPanel()) {
            show = true;
        }
        return show;
    }

    @Override
    public boolean isEffectPanelShown() {
        boolean show = false;
        // Same pattern with hideCurrentPanelCompat(): true only if the panel exists and that call
        // returns true.
        if (filterPanel != null && filterPanel.hideCurrentPanelCompat()) {
            show = true;
        }
        return show;
    }

    @Override
    public void attach(FragmentActivity activity, View rootView, int containerId, FragmentManager fragments) {
        this.activity = activity;
        this.containerId = containerId;
        this.rootView = rootView;
        fragmentManager = fragments;
        // The bar reports taps to barListener, which can build the panel on demand.
        effectBar = new FilterBtnManager(rootView, barListener);
        effectBar.setFilterState(containerId);
        // bgView supplies the bottom height the panel is laid out with, so attach must run before
        // ensurePanel builds the panel.
        bgView = (CameraBgView) rootView.findViewById(R.id.view_camera_bg);
    }

    @Override
    public void bind(BaseEffectFragment.DataListener dataListener,
                     BaseEffectFragment.FragmentCallback fragmentCallback,
                     final Handler handler) {
        stylePanel = new FirstEffectApplier();
        stylePanel.setiFilterBtnDataChange(dataListener);
        this.dataListener = dataListener;
        this.fragmentCallback = fragmentCallback;
        hidePanelTask = new Runnable() {
            @Override
            public void run() {
                ensurePanel();
            }
        };
        ready = true;
        // A Handler on the main looper posts the creation task 3 × 1000 = 3000 ms later, so the
        // panel gets built even without a tap or deep link.
        this.handler = new Handler(Looper.getMainLooper());
        this.handler.postDelayed(hidePanelTask, 3 * 1000);
        // Replays a deep link that restoreState parked before bind; ready is already true, so
        // restoreState builds the panel now and applies it.
        if (!StringUtils.isEmpty(pendingTag) && pendingBundle != null) {
            restoreState(pendingTag, pendingBundle);
            pendingTag = null;
            pendingBundle = null;
        }
    }

    @Override
    public void showFilterPanel() {
        if (filterPanel != null) {
            filterPanel.pauseFragments();
        }
    }

    @Override
    public void hideFilterPanel() {
        if (filterPanel != null) {
            filterPanel.resumeFragments();
        }
    }

    @Override
    public void showEffectBar() {
        if (effectBar != null) {
            effectBar.showButtons();
        }
    }

    @Override
    public void hideEffectBar() {
        // While a panel fragment is visible the bar buttons are left showing.
        if (filterPanel != null && filterPanel.hasVisibleFragment()) {
            return;
        }
        if (effectBar != null) {
            effectBar.hideButtons();
        }
    }

    @Override
    public void setBarAlpha(float alpha) {
        if (effectBar != null) {
            effectBar.setButtonsAlpha(alpha);
        }
    }

    @Override
    public void showBarItems() {
        if (effectBar != null) {
            effectBar.enableClicks();
        }
    }

    @Override
    public void hideBarItems() {
        if (effectBar != null) {
            effectBar.disableClicks();
        }
    }

    @Override
    public void setBarEnabled(boolean value) {
        if (effectBar != null) {
            // Forwards the flag together with the current panel visibility, which is false before
            // the panel exists.
            effectBar.showBeautyBodyBtn2(value, isPanelVisible());
        }
    }

    @Override
    public void refreshBar() {
        if (effectBar != null) {
            effectBar.hideBeautyBodyBtn2();
        }
    }

    @Override
    public void resetBar() {
        if (effectBar != null) {
            effectBar.removeBeautyTips();
        }
    }

    @Override
    public boolean dismissBar() {
        if (effectBar != null) {
            return effectBar.isBeautyClicked();
        }
        return false;
    }

    @Override
    public boolean isBarVisible() {
        if (effectBar != null) {
            return effectBar.isBeautyBtnVisible();
        }
        return false;
    }

    @Override
    public boolean isPanelVisible() {
        if (filterPanel != null) {
            return filterPanel.hasVisibleFragment();
        }
        return false;
    }

    @Override
    public void setContainerId(int containerId) {
        if (effectBar != null) {
            // Only the bar and panel receive the new id; the stored containerId that ensurePanel
            // uses on first build keeps the value from attach.
            effectBar.setFilterState(containerId);
        }
        if (filterPanel != null) {
            filterPanel.updateDisplay(containerId, bgView.getTargetRectBottomHeight());
        }
    }

    @Override
    public void setBarCallback(FilterBtnManager.FilterBtnListener callback) {
        this.barCallback = callback;
    }

    // Lazily creates the filter panel once bind() has been called.
    private boolean ensurePanel() {
        // Before bind() the listeners are missing, so callers get false and must defer their work.
        if (!ready) {
            return false;
        }
        // Built at most once; later calls skip this block and just return true.
        if (filterPanel == null) {
            filterPanel = new FilterFragmentManager();
            // The pose widgets are bound (create, then bindWidgets) before the panel sends them
            // commands.
            PostureWidgetManager poseManager = PostureWidgetManager.create(activity, rootView, containerId);
            PostureWidgetManager.bindWidgets(poseManager);
            filterPanel.init(fragmentCallback,
                    dataListener,
                    activity, rootView, containerId, bgView.getTargetRectBottomHeight(),
                    fragmentManager,
                    poseManager);
        }
        return true;
    }

    @Override
    public void restoreState(String tag, Bundle bundle) {
        // Before bind the request is parked in the pending fields; a second early call overwrites
        // the first.
        if (!ensurePanel()) {
            pendingTag = tag;
            pendingBundle = bundle;
            return;
        }
        // Logs whether the panel exists, e.g. "mFilterFragmentManager != nulltrue".
        Log.i("URouter",
                new StringBuilder().append("mFilterFragmentManager != null").append(filterPanel != null).toString());
        if (filterPanel != null) {
            filterPanel.applyDeepLink(tag, bundle);
        }
    }

    @Override
    public void onDetach() {
        if (filterPanel != null) {
            filterPanel.onDetach();
        }
        if (handler != null) {
            // Cancels the delayed creation task, which may still be queued whether or not a tap
            // or deep link built the panel early.
            handler.removeCallbacks(hidePanelTask);
        }
    }

    @Override
    public void setBarHidden(boolean value) {
        if (effectBar != null) {
            // true shows and false hides the buttons, but a visible panel fragment forces them
            // hidden either way.
            if (value) effectBar.showButtons(); else effectBar.hideButtons();
            if (isPanelVisible()) {
                effectBar.hideButtons();
            }
        }

        if (filterPanel != null) {
            // The posture image gets the opposite flag: value true leaves it shown, false hides
            // it.
            filterPanel.setPostureImageHidden(!value);
        }
    }

    @Override
    public void setPanelHidden(boolean value) {
        if (filterPanel != null) {
            filterPanel.setPostureImageHidden(!value);
        }
    }

    @Override
    public void onPanelResume() {
        if (filterPanel != null) {
            filterPanel.refreshCurrent();
        }
    }

    @Override
    public void selectType(EffectType type) {
        if (effectBar != null) {
            effectBar.showGuideTips(type);
        }
    }

    @Override
    public void onBarShow() {
        if (effectBar != null) {
            effectBar.hideGuideTips();
        }
    }

    @Override
    public void onDestroy() {
        // Only the style applier is torn down here; the panel's onDetach runs from this class's
        // onDetach.
        if (stylePanel != null) {
            stylePanel.onDestroy();
        }
    }

    /**
     * Field initializer, so the listener exists before attach hands it to the bar.
     */
    private FilterBtnManager.FilterBtnListener barListener = new FilterBtnManager.FilterBtnListener() {
        @Override
        public void onEffectSelected(EffectType type, boolean isShow) {
            // A tap before bind leaves the panel unbuilt, yet tracking, the user-guide hook and
            // barCallback below still run.
            if (filterPanel != null) {
                filterPanel.switchType(type);
            } else if (ensurePanel()) {
                filterPanel.switchType(type);
            }

            if (type == EffectType.PosType) {
                PoseTracker.trackPoseOption();
            }

            // Beauty taps post ClickBeautyEvent and pass isShow to the panel's beauty switch when
            // the panel exists.
            if (type == EffectType.BeautyType) {
                EventBus.getDefault().post(new ClickBeautyEvent());
                if (filterPanel != null) {
                    filterPanel.setBeautyEnabled(isShow);
                }
            }

            UserGuideManager.getInstance().onMainFunctionClick();

            // The external callback runs last, after the panel has switched type.
            if (barCallback != null) {
                barCallback.onEffectSelected(type, isShow);
            }
        }
    };
}
