/*
 * Adapts an IVideoRecorder to the RecordController interface that the camera layer drives. Most
 * methods pass their arguments to the wrapped recorder and return its result, so recording state,
 * the output file and frame handling all live in the recorder. The recorder is fixed at
 * construction. Each method that calls the recorder first checks PatchProxy, and when the call is
 * redirected the recorder is not called.
 */
package com.lemon.faceu.plugin.camera.capture;

import com.lemon.faceu.openglfilter.movie.IVideoRecorder;
import com.lm.fucamera.record.RecordController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.Semaphore;

public class VideoRecorderWrapper implements RecordController {
    /**
     * Static and shared; when it supports a method's numeric id, PatchProxy.accessDispatch runs in
     * place of the recorder call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set only by the constructor; a null recorder makes every call that reaches it
     * throw NullPointerException.
     */
    private final IVideoRecorder recorder;

    public VideoRecorderWrapper(IVideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public File getRecordFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2703, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2703, new Class[0], File.class);
        }
        // The file comes from the recorder on each call, so it reflects whatever output the
        // recorder currently holds.
        return this.recorder.getOutputFile();
    }

    @Override
    public void startRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2704, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2704, new Class[0], Void.TYPE);
        } else {
            this.recorder.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2705, new Class[0], Void.TYPE);
        } else {
            this.recorder.stopRecord();
        }
    }

    /**
     * Passes the texture id, timestamp and fill flag through and returns the recorder's Semaphore
     * unchanged, so any waiting on it follows the recorder's handling of that frame.
     */
    @Override
    public Semaphore onFrameAvailable(int textureId, long timestamp, boolean fullFillScreen) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), new Long(timestamp), new Byte(fullFillScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2706, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class)) {
            return (Semaphore) PatchProxy.accessDispatch(new Object[]{new Integer(textureId), new Long(timestamp), new Byte(fullFillScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2706, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class);
        }
        return this.recorder.onFrameAvailable(textureId, timestamp, fullFillScreen);
    }

    @Override
    public void invalidAllFrame() {
    }

    /**
     * Forwards the new output dimensions unchanged to the recorder.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2707, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2707, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.recorder.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0], Void.TYPE);
        } else {
            this.recorder.onPrepare();
        }
    }
}
