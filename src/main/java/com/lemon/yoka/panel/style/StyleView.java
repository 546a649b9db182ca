package com.lemon.yoka.panel.style;

import android.util.SparseArray;
import android.widget.RadioGroup;

import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.PanelView;

import java.util.List;

/**
 * Data is a SparseArray of item lists; StylePresenter puts in a single entry keyed by the result's
 * total count.
 */
public interface StyleView extends PanelView<SparseArray<List<PanelItem>>> {

    /**
     * Set the radio group's checked-change listener.
     * @param listener the listener.
     */
    void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener);

    /**
     * Set whether the panel is locked.
     * @param locked true - the panel is locked
     */
    void setPanelLocked(boolean locked);

}
