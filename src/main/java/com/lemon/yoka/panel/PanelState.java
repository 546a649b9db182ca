package com.lemon.yoka.panel;

import com.lemon.yoka.panel.base.BasePanelFragment;

/**
 * 记录PagerView中的panel的状态
 */

public class PanelState {  // and  viewpage item data holder
    /**
     * Visibility, fragment and page index of one panel in the pager.
     */
    protected boolean panelVisible;
    protected BasePanelFragment panelBase;
    protected int panelIndex;
}
