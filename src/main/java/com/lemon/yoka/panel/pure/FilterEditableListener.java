/*
 * A panel view fed a map of integer keys to item lists that can also switch editing on and off.
 */
package com.lemon.yoka.panel.pure;

import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.PanelView;

import java.util.List;
import java.util.Map;

public interface FilterEditableListener extends PanelView<Map<Integer, List<PanelItem>>> {

    void setEditable(boolean editable);

}
