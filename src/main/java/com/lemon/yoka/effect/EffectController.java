/*
 * Business-level API for the camera screen's effect bar and effect panels, with EffectType naming
 * the four panel kinds a caller can switch to. A caller attaches it to an activity and view tree,
 * binds the listeners, then drives bar visibility, panel state and deep-link restore, and ends
 * with onDetach and onDestroy. The EffectManager implementation needs attach before bind, because
 * bind's delayed panel creation reads what attach stored.
 */
package com.lemon.yoka.effect;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 *
 * 提供基于业务的集中的API
 */
public interface EffectController {

    enum EffectType {
        PureFilterType,
        BeautyType,
        StyleType,
        PosType
    }

    void attach(FragmentActivity activity, View rootView, int containerId, FragmentManager fragmentManager);

    void setBarCallback(FilterBtnManager.FilterBtnListener callback);

    void bind(BaseEffectFragment.DataListener dataListener,
              BaseEffectFragment.FragmentCallback fragmentCallback,
              Handler handler);

    void onBarShow();

    void showEffectBar();

    void hideEffectBar();

    void showBarItems();

    void hideBarItems();

    boolean isBarVisible();

    void refreshBar();

    boolean selectPureFilter();

    boolean isFilterPanelShown();

    boolean isEffectPanelShown();

    void resetBar();

    boolean dismissBar();

    void onPanelResume();

    void setBarAlpha(float alpha);

    boolean isPanelVisible();

    void showFilterPanel();

    void hideFilterPanel();

    void selectType(EffectType type);

    /**
     * Takes a deep-link tag and its arguments; EffectManager holds them until bind when they
     * arrive early.
     */
    void restoreState(String tag, Bundle bundle);

    void setBarEnabled(boolean value);

    void setBarHidden(boolean value);

    void setPanelHidden(boolean value);

    void setContainerId(int containerId);

    void onDestroy();

    void onDetach();
}
