package com.lm.fucamera.trace;

import com.lm.camerabase.utils.Logger2;

/**
 * Times a capture from the request to the decoded jpeg and writes the figure to the log.
 */
public class CaptureTracker {
    public static final CaptureTracker INSTANCE = new CaptureTracker();
    private static final String TAG = "CaptureTracker";

    private long captureStartMs;

    public synchronized void onCaptureStart() {
        captureStartMs = System.currentTimeMillis();
    }

    public synchronized void onJpegDecoded() {
        Logger2.i(TAG, "capture to decoded jpeg cost: " + (System.currentTimeMillis() - captureStartMs));
    }
}
