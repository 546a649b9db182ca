/*
 * Keeps one shared player that mixes numbered audio sources, and tracks each id's path and whether
 * it was last told to play. createAudio hands out ids from 1 upward. It creates the player on
 * first use and applies the stored record mode and mute flag. Playback calls pass the id through
 * to the player when one exists. Recording callbacks attach to the same player, which startRecord
 * creates if needed. When destroyAudioId removes the last path, the player is released and
 * dropped, so the next createAudio or startRecord builds a fresh one.
 */
package com.lemon.faceu.openglfilter.movie;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioManager2 {


    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AudioManager";
    static private AudioManager2 instance;

    /**
     * Next id to hand out; it only grows, so ids are not reused after destroyAudioId.
     */
    private int mId = 1;
    private AudioFileFetcher2 player;

    /**
     * Passed to the player as the voice-change flag only when createAudio or startRecord runs;
     * setRecordMode alone leaves an existing player untouched.
     */
    private boolean recordMode = false;

    /**
     * While any id remains here the player is kept; destroyAudioId releases the player once this
     * map is empty.
     */
    private SparseArray<String> audioPaths = new SparseArray<>();
    /**
     * Records the last play, pause, resume or stop request per id, not the player's actual
     * progress; autoPause and autoResume leave it unchanged.
     */
    private SparseBooleanArray playingStates = new SparseBooleanArray();

    /**
     * Remembered so that a player created later starts in the same paused state.
     */
    private boolean muted;

    private AudioManager2() {
    }

    static public AudioManager2 getInstance() {
        // When PatchProxy reports a replacement for this method, the call and its result go
        // through PatchProxy.accessDispatch instead of the body; the same guard opens each method
        // in this class except the constructor and setRecordMode.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2475, new Class[0], AudioManager2.class)) {
            return (AudioManager2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2475, new Class[0], AudioManager2.class);
        } else {
            if (instance == null) {
                instance = new AudioManager2();
            }
            return instance;
        }
    }

    /**
     * return audio id
     */
    public int createAudio(String audioPath) {
        if (PatchProxy.isSupport(new Object[]{audioPath}, this, changeQuickRedirect, false, 2476, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{audioPath}, this, changeQuickRedirect, false, 2476, new Class[]{String.class}, Integer.TYPE);
        } else {
            // Ids start at 1 and rise by one per call, so the first two calls return 1 and 2.
            int audioId = mId;
            mId++;
            if (player == null) {
                player = new AudioFileFetcher2();
            }
            // Both settings are reapplied on every call, so the shared player reflects the latest
            // record mode and mute flag.
            player.setVoiceChangeEnabled(recordMode);
            player.setPaused(muted);

            player.addAudioSource(audioId, audioPath);
            audioPaths.put(audioId, audioPath);
            Logger2.info(TAG, "create audio by id " + audioId + " path is " + audioPath);
            return audioId;
        }
    }


    public void startRecord(FrameCallback callback) {

        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 2477, new Class[]{FrameCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 2477, new Class[]{FrameCallback.class}, Void.TYPE);
        } else if (player != null) {
            player.setVoiceChangeEnabled(recordMode);
            player.addCallback(callback);
            Logger2.info(TAG, "start record use audio data ");
        } else {
            player = new AudioFileFetcher2();
            player.setVoiceChangeEnabled(recordMode);
            player.addCallback(callback);
            Logger2.info(TAG, "start record use empty data ");
        }
    }

    public void stopRecord(FrameCallback callback) {

        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 2478, new Class[]{FrameCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 2478, new Class[]{FrameCallback.class}, Void.TYPE);
        } else if (player != null) {
            // Does nothing when no player exists, for example after the last audio was destroyed.
            player.removeCallback(callback);
            Logger2.info(TAG, "stop record");
        }
    }

    public void setLoop(int audioId, boolean isLoop) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId), new Byte(isLoop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2479, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId), new Byte(isLoop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2479, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (player != null) {
            player.setLoop(audioId, isLoop);
            Logger2.info(TAG, "set loop by id " + audioId);
        }
    }

    public void play(int audioId, float decay) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId), new Float(decay)}, this, changeQuickRedirect, false, 2480, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId), new Float(decay)}, this, changeQuickRedirect, false, 2480, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
        } else if (player != null) {
            // Repeating play on an id already marked playing first stops it, so the player gets a
            // stop before the new playAudio.
            if (isPlaying(audioId)) {
                stop(audioId);
            }
            player.playAudio(audioId, decay);
            playingStates.put(audioId, true);
            Logger2.info(TAG, "play audio by id " + audioId);
        }
    }

    public void pause(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2481, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2481, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (player != null) {
            player.pauseAudio(audioId);
            // The flag changes even for an id that was never played, since isPlaying reads only
            // this map.
            playingStates.put(audioId, false);
            Logger2.info(TAG, "pause audio by id " + audioId);
        }

    }

    public void resume(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2482, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2482, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (player != null) {
            player.resumeAudio(audioId);
            playingStates.put(audioId, true);
            Logger2.info(TAG, "resume audio by id " + audioId);
        }
    }

    public void stop(int audioId) {

        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2483, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2483, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (player != null) {
            player.stopAudio(audioId);
            playingStates.put(audioId, false);
            Logger2.info(TAG, "stop audio by id " + audioId);
        }
    }

    public void destroyAudioId(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2484, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2484, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Runs whether or not a player exists, and the path entry is dropped either way.
        if (player != null) {
            player.destroyAudio(audioId);
        }
        Logger2.info(TAG, "destroy audio by id " + audioId);
        audioPaths.remove(audioId);
        // Once the last path is gone, the player is released and nulled, and later control calls
        // do nothing until createAudio or startRecord makes a new one. A player made by
        // startRecord alone has no paths, so it is released only by a later destroyAudioId.
        if (audioPaths.size() == 0 && player != null) {
            player.release();
            player = null;
        }
    }

    public void autoPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2485, new Class[0], Void.TYPE);
        } else if (player != null) {
            // Pauses the whole player without touching playingStates, so isPlaying still reports
            // the per-id request.
            player.pauseAll();
            Logger2.info(TAG, "pause all audio");
        }
    }

    public void autoResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2486, new Class[0], Void.TYPE);
        } else if (player != null) {
            player.resumeAll();
            Logger2.info(TAG, "resume all audio");
        }
    }


    public void setMuteAll(boolean isMute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2487, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2487, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (player != null) {
            // Muting is carried out by pausing the whole player.
            player.setPaused(isMute);
        }
        // Stored even without a player, so a later createAudio applies it.
        muted = isMute;
        Logger2.info(TAG, "mute all audio track: " + isMute);
    }

    public boolean isPlaying(int audioId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2488, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(audioId)}, this, changeQuickRedirect, false, 2488, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else {
            // SparseBooleanArray.get returns false for an id never set; destroyAudioId does not
            // clear entries, so a destroyed id keeps its last flag.
            return playingStates.get(audioId);
        }
    }

    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
    }


}
