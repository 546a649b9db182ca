/*
 * Contract for players keyed by int ids: createPlayer returns the id that each other per-id method
 * takes, while startAll and stopAll act on every player.
 */
package com.lemon.faceu.openglfilter.player;

import android.net.Uri;

public interface VideoPlayer {
    public int createPlayer(Uri uri);

    public void setLooping(int audioId, boolean isLooping);

    public void play2(int audioId);

    public void stop(int audioId);

    public void reset(int audioId);

    public void pause(int audioId);

    public void resume(int audioId);

    public void release(int audioId);

    public boolean isPlaying(int audioId);

    public void startAll();

    public void stopAll();
}
