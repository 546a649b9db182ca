/*
 * Keeps the beauty and pure-filter panel fragments in a type-keyed map of PanelState entries and
 * switches, hides and resets them. It also forwards panel events to the effect and panel callbacks
 * and sends commands to a posture widget. init must run first: it stores the callbacks, creates
 * the map and the event subject, subscribes to filter-switch states and builds the two default
 * panels. After that, switchType shows a panel and sets its visible flag, and hideCurrentPanel
 * clears the flags and resets the panel. Filter-switch states arrive through the subject, are
 * looked up by effect id, announced as a FilterSwitchEvent and applied.
 */
package com.lemon.yoka.panel;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.FilterSwitchEvent;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.effect.BaseEffectFragment.DataListener;
import com.lemon.yoka.effect.BaseEffectFragment.FragmentCallback;
import com.lemon.yoka.effect.EffectController.EffectType;
import com.lemon.yoka.panel.base.BasePanelFragment;
import com.lemon.yoka.panel.base.PanelCallback;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.panel.beauty.BeautyFilterFragment;
import com.lemon.yoka.panel.pose.PostureSelectInfo;
import com.lemon.yoka.panel.pose.PostureWidgetManager;
import com.lemon.yoka.panel.pure.PureFilterFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FilterFragmentManager {

    private static final String TAG = "FilterFragmentManager";
    /**
     * Every method here first passes its arguments to PatchProxy.isSupport with this field. When
     * that returns true, the call goes to PatchProxy.accessDispatch and the method returns its
     * value without running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FragmentManager mFragmentManager;
    private FragmentActivity activity;
    /**
     * 预览面板的状态<br/>
     * 以面板为ID
     */
    private Map<EffectType, PanelState> fragmentMap;
    /**
     * Both values are passed to each new panel through onProgressChanged in createPanel.
     * updateDisplay replaces mode but leaves this field at the value given to init.
     */
    private int pageStyle;
    private DataListener effectCallback;
    private FragmentCallback panelCallback;
    private int mode;
    private FilterViewModel viewModel;

    /**
     * The order matters: the map and the subject must exist before subscribeEffects and
     * initDefaultPanels use them. poseManager is stored first because switchType and
     * findVisiblePanel send it commands.
     */
    public void init(FragmentCallback panelCallback, DataListener effectCallback,
                     @NonNull FragmentActivity activity,
                     @NonNull View fragmentContainer,
                     int mode, int pageStyle, FragmentManager mFragmentManager, PostureWidgetManager poseManager) {
        if (PatchProxy.isSupport(new Object[]{panelCallback, effectCallback, activity, fragmentContainer, new Integer(mode), new Integer(pageStyle), mFragmentManager, poseManager}, this, changeQuickRedirect, false, 7918, new Class[]{FragmentCallback.class, DataListener.class, FragmentActivity.class, View.class, Integer.TYPE, Integer.TYPE, FragmentManager.class, PostureWidgetManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelCallback, effectCallback, activity, fragmentContainer, new Integer(mode), new Integer(pageStyle), mFragmentManager, poseManager}, this, changeQuickRedirect, false, 7918, new Class[]{FragmentCallback.class, DataListener.class, FragmentActivity.class, View.class, Integer.TYPE, Integer.TYPE, FragmentManager.class, PostureWidgetManager.class}, Void.TYPE);
            return;
        }
        this.mode = mode;
        this.activity = activity;
        this.panelCallback = panelCallback;
        this.effectCallback = effectCallback;
        this.pageStyle = pageStyle;
        this.poseManager = poseManager;
        fragmentMap = new HashMap<>();
        this.mFragmentManager = mFragmentManager;
        effectSubject = io.reactivex.subjects.PublishSubject.create();
        subscribeEffects();
        initDefaultPanels();
    }

    /**
     * Maps a panel type to the layout container it is placed in. Any type other than BeautyType or
     * PureFilterType gets -1.
     */
    private int getContainerId(EffectType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 7929, new Class[]{EffectType.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 7929, new Class[]{EffectType.class}, Integer.TYPE);
        }
        int id = -1;
        switch (type) {
            case BeautyType: {
                id = R.id.beauty_container;
                break;
            }
            case PureFilterType: {
                id = R.id.filter_container;
                break;
            }
        }
        return id;
    }

    /**
     * Shows the panel for a type and marks it visible. A type with no map entry (for example
     * PosType) changes no flag and leaves currentType alone, but it still commits an empty
     * transaction, fires both panel callbacks and sends the posture commands.
     */
    public void switchType(EffectType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 7919, new Class[]{EffectType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 7919, new Class[]{EffectType.class}, Void.TYPE);
            return;
        }
        // A panel already flagged visible is left as it is, so calling this twice in a row does
        // the work only once.
        if (isPanelActive(type)) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // currentType only follows types that have an entry, which is what refreshCurrent later
        // passes back here.
        if (fragmentMap != null && fragmentMap.containsKey(type)) {
            fragmentMap.get(type).panelVisible = true;
            currentType = type;
        }
        if (panelCallback != null) {
            panelCallback.onLevelChanged(1, true);
        }
        BasePanelFragment fragment1 = null;
        if (fragmentMap != null && fragmentMap.containsKey(type)) {
            fragment1 = fragmentMap.get(type).panelBase;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // When handleBackPressed returns false, the fragment is placed into its container with
        // replace. When it returns true, the fragment is only shown and asked to refresh its
        // state.
        if (fragment1 != null) {
            if (!fragment1.handleBackPressed()) {
                transaction.replace(fragmentMap.get(type).panelIndex, fragment1);
            } else {
                transaction.show(fragment1);
                fragment1.refreshPanelState();
            }
        }

        transaction.commitAllowingStateLoss();
        if (panelCallback != null) {
            panelCallback.onTypeChanged(type);
        }

        // Only the pose type un-hides the second posture icon and opens the posture panel; every
        // other type hides that icon.
        if (type == EffectType.PosType) {
            PostureWidgetManager.executeCmd(poseManager,
                    "key_hide_posture_two_icon", false);
            // The pose panel opens here; its close button puts key_panel_show false.
            PostureWidgetManager.executeCmd(poseManager, "key_panel_show", true);
        } else {
            PostureWidgetManager.executeCmd(poseManager,
                    "key_hide_posture_two_icon", true);
        }
    }

    /**
     * Assumes init has already built the BeautyType entry, and casts its panel to
     * BeautyFilterFragment to pick a tab.
     */
    public void setBeautyEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7920, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7920, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        BasePanelFragment fragment = fragmentMap.get(EffectType.BeautyType).panelBase;
        BeautyFilterFragment beautyFragment = (BeautyFilterFragment) fragment;
        beautyFragment.selectTab(enabled);
    }

    /**
     * Returns true if at least one entry is flagged visible; a missing or empty map gives false.
     */
    public boolean hasVisibleFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7921, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7921, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean hasVisible = false;
        if (fragmentMap == null || fragmentMap.isEmpty()) {
            return false;
        }
        for (PanelState obj : fragmentMap.values()) {
            hasVisible = hasVisible || obj.panelVisible;
        }
        return hasVisible;
    }

    /**
     * Passes the new mode, and the pageStyle argument, on to each existing panel.
     */
    public void updateDisplay(int mode, int pageStyle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode), new Integer(pageStyle)}, this, changeQuickRedirect, false, 7922, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode), new Integer(pageStyle)}, this, changeQuickRedirect, false, 7922, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mode = mode;
        for (PanelState obj : fragmentMap.values()) {
            obj.panelBase.onProgressChanged(mode, pageStyle);
        }
    }

    /**
     * Tells every panel a scroll has begun; resumeFragments sends the matching end.
     */
    public void pauseFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7923, new Class[0], Void.TYPE);
            return;
        }
        if (fragmentMap == null || fragmentMap.isEmpty()) {
            return;
        }
        for (PanelState obj : fragmentMap.values()) {
            obj.panelBase.onScrollStarted();
        }
    }

    /**
     * Counterpart of pauseFragments: sends onScrollEnded to each panel in the map.
     */
    public void resumeFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7924, new Class[0], Void.TYPE);
            return;
        }
        if (fragmentMap == null || fragmentMap.isEmpty()) {
            return;
        }
        for (PanelState obj : fragmentMap.values()) {
            obj.panelBase.onScrollEnded();
        }
    }

    /**
     * Returns true only when a visible panel was found and the reset steps ran.
     */
    public boolean hideCurrentPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7925, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7925, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // When the effect callback reports the filter as available, nothing is hidden and no
        // callback fires.
        if (effectCallback != null && effectCallback.isFilterAvailable()) {
            return false;
        }
        if (panelCallback != null) {
            panelCallback.onLevelChanged(2, false);
        }
        // onLevelChanged(2, false) has already been sent at this point, even if no panel turns out
        // to be visible.
        if (!hasVisibleFragment()) {
            return false;
        }
        BasePanelFragment fragment = findVisiblePanel();
        if (fragment != null) {
            // Flags are cleared before onReset, so any hasVisibleFragment check made during the
            // reset already reports no visible panel.
            clearVisibleFlags();
            fragment.onReset();
        }
        if (panelCallback != null) {
            panelCallback.onEffectCleared();
        }
        return true;
    }

    /**
     * Runs exactly the same steps, and returns the same results, as hideCurrentPanel.
     */
    public boolean hideCurrentPanelCompat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7926, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7926, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (effectCallback != null && effectCallback.isFilterAvailable()) {
            return false;
        }
        if (panelCallback != null) {
            panelCallback.onLevelChanged(2, false);
        }
        if (!hasVisibleFragment()) {
            return false;
        }
        BasePanelFragment fragment = findVisiblePanel();
        if (fragment != null) {
            clearVisibleFlags();
            fragment.onReset();
        }
        if (panelCallback != null) {
            panelCallback.onEffectCleared();
        }
        return true;
    }

    /**
     * Only the beauty and pure-filter panels are built up front, so only these two types ever get
     * map entries.
     */
    private void initDefaultPanels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7927, new Class[0], Void.TYPE);
            return;
        }
        preparePanels(EffectType.BeautyType,
                EffectType.PureFilterType);
    }

    /**
     * Builds a panel for each given type that lacks one. An existing entry keeps its panel and
     * container id, and only a missing panel is recreated with its flag reset to false.
     */
    private void preparePanels(EffectType... types) {
        if (PatchProxy.isSupport(new Object[]{types}, this, changeQuickRedirect, false, 7928, new Class[]{EffectType[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{types}, this, changeQuickRedirect, false, 7928, new Class[]{EffectType[].class}, Void.TYPE);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The view model is fetched before the loop because createPanel hands it to each new
        // fragment. If the fragment manager is destroyed, the previous value is used, which is
        // null on the first call.
        if (!activity.getSupportFragmentManager().isDestroyed()) {
            viewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
            viewModel.setLifecycleOwner(activity);
        }
        for (EffectType type : types) {
            PanelState state = fragmentMap.get(type);
            if (state != null) {
                if (state.panelBase == null) {
                    state.panelVisible = false;
                    state.panelBase = createPanel(type);
                }
            } else {
                PanelState panelState = new PanelState();
                panelState.panelBase = createPanel(type);
                panelState.panelVisible = false;
                panelState.panelIndex = getContainerId(type);
                fragmentMap.put(type, panelState);
            }
        }
    }

    /**
     * True only when the type has an entry and that entry's visible flag is set.
     */
    private boolean isPanelActive(EffectType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 7930, new Class[]{EffectType.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 7930, new Class[]{EffectType.class}, Boolean.TYPE)).booleanValue();
        }
        return (fragmentMap != null && fragmentMap.containsKey(type)) && fragmentMap.get(type).panelVisible;
    }

    /**
     * Builds the fragment for BeautyType or PureFilterType with the shared listener and view
     * model. Other types return null and are logged.
     */
    private BasePanelFragment createPanel(EffectType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 7931, new Class[]{EffectType.class}, BasePanelFragment.class)) {
            return (BasePanelFragment) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 7931, new Class[]{EffectType.class}, BasePanelFragment.class);
        }
        BasePanelFragment fragment = null;
        switch (type) {
            case BeautyType: {
                fragment = BeautyFilterFragment.newInstance(fragmentListener, viewModel);
                break;
            }
            case PureFilterType: {
                fragment = PureFilterFragment.newInstance(fragmentListener, viewModel);
                break;
            }
        }
        // The new panel is given the current mode and pageStyle at once, so it matches panels that
        // were later updated through updateDisplay only in mode.
        if (fragment != null) {
            fragment.onProgressChanged(mode, pageStyle);
        } else {
            Logger2.warning(TAG, "createAndInitFragment: type=" + type.name());
        }
        return fragment;
    }

    /**
     * Returns the first flagged panel in map iteration order. When it finds one, it also sends
     * key_hide_posture_two_icon false as a side effect, which both hide methods and applyDeepLink
     * rely on.
     */
    private BasePanelFragment findVisiblePanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7932, new Class[0], BasePanelFragment.class)) {
            return (BasePanelFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7932, new Class[0], BasePanelFragment.class);
        }
        for (PanelState obj : fragmentMap.values()) {
            if (obj.panelVisible) {
                PostureWidgetManager.executeCmd(poseManager,
                        "key_hide_posture_two_icon", false);
                return obj.panelBase;
            }
        }
        return null;
    }

    /**
     * Clears the flag on every entry but keeps the fragments, so switchType can show them again
     * later.
     */
    private void clearVisibleFlags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7933, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7933, new Class[0], Void.TYPE);
            return;
        }
        if (fragmentMap == null) {
            return;
        }
        for (PanelState obj : fragmentMap.values()) {
            obj.panelVisible = false;
        }
    }

    /**
     * Does nothing when there is no posture manager.
     */
    private void showPostureImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7934, new Class[0], Void.TYPE);
        } else {
            if (poseManager == null) {
                return;
            }
            PostureWidgetManager.executeCmd(poseManager, "key_show_posture_image", true);
        }
    }

    /**
     * Detaches the posture manager and ends the subscription made in subscribeEffects, so
     * filter-switch states are no longer handled after this.
     */
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7935, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7935, new Class[0], Void.TYPE);
            return;
        }
        if (poseManager != null) {
            poseManager.detach();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * true sends key_hide_posture_image with the value false; false goes through showPostureImage,
     * which sends key_show_posture_image true.
     */
    public void setPostureImageHidden(boolean isHidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7936, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7936, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isHidden) {
            PostureWidgetManager.executeCmd(poseManager, "key_hide_posture_image", false);
        } else {
            showPostureImage();
        }
    }

    /**
     * switchType returns at once while the panel is flagged visible, so this only re-shows the
     * panel after its flag was cleared, for example by hideCurrentPanel.
     */
    public void refreshCurrent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7937, new Class[0], Void.TYPE);
        } else {
            switchType(currentType);
        }
    }

    /**
     * Created as a field initializer, so it already exists when init later calls createPanel and
     * passes it to each fragment. Each method forwards a panel event to effectCallback under
     * another name, and does nothing if that callback is null.
     */
    private PanelCallback fragmentListener = new PanelCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEffectSelected(IEffectInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 7942, new Class[]{IEffectInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 7942, new Class[]{IEffectInfo.class}, Void.TYPE);
                return;
            }
            if (effectCallback != null) {
                effectCallback.onEffectInfoChanged(info);
            }
        }

        @Override
        public void onIndexChanged(int color) {
            if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7943, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7943, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (effectCallback != null) {
                effectCallback.onIndexChanged(color);
            }
        }

        @Override
        public void onEffectApplied(IEffectInfo info, boolean fromUser) {
            if (PatchProxy.isSupport(new Object[]{info, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7944, new Class[]{IEffectInfo.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7944, new Class[]{IEffectInfo.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (effectCallback != null) {
                // A user action sends onIndexChanged(15). Otherwise the applied effect's info is
                // forwarded.
                if (fromUser) {
                    effectCallback.onIndexChanged(15);
                } else {
                    effectCallback.onEffectInfoChanged(info);
                }
            }
        }

        // The panel's state and level become effectCallback.onScrollTo.
        @Override
        public void onLevelChanged(int state, int level) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state), new Integer(level)}, this, changeQuickRedirect, false, 7945, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state), new Integer(level)}, this, changeQuickRedirect, false, 7945, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (effectCallback != null) {
                effectCallback.onScrollTo(state, level);
            }
        }

        // A value change becomes effectCallback.onSizeChanged with the same two numbers.
        @Override
        public void onValueChanged(int type, int value) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(value)}, this, changeQuickRedirect, false, 7946, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(value)}, this, changeQuickRedirect, false, 7946, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (effectCallback != null) {
                effectCallback.onSizeChanged(type, value);
            }
        }

        // The start and end of a range become effectCallback.onPositionChanged.
        @Override
        public void onRangeChanged(int start, int end) {
            if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 7947, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 7947, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (effectCallback != null) {
                effectCallback.onPositionChanged(start, end);
            }
        }

        @Override
        public void onEnableChanged(boolean checked) {
            if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7948, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7948, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (effectCallback != null) {
                effectCallback.setFilterEnabled(checked);
            }
        }

        // A panel reset is reported to panelCallback as onFilterHide, not to the effect callback.
        @Override
        public void onReset() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7949, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7949, new Class[0], Void.TYPE);
                return;
            }
            if (panelCallback != null) {
                panelCallback.onFilterHide();
            }
        }
    };

    /**
     * Starts at BeautyType and changes only when switchType gets a type that has a map entry.
     */
    private EffectType currentType = EffectType.BeautyType;
    private PostureWidgetManager poseManager;

    /**
     * "looks", "filter" and "pose" map to StyleType, PureFilterType and PosType. Any other string,
     * or null, does nothing.
     */
    public void applyDeepLink(final String type, final Bundle data) {
        if (PatchProxy.isSupport(new Object[]{type, data}, this, changeQuickRedirect, false, 7938, new Class[]{String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, data}, this, changeQuickRedirect, false, 7938, new Class[]{String.class, Bundle.class}, Void.TYPE);
            return;
        }
        EffectType effectType = null;
        if ("looks".equals(type)) {
            effectType = EffectType.StyleType;
        } else if ("filter".equals(type)) {
            effectType = EffectType.PureFilterType;
        } else if ("pose".equals(type)) {
            effectType = EffectType.PosType;
        }
        if (effectType == EffectType.PosType) {
            switchType(effectType);
            // A missing bundle or a missing pose_id key gives preset id 0. The value is parsed
            // from a string.
            int presetId = (data != null && data.containsKey("pose_id")) ? StringUtils.parseInt(data.getString("pose_id")) : 0;
            final PostureSelectInfo selectInfo = new PostureSelectInfo(presetId, 0);
            Handler handler1 = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7950, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7950, new Class[0], Void.TYPE);
                    } else {
                        PostureWidgetManager.executeCmd(poseManager,
                                "key_deep_link_posture_select", selectInfo);
                    }
                }
            };
            // The posture selection is posted to the main looper 200 ms after switchType has run,
            // not sent at once.
            handler1.postDelayed(runnable, 200);
        } else if (effectType != null) {
            switchType(effectType);
            // For StyleType, which has no map entry, switchType sets no flag. This call then
            // returns whichever panel was already flagged visible, or null, in which case nothing
            // is restored.
            final BasePanelFragment fragment = findVisiblePanel();
            if (fragment != null) {
                Handler handler2 = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7951, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7951, new Class[0], Void.TYPE);
                        } else {
                            fragment.restoreState(type, data);
                        }
                    }
                };
                // The restore is likewise posted 200 ms later on the main looper and passes the
                // raw link type string and bundle to the panel.
                handler2.postDelayed(runnable, 200);
            }
        }
    }

    private Disposable disposable;
    /**
     * Created in init; FilterSwitchController pushes FilterSwitchState values into it and
     * subscribeEffects consumes them.
     */
    private io.reactivex.subjects.Subject<FilterSwitchState> effectSubject;

    private void subscribeEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7939, new Class[0], Void.TYPE);
            return;
        }
        // Registers the subject with the controller under key 5, then subscribes. disposable holds
        // the subscription so onDetach can end it.
        FilterSwitchController.getInstance().setSelectionListener(5, effectSubject);
        disposable = effectSubject.subscribe(new Consumer<FilterSwitchState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(FilterSwitchState it) throws Exception {
                if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, 7952, new Class[]{FilterSwitchState.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, 7952, new Class[]{FilterSwitchState.class}, Void.TYPE);
                    return;
                }
                // An id that the effect store does not know is skipped, so no event is posted and
                // nothing is applied.
                IEffectInfo info = DataCenter.getInstance().getEffectDao().getEffectById(it.effectId);
                if (info != null) {
                    postFilterToast(3, it.fromPrevious, R.string.str_filter, info.getDisplayName());
                    applyEffect(info);
                }
            }
        }, new Consumer<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Throwable throwable) throws Exception {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 7953, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 7953, new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Only detail type 5 is handled: it notifies effectCallback and records the selection in
     * SelectedFilterStorage. Any other detail type is ignored.
     */
    private void applyEffect(IEffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 7940, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 7940, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        switch (info.getDetailType()) {
            case 5: {
                if (effectCallback != null) {
                    effectCallback.onEffectInfoChanged(info);
                }
                SelectedFilterStorage.getInstance().selectFilter(info);
                break;
            }
        }
    }

    /**
     * subscribeEffects passes the effect's display name as effectId and R.string.str_filter as
     * type. So for a switch replayed from a previous state, filterId becomes the display name,
     * filterName the resolved string, and fromUser false.
     */
    private void postFilterToast(int startTime, boolean fromPrevious, int type, String effectId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startTime), new Byte(fromPrevious ? (byte) 1 : (byte) 0), new Integer(type), effectId}, this, changeQuickRedirect, false, 7941, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startTime), new Byte(fromPrevious ? (byte) 1 : (byte) 0), new Integer(type), effectId}, this, changeQuickRedirect, false, 7941, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // A null name posts nothing.
        if (effectId == null) {
            return;
        }
        FilterSwitchEvent event = new FilterSwitchEvent();
        event.startTime = startTime;
        event.filterId = effectId;
        event.fromUser = !fromPrevious;
        // type is a string resource id, resolved through the shared core context.
        event.filterName = FuCore.getInstance().getContext().getString(type);
        EventBus.getDefault().post(event);
    }
}
