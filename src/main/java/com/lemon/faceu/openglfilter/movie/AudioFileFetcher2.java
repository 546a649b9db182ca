/*
 * Mixes several decoded audio sources, plus an optional voice-change stream, into 20 ms blocks of
 * 16-bit stereo PCM at 44.1 kHz, writing each block to an AudioTrack and/or passing it to a
 * FrameCallback. Each source registered by addAudioSource gets an AudioPipe that receives its
 * decoded frames and copies them into a fixed-size AudioBuffer; once every playing source's buffer
 * is full, mixBuffers sums them, emits the block, resets all buffers and wakes pipes waiting for
 * space. Playing and paused state is kept under stateLock, and pipes block there until their id
 * plays. A one-permit semaphore serializes buffer copies and mixing across pipes. While nothing
 * plays and a callback is attached, a background task feeds silent blocks every 20 ms instead.
 */
package com.lemon.faceu.openglfilter.movie;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.sdk.exceptions.SdkException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.Semaphore;

public class AudioFileFetcher2 extends BaseAudioFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AudioFileFetcher";

    /**
     * Map key for the voice-change stream, kept in the same maps as the caller's source indexes.
     */
    private static final int VOICE_CHANGE_ID = 19940413;

    /**
     * Length in milliseconds of one mixed block; also the sleep period of the silent-frame loop.
     */
    private static final int BUFFER_SIZE = 20; // 20ms
    /**
     * Monitor that pipes wait on while their buffer is full; mixBuffers, stopAudio,
     * stopVoiceChange and release notify it.
     */
    private final Object bufferLock = new Object();
    /**
     * Guards playingStates, playbackTasks and emptyMode; pipes wait on it while their id is not
     * playing or paused is set.
     */
    private final Object stateLock = new Object();
    private final Object trackLock = new Object();
    private final Object callbackLock = new Object();
    /**
     * One permit, so only one pipe at a time copies into buffers and runs mixBuffers.
     */
    private final Semaphore bufferSemaphore = new Semaphore(1);
    private FrameCallback callback;
    private AudioFetcher voiceChanger;

    private volatile boolean released = false;
    private final int sampleRate;
    private final int channelCount;

    private AudioTrack audioTrack;
    /**
     * These maps are keyed by source index; VOICE_CHANGE_ID shares audioPipes, audioBuffers and
     * playingStates.
     */
    private SparseArray<AudioFileExtractor.PlayTask> playbackTasks = new SparseArray<>();
    private SparseArray<AudioFileExtractor> audioSources = new SparseArray<>();
    private SparseArray<AudioPipe> audioPipes = new SparseArray<>();
    private SparseArray<AudioBuffer> audioBuffers = new SparseArray<>();
    /**
     * A missing key reads as false, so a deleted id counts as not playing everywhere.
     */
    private SparseBooleanArray playingStates = new SparseBooleanArray();
    private SparseBooleanArray loopStates = new SparseBooleanArray();
    private int bytesPerMs;
    private int bufferSize;
    private byte[] mixBuffer;
    /**
     * True while the silent-frame task should keep running; any play or resume clears it, which
     * ends that loop.
     */
    private boolean emptyMode = false;
    /**
     * Set after the first successful addAudioSource so the AudioTrack is built only once.
     */
    private boolean mIsCreated = false;
    private volatile boolean paused;

    private boolean voiceChangeEnabled = false;

    AudioFileFetcher2() {
        this.sampleRate = 44100;
        this.channelCount = 2;
        // Integer division makes 44100 / 1000 = 44, so bytesPerMs = 44 * 2 channels * 2 bytes =
        // 176, and bufferSize = 176 * 20 = 3520 bytes per block.
        this.bytesPerMs = sampleRate / 1000 * channelCount * 2;
        this.bufferSize = bytesPerMs * BUFFER_SIZE;
        this.mixBuffer = new byte[bufferSize];
    }

    /**
     * Called only by pipes holding bufferSemaphore, so buffer positions cannot change between the
     * fullness check and the reset.
     */
    private void mixBuffers() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2455, new Class[0], Void.TYPE);
            return;
        }
        // Mixing waits until every playing source has a full buffer; a source that is paused or
        // deleted from playingStates is ignored, so it cannot stall the others.
        for (int i = 0; i < audioBuffers.size(); i++) {
            if (audioBuffers.valueAt(i).position < audioBuffers.valueAt(i).buffer.length
                    && playingStates.get(audioBuffers.keyAt(i))) {
                return;
            }
        }
        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.debug(TAG, "tryWriteData");
        }
        // Sum the 16-bit little-endian samples of all playing sources and clamp to the short range
        for (int i = 0; i < mixBuffer.length; i += channelCount) {
            int value = 0;
            for (int j = 0; j < audioBuffers.size(); j++) {
                if (playingStates.get(audioBuffers.keyAt(j))) {
                    // Rebuilds a signed little-endian sample, e.g. low byte 0x00 and high byte
                    // 0x80 give -32768.
                    value += (short) ((audioBuffers.valueAt(j).buffer[i + 1] & 0xFF) << 8 | audioBuffers.valueAt(j).buffer[i] & 0xFF);
                }
            }

            // Clamping stops overflow from wrapping: two samples of 30000 and 10000 sum to 40000
            // and become 32767.
            if (value > 32767) value = 32767;
            if (value < -32768) value = -32768;

            mixBuffer[i + 1] = (byte) ((value & 0xFF00) >> 8);
            mixBuffer[i] = (byte) (value & 0x00FF);
        }

        // With voice change on and a callback attached, the mix goes only to the callback and the
        // speaker write is skipped.
        if (!voiceChangeEnabled || callback == null) {
            synchronized (trackLock) {
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED &&
                        audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {

                    audioTrack.write(mixBuffer, 0, mixBuffer.length);
                }
            }
        }

        if (callback != null) {
            if (FilterCompat.useNanoTimeAsTimestamp) {
                // Timestamps are in microseconds under either clock choice.
                callback.onFrame(mixBuffer, mixBuffer.length, System.nanoTime() / 1000, bytesPerMs);
            } else {
                callback.onFrame(mixBuffer, mixBuffer.length, SystemClock.uptimeMillis() * 1000, bytesPerMs);
            }
        }

        // Resetting every buffer, playing or not, starts the next block from empty; the notify
        // then wakes pipes that were waiting for space.
        for (int i = 0; i < audioBuffers.size(); i++) {
            audioBuffers.valueAt(i).position = 0;
        }
        synchronized (bufferLock) {
            bufferLock.notifyAll();
        }
        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.info(TAG, "notifyAll");
        }
    }

    /**
     * Global pause across all ids; notifyAll makes waiting pipes re-check, and a pipe stays
     * blocked in onFrame while this is true.
     */
    public void setPaused(boolean paused) {
        synchronized (stateLock) {
            this.paused = paused;
            stateLock.notifyAll();
        }
    }

    @Override
    public void start() {

        // When PatchProxy reports support, the call is dispatched to it and the body below is
        // skipped; each method here begins this way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2456, new Class[0], Void.TYPE);
            return;
        }
        // Resumes playback of the track built by addAudioSource; does nothing before one exists.
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
        }
    }

    @Override
    public void release() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2457, new Class[0], Void.TYPE);
            return;
        }
        // Clearing emptyMode ends the silent loop, and released ends every pipe copy loop on its
        // next check.
        emptyMode = false;
        released = true;
        for (int i = 0; i < audioPipes.size(); i++) {
            audioPipes.valueAt(i).requestStop();
        }
        // Wakes pipes blocked on a full buffer or on a paused state so they can see released or
        // their stop request and return.
        synchronized (bufferLock) {
            bufferLock.notifyAll();
        }
        synchronized (stateLock) {
            stateLock.notifyAll();
        }
        if (voiceChanger != null) {
            voiceChanger.release();
        }

        synchronized (trackLock) {
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
            }
        }
    }

    @Override
    public void addCallback(FrameCallback callback) {

        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 2458, new Class[]{FrameCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 2458, new Class[]{FrameCallback.class}, Void.TYPE);
            return;
        }
        this.callback = callback;
        boolean isAllPaused = true;
        synchronized (stateLock) {
            for (int i = 0; i < playingStates.size(); i++) {
                if (playingStates.valueAt(i)) {
                    isAllPaused = false;
                    break;
                }
            }
        }

        // With nothing playing no mix would be produced, so silent frames are fed to the new
        // callback instead.
        if (isAllPaused) {
            fillEmptyData();
        }

        if (voiceChangeEnabled) {
            startVoiceChange();
        }
    }

    @Override
    public void removeCallback(FrameCallback callback) {

        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 2459, new Class[]{FrameCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 2459, new Class[]{FrameCallback.class}, Void.TYPE);
            return;
        }
        synchronized (callbackLock) {
            this.callback = null;
        }

        if (voiceChangeEnabled) {
            stopVoiceChange();
        }
    }

    /**
     * Registers a decoded source under index; the same index replaces the earlier extractor, pipe
     * and buffer.
     */
    void addAudioSource(int index, String path) {

        if (PatchProxy.isSupport(new Object[]{new Integer(index), path}, this, changeQuickRedirect, false, 2460, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), path}, this, changeQuickRedirect, false, 2460, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        try {
            final AudioFileExtractor extractor = new AudioFileExtractor(FilterCore.getContext(), path);
            final AudioPipe audioPipe = new AudioPipe(index);
            // The pipe receives decoded frames and the end-of-playback signal from this extractor.
            extractor.setListener(audioPipe);

            if (!mIsCreated) {
                // This local only sizes the AudioTrack; the source buffer below uses the 3520-byte
                // field of the same name.
                final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                }
            }

            // Each source gets its own block-sized buffer so mixBuffers can read one full 20 ms
            // block from each.
            final byte[] buffer = new byte[bufferSize];
            final AudioBuffer audioBuffer = new AudioBuffer();
            audioBuffer.buffer = buffer;
            audioBuffer.position = 0;
            audioSources.put(index, extractor);
            audioBuffers.put(index, audioBuffer);
            audioPipes.put(index, audioPipe);

            mIsCreated = true;
        } catch (Exception e) {
            Logger2.warning(TAG, "file :" + path + " has not audio track!!");
            e.printStackTrace();
        }
    }

    /**
     * Builds a second stream from AudioFetcher and mixes it like a file source under
     * VOICE_CHANGE_ID.
     */
    private void startVoiceChange() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2461, new Class[0], Void.TYPE);
            return;
        }
        try {
            voiceChanger = new AudioFetcher(44100, 3);
            final AudioPipe audioPipe = new AudioPipe(VOICE_CHANGE_ID);
            voiceChanger.addCallback(audioPipe);
            // Both the pipe registration and markReady come before start.
            voiceChanger.markReady();

            final byte[] buffer = new byte[bufferSize];
            final AudioBuffer audioBuffer = new AudioBuffer();
            audioBuffer.buffer = buffer;
            audioBuffer.position = 0;
            audioBuffers.put(VOICE_CHANGE_ID, audioBuffer);
            audioPipes.put(VOICE_CHANGE_ID, audioPipe);

            // A pipe left stopped would return from onFrame at once and drop every frame.
            audioPipe.clearStopRequest();
            voiceChanger.start();

            // Marking the id playing releases its pipe from the stateLock wait, and clearing
            // emptyMode ends any silent loop.
            synchronized (stateLock) {
                playingStates.put(VOICE_CHANGE_ID, true);
                emptyMode = false;
                stateLock.notifyAll();
            }

            Logger2.info(TAG, "start voice change");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    private void stopVoiceChange() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2462, new Class[0], Void.TYPE);
            return;
        }
        if (voiceChanger != null)
            voiceChanger.release();

        // The pipe and buffer stay in the maps; once the id is deleted from playingStates,
        // mixBuffers ignores its buffer.
        voiceChanger = null;
        synchronized (stateLock) {
            AudioPipe audioPipe = audioPipes.get(VOICE_CHANGE_ID);
            if (audioPipe != null) {
                audioPipe.requestStop();
            }
            playingStates.delete(VOICE_CHANGE_ID);
            stateLock.notifyAll();
        }

        // Resetting the position drops any partial block and lets a pipe blocked on a full buffer
        // continue.
        synchronized (bufferLock) {
            AudioBuffer audioBuffer = audioBuffers.get(VOICE_CHANGE_ID);
            if (audioBuffer != null) {
                audioBuffer.position = 0;
            }
            bufferLock.notifyAll();
        }
        Logger2.info(TAG, "stop voice change");
    }

    /**
     * Starts or restarts a registered source from startTimeMillis, truncated to whole
     * milliseconds.
     */
    void playAudio(int index, float startTimeMillis) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Float(startTimeMillis)}, this, changeQuickRedirect, false, 2463, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Float(startTimeMillis)}, this, changeQuickRedirect, false, 2463, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Stopping first ends any task already running for this index, so at most one task per
        // index is tracked.
        stopAudio(index);

        AudioFileExtractor extractor = audioSources.get(index);
        // Unknown or failed sources are ignored silently; a source without a pipe is an error.
        if (extractor == null) {
            return;
        }
        AudioPipe audioPipe = audioPipes.get(index);
        if (audioPipe == null) {
            throw new IllegalStateException("no audioExtractorPipe for audio id" + index);
        }
        // Loop flag set earlier by setLoop; false when never set.
        boolean looped = loopStates.get(index);
        // Must be cleared before playback, or the pipe would return on its first frame.
        audioPipe.clearStopRequest();
        try {
            // Taking and returning the permit waits until any copy or mix in progress has
            // finished.
            bufferSemaphore.acquire();
            bufferSemaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AudioFileExtractor.PlayTask task = new AudioFileExtractor.PlayTask(index + "", extractor, audioPipe);
        task.startPlayback(looped, (long) startTimeMillis);
        Logger2.info(TAG, "play by execute id " + index);
        // Publishing the task and playing state last releases the pipe from its wait only after
        // playback has started.
        synchronized (stateLock) {
            playbackTasks.put(index, task);
            playingStates.put(index, true);
            emptyMode = false;
            stateLock.notifyAll();
        }
    }

    /**
     * Only read by playAudio, so a change applies from the next play of this index.
     */
    void setLoop(int index, boolean looped) {

        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(looped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2464, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(looped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2464, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        loopStates.put(index, looped);
    }

    /**
     * Marks one id as not playing; its pipe will block on the next frame it receives.
     */
    void pauseAudio(int index) {

        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2465, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2465, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean isAllPaused = true;
        synchronized (stateLock) {
            playingStates.put(index, false);
            for (int i = 0; i < playingStates.size(); i++) {
                if (playingStates.valueAt(i)) {
                    isAllPaused = false;
                    break;
                }
            }
            Logger2.info(TAG, "pause audio by id " + index);
        }
        // When the last playing id pauses, silent frames keep the callback fed; the emptyMode
        // check avoids posting a second silent task.
        if (isAllPaused && !emptyMode) {
            fillEmptyData();
        }
    }

    /**
     * Also works on an id that was never played, adding it as playing; its pipe is woken from the
     * stateLock wait.
     */
    void resumeAudio(int index) {

        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2466, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2466, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        synchronized (stateLock) {
            playingStates.put(index, true);
            emptyMode = false;
            stateLock.notifyAll();
            Logger2.info(TAG, "resume audio by id " + index);
        }
    }

    /**
     * Returns early for unregistered indexes; otherwise pauses, stops the task and pipe, and
     * discards buffered data.
     */
    void stopAudio(int index) {

        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2467, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2467, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AudioFileExtractor extractor = audioSources.get(index);
        if (extractor == null) {
            return;
        }
        // Pausing first may start silent frames if this was the last playing id.
        pauseAudio(index);
        AudioFileExtractor.PlayTask task = playbackTasks.get(index);
        if (task != null) {
            task.requestStop();
        }
        synchronized (stateLock) {
            // Setting the stop request under stateLock, then notifying, lets a pipe waiting for
            // play state wake and return.
            audioPipes.get(index).requestStop();
            playbackTasks.remove(index);
            playingStates.delete(index);
            stateLock.notifyAll();
        }
        // Dropping partial data keeps stale samples out of the next mix when the index is
        // replayed.
        synchronized (bufferLock) {
            AudioBuffer audioBuffer = audioBuffers.get(index);
            if (audioBuffer != null) {
                audioBuffer.position = 0;
            }
            bufferLock.notifyAll();
        }
        Logger2.info(TAG, "stop audio id by " + index);
    }

    /**
     * Stops the source and forgets its extractor and loop flag; its pipe and buffer entries remain
     * in the maps.
     */
    void destroyAudio(int index) {

        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2468, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2468, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        stopAudio(index);
        loopStates.delete(index);
        audioSources.remove(index);
        Logger2.info(TAG, "destroy audio id by " + index);
    }

    /**
     * Unlike pauseAudio, this does not start silent frames.
     */
    void pauseAll() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2469, new Class[0], Void.TYPE);
            return;
        }
        synchronized (stateLock) {
            for (int i = 0; i < playingStates.size(); i++) {
                playingStates.put(playingStates.keyAt(i), false);
            }
            Logger2.info(TAG, "pause all audio");
        }
    }

    void resumeAll() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2470, new Class[0], Void.TYPE);
            return;
        }
        // Every id already in playingStates becomes playing, including ones paused one by one.
        synchronized (stateLock) {
            for (int i = 0; i < playingStates.size(); i++) {
                playingStates.put(playingStates.keyAt(i), true);
            }
            emptyMode = false;
            stateLock.notifyAll();
            Logger2.info(TAG, "resume all audio");
        }
    }

    /**
     * position counts bytes filled so far; the buffer is full, and ready for mixing, when position
     * equals buffer.length.
     */
    static class AudioBuffer {
        public byte[] buffer = null;
        int position = 0;
    }

    /**
     * Skipped while voice change is enabled, since that stream keeps producing frames.
     */
    void fillEmptyData() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2471, new Class[0], Void.TYPE);
            return;
        }

        if (voiceChangeEnabled)
            return;

        synchronized (stateLock) {
            emptyMode = true;
        }
        Logger2.info(TAG, "set empty data");
        ThreadCenter.postTaskWithPriority(emptyDataRunnable, "setEmpty data", TaskType.IO);
    }

    /**
     * Sends a 3520-byte block of zeros every 20 ms while emptyMode holds and a callback is
     * attached; size is the 176 bytes-per-ms value.
     */
    private Runnable emptyDataRunnable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2472, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2472, new Class[0], Void.TYPE);
                return;
            }
            int size = sampleRate * channelCount * 2 / 1000;
            byte[] data = new byte[size * BUFFER_SIZE];
            while (emptyMode && callback != null) {
                long presentationTimeUs;
                if (FilterCompat.useNanoTimeAsTimestamp) {
                    presentationTimeUs = System.nanoTime() / 1000;
                } else {
                    presentationTimeUs = SystemClock.uptimeMillis() * 1000;
                }

                // Reading the callback again under callbackLock keeps a concurrent removeCallback
                // from producing a call on null.
                FrameCallback current;
                synchronized (callbackLock) {
                    current = callback;
                }

                if (current != null) {
                    current.onFrame(data, data.length, presentationTimeUs, size);
                }

                try {
                    Thread.sleep(BUFFER_SIZE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void setVoiceChangeEnabled(boolean voiceChangeEnabled) {
        this.voiceChangeEnabled = voiceChangeEnabled;
    }

    /**
     * Receives frames for one id, from its file extractor or from the voice changer, copies them
     * into that id's buffer and triggers mixing.
     */
    class AudioPipe implements AudioFileExtractor.CompletionCallback, FrameCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        int id;
        /**
         * volatile because it is set from stop methods and read by the thread delivering frames.
         */
        volatile boolean stopRequested;

        AudioPipe(int id) {
            this.id = id;
        }

        void requestStop() {
            stopRequested = true;
        }

        void clearStopRequest() {
            stopRequested = false;
        }

        @Override
        public void onFrame(byte[] buffer, int size, long presentationTimeUs, int bytePerMS) {
            if (PatchProxy.isSupport(new Object[]{buffer, new Integer(size), new Long(presentationTimeUs), new Integer(bytePerMS)}, this, changeQuickRedirect, false, 2473, new Class[]{byte[].class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{buffer, new Integer(size), new Long(presentationTimeUs), new Integer(bytePerMS)}, this, changeQuickRedirect, false, 2473, new Class[]{byte[].class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.debug(TAG,
                        "writeData, size: %d, presentationTimeUs: %d, bytePreMS: %d",
                        size, presentationTimeUs, bytePerMS);
            }

            synchronized (stateLock) {
                // The loop blocks while this id is not playing or paused is set, until a stop is
                // requested.
                while (!stopRequested && (!playingStates.get(id) || paused)) {
                    try {
                        Logger2.info(TAG, "wait index " + id + " is playing " + playingStates.get(id));
                        stateLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A stop while waiting discards this frame and returns at once.
            if (stopRequested) {
                Logger2.info(TAG, "request stop to return " + id);
                return;
            }
            if (id == VOICE_CHANGE_ID) {
                // For the voice-change stream the whole array is copied, whatever size is passed.
                size = buffer.length;
            }
            int position = 0;
            // Copies in chunks of at most the space left; e.g. 4096 input bytes into an empty
            // 3520-byte buffer copy 3520, wait for the mix, then copy 576.
            while (position < size && !released) {

                try {
                    bufferSemaphore.acquire();
                    if (FilterConstants.RECORD_VERBOSE) {
                        Logger2.debug(TAG, "acquire semaphore");
                    }
                } catch (InterruptedException e) {
                    Logger2.errorWithTrace(TAG, "acquire operator interrupted", e);
                }
                AudioBuffer audioBuffer = audioBuffers.get(id);
                // The semaphore is given up while waiting so the mixing pipe can take it; holding
                // bufferLock from release to wait means the mix's notifyAll, which needs
                // bufferLock, cannot arrive before this pipe waits.
                if (audioBuffer.position >= audioBuffer.buffer.length) {
                    if (FilterConstants.RECORD_VERBOSE) {
                        Logger2.debug(TAG, "try enter wait state");
                    }
                    synchronized (bufferLock) {
                        try {
                            if (FilterConstants.RECORD_VERBOSE) {
                                Logger2.info(TAG, "enter wait state");
                            }
                            bufferSemaphore.release();
                            bufferLock.wait();
                        } catch (InterruptedException e) {
                            Logger2.error(TAG, "interrupt exception on wait");
                        }
                    }

                    try {
                        bufferSemaphore.acquire();
                    } catch (InterruptedException e) {
                        Logger2.errorWithTrace(TAG, "acquire operator interrupted", e);
                    }
                }
                // Zero when the buffer is still full after a wake-up, in which case nothing is
                // copied and the loop checks again.
                int copySize = Math.min(size - position, audioBuffer.buffer.length - audioBuffer.position);
                if (FilterConstants.RECORD_VERBOSE) {
                    Logger2.info(TAG, "copy data, size: " + copySize);
                }
                if (copySize > 0) {
                    System.arraycopy(buffer, position, audioBuffer.buffer, audioBuffer.position, copySize);
                    position += copySize;
                    audioBuffer.position += copySize;
                }
                // Tries a mix after each copy; it only proceeds once every playing buffer is full.
                mixBuffers();
                bufferSemaphore.release();
                if (FilterConstants.RECORD_VERBOSE) {
                    Logger2.debug(TAG, "release semaphore");
                }
            }
        }

        @Override
        public void onPlaybackEnd(boolean requestStop) {
            if (PatchProxy.isSupport(new Object[]{new Byte(requestStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2474, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(requestStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2474, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.info(TAG, "audio stoped, index: " + id);
            }

            synchronized (stateLock) {
                // On a natural end the id stops counting as playing so later mixes ignore it; on a
                // requested stop, stopAudio removes it.
                if (!requestStop)
                    playingStates.delete(id);
            }

            try {
                bufferSemaphore.acquire();
            } catch (InterruptedException e) {
                Logger2.errorWithTrace(TAG, "acquire operator interrupted", e);
            }
            AudioBuffer audioBuffer = audioBuffers.get(id);

            // Zero-filling the rest marks the buffer full so the pending mix is not held waiting
            // on this source; e.g. position 1000 zeroes bytes 1000 to 3519.
            for (int i = audioBuffer.position; i < audioBuffer.buffer.length; i++) {
                audioBuffer.buffer[i] = 0;
            }
            audioBuffer.position = audioBuffer.buffer.length;
            Logger2.info(TAG, "play back stop to write " + id + " request stop " + requestStop);
            mixBuffers();
            bufferSemaphore.release();
        }
    }
}
