/*
 * Callback through which the filter adapter reports item clicks and reads the currently selected
 * item id.
 */
package com.lemon.yoka.panel.base.adapter;

public interface FilterAdapterCallback {

    void onItemClicked(int panelType, int pos, long id);

    void onLoadFinished();

    void onIdUpdated(Long id, boolean isFree);

    void onDetach();

    void onStart();

    void onPause();

    long getSelectedId();
}
