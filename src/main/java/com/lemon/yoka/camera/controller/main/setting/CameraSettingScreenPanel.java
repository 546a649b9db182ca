/*
 * Routes the DefaultSettingListener callbacks into a MultiGridSettingController built by the
 * constructor, which drives a selectable grid button and its container. The button's visibility,
 * alpha, background and clickability follow resume, zoom, slide, grid setting and recording
 * events. Key, touch and close calls test screenPanel.isSelected(). When it is set, they close the
 * container, and the back key and touch paths return true. Otherwise they hand off to the
 * superclass or do nothing.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Adapts the setting listener callbacks to MultiGridSettingController. Closing always means
 * setSelected(false) followed by setContainerVisibility(View.GONE). Keep both steps
 * together in every place that closes.
 */
public class CameraSettingScreenPanel extends DefaultSettingListener {
    /**
     * Static, so one redirect value is shared by every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MultiGridSettingController screenPanel;

    public CameraSettingScreenPanel(View anchor, SettingHost callback, Resettable resettable, boolean isSupportMultiGrid) {
        // The callback and resettable go only to the controller, and this class keeps no reference
        // to them.
        this.screenPanel = new MultiGridSettingController(anchor, callback, resettable, isSupportMultiGrid);
    }

    @Override
    public void onSlideOffset(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5878, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5878, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // The slide offset becomes the button's alpha unchanged. The container is not faded
            // here.
            this.screenPanel.setButtonAlpha(f);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5879, new Class[0], Void.TYPE);
        } else {
            // The button is hidden on resume. setZoomEnabled is the only route here that shows
            // it again.
            this.screenPanel.setButtonVisible(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 5880, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 5880, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys close the container even when it is not selected, then fall through to
            // super.onKeyDown, so the superclass still decides the return value.
            this.screenPanel.setSelected(false);
            this.screenPanel.setContainerVisibility(View.GONE);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && this.screenPanel.isSelected()) {
            this.screenPanel.setSelected(false);
            this.screenPanel.setContainerVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public void setScreenAbove9To18(boolean above) {
        if (PatchProxy.isSupport(new Object[]{new Byte(above ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5881, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(above ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5881, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.screenPanel.setScreenAbove9To18(above);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 5882, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 5882, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The orientation value is forwarded unchanged as the grid mode argument.
            this.screenPanel.setGridMode(orientation);
        }
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5883, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5883, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The zoom flag maps straight to button visibility: true shows it and false hides it.
            this.screenPanel.setButtonVisible(enabled);
        }
    }

    @Override
    public void onSettingChanged(int settingType, int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(settingType), new Integer(resId)}, this, changeQuickRedirect, false, 5884, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(settingType), new Integer(resId)}, this, changeQuickRedirect, false, 5884, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (settingType == TYPE_GRID) {
            this.screenPanel.setButtonBackground(resId);
        }
    }

    public void closePanelIfShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5885, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5885, new Class[0], Void.TYPE);
        } else if (this.screenPanel.isSelected()) {
            this.screenPanel.setSelected(false);
            this.screenPanel.setContainerVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSettingTouch(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 5886, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 5886, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.screenPanel.isSelected()) {
            this.screenPanel.setSelected(false);
            this.screenPanel.setContainerVisibility(View.GONE);
            return true;
        } else {
            return super.onSettingTouch(motionEvent);
        }
    }

    @Override
    public void onStartRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5887, new Class[0], Void.TYPE);
        } else {
            // The button stops taking clicks while recording, and only onStopRecord makes it
            // clickable again.
            this.screenPanel.setButtonClickable(false);
        }
    }

    @Override
    public void onStopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5888, new Class[0], Void.TYPE);
        } else {
            this.screenPanel.setButtonClickable(true);
        }
    }

    public void hideSettingPanel(boolean withAnimation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5889, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5889, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.screenPanel.isSelected()) {
            this.screenPanel.setSelected(false);
            this.screenPanel.setContainerVisibility(View.GONE);
        }
    }

    @Override
    public int getStatus(int i) {
        // Returns 0 for every status id and skips the PatchProxy check, so a redirect cannot
        // change this answer.
        return 0;
    }
}
