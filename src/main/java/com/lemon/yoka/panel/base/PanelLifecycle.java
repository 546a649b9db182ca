/*
 * Adds state restore, back-press handling and destroy to the PanelActions methods.
 */
package com.lemon.yoka.panel.base;

import android.os.Bundle;

public interface PanelLifecycle extends PanelActions {

    void restoreState(String key, Bundle bundle);

    boolean handleBackPressed();

    void onDestroy();

}
