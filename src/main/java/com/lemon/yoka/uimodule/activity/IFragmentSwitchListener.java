/*
 * Callback for switching to a given FuFragment and for dismissal.
 */
package com.lemon.yoka.uimodule.activity;

public interface IFragmentSwitchListener {

    void onSwitch(FuFragment fragment);

    void onDismiss2();
}
