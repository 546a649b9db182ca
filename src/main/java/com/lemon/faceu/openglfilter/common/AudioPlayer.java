/*
 * Plays one audio clip, named by a Uri or by a raw resource name, through a MediaPlayer that is
 * created only when first needed. The first start() builds and starts the player through
 * openPlayer(), and later start() calls replay that same player from the beginning. pause() and
 * resume() act on the player in place, while stop() releases it so that the next start() builds a
 * new one. The player reference and the mPaused flag together decide which path start() takes.
 * Each public method other than the constructor and the two boolean setters first asks PatchProxy
 * whether it handles the call, and if so skips its own body.
 */
package com.lemon.faceu.openglfilter.common;

import android.media.MediaPlayer;
import android.net.Uri;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class AudioPlayer {
    private static final String TAG = "a";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looping is applied only when openPlayer() builds a player, so changing it later affects only
     * a player created after stop().
     */
    private boolean looping = false;
    /**
     * When true, openPlayer() creates no player, but a player that already exists is untouched and
     * start() can still replay it.
     */
    private boolean suppressed = false;
    /**
     * Set by pause() and cleared by resume(), start() and stop(), so that start() can tell a
     * paused player from one that is playing.
     */
    private boolean mPaused = false;
    private Uri uri;
    private MediaPlayer player = null;

    public AudioPlayer(Uri paramUri, boolean paramBoolean) {
        this.uri = paramUri;
        this.looping = paramBoolean;
    }

    public void setSuppressed(boolean paramBoolean) {
        this.suppressed = paramBoolean;
    }

    public void setName(String paramString) {
        if (PatchProxy.isSupport(new Object[]{paramString}, this, changeQuickRedirect, false, 1873, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramString}, this, changeQuickRedirect, false, 1873, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // raw resources are addressed by the application's package name
        String packageName = FilterCore.getContext() != null ? FilterCore.getContext().getPackageName() : null;
        setUri(Uri.parse("android.resource://" + packageName + "/raw/" + paramString));
    }

    public void setUri(Uri paramUri) {
        if (PatchProxy.isSupport(new Object[]{paramUri}, this, changeQuickRedirect, false, 1874, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramUri}, this, changeQuickRedirect, false, 1874, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        // An equal uri changes nothing, and a new uri is only read when openPlayer() next builds a
        // player, which needs stop() first if a player exists.
        if ((this.uri != null) && (this.uri.equals(paramUri))) {
            return;
        }
        this.uri = paramUri;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1875, new Class[0], Void.TYPE);
            return;
        }
        if (this.uri == null) {
            return;
        }
        // A player that is playing and not paused is left running rather than restarted.
        if ((this.player != null) && (this.player.isPlaying()) && (!this.mPaused)) {
            return;
        }
        // A player that is paused or has finished is started and rewound to 0, so start() replays
        // from the beginning instead of resuming.
        if (this.player != null) {
            this.player.start();
            this.player.seekTo(0);
            this.mPaused = false;
            return;
        }
        openPlayer();
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1876, new Class[0], Void.TYPE);
            return;
        }
        // Releasing the player and setting it to null sends the next start() through openPlayer(),
        // which uses the current uri and looping values.
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
        this.mPaused = false;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1877, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1877, new Class[0], Void.TYPE);
            return;
        }
        // Rewinds without changing the play state, and does nothing before the first start().
        if (this.player != null) {
            this.player.seekTo(0);
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1878, new Class[0], Void.TYPE);
            return;
        }
        if (this.player != null) {
            this.player.pause();
            this.mPaused = true;
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1879, new Class[0], Void.TYPE);
            return;
        }
        // Continues from the paused position, unlike start(), which rewinds.
        if (this.player != null) {
            this.player.start();
            this.mPaused = false;
        }
    }

    private void openPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1880, new Class[0], Void.TYPE);
            return;
        }
        // Skipping when a player exists keeps the current one from being replaced while it is
        // still unreleased.
        if ((this.suppressed) || (this.player != null)) {
            return;
        }
        this.player = new MediaPlayer();
        try {
            this.player.setDataSource(FilterCore.getContext(), this.uri);
            // prepare() is synchronous, so this call blocks until the source is ready to play.
            this.player.prepare();
            this.player.setLooping(this.looping);
            this.player.start();
        } catch (IOException localIOException) {
            Logger2.e(TAG, "open audio failed, " + localIOException.getMessage());
            // On failure the partly set-up player is released and cleared, so a later start()
            // tries again from scratch.
            this.player.release();
            this.player = null;

        }

    }
}
