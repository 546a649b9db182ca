/*
 * Attaches an audio track to a filter and plays it through a player shared in PlayerHolder.player.
 * The uri, mute and looping settings are read only by prepareAudio, which start calls lazily to
 * create a playback id. stop, resetPlayback, freeze and unfreeze act on that id and do nothing
 * while audioId is negative. onDestroy and releaseNoGLESRes release the id, so the next start
 * creates a fresh one.
 */
package com.lemon.faceu.openglfilter.gpuimage.base;

import android.net.Uri;

import com.lemon.faceu.openglfilter.player.MoviePlayerAdapter;
import com.lemon.faceu.openglfilter.player.PlayerHolder;
import com.lemon.faceu.openglfilter.player.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GPUImageAudioFilter extends GPUImageFilter {

    static final String TAG = "GPUImageAudioFilter";
    public static ChangeQuickRedirect changeQuickRedirect;

    Uri audioUri;
    boolean muted;
    boolean looping = false;

    private VideoPlayer audioPlayer = null;
    /**
     * Playback id from createPlayer; -1 means none has been created, and every method below uses a
     * negative value to skip the player.
     */
    private int audioId = -1;

    public GPUImageAudioFilter() {
        super();
        // Reuses the player already stored in PlayerHolder and creates and stores one only when
        // none exists, so instances share one player and address their own track by id.
        audioPlayer = PlayerHolder.player;
        if(audioPlayer == null) {
            audioPlayer = new MoviePlayerAdapter();
            PlayerHolder.player = audioPlayer;
        }
    }

    public GPUImageAudioFilter(String vertex, String fragment) {
        super(vertex, fragment);
        audioPlayer = PlayerHolder.player;
        if(audioPlayer == null) {
            audioPlayer = new MoviePlayerAdapter();
            PlayerHolder.player = audioPlayer;
        }
    }


    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setAudioUri(Uri uri) {
        audioUri = uri;
    }

    /**
     * Looping and muted take effect only when prepareAudio creates the id; changing them
     * afterwards leaves the existing playback as it was.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1958, new Class[0], Void.TYPE);
        } else {
            // frozen is inherited; while it is set, start does nothing, and unfreeze resumes only
            // an id that already exists.
            if(audioUri == null || frozen) {
                return;
            }

            if(audioId < 0) {
                // When muted, prepareAudio returns -1 without creating a player, so start stops
                // here and each later call tries again.
                if(prepareAudio() < 0) {
                    return;
                }
            }

            // Repeated start calls reach play2 only while the track is not already playing.
            if(audioPlayer.isPlaying(audioId)) {
                return;
            }

            audioPlayer.play2(audioId);
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1959, new Class[0], Void.TYPE);
        } else if(audioId < 0) {
        } else {
            audioPlayer.stop(audioId);
        }
    }

    public void resetPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1960, new Class[0], Void.TYPE);
        } else if(audioId < 0) {
        } else {
            audioPlayer.reset(audioId);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1961, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            releaseAudio();
        }
    }

    void releaseAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1962, new Class[0], Void.TYPE);
        } else if(audioId < 0) {
        } else {
            audioPlayer.release(audioId);
            // Back to -1, so later stop, freeze or release calls skip the player and the next
            // start creates a new id.
            audioId = -1;
        }
    }

    @Override
    public void releaseNoGLESRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1963, new Class[0], Void.TYPE);
        } else {
            super.releaseNoGLESRes();
            releaseAudio();
        }
    }

    @Override
    public void freeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1964, new Class[0], Void.TYPE);
        } else {
            super.freeze();
            if(audioId < 0) {
                return;
            }
            audioPlayer.pause(audioId);
        }
    }

    @Override
    public void unfreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1965, new Class[0], Void.TYPE);
        } else {
            super.unfreeze();
            if(audioId < 0) {
                return;
            }
            audioPlayer.resume(audioId);
        }
    }

    private int prepareAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1966, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1966, new Class[0], Integer.TYPE)).intValue();
        }
        if(muted) {
            audioId = -1;
        } else {
            // The uri is read here only; a later setAudioUri has no effect until releaseAudio
            // clears the id.
            audioId = audioPlayer.createPlayer(audioUri);
            audioPlayer.setLooping(audioId, looping);
        }
        return audioId;
    }
}
