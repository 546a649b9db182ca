/*
 * Panel view for beauty and filter tabs, fed a SparseArray of BeautyItem lists. It covers tab
 * selection and scrolling, a two-way mode flag, effect, touch and tab listeners, a two-button
 * dialog and progress visibility.
 */
package com.lemon.yoka.panel.beauty;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.util.SparseArray;
import android.view.View;

import com.lemon.yoka.panel.base.PanelView;
import com.lemon.yoka.uimodule.view.EffectsButton;

import java.util.List;

public interface BeautyView extends PanelView<SparseArray<List<BeautyItem>>> {

    /**
     * Tab type keys: the beauty tab is 0 and the filter tab is 1.
     */
    int TYPE_BEAUTY = 0;
    int TYPE_FILTER = 1;

    void setTabSelected(int filterType, boolean bSelected);

    void scrollToTab(int i);

    void setIsTwoWayMode(boolean acceptEvent);

    void setEffectClickListener(final EffectsButton.OnClickEffectListener callback, View.OnClickListener filterListener);

    void setTouchListener(View.OnTouchListener touchListener);

    void setCurrentTab(int tabIndex);

    void setDialogListeners(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    void showDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    void addTabListener(TabLayout.OnTabSelectedListener listener);

    void setProgressVisible(boolean visible);
}
