/*
 * View contract for an effect bar: button click listener and button visibility.
 */
package com.lemon.yoka.effect;

import android.view.View;

public interface EffectBarView {
    void setOnBtnClickListener(View.OnClickListener btnListener);
    void setButtonVisible(boolean visible);
}
