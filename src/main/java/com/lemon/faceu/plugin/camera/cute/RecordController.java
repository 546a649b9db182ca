/*
 * Declares, without implementing, the controls a recording camera screen offers: a callback and a
 * video recorder to attach, zoom level and camera switching, on/off switches for mirroring, sound
 * and each effect kind, touch down/up handling and stopping a recording.
 */
package com.lemon.faceu.plugin.camera.cute;

import android.view.MotionEvent;

import com.lemon.faceu.openglfilter.movie.IVideoRecorder;

public interface RecordController {
    void setCameraCallback(CuteCameraFragment.CuteCameraCallback callback);

    void setVideoRecorder(IVideoRecorder iVideoRecorder);

    void setZoomLevel(float level);

    void toggleCamera();

    void setMirrorEnabled(boolean enabled);

    void setBeautifyEnabled(boolean enabled);

    void setStickerEnabled(boolean enabled);

    void setMakeupEnabled(boolean enabled);

    void setFilterEnabled(boolean enabled);

    void setFaceShapeEnabled(boolean enabled);

    void setLightEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    void onTouchDown(MotionEvent ev);

    void onTouchUp(MotionEvent ev);

    void stopRecord();
}
