/*
 * Subclasses MediaPlayer so that its owner hears, through PlayerCallback, right after start() and
 * after release() complete; the callback may be null.
 */
package com.lemon.faceu.sdk.media;

import android.media.MediaPlayer;

/**
 * A MediaPlayer that tells its owner when playback starts and when the player is released.
 */
public class MediaPlayerWrapper extends MediaPlayer {

    public interface PlayerCallback {
        void onPauseRequested(boolean requested);

        void onStarted();

        void onReleased();
    }

    private final PlayerCallback callback;

    public MediaPlayerWrapper(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() throws IllegalStateException {
        // The callback runs after the player call returns, so a start() that throws
        // IllegalStateException never reports onStarted.
        super.start();
        if (callback != null) {
            callback.onStarted();
        }
    }

    @Override
    public void release() {
        // onReleased comes after the player is released, so the callback must not use this player
        // anymore.
        super.release();
        if (callback != null) {
            callback.onReleased();
        }
    }
}
