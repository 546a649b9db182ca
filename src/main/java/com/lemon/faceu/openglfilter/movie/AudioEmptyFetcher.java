/*
 * Produces silent audio when there is no real source. start posts a background IO task; while
 * running, it hands one zero-filled 20 ms buffer to the FrameCallback about every 20 ms, stamped
 * with the current clock. Frames are sent only after markReady is called and a callback is set.
 * release and removeCallback clear the callback under the shared lock, so a frame cannot be in
 * delivery while they clear it.
 */
package com.lemon.faceu.openglfilter.movie;

import android.os.SystemClock;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;

public class AudioEmptyFetcher extends BaseAudioFetcher {
    private static final String TAG = "AudioEmptyFetcher";
    private static final int BUFFER_SIZE = 20;
    private final Object lock = new Object();
    private volatile boolean running = false;
    private int channelCount;
    private int sampleRate;
    private FrameCallback callback;
    private volatile boolean recorderReady;

    public AudioEmptyFetcher(int sampleRate, int channelCount) {
        this.channelCount = channelCount == 2 ? 1 : 2;
        this.sampleRate = sampleRate;
    }

    @Override
    public void start() {
        // running is set before the task is posted, so the loop does not exit on its first check.
        running = true;
        Logger2.i(TAG, "start set empty audio data");
        ThreadCenter.postTaskWithPriority(fetchTask, "set empty audio data", TaskType.IO);
    }

    @Override
    public void release() {
        running = false;
        synchronized (lock) {
            callback = null;
            Logger2.i(TAG, "release set empty audio data");
        }
    }

    @Override
    public void markReady() {
        recorderReady = true;
    }

    @Override
    public void addCallback(FrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void removeCallback(FrameCallback callback) {
        synchronized (lock) {
            this.callback = null;
            Logger2.i(TAG, "remove set empty audio data");
        }
    }

    private Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            // Bytes of 16-bit PCM per millisecond: 44100 Hz with channelCount 2 gives
            // 44100*2*2/1000 = 176. The buffer below then holds 176*20 = 3520 bytes, which Java
            // leaves all zero, so it is silence.
            int bytesPerMs = sampleRate * channelCount * 2 / 1000;
            byte[] grabBuffer = new byte[bytesPerMs * BUFFER_SIZE];
            while (running) {
                if (recorderReady && callback != null) {
                    long timeUs = FilterCompat.useNanoTimeAsTimestamp ?
                            System.nanoTime() / 1000 : SystemClock.uptimeMillis() * 1000;
                    // The callback is checked again under the lock because release or
                    // removeCallback may have cleared it after the unlocked check above.
                    synchronized (lock) {
                        if (callback != null) {
                            callback.onFrame(grabBuffer, grabBuffer.length, timeUs, bytesPerMs);
                        }
                    }
                    try {
                        // Sleeping BUFFER_SIZE milliseconds paces delivery to about the 20 ms of
                        // audio each buffer holds.
                        Thread.sleep(BUFFER_SIZE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger2.w(TAG, "recorder not init yet");
                }
            }
        }
    };
}
