package com.lemon.yoka.camera.controller.main.setting;

import android.support.annotation.DrawableRes;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Settings events from the camera screen. In SettingPanel, a true from onKeyDown or onSettingTouch
 * stops the event from reaching the second panel.
 */
public interface SettingListener {

    /**
     * Returns true when the touch was consumed.
     */
    boolean onSettingTouch(MotionEvent event);

    /**
     * 设置面板 (按钮+内容) 显示状态
     */
    boolean isPanelShowing();


    boolean isContentShowing();

    void hideContent();

    boolean isContentExpanded();

    /**
     * 当界面显示
     */
    void onShow();

    /**
     * 当隐藏
     */
    void onHide();

    /**
     * 当设置面板关闭
     */
    void onSettingClosed();

    void onSlideOffset(float v);

    void onCameraOpen();

    void onCameraClose();

    void onEnterPreview();

    void onStartRecord();

    void onStopRecord();

    void onResume();

    void onPause();

    boolean isLocked();

    void onReset();

    /**
     * 设置项发生改变时
     *
     * @param settingType 设置类型
     * @param resId       可用的ResId
     */
    void onSettingChanged(int settingType, @DrawableRes int resId);

    /**
     * 设置软光
     * @param enabled 值
     */
    void setSoftLightEnabled(boolean enabled);

    /**
     * 设置网格
     *
     * @param enabled 值
     */
    void setGridEnabled(boolean enabled);


    /**
     * 设置滑动变焦
     *
     * @param enabled 值
     */
    void setZoomEnabled(boolean enabled);

    void setMultiGridEnabled(boolean enabled);

    /**
     * settingType takes one of the TYPE_ constants in DefaultSettingListener.
     * DefaultSettingListener gives this method no default.
     */
    int getStatus(int settingType);

    boolean isStatusOn(int settingType);

    void onOrientationChanged(int orientation);

    boolean onTouchIntercept(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Blocks the setting buttons while the camera is busy; recoverAllAction lets them be used again.
     */
    void forbidAllAction();

    void recoverAllAction();
}
