/*
 * A single callback for progress changes, keyed by an int type.
 */
package com.lemon.yoka.panel.base;

public interface PanelProgressListener {

    void onProgressChanged(int type, int progress);

}
