/*
 * Actions a panel can be asked to perform beyond progress updates: refresh, scroll start and end,
 * and reset.
 */
package com.lemon.yoka.panel.base;

public interface PanelActions extends PanelProgressListener {

    void refreshPanelState();

    void onScrollStarted();

    void onScrollEnded();

    void onReset();

}
