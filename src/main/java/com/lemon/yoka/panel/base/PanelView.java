/*
 * View side of a panel, driven by a presenter. It covers listeners for effect buttons, level
 * changes and reset clicks, plus the level bar's value, range and visibility, data binding,
 * per-effect progress and tag highlighting. BasePanelPresenter builds highlightTag keys as its key
 * prefix followed by an item id, and passes 0 for the other two arguments.
 */
package com.lemon.yoka.panel.base;

import android.view.View;

import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.uimodule.view.FaceModeLevelAdjustBar;

public interface PanelView<DATA> {

    void setButtonListener(EffectsButton.OnClickEffectListener listener);

    void setOnLevelChangeListener(FaceModeLevelAdjustBar.OnLevelChangeListener listener);

    void setLevel(int level);

    void setMinValue(int minValue);

    void setMaxValue(int maxValue);

    void setLevelBarVisible(boolean visible);

    void setIndicatorShown(boolean shown, int index);

    void setData(DATA data);

    void setClickListener(View.OnClickListener resetClickListener);

    void resetLevel();

    void setProgress(int start, int progress, long effectId);

    void highlightTag(String key, int start, int level);

}
