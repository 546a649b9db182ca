/*
 * Plays short sound clips through an Android SoundPool and hands callers small integer audio ids
 * in place of raw sample and stream ids. start() creates the pool and a HandlerThread whose looper
 * installs the load-complete listener. start() waits for that install so that a load issued
 * straight after it gets its callback. createAudioId loads a path through loadSound, which caches
 * sample ids by path and blocks until the listener completes a LoadTask shared through
 * loadingTasks. It then wraps the sample in a SoundItem under the next sequential id. The playback
 * calls look up that SoundItem and act on its current stream, destroyAudioId unloads a sample once
 * no item still uses it, and stop() tears everything down.
 */
package com.lemon.pi;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.HandlerThread;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过 SoundPool 实现的音频系统
 */
public class SoundPoolAudioEngine implements IAudioEngine {
    /**
     * Redirect read by the PatchProxy checks in the outer class's methods; each nested class keeps
     * its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "PI-MEDIA";

    /**
     * Passed to SoundPool as maxStreams, so at most five streams sound at once across all audio
     * ids.
     */
    private static final int MAX_STREAMS = 5;
    private static final int SOUND_PRIORITY = 0;
    private static final int SOUND_FLAGS = 1;
    private static final int RATE_DEFAULT = 0;
    /**
     * Passed as the srcQuality argument of the SoundPool constructor.
     */
    private static final int SRC_QUALITY = 0;
    private static final int LOAD_TIMEOUT_MS = 500;

    private SoundPool soundPool;
    private LoadCompleteThread loadThread;

    /**
     * Holds only samples whose load finished with success, so a path maps to a sample id that is
     * ready to play.
     */
    private HashMap<String, Integer> pathToSoundId = new HashMap<>();

    /**
     * Concurrent map because onLoadComplete and loadSound both register tasks in it, on the load
     * thread and on the caller's thread.
     */
    private ConcurrentHashMap<Integer, LoadTask> loadingTasks = new ConcurrentHashMap<>();

    /**
     * Keyed by the ids createAudioId returns; several items may point at the same sample id when
     * one path is created twice.
     */
    private HashMap<Integer, SoundItem> soundItems = new HashMap<>();

    /**
     * Starts at 0 and is pre-incremented, so the first id handed out is 1 and 0 stays free to mean
     * failure. stop() does not reset it, so ids keep rising across restarts.
     */
    private int nextItemId = 0;

    /**
     * SoundPoolAudioEngine初始化
     */
    SoundPoolAudioEngine() {

    }

    /**
     * 开始
     *
     * @return boolean
     */
    @Override
    public boolean start() {
        // When PatchProxy reports a redirect for this method's index, the call goes through
        // accessDispatch and the body below is skipped; every patched method here follows the same
        // pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4491, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4491, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A second start() finds the pool already set and returns without creating a second
        // thread.
        if (soundPool == null) {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, SRC_QUALITY);
            loadThread = new LoadCompleteThread();
            loadThread.start();
            // Blocks the caller until onLooperPrepared has installed the listener; a load started
            // before that could complete with no listener to mark its task.
            loadThread.awaitLoaded();
        }
        // soundPool is non-null on every path that reaches here, so the body returns true.
        return soundPool != null;
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4492, new Class[0], Void.TYPE);
            return;
        }
        // Releasing the pool and clearing the maps lets a later start() begin from an empty
        // cache.
        if (soundPool != null) {
            // Releasing the pool also releases every loaded sample and stream, so the items
            // cleared below hold ids that no longer exist.
            soundPool.release();
            soundPool = null;
        }
        if (loadThread != null) {
            // Ends the looper that received load callbacks; a later start() makes a new thread and
            // installs a new listener.
            loadThread.quit();
            loadThread = null;
        }
        pathToSoundId.clear();
        loadingTasks.clear();
        soundItems.clear();
    }

    /**
     * 加载sound
     *
     * @param fileOrUri 文件或uri
     * @return int
     */
    private int loadSound(String fileOrUri) {
        int soundId;
        if (PatchProxy.isSupport(new Object[]{fileOrUri}, this, changeQuickRedirect, false, 4493, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{fileOrUri}, this, changeQuickRedirect, false, 4493, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // A cache hit returns at once, with no new load and no wait: a second call for
        // "/sdcard/a.ogg" gets the same sample id as the first.
        Integer cachedId = pathToSoundId.get(fileOrUri);
        if (cachedId != null) {
            return cachedId.intValue();
        }
        int loadedId = 0;
        try {
            // Only absolute paths are loaded. A relative name such as "a.ogg" or a content URI
            // only logs, leaving loadedId at 0, so the method returns 0.
            if (fileOrUri.startsWith("/")) {
                loadedId = soundPool.load(fileOrUri, 0);
            } else {
                Log.e(TAG, "AudioEngine did not set context!");
            }
        } catch (Exception e) {
            // If load throws, for example while soundPool is null before start(), the error is
            // logged and loadedId stays 0.
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
        // Both branches reduce to loadedId != 0, so soundId always ends up equal to loadedId.
        if (loadedId != 0 ? true : loadedId != 0) {
            soundId = loadedId;
        } else {
            soundId = 0;
        }
        if (soundId != 0) {
            // 等待 SoundPool 回调加载完成
            LoadTask task = new LoadTask();
            // loadSound blocks the calling thread until the listener marks this task complete. The
            // listener and loadSound share one task per sample id, whichever registers it first.
            // Checking completed under the task's lock means a completion that lands before
            // wait() is not missed.
            LoadTask pending = loadingTasks.putIfAbsent(Integer.valueOf(soundId), task);
            // If the listener fired first and already created the task, that task is taken over
            // and is already completed, so the wait below is skipped.
            if (pending != null) {
                task = pending;
            }
            boolean loaded;
            synchronized (task) {
                if (!task.completed) {
                    try {
                        // An interrupt ends the wait early. The id is then neither cached nor
                        // returned as loaded.
                        task.wait();
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                // A task whose callback reported a non-zero status comes out as not loaded even
                // though it completed.
                loaded = task.completed && task.succeeded;
            }
            // Dropping the entry after the wait lets a later load that reuses the same sample id
            // start with a fresh task.
            loadingTasks.remove(Integer.valueOf(soundId));
            if (!loaded) {
                return 0;
            }
            // Example: load returns 3, the callback reports status 0, "/sdcard/a.ogg" is cached as
            // 3 and 3 is returned; with status 1 nothing is cached and 0 is returned.
            pathToSoundId.put(fileOrUri, Integer.valueOf(soundId));
        }
        return soundId;
    }

    /**
     * 创建音效源
     *
     * @param fileOrUri 文件或uri
     * @return int
     */
    @Override
    public int createAudioId(String fileOrUri) {
        if (PatchProxy.isSupport(new Object[]{fileOrUri}, this, changeQuickRedirect, false, 4494, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{fileOrUri}, this, changeQuickRedirect, false, 4494, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // A 0 here means the load was skipped, failed or was interrupted; no item is created and
        // the counter does not move.
        int soundId = loadSound(fileOrUri);
        if (soundId != 0) {
            nextItemId++;
            SoundItem item = new SoundItem(fileOrUri, soundId);
            soundItems.put(Integer.valueOf(nextItemId), item);
            return nextItemId;
        }
        return 0;
    }

    /**
     * 设置循环
     *
     * @param audioId 音效源
     * @param isLoop  是否循环
     */
    @Override
    public void setLoop(int audioId, boolean isLoop) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(audioId), Byte.valueOf(isLoop ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4495, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(audioId), Byte.valueOf(isLoop ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4495, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Unknown or destroyed ids are ignored here and in the other playback calls.
        SoundItem item = soundItems.get(Integer.valueOf(audioId));
        if (item != null) {
            item.setLooping(isLoop);
        }
    }

    /**
     * 播放
     *
     * @param audioId 音效源
     * @param speed   速度
     */
    @Override
    public void play(int audioId, float speed) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(audioId), Float.valueOf(speed)}, this, changeQuickRedirect, false, 4496, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(audioId), Float.valueOf(speed)}, this, changeQuickRedirect, false, 4496, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        SoundItem item = soundItems.get(Integer.valueOf(audioId));
        if (item != null) {
            item.play();
        }
    }

    /**
     * 暂停
     *
     * @param audioId 音效源
     */
    @Override
    public void pause(int audioId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(audioId)}, this, changeQuickRedirect, false, 4497, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(audioId)}, this, changeQuickRedirect, false, 4497, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        SoundItem item = soundItems.get(Integer.valueOf(audioId));
        if (item != null) {
            item.pause();
        }
    }

    /**
     * 重新回复
     *
     * @param audioId 音效源
     */
    @Override
    public void resume(int audioId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(audioId)}, this, changeQuickRedirect, false, 4498, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(audioId)}, this, changeQuickRedirect, false, 4498, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        SoundItem item = soundItems.get(Integer.valueOf(audioId));
        if (item != null) {
            item.resume();
        }
    }

    /**
     * 停止
     *
     * @param audioId 音效源
     */
    @Override
    public void stop(int audioId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(audioId)}, this, changeQuickRedirect, false, 4499, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(audioId)}, this, changeQuickRedirect, false, 4499, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        SoundItem item = soundItems.get(Integer.valueOf(audioId));
        if (item != null) {
            item.stop();
        }
    }

    /**
     * 释放音效源
     *
     * @param audioId 音效源
     */
    @Override
    public void destroyAudioId(int audioId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(audioId)}, this, changeQuickRedirect, false, 4500, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(audioId)}, this, changeQuickRedirect, false, 4500, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Removing the item before the scan below keeps it from counting as a user of its own
        // sample.
        SoundItem item = soundItems.get(Integer.valueOf(audioId));
        if (item != null) {
            item.stop();
            soundItems.remove(Integer.valueOf(audioId));
            String filePath = item.getFilePath();
            // The sample is looked up by path, and once no other item uses it, unloaded and
            // dropped from the cache. The next createAudioId for this path then loads the file again.
            Integer soundId = pathToSoundId.get(filePath);
            // Example: ids 1 and 2 both wrap sample 5. Destroying 1 finds item 2 still on sample
            // 5, so nothing is unloaded; destroying 2 afterwards unloads 5 and clears the path.
            boolean shared = false;
            for (SoundItem other : soundItems.values()) {
                if (soundId != null && other.soundId == soundId.intValue()) {
                    shared = true;
                    break;
                }
            }
            if (soundId != null && !shared) {
                soundPool.unload(soundId.intValue());
                pathToSoundId.remove(filePath);
            }
        }
    }

    /**
     * 自动暂停
     */
    @Override
    public void autoPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4501, new Class[0], Void.TYPE);
            return;
        }
        // Acts on every active stream in the pool at once; before start() or after stop() it does
        // nothing.
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    /**
     * 自动回复
     */
    @Override
    public void autoResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4502, new Class[0], Void.TYPE);
            return;
        }
        if (soundPool != null) {
            soundPool.autoResume();
        }
    }

    /**
     * One playable instance of a loaded sample, tracking the stream its last play() started and
     * the loop flag to use for the next play.
     */
    private class SoundItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String filePath;
        /**
         * SoundPool id
         */
        private int soundId;
        /**
         * 是否循环
         */
        private boolean looping;
        /**
         * SoundPool播放时的音效id
         */
        private int streamId;

        private SoundItem(String filePath, int soundId) {
            this.looping = false;
            this.streamId = 0;
            this.filePath = filePath;
            this.soundId = soundId;
        }

        private String getFilePath() {
            return this.filePath;
        }

        private void setLooping(boolean loop) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(loop ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4506, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(loop ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4506, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            this.looping = loop;
            // Loop count -1 repeats without end and 0 plays once. Before the first play() streamId
            // is 0, so only the stored flag matters, and play() applies it.
            soundPool.setLoop(this.streamId, this.looping ? -1 : 0);
        }

        private void play() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4507, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4507, new Class[0], Void.TYPE);
                return;
            }
            // Stopping the previous stream first keeps each item to at most one stream from its
            // own play() calls.
            soundPool.stop(this.streamId);
            // Plays at full left and right volume, priority 1 and normal rate, and keeps the new
            // stream id for the calls below.
            this.streamId = soundPool.play(this.soundId, 1.0f, 1.0f, 1, this.looping ? -1 : 0, 1.0f);
        }

        private void pause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4508, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4508, new Class[0], Void.TYPE);
                return;
            }
            // Acts only on the stream from the last play(); if that stream already ended or was
            // never started, the pool call has nothing to pause.
            soundPool.pause(this.streamId);
        }

        private void resume() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4509, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4509, new Class[0], Void.TYPE);
                return;
            }
            soundPool.resume(this.streamId);
        }

        private void stop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4510, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4510, new Class[0], Void.TYPE);
                return;
            }
            soundPool.stop(this.streamId);
        }
    }

    /**
     * Thread whose looper carries SoundPool load callbacks, so loadSound can block its caller
     * while completions are still delivered here.
     */
    private class LoadCompleteThread extends HandlerThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Object mLock = new Object();
        private boolean loaded = false;

        public LoadCompleteThread() {
            super("LoadCompleteHandlerThread");
        }

        @Override
        public void onLooperPrepared() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4503, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4503, new Class[0], Void.TYPE);
                return;
            }
            super.onLooperPrepared();
            // Installing the listener and setting the flag under mLock lets awaitLoaded check the
            // flag and wait under the same lock without missing the notify.
            synchronized (this.mLock) {
                soundPool.setOnLoadCompleteListener(new LoadCompleteListener());
                this.loaded = true;
                this.mLock.notifyAll();
            }
        }

        public void awaitLoaded() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4504, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4504, new Class[0], Void.TYPE);
                return;
            }
            // Quick return once the listener is in place, so later checks take no lock.
            if (this.loaded) {
                return;
            }
            synchronized (this.mLock) {
                if (!this.loaded) {
                    try {
                        this.mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    /**
     * Hand-off between loadSound and onLoadComplete for one sample id; both fields are read and
     * written only while holding the task's own monitor.
     */
    private class LoadTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean completed = false;
        private boolean succeeded = false;

        public LoadTask() {
        }
    }

    private class LoadCompleteListener implements SoundPool.OnLoadCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LoadCompleteListener() {
        }

        @Override // android.media.SoundPool.OnLoadCompleteListener
        public void onLoadComplete(SoundPool sp, int sampleId, int status) {
            if (PatchProxy.isSupport(new Object[]{sp, Integer.valueOf(sampleId), Integer.valueOf(status)}, this, changeQuickRedirect, false, 4505, new Class[]{SoundPool.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sp, Integer.valueOf(sampleId), Integer.valueOf(status)}, this, changeQuickRedirect, false, 4505, new Class[]{SoundPool.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Status 0 is SoundPool's success code. Any other status completes the task as failed.
            LoadTask task = new LoadTask();
            // Whichever side runs first creates the task and the other adopts it. If the callback
            // wins, loadSound later finds completed already true and does not wait.
            LoadTask pending = loadingTasks.putIfAbsent(Integer.valueOf(sampleId), task);
            if (pending != null) {
                task = pending;
            }
            synchronized (task) {
                // Both flags are set and waiters are woken under the lock that loadSound holds
                // while it checks completed, so a waiter wakes with both values visible.
                task.succeeded = status == 0;
                task.completed = true;
                task.notifyAll();
            }
        }
    }
}
