/*
 * Contract for showing a tip with message, background color, duration and level, normally or as
 * important.
 */
package com.lemon.yoka.uimodule.activity;

public interface ICommonTips {

    int TIPS_BACKGROUND_COLOR = 0xffb88e4e;

    void showTips(String message, int backgroundColor, int duration, int level);

    void showImportantTips(String message, int backgroundColor, int duration, int level);
}
