/*
 * Implements VideoPlayer by giving each created id its own AudioPlayer, kept in a SparseArray
 * under that id. createPlayer builds the player and stores it under the next counter value. Each
 * per-id method looks the id up and forwards to the matching AudioPlayer method, doing nothing
 * when the id is absent. release calls the player's release and then drops the entry, and startAll
 * and stopAll walk the stored players by index. The players table belongs to one instance, while
 * the id counter is static and shared by all instances.
 */
package com.lemon.faceu.openglfilter.player;

import android.net.Uri;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 每个 id 对应一个 AudioPlayer
 */

public class MultiVideoPlayer implements VideoPlayer {
    private static final String TAG = "e";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Id-to-player table. Entries come only from createPlayer and leave through release or the
     * null cleanup in startAll and stopAll. It is package-private, so other classes in this
     * package can reach it.
     */
    SparseArray<AudioPlayer> players = new SparseArray<>();
    /**
     * Incremented before use, so the first id handed out is 10001, then 10002. Because it is
     * static, the count continues across instances, and ids do not repeat short of int overflow.
     */
    private static int nextPlayerId = 10000;

    @Override
    public int createPlayer(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 1853, new Class[]{Uri.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 1853, new Class[]{Uri.class}, Integer.TYPE)).intValue();
        }
        // The AudioPlayer is constructed before the counter moves, so an exception from its
        // constructor uses up no id.
        AudioPlayer player = new AudioPlayer(uri);
        nextPlayerId++;

        players.put(nextPlayerId, player);
        return nextPlayerId;
    }

    @Override
    public void setLooping(int audioId, boolean isLooping) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId), new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1854, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId), new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1854, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // SparseArray.get gives null for an unknown or released id, which turns this and every
        // other per-id method into a no-op.
        AudioPlayer player = players.get(audioId);
        if (player != null) {
            player.setLooping(isLooping);
        }
    }

    @Override
    public void play2(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1855, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1855, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // play2 maps to AudioPlayer.start.
        AudioPlayer player = players.get(audioId);
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1856, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1856, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AudioPlayer player = players.get(audioId);
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void reset(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1857, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1857, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AudioPlayer player = players.get(audioId);
        if (player != null) {
            // Forwards to AudioPlayer.reset, keeping the entry in the table so the id stays valid.
            player.reset();
        }
    }

    @Override
    public void pause(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1858, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1858, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AudioPlayer player = players.get(audioId);
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resume(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1859, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1859, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AudioPlayer player = players.get(audioId);
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void release(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1860, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1860, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AudioPlayer player = players.get(audioId);
        if (player != null) {
            // The entry is removed only after release returns, so if release throws, the player
            // stays in the table under its id.
            player.release();

            players.remove(audioId);
        }
    }

    @Override
    public boolean isPlaying(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1861, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 1861, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // An absent id reads as not playing rather than as an error.
        AudioPlayer player = players.get(audioId);
        if (player != null)
            return player.isPlaying();
        return false;
    }

    @Override
    public void startAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1862, new Class[0], Void.TYPE);
            return;
        }
        if (players.size() <= 0)
            return;

        // Walks by index and re-reads size() on each pass; a slot holding null is removed instead
        // of started.
        for (int i = 0; i < players.size(); i++) {
            AudioPlayer player = players.valueAt(i);
            if (player != null) {
                player.start();
            } else {
                players.removeAt(i);
            }
        }
    }

    @Override
    public void stopAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1863, new Class[0], Void.TYPE);
            return;
        }
        if (players.size() <= 0)
            return;

        // Same index walk as startAll, calling stop on each player and removing null slots.
        for (int i = 0; i < players.size(); i++) {
            AudioPlayer player = players.valueAt(i);
            if (player != null) {
                player.stop();
            } else {
                players.removeAt(i);
            }
        }
    }
}
