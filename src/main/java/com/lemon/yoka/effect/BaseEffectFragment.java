/*
 * Abstract base for effect panel fragments: subclasses supply the panel lifecycle hooks and camera
 * ratio handling, while the base holds a source page label, a ratio flag and two collaborators for
 * reporting back. FragmentCallback carries type, selection, filter, ratio and level events upward;
 * DataListener carries position, size, index, mode and effect info changes plus filter
 * availability. Both collaborators can be set directly, but each view restore re-reads them from
 * the parent fragment.
 */
package com.lemon.yoka.effect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.yoka.effect.filter.IFilterBtnDataChange;
import com.lemon.faceu.common.core.FuCore;

/**
 * 滤镜基类
 */
public abstract class BaseEffectFragment extends Fragment {

    public static final String TAG = "g";
    public static final String FILTER_BAR_SHOW_KEY = "filter_bar_show";
    public static final String EFFECT_BAR_SHOW_KEY = "effect_bar_show";
    public static final String EFFECT_TIP_SHOW_KEY = "effect_tip_show";
    public static final String STYLE_TIP_SHOW_KEY = "style_tip_show";
    public static final String FACE_TIP_SHOW_KEY = "face_tip_show";
    public final static int STATE_ONE = 1;
    public final static int STATE_TWO = 2;
    /**
     * Seeded once per instance from FuCore's new-user flag at construction; setRatioEnabled
     * replaces it afterwards.
     */
    protected boolean ratioEnabled = FuCore.getInstance().isNewUser();
    protected FragmentCallback fragmentCallback;
    protected DataListener dataListener;
    /**
     * Holds "other" until setFromPage replaces it; getFromPage returns the stored value as is.
     */
    private String fromPage = "other";

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public boolean isRatioEnabled() {
        return ratioEnabled;
    }

    public void setRatioEnabled(boolean ratioEnabled) {
        this.ratioEnabled = ratioEnabled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Each view restore overwrites both collaborators with the parent fragment, replacing
        // values given to the setters. The parent must implement both interfaces or the cast
        // throws ClassCastException; with no parent fragment both become null.
        fragmentCallback = (FragmentCallback) getParentFragment();
        dataListener = (DataListener) getParentFragment();
        super.onViewStateRestored(savedInstanceState);
    }

    public abstract void setCameraRatio(int ratio);

    /**
     * Lets an owner wire the listener before the view exists; the next onViewStateRestored
     * replaces it with the parent fragment.
     */
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public abstract void onPanelInit();

    public abstract void onPanelShow();

    public abstract void onPanelHide();

    public abstract void onEffectSelected();

    public abstract void onEffectCleared();

    public interface FragmentCallback {
        void onTypeChanged(EffectController.EffectType type);

        void onEffectSelected();

        void onEffectCleared();

        void onFilterChanged();

        void onFilterShow();

        void onFilterHide();

        void onRatioChanged(boolean enabled);

        void onLevelChanged(int level, boolean notify);
    }

    public interface DataListener extends IFilterBtnDataChange {
        boolean isFilterAvailable();

        void onScrollTo(int position, int height);

        void onSizeChanged(int position, int height);

        void onPositionChanged(int position, int height);

        void setFilterEnabled(boolean enabled);

        void onIndexChanged(int position);

        void onModeChanged(int position);

        void onEffectInfoChanged(IEffectInfo info);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
