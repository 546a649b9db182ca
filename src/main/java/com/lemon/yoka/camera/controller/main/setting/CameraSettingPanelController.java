/*
 * Routes camera setting events from the DefaultSettingListener callbacks into a CameraSettingPanel
 * that the constructor builds from the given view, host and resettable. Most callbacks end in one
 * of two ways: they close that panel through hideSettingsPanelIfShown, with or without animation,
 * or they pass a value straight through. Several methods first test panelImpl.isFunctionEnabled(2)
 * and, when it is on, close the panel and return true. Otherwise they fall back to the superclass
 * answer or return false. The SettingHost is read only in isContentExpanded, for its flash and
 * front camera checks.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Adapts the setting listener callbacks to CameraSettingPanel. Each override first asks
 * PatchProxy whether a redirect is registered in changeQuickRedirect for that method. If one is,
 * the call is dispatched there and the body below is skipped.
 */
public class CameraSettingPanelController extends DefaultSettingListener {
    /**
     * Static, so a single redirect value is shared by every instance of this controller.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only isContentExpanded reads this, to ask about flash support and the front camera.
     */
    private SettingHost callback;
    /**
     * Created once in the constructor and never replaced, so every non-redirected callback acts on
     * this one panel.
     */
    private CameraSettingPanel panelImpl;

    public CameraSettingPanelController(View view, SettingHost settingHost, Resettable resettable) {
        // The panel gets the same SettingHost that is stored in callback, so both work with one
        // host object.
        this.panelImpl = new CameraSettingPanel(view, settingHost, resettable);
        this.callback = settingHost;
    }

    public void hideSettingPanel(boolean withAnimation) {
        // The boolean is boxed as a Byte of 1 or 0 for the argument array, while the signature
        // array still declares Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5804, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5804, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Unlike closePanelIfShown, this does not check isFunctionEnabled(2) first, and the
            // caller chooses whether the close is animated.
            this.panelImpl.hideSettingsPanelIfShown(withAnimation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 5805, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 5805, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys close the panel with animation but still return false, so the key is
            // reported as not handled here.
            this.panelImpl.hideSettingsPanelIfShown(true);
            return false;
        } else if (keyCode != KeyEvent.KEYCODE_BACK || !this.panelImpl.isFunctionEnabled(2)) {
            return false;
        } else {
            // Back with function 2 on closes the panel with animation and returns true, consuming
            // the key.
            this.panelImpl.hideSettingsPanelIfShown(true);
            return true;
        }
    }

    @Override
    public void onEnterPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], Void.TYPE);
            return;
        }
        // The superclass handler runs before the panel's own onEnterPreview, so the base behaviour
        // is applied first.
        super.onEnterPreview();
        this.panelImpl.onEnterPreview();
    }

    @Override
    public boolean isContentExpanded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5807, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5807, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean settingsShown = false;
        // When function 2 is on, the panel is closed with animation and the method returns true at
        // once.
        if (this.panelImpl.isFunctionEnabled(2)) {
            this.panelImpl.hideSettingsPanelIfShown(true);
            settingsShown = true;
        }
        if (settingsShown) {
            return true;
        }
        // On this path function 2 is off, yet the panel is still asked to close before the
        // remaining checks are made.
        this.panelImpl.hideSettingsPanelIfShown(true);
        // The result is true if any of the three conditions holds. For example, with function 4
        // off, flash unsupported and the back camera active, all three are false and the method
        // returns false.
        if (this.panelImpl.isFunctionEnabled(4) || this.callback.isFlashSupported() || this.callback.isFrontCameraActive()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchIntercept(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 5808, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 5808, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // With function 2 on, the touch closes the panel and returns true, and
        // super.onTouchIntercept is not reached.
        if (this.panelImpl.isFunctionEnabled(2)) {
            this.panelImpl.hideSettingsPanelIfShown(true);
            return true;
        }
        return super.onTouchIntercept(motionEvent);
    }

    @Override
    public boolean onSettingTouch(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 5809, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 5809, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Same rule as onTouchIntercept: with function 2 on, close with animation and return true,
        // otherwise the superclass decides.
        if (this.panelImpl.isFunctionEnabled(2)) {
            this.panelImpl.hideSettingsPanelIfShown(true);
            return true;
        }
        return super.onSettingTouch(motionEvent);
    }

    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5810, new Class[0], Void.TYPE);
        } else {
            this.panelImpl.hideSettingsPanelIfShown(true);
        }
    }

    @Override
    public boolean isStatusOn(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5811, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5811, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // isPanelShowing and isContentShowing call this method rather than panelImpl directly, so a
        // redirect here changes their answers too.
        return this.panelImpl.isFunctionEnabled(i);
    }

    @Override
    public int getStatus(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5812, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5812, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return this.panelImpl.getStatus(i);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5813, new Class[0], Void.TYPE);
        } else {
            this.panelImpl.onPause();
        }
    }

    @Override
    public void onSlideOffset(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5814, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5814, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // The slide offset is passed unchanged as the panel alpha.
            this.panelImpl.setAlpha(f);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5815, new Class[0], Void.TYPE);
        } else {
            this.panelImpl.showGuideButton();
        }
    }

    @Override
    public void onSettingClosed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5816, new Class[0], Void.TYPE);
        } else {
            // This passes false, unlike onHide, onReset and onShow, which pass true.
            this.panelImpl.hideSettingsPanelIfShown(false);
        }
    }

    @Override
    public void onStartRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5817, new Class[0], Void.TYPE);
        } else {
            // Buttons are disabled here and only onStopRecord enables them again, so the two calls
            // need to stay paired.
            this.panelImpl.disableButtons();
        }
    }

    @Override
    public void onStopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5818, new Class[0], Void.TYPE);
        } else {
            this.panelImpl.enableButtons();
        }
    }

    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5819, new Class[0], Void.TYPE);
        } else {
            // Reset closes the panel with animation, the same call used by onShow and onHide.
            this.panelImpl.hideSettingsPanelIfShown(true);
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5820, new Class[0], Void.TYPE);
        } else {
            this.panelImpl.hideSettingsPanelIfShown(true);
        }
    }

    @Override
    public boolean isLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5821, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5821, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The same function 4 flag is one of the conditions that makes isContentExpanded return
        // true.
        return this.panelImpl.isFunctionEnabled(4);
    }

    @Override
    public void setSoftLightEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5822, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5822, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.panelImpl.setHighQualityMode(enabled);
        }
    }

    @Override
    public boolean isPanelShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5823, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5823, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (isStatusOn(2)) {
            this.panelImpl.hideSettingsPanelIfShown(false);
            return true;
        } else {
            return super.isPanelShowing();
        }
    }

    @Override
    public boolean isContentShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5824, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5824, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (isStatusOn(2)) {
            this.panelImpl.hideSettingsPanelIfShown(false);
            return true;
        } else {
            return super.isContentShowing();
        }
    }

    @Override
    public void hideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5825, new Class[0], Void.TYPE);
        } else {
            this.panelImpl.release();
        }
    }

    @Override
    public void onSettingChanged(int settingType, int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(settingType), new Integer(resId)}, this, changeQuickRedirect, false, 5826, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(settingType), new Integer(resId)}, this, changeQuickRedirect, false, 5826, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Every setting type is passed on unfiltered, unlike the screen panel, which acts only
            // on TYPE_GRID.
            this.panelImpl.onSettingChanged(settingType, resId);
        }
    }

    public void closePanelIfShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5827, new Class[0], Void.TYPE);
        } else if (this.panelImpl.isFunctionEnabled(2)) {
            this.panelImpl.hideSettingsPanelIfShown(false);
        }
    }
}
