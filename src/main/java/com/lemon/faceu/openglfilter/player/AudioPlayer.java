/*
 * Plays one audio source through a MediaPlayer that is made lazily on start and discarded on stop
 * or release. start opens and prepares a player if none exists, and otherwise starts the existing
 * one again from the beginning. pause, resume and reset act on that player and do nothing while
 * there is none. The uri and looping flag are read only when a player is opened, so changing them
 * takes effect after the next stop or release.
 */
package com.lemon.faceu.openglfilter.player;

import android.media.MediaPlayer;
import android.net.Uri;

import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class AudioPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read only inside openPlayer; setting it while a player exists does not change that player.
     */
    private boolean looping = false;
    /**
     * Set by pause and cleared by resume, start and stop; start returns early only while the
     * player reports playing and this is false.
     */
    private boolean mPaused = false;

    private MediaPlayer mediaPlayer = null;

    private Uri uri;

    private static final String TAG = "f";

    public AudioPlayer(Uri uri) {
        this.uri = uri;
    }

    public void setUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 1864, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 1864, new Class[]{Uri.class}, Void.TYPE);
        } else {
            // Only the field changes; an open player keeps its old source until stop or release
            // drops it.
            if (this.uri == null || !this.uri.equals(uri)) {
                this.uri = uri;
            }
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1865, new Class[0], Void.TYPE);
            return;
        }
        if (uri == null) {
            return;
        }
        // A player that is playing and not paused is left alone, so a second start does not
        // restart it.
        if (null != mediaPlayer && mediaPlayer.isPlaying() && !mPaused) {
            return;
        }

        // An existing player that is not playing, or is paused, is started and then sought to 0,
        // so this path plays from the beginning; resume is the call that continues from the paused
        // position.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.seekTo(0);
            mPaused = false;
        } else {
            openPlayer();
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], Void.TYPE);
            return;
        }
        if (null != mediaPlayer) {
            // Releasing and nulling the player means the next start builds a new one from the
            // current uri and looping flag.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mPaused = false;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1867, new Class[0], Void.TYPE);
            return;
        }
        if (null != mediaPlayer) {
            // Only rewinds the position; whether it is playing or paused stays the same.
            mediaPlayer.seekTo(0);
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1868, new Class[0], Void.TYPE);
            return;
        }
        if (null != mediaPlayer) {
            mediaPlayer.pause();
            mPaused = true;
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1869, new Class[0], Void.TYPE);
            return;
        }
        if (null != mediaPlayer) {
            mediaPlayer.start();
            mPaused = false;
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1870, new Class[0], Void.TYPE);
        } else {
            // Same as stop, so the instance stays usable and a later start opens a new player.
            stop();
        }
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1871, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1871, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (null != mediaPlayer) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    private void openPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1872, new Class[0], Void.TYPE);
            return;
        }
        if (null != mediaPlayer) {
            return;
        }

        // prepare() is synchronous, so this call blocks until the source is ready; looping is
        // applied from the field before playback starts.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(FilterCore.getContext(), uri);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(looping);
            mediaPlayer.start();
        } catch (IOException e) {
            Logger2.error(TAG, "open audio failed, " + e.toString());
            // Only IOException is caught. Releasing and dropping the player makes the next start try
            // to open again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
