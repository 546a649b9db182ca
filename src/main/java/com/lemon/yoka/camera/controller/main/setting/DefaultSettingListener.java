/*
 * Supplies do-nothing defaults for SettingListener, so a subclass overrides only the callbacks it
 * needs. Every boolean query answers false and every event hook has an empty body. getStatus from
 * SettingListener is not implemented here, so the class stays abstract and each concrete subclass
 * must supply it. The TYPE_ constants name the setting types with small integer codes.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class DefaultSettingListener implements SettingListener {

    public static ChangeQuickRedirect changeQuickRedirect; // change quick redirect

    /**
     * Nine distinct codes from 1 to 9. None of them is 0, so a settingType of 0 matches no
     * constant here.
     */
    public static final int TYPE_LIGHT = 1;
    public static final int TYPE_FLASH = 2;
    public static final int TYPE_CAMERA = 3;
    public static final int TYPE_TOUCH = 4;
    public static final int TYPE_GRID = 5;
    public static final int TYPE_SOUND = 6;
    public static final int TYPE_ZOOM = 7;
    public static final int TYPE_FILTER = 8;
    public static final int TYPE_RATIO = 9;

    /**
     * Each boolean query in this class answers false by default. A subclass that keeps these
     * defaults reports its content hidden, collapsed, panel not showing and unlocked.
     */
    @Override
    public boolean isContentShowing() {
        return false;
    }

    @Override
    public boolean isContentExpanded() {
        return false;
    }

    @Override
    public boolean isPanelShowing() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSettingClosed() {
    }

    /**
     * Not an override: SettingListener declares no reset, and this class does not implement
     * Resettable. This empty method therefore exists only on DefaultSettingListener and its
     * subclasses.
     */
    public void reset() {
    }

    @Override
    public void hideContent() {
    }

    /**
     * Returning false leaves the motion event unconsumed, so the caller goes on handling it.
     * onKeyDown and onSettingTouch below do the same for their events.
     */
    @Override
    public boolean onTouchIntercept(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onSettingTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void onSettingChanged(int settingType, int resId) {
    }

    /**
     * Answers false for every settingType, including codes outside 1 to 9.
     */
    @Override
    public boolean isStatusOn(int settingType){
        return false;
    }

    @Override
    public void onCameraOpen() {
    }

    @Override
    public void onCameraClose() {

    }

    @Override
    public void onSlideOffset(float v) {
    }

    @Override
    public void onEnterPreview() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onStopRecord() {
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public void setSoftLightEnabled(boolean enabled) {
    }

    @Override
    public void setGridEnabled(boolean enabled) {
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
    }

    @Override
    public void setMultiGridEnabled(boolean enabled) {
    }

    @Override
    public void forbidAllAction() {
    }

    @Override
    public void recoverAllAction() {
    }
}
