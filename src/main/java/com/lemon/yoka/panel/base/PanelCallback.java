/*
 * Receives panel events: an effect selected or applied, level, range, value or enable changes by
 * type, an index change and a reset.
 */
package com.lemon.yoka.panel.base;

import com.lemon.dataprovider.IEffectInfo;

public interface PanelCallback {

    void onEffectSelected(IEffectInfo effectInfo);

    void onEffectApplied(IEffectInfo effectInfo, boolean clicked);

    void onLevelChanged(int type, int level);

    void onRangeChanged(int type, int range);

    void onValueChanged(int type, int level);

    void onEnableChanged(boolean enable);

    void onIndexChanged(int index);

    void onReset();

}
