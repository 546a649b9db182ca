/*
 * Describes one beauty-panel entry: its id, display texts, icon URLs, availability, the wrapped
 * PanelItem and a settable selection flag, on top of Selectable.
 */
package com.lemon.yoka.panel.beauty;

import com.lemon.faceu.common.effect.Selectable;
import com.lemon.yoka.panel.base.PanelItem;

public interface BeautyItem extends Selectable<PanelItem> {

    /**
     * @return item id
     */
    Long getId();

    String getDisplayName();

    Boolean isAvailable();

    String getIconUrl();

    String getIconSelectedUrl();

    String getName();

    PanelItem getItem();

    void setSelected(boolean select);

}
