/*
 * Declares how a media player reports its state: getStatus returns one of the codes from
 * STATE_UNKNOWN (-1) to STATE_STOPPED (4), alongside playing, prepared and error checks and a
 * Callback for changes.
 */
package com.lemon.faceu.common.media;

public interface PlayerState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_UNKNOWN = -1;

    boolean isPlaying();

    int getStatus();

    int getType();

    boolean isError();

    boolean isPrepared();

    void removeListener();

    public interface Callback {
        void onStateChanged();
    }
}
