/*
 * Exposes the main camera screen's shutter button through the controller framework. createView
 * finds the button in the given layout by wrapping it in a ShutterButtonHolder, bind wraps that
 * holder in a ShutterRecordController, and every later call is passed on to that record
 * controller, which acts on the button. createView must run before anything that reads
 * buttonHolder, and bind before anything that reads recordController. The methods from
 * setListeners to finishRecord first ask PatchProxy whether a replacement is registered and run it
 * instead of their body if so. The methods from hide onward map the screen's names onto the same
 * record-controller calls without that check.
 */
package com.lemon.yoka.camera.controller.main.shutter;

import android.view.View;
import android.view.animation.Animation;

import com.lemon.yoka.camera.ShutterButton;
import com.lemon.yoka.camera.controller.BaseController;
import com.lemon.yoka.camera.controller.main.ExposureView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainShutterController extends BaseController {
    /**
     * Static slot that every PatchProxy.isSupport guard in this class reads; while it holds no
     * redirect, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in createView, so it stays null until then; getButtonHolder, getShutterArea
     * and updateRatio depend on it.
     */
    private ShutterButtonHolder buttonHolder;
    /**
     * Assigned only in bind; every delegating method below dereferences it, so calling any of them
     * before bind throws a NullPointerException.
     */
    private ShutterRecordController recordController;

    /**
     * Hands view and i to BaseController unchanged; neither the holder nor the record controller
     * exists yet.
     */
    public MainShutterController(View view, int i) {
        super(view, i);
    }

    @Override // com.lemon.yoka.camera.controller.BaseController
    public ExposureView createView(View view) {
        // Guard pattern shared by the methods down to finishRecord: the arguments, boxed into an
        // Object array, are checked against the redirect together with a constant of this method's
        // own, and on a match accessDispatch supplies the result.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5914, new Class[]{View.class}, ExposureView.class)) {
            return (ExposureView) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5914, new Class[]{View.class}, ExposureView.class);
        }
        // The returned holder is the ExposureView that bind must later receive, because
        // ShutterRecordController casts it back to ShutterButtonHolder.
        this.buttonHolder = new ShutterButtonHolder(view);
        return this.buttonHolder;
    }

    @Override // com.lemon.yoka.camera.controller.BaseController
    public void bind(ExposureView exposureView, int i) {
        if (PatchProxy.isSupport(new Object[]{exposureView, new Integer(i)}, this, changeQuickRedirect, false, 5915, new Class[]{ExposureView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exposureView, new Integer(i)}, this, changeQuickRedirect, false, 5915, new Class[]{ExposureView.class, Integer.TYPE}, Void.TYPE);
        } else {
            // A second bind replaces recordController; listeners and click state live on the
            // ShutterButton itself, so they carry over only if the same holder is passed again.
            this.recordController = new ShutterRecordController(exposureView, i);
        }
    }

    public void setListeners(ShutterButton.NormalVideoListener normalVideoListener, ShutterButton.LongVideoListener longVideoListener) {
        if (PatchProxy.isSupport(new Object[]{normalVideoListener, longVideoListener}, this, changeQuickRedirect, false, 5916, new Class[]{ShutterButton.NormalVideoListener.class, ShutterButton.LongVideoListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{normalVideoListener, longVideoListener}, this, changeQuickRedirect, false, 5916, new Class[]{ShutterButton.NormalVideoListener.class, ShutterButton.LongVideoListener.class}, Void.TYPE);
        } else {
            // Besides installing both listeners this leaves the button's click-up disabled, so a
            // caller must re-enable it afterwards, for example with setClickEnabled(0) or
            // setClickable(true).
            this.recordController.setListeners(normalVideoListener, longVideoListener);
        }
    }

    public void reset(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5917, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5917, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Silently does nothing when the layout had no shutter button.
            this.recordController.reset(i);
        }
    }

    public void setRecordDuration(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5918, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5918, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.recordController.setRecordDuration(f);
        }
    }

    public void setButtonStatus(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5919, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5919, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Not the same as setButtonState below: this passes one int to the button's
            // setButtonStatus, while setButtonState sets the shutter type and the click flag.
            this.recordController.setButtonStatus(i);
        }
    }

    public void showButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5920, new Class[0], Void.TYPE);
        } else {
            this.recordController.showButton();
        }
    }

    public void hideButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5921, new Class[0], Void.TYPE);
        } else {
            this.recordController.hideButton();
        }
    }

    public void resetShutter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5922, new Class[0], Void.TYPE);
        } else {
            this.recordController.resetShutter();
        }
    }

    public void cancelRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5923, new Class[0], Void.TYPE);
        } else {
            this.recordController.cancelRecording();
        }
    }

    public void showAndReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5924, new Class[0], Void.TYPE);
        } else {
            this.recordController.showAndReset();
        }
    }

    public void setClickEnabled(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5925, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5925, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only 0 enables: setClickEnabled(0) turns click-up on, while 1 or -1 both turn it
            // off.
            this.recordController.setClickEnabled(i);
        }
    }

    public void prepareRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5926, new Class[0], Void.TYPE);
        } else {
            this.recordController.prepareRecord();
        }
    }

    public void startRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5927, new Class[0], Void.TYPE);
        } else {
            this.recordController.startRecord();
        }
    }

    public void stopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5928, new Class[0], Void.TYPE);
        } else {
            this.recordController.stopRecord();
        }
    }

    public void shrinkButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5929, new Class[0], Void.TYPE);
        } else {
            this.recordController.shrinkButton();
        }
    }

    public void expandButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5930, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5930, new Class[0], Void.TYPE);
        } else {
            this.recordController.expandButton();
        }
    }

    public void bounceButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5931, new Class[0], Void.TYPE);
        } else {
            this.recordController.bounceButton();
        }
    }

    public void startAnimation(Animation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5932, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5932, new Class[]{Animation.class}, Void.TYPE);
        } else {
            this.recordController.startAnimation(animation);
        }
    }

    public void setVisibility(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5933, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5933, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.recordController.setVisibility(i);
        }
    }

    public void setButtonState(int shutterType, int clickState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shutterType), new Integer(clickState)}, this, changeQuickRedirect, false, 5934, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shutterType), new Integer(clickState)}, this, changeQuickRedirect, false, 5934, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.recordController.setButtonState(shutterType, clickState);
        }
    }

    public void setClickable(boolean clickable) {
        // The boolean reaches PatchProxy boxed as a Byte of 1 or 0, although its declared type is
        // Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5935, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5935, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.recordController.setClickable(clickable);
        }
    }

    public void setAlpha(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5936, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 5936, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.recordController.setAlpha(f);
        }
    }

    public boolean isClickEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5937, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5937, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // False, not an exception, when the holder or its button is missing.
        return this.recordController.isClickEnabled();
    }

    public int getViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5938, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5938, new Class[0], Integer.TYPE)).intValue();
        }
        // Height as reported by the ShutterButton's own getViewHeight, not View.getHeight.
        return this.recordController.getViewHeight();
    }

    public void finishRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5939, new Class[0], Void.TYPE);
        } else {
            this.recordController.finishRecord();
        }
    }

    public ShutterButtonHolder getButtonHolder() {
        // Null until createView has run.
        return this.buttonHolder;
    }
    // The screen calls the shutter under these names; each goes to the record controller's method
    // that does the same on the button (see the notes on those methods).

    public void hide() {
        // The button goes GONE, so it also stops taking layout space.
        this.recordController.hideButton();
    }

    public boolean isClickable() {
        // Same value as isClickEnabled: the button's touch-enabled flag, or false if there is no
        // button.
        return this.recordController.isClickEnabled();
    }

    public void onFragmentVisible() {
        // Makes the button visible and resets it with code 1002 without first ending a recording;
        // prepareLayout also ends the recording.
        this.recordController.showAndReset();
    }

    public void onRecordFinish() {
        // Visibility and the 1002 reset happen before markLastClick runs on the button.
        this.recordController.showAndReset();
        this.recordController.finishRecord();
    }

    public void prepareLayout() {
        // Ends any recording, shows and resets the button, then plays the short scale pulse.
        this.recordController.bounceButton();
    }

    public void prepareRecording() {
        // Lands in cancelRecording, which toggles long recording on the button rather than only
        // stopping it.
        this.recordController.cancelRecording();
    }

    public void pressShutter() {
        // Lands in prepareRecord, which presses the button's normal-down state.
        this.recordController.prepareRecord();
    }

    public void releaseShutter() {
        // Lands in stopRecord, which releases the button's normal press.
        this.recordController.stopRecord();
    }

    public void resetState() {
        // Starts the 300 ms shrink; the button is marked small only when that animation ends.
        this.recordController.shrinkButton();
    }

    public void restoreState() {
        // Starts the 200 ms expand; the small mark is cleared only when it ends.
        this.recordController.expandButton();
    }

    public void resumeLayout() {
        // Only sets VISIBLE; unlike onFragmentVisible it does not reset the button.
        this.recordController.showButton();
    }

    public void setShutterEnabled(boolean enabled) {
        // No effect when the layout has no shutter button, since setClickable checks for it.
        this.recordController.setClickable(enabled);
    }

    public void stopGuide() {
        // Ends the button's recording; recoverAllAction does the same.
        this.recordController.resetShutter();
    }

    public void stopRecording() {
        // Lands in startRecord, which calls the button's stopLongRecording.
        this.recordController.startRecord();
    }

    // The shutter looks the same at every ratio; while the camera restarts at a new ratio the
    // screen itself keeps it off (setCaptureEnabled until onFuCameraReady), so no ratio gates touch.
    public void updateCameraRatio(int cameraRatio) {
    }

    public void updateRatio(int shutterType, int cameraRatio) {
        // cameraRatio is ignored and the click state is left as it was, unlike setButtonState;
        // this goes to the button through buttonHolder, so it works once createView has run, even
        // before bind.
        this.buttonHolder.getShutterButton().setShutterType(shutterType);
    }

    public void recoverAllAction() {
        // Same call as stopGuide: the button's resetRecording.
        this.recordController.resetShutter();
    }

    public ShutterButtonHolder getShutterArea() {
        // Returns the same holder as getButtonHolder, so it is also null before createView.
        return getButtonHolder();
    }
}
