/*
 * Builds two sub-panels from child views of one panel view: a settings content controller and a
 * multi-grid panel. Each SettingListener call is forwarded to one or both of them. State queries
 * are answered by the settings controller alone. Keys and setting touches go to the settings
 * controller first and reach the grid panel only if it declines. Recording, grid, slide, resume
 * and setting-change events fan out to both, settings first. Every method except forbidAllAction
 * and recoverAllAction first asks PatchProxy whether a redirect is registered on
 * changeQuickRedirect, and if so dispatches there instead of running its own body.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingPanel implements SettingListener, Resettable {

    public static ChangeQuickRedirect changeQuickRedirect; // change quick redirect

    /**
     * Answers every status and visibility query and receives most forwarded events. It is built
     * over the rl_camera_setting_content child and gets this panel as its listener.
     */
    private CameraSettingPanelController cameraSettingPanel;

    /**
     * Built over the rl_multi_grid_content child. It receives the events shared with the settings
     * controller, and it alone receives orientation, zoom and multi-grid calls.
     */
    private CameraSettingScreenPanel multiGridPanel;

    /**
     * Both sub-panels are created eagerly, with the same host and this panel as back-reference.
     * settingPanelView must contain both child ids; displayMultiSettingGrid is passed only to the
     * grid panel.
     */
    public SettingPanel(View settingPanelView, SettingHost host, boolean displayMultiSettingGrid) {
        cameraSettingPanel = new CameraSettingPanelController(settingPanelView.findViewById(R.id.rl_camera_setting_content), host, this);
        multiGridPanel = new CameraSettingScreenPanel(settingPanelView.findViewById(R.id.rl_multi_grid_content), host, this, displayMultiSettingGrid);
    }

    @Override
    public void setMultiGridEnabled(boolean enabled) {
        // The boolean is boxed as a Byte of 1 or 0 so PatchProxy receives an Object array. When
        // the redirect takes the call, the grid panel is not touched at all.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5775, new Class[]{Boolean.TYPE}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5775, new Class[]{Boolean.TYPE}, Void.TYPE); // end check
        } else {
            multiGridPanel.setMultiGridEnabled(enabled);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5776, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) { // start check
            // The dispatched result comes back as Object and is cast and unboxed to boolean. A
            // null result would throw NullPointerException here.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5776, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE); // end check
        } else {
            // Short-circuit OR: the grid panel sees the key only when the settings controller
            // returns false. A key consumed by the settings content never reaches the grid.
            return cameraSettingPanel.onKeyDown(keyCode, event) || multiGridPanel.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEnterPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5777, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5777, new Class[0], Void.TYPE); // end check
        } else {
            // Only the settings controller learns that preview was entered; the grid panel is not
            // told.
            cameraSettingPanel.onEnterPreview();
        }
    }

    @Override
    public boolean isContentExpanded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5778, new Class[0], Boolean.TYPE)) { // start check
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5778, new Class[0], Boolean.TYPE); // end check
        } else {
            return cameraSettingPanel.isContentExpanded();
        }
    }

    @Override
    public boolean onTouchIntercept(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5779, new Class[]{MotionEvent.class}, Boolean.TYPE)) { // start check
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5779, new Class[]{MotionEvent.class}, Boolean.TYPE); // end check
        } else {
            // Interception is decided by the settings controller alone, unlike onSettingTouch,
            // which also consults the grid panel.
            return cameraSettingPanel.onTouchIntercept(event);
        }
    }

    @Override
    public boolean onSettingTouch(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5780, new Class[]{MotionEvent.class}, Boolean.TYPE)) { // start check
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5780, new Class[]{MotionEvent.class}, Boolean.TYPE); // end check
        } else {
            // Same first-refusal order as onKeyDown: the grid panel handles the touch only if the
            // settings controller returned false.
            return cameraSettingPanel.onSettingTouch(event)
                    || multiGridPanel.onSettingTouch(event);
        }
    }

    @Override
    public void onCameraOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5781, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5781, new Class[0], Void.TYPE); // end check
        } else {
            // The grid panel receives no camera open event, and onCameraClose below likewise
            // reaches only the settings controller.
            cameraSettingPanel.onCameraOpen();
        }
    }

    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5782, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5782, new Class[0], Void.TYPE); // end check
        } else {
            // Show and hide events reach only the settings controller.
            cameraSettingPanel.onShow();
        }
    }

    @Override
    public boolean isStatusOn(int settingType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(settingType)}, this, changeQuickRedirect, false, 5783, new Class[]{Integer.TYPE}, Boolean.TYPE)) { // start check
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(settingType)}, this, changeQuickRedirect, false, 5783, new Class[]{Integer.TYPE}, Boolean.TYPE); // end check
        } else {
            // Whether a setting is on is read only from the settings controller, for every
            // settingType, including any that the grid panel handles.
            return cameraSettingPanel.isStatusOn(settingType);
        }
    }

    @Override
    public int getStatus(int settingType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(settingType)}, this, changeQuickRedirect, false, 5784, new Class[]{Integer.TYPE}, Integer.TYPE)) { // start check
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(settingType)}, this, changeQuickRedirect, false, 5784, new Class[]{Integer.TYPE}, Integer.TYPE); // end check
        } else {
            // Status values come from the settings controller alone. A redirected result is cast
            // to Integer and unboxed.
            return cameraSettingPanel.getStatus(settingType);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5785, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5785, new Class[0], Void.TYPE); // end check
        } else {
            // Both sub-panels resume, settings first. onPause below pauses only the settings
            // controller, so the grid panel is resumed here but not paused there.
            cameraSettingPanel.onResume();
            multiGridPanel.onResume();
        }
    }

    @Override
    public void onSlideOffset(float v) {
        if (PatchProxy.isSupport(new Object[]{new Float(v)}, this, changeQuickRedirect, false, 5786, new Class[]{Float.TYPE}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{new Float(v)}, this, changeQuickRedirect, false, 5786, new Class[]{Float.TYPE}, Void.TYPE); // end check
        } else {
            // The slide offset is passed unchanged to both sub-panels, settings first.
            cameraSettingPanel.onSlideOffset(v);
            multiGridPanel.onSlideOffset(v);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5787, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5787, new Class[0], Void.TYPE); // end check
        } else {
            // Only the settings controller is paused; the grid panel is paused only by reset.
            cameraSettingPanel.onPause();
        }
    }

    @Override
    public void onCameraClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5788, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5788, new Class[0], Void.TYPE); // end check
        } else {
            cameraSettingPanel.onCameraClose();
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5789, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5789, new Class[0], Void.TYPE); // end check
        } else {
            cameraSettingPanel.onHide();
        }
    }

    @Override
    public void onStartRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5790, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5790, new Class[0], Void.TYPE); // end check
        } else {
            // Both sub-panels are told that recording started, settings first. forbidAllAction
            // sends this same pair of calls.
            cameraSettingPanel.onStartRecord();
            multiGridPanel.onStartRecord();
        }
    }

    @Override
    public void onStopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5791, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5791, new Class[0], Void.TYPE); // end check
        } else {
            // Mirror of onStartRecord. recoverAllAction sends this same pair of calls.
            cameraSettingPanel.onStopRecord();
            multiGridPanel.onStopRecord();
        }
    }

    @Override
    public boolean isLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5792, new Class[0], Boolean.TYPE)) { // start check
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5792, new Class[0], Boolean.TYPE); // end check
        } else {
            // Lock state comes from the settings controller alone.
            return cameraSettingPanel.isLocked();
        }
    }

    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5793, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5793, new Class[0], Void.TYPE); // end check
        } else {
            // onReset reaches only the settings controller. The Resettable reset below pauses both
            // panels instead.
            cameraSettingPanel.onReset();
        }
    }

    @Override
    public void onSettingClosed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5794, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5794, new Class[0], Void.TYPE); // end check
        } else {
            cameraSettingPanel.onSettingClosed();
        }
    }

    @Override
    public boolean isPanelShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5795, new Class[0], Boolean.TYPE)) { // start check
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5795, new Class[0], Boolean.TYPE); // end check
        } else {
            // Panel and content visibility below are both taken from the settings controller; the
            // grid panel's visibility is not consulted.
            return cameraSettingPanel.isPanelShowing();
        }
    }

    @Override
    public boolean isContentShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5796, new Class[0], Boolean.TYPE)) { // start check
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5796, new Class[0], Boolean.TYPE); // end check
        } else {
            return cameraSettingPanel.isContentShowing();
        }
    }

    @Override
    public void setSoftLightEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5797, new Class[]{Boolean.TYPE}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5797, new Class[]{Boolean.TYPE}, Void.TYPE); // end check
        } else {
            // Soft light is handled by the settings controller only.
            cameraSettingPanel.setSoftLightEnabled(enabled);
        }
    }

    @Override
    public void setGridEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5798, new Class[]{Boolean.TYPE}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5798, new Class[]{Boolean.TYPE}, Void.TYPE); // end check
        } else {
            // The grid flag is pushed to both sub-panels, so each of them receives the same
            // enabled value.
            cameraSettingPanel.setGridEnabled(enabled);
            multiGridPanel.setGridEnabled(enabled);
        }
    }

    @Override
    public void onSettingChanged(int settingType, int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(settingType), new Integer(resId)}, this, changeQuickRedirect, false, 5799, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{new Integer(settingType), new Integer(resId)}, this, changeQuickRedirect, false, 5799, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE); // end check
        } else {
            // A change such as settingType 5 with a drawable id is forwarded unchanged to both
            // sub-panels, settings first.
            cameraSettingPanel.onSettingChanged(settingType, resId);
            multiGridPanel.onSettingChanged(settingType, resId);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 5800, new Class[]{Integer.TYPE}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 5800, new Class[]{Integer.TYPE}, Void.TYPE); // end check
        } else {
            // Orientation goes to the grid panel only; the settings controller never receives it.
            multiGridPanel.onOrientationChanged(orientation);
        }
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5801, new Class[]{Boolean.TYPE}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5801, new Class[]{Boolean.TYPE}, Void.TYPE); // end check
        } else {
            // Zoom enabling is forwarded to the grid panel alone.
            multiGridPanel.setZoomEnabled(enabled);
        }
    }

    @Override
    public void hideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5802, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5802, new Class[0], Void.TYPE); // end check
        } else {
            // Only the settings controller's content is hidden.
            cameraSettingPanel.hideContent();
        }
    }

    @Override
    public void reset() {
        // Implements Resettable by calling onPause on both sub-panels, settings first. By
        // contrast, onPause reaches only the settings controller.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5803, new Class[0], Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5803, new Class[0], Void.TYPE); // end check
        } else {
            cameraSettingPanel.onPause();
            multiGridPanel.onPause();
        }
    }

    @Override
    public void forbidAllAction() {
        // Runs without the PatchProxy check. Forbidding actions sends both sub-panels the same
        // onStartRecord calls they get when recording begins.
        cameraSettingPanel.onStartRecord();
        multiGridPanel.onStartRecord();
    }

    @Override
    public void recoverAllAction() {
        // Undoes forbidAllAction by sending both sub-panels onStopRecord, also without a
        // PatchProxy check. Called on its own, it still signals a recording stop to both panels.
        cameraSettingPanel.onStopRecord();
        multiGridPanel.onStopRecord();
    }
}
