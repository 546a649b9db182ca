/*
 * Singleton that logs two capture timings and a running frame rate, with every method synchronized
 * so callers on different threads share its timestamps. Each capture figure subtracts the stamp of
 * the previous step, so onTakePictureStart must precede onTakePictureEnd, which must precede
 * onPictureDecoded.
 */
package com.lm.fucamera.monitor;

import com.lm.camerabase.utils.Logger2;

/**
 * Times the capture steps (shutter to jpeg, jpeg to decoded picture) and counts rendered frames
 * per second, writing each figure to the log.
 */
public class PerfMonitor {
    public static final PerfMonitor INSTANCE = new PerfMonitor();
    private static final String TAG = "PerfMonitor";

    private long takePictureStartMs;
    private long takePictureEndMs;
    private long frameWindowStartMs;
    private int frameCount;

    public synchronized void onTakePictureStart() {
        takePictureStartMs = System.currentTimeMillis();
    }

    public synchronized void onTakePictureEnd() {
        takePictureEndMs = System.currentTimeMillis();
        Logger2.i(TAG, "takePicture cost: " + (takePictureEndMs - takePictureStartMs));
    }

    public synchronized void onPictureDecoded() {
        Logger2.i(TAG, "picture decode cost: " + (System.currentTimeMillis() - takePictureEndMs));
    }

    public synchronized void recordFrame() {
        long now = System.currentTimeMillis();
        // Zero means no window is open yet; the first frame opens one and counts in it.
        if (frameWindowStartMs == 0) {
            frameWindowStartMs = now;
        }
        frameCount++;
        if (now - frameWindowStartMs >= 1000) {
            // Example: 31 frames counted when the window has lasted 1020 ms logs 31 * 1000 / 1020
            // = 30, since the division truncates; the window and count then restart.
            Logger2.i(TAG, "fps: " + frameCount * 1000 / (now - frameWindowStartMs));
            frameWindowStartMs = now;
            frameCount = 0;
        }
    }
}
