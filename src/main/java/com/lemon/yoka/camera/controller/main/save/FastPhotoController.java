/*
 * Gates shutter presses and hands captured frames off to be saved. isCaptureReady allows a shot at
 * once when instant capture is on, and otherwise only more than 500 ms after the last
 * onCaptureFinish. onCaptureStart dims and disables the shutter view, and onCaptureFinish restores
 * it and records the time. savePicture passes the frame's bitmap to a PicSaveController, tells the
 * listener that saving started, and on a background task may also store the raw frame; the save
 * result comes back through saveCallback to the listener.
 */
package com.lemon.yoka.camera.controller.main.save;

import com.lemon.faceu.common.core.FuCore;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.lm.fucamera.provider.Frame2;
import com.lemon.yoka.camera.controller.main.shutter.MainShutterController;

public class FastPhotoController {

    private static final String TAG = "FastPhotoController";
    MainShutterController controlView;
    private boolean autoSave;
    private boolean instantCapture;
    /**
     * Starting at 0 lets the first check pass at once.
     */
    private long lastShotTime  = 0;
    FastPhotoListener listener;
    public FastPhotoController(MainShutterController controlView, FastPhotoListener listener) {
        this.controlView = controlView;
        // The stored preference counts as enabled only when it equals 1.
        autoSave = FuCore.getInstance().getCommonPrefs().getInt("sys.auto.save.selected", 0) == 1;
        this.listener = listener;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public void setInstantCapture(boolean instantCapture) {
        this.instantCapture = instantCapture;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public boolean isCaptureReady() {
        // 选中时能连拍；不选中时两次拍照之间有500ms的时间间隔
        if (instantCapture) {
            return true;
        } else {
            // Example: if the last capture finished at 1000 ms, a check at 1400 gives 400 and
            // returns false, and so does exactly 1500; 1501 returns true.
            return System.currentTimeMillis() - lastShotTime > 500L;
        }
    }

    public void savePicture(Frame2 frame, final int orientation, final int rotation) {
        final Frame2 frame2 = frame;
        picSaveController.saveBitmap(frame.getBitmap(), orientation, rotation);

        if (listener != null) {
            listener.onSaveStarted();
        }
        ThreadCenter.postTaskWithPriority(new Runnable() {
            @Override
            public void run() {
                // The preference is read when the task runs, not when savePicture is called.
                if ((FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0) == 1)) {
                    PicSaveController.saveOriginPicture(frame2, rotation);
                }
            }
        }, "saveBitmap", TaskType.IMMEDIATE);
    }

    PicSaveController.SaveCallback saveCallback = new PicSaveController.SaveCallback() {
        @Override
        public void onSaveResult(boolean isSuccess, String msg, String path) {
            if (listener != null) {
                listener.onSaveResult(isSuccess, msg, path);
            }
        }

        @Override
        public boolean shouldUpload() {
            // Returning true makes PicSaveController hold uploads to one per two minutes.
            return true;
        }
    };

    /**
     * Field initializers run in declaration order, so saveCallback is already set when it is
     * passed here.
     */
    PicSaveController picSaveController = new PicSaveController(saveCallback);

    public void onCaptureStart() {
        controlView.setAlpha(0.5f);
        controlView.setClickable(false);
    }

    public void onCaptureFinish() {
        controlView.setAlpha(1.0f);
        controlView.setClickable(true);
        // The time is stamped at finish, so the 500 ms gap is counted from the end of a capture.
        lastShotTime = System.currentTimeMillis();
    }

    public interface FastPhotoListener {

        void onSaveStarted();

        void onSaveResult(boolean isSuccess, String msg, String path);
    }
}
