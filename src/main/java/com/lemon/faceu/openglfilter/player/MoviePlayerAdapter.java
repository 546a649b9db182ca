/*
 * Implements VideoPlayer by routing each call to the AudioManager2 singleton, so its ids are
 * AudioManager2 audio ids and it keeps no state of its own. createPlayer turns the Uri into a path
 * and creates audio from it, and the per-id calls map to setLoop, play, stop, pause, resume,
 * destroyAudioId and isPlaying. play2 and reset both call play with 0f as the second argument, and
 * release maps to destroyAudioId. startAll and stopAll are empty.
 */
package com.lemon.faceu.openglfilter.player;

import android.net.Uri;

import com.lemon.faceu.openglfilter.movie.AudioManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通过 AudioManager2 实现 VideoPlayer
 */

public class MoviePlayerAdapter implements VideoPlayer {
    /**
     * Static patch hook shared by all instances and passed to each PatchProxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int createPlayer(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 1844, new Class[]{Uri.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 1844, new Class[]{Uri.class}, Integer.TYPE)).intValue();
        }
        return AudioManager2.getInstance().createAudio(uri.getPath());
    }

    @Override
    public void setLooping(int audioId, boolean isLooping) {
        // isLooping is boxed as a Byte 1 or 0 only for the proxy; setLoop receives the boolean
        // itself.
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId), new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1845, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId), new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1845, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().setLoop(audioId, isLooping);
        }
    }

    /**
     * Starts playback through play with 0f as its second argument.
     */
    @Override
    public void play2(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1846, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1846, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().play(audioId, 0f);
        }
    }

    @Override
    public void stop(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1847, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1847, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().stop(audioId);
        }
    }

    /**
     * Makes the same play(audioId, 0f) call as play2.
     */
    @Override
    public void reset(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1848, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1848, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().play(audioId, 0f);
        }
    }

    @Override
    public void pause(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1849, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1849, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().pause(audioId);
        }
    }

    @Override
    public void resume(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1850, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1850, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().resume(audioId);
        }
    }

    /**
     * Maps to destroyAudioId; no local table exists, so nothing else is cleared here.
     */
    @Override
    public void release(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1851, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1851, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().destroyAudioId(audioId);
        }
    }

    /**
     * Answers straight from AudioManager2, which holds all playback state.
     */
    @Override
    public boolean isPlaying(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1852, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1852, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return AudioManager2.getInstance().isPlaying(audioId);
    }

    /**
     * Empty; with no list of ids kept here, there is nothing to walk.
     */
    @Override
    public void startAll() {
    }

    /**
     * Empty for the same reason as startAll.
     */
    @Override
    public void stopAll() {
    }
}
