/*
 * Mixes the PCM audio of several files into fixed-size blocks of 16-bit stereo and hands each
 * block to a FrameCallback sink. Each file that opens gets one slot: its PlayTask thread feeds
 * decoded bytes through a ChannelWriter into that slot's ChannelBuffer. Writers and the mixing
 * step share the buffers under writeSemaphore. A writer whose buffer is full waits on lock until
 * tryWriteMixedData has summed all full buffers, passed the block to the sink and emptied them.
 * Call setSink, and setStopTimeUs if needed, before start. The mix ends when the first slot ends
 * or the stop time is reached, and then listener is called.
 */
package com.lemon.faceu.openglfilter.movie;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class MultiAudioMixer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nominal block length in milliseconds. Each slot buffer and mixBuffer hold bytesPerMs times
     * 20 bytes.
     */
    private static final int BUFFER_SIZE = 20;
    ChannelBuffer[] channelBuffers;
    boolean[] channelDone;
    final Object lock = new Object();
    MixFinishListener listener;
    int bytesPerMs;
    FrameCallback sink;
    byte[] mixBuffer;
    int sampleRate;
    int channelCount;
    /**
     * Has a single permit, held while a ChannelWriter touches a ChannelBuffer and throughout
     * tryWriteMixedData, so only one source thread fills, pads or mixes at a time.
     */
    final Semaphore writeSemaphore = new Semaphore(1);
    /**
     * Stays at -1 until the first frame from slot 0 sets it. After that, each mixed block advances
     * it by that block's duration.
     */
    long presentationTimeUs = -1;
    AudioFileExtractor.PlayTask[] readers;
    /**
     * Volatile so that writer loops on other threads see requestStop and leave their copy loop.
     */
    volatile boolean stopRequested = false;
    /**
     * Set to Long.MAX_VALUE by the constructor, so only setStopTimeUs makes the time limit take
     * effect. A value of zero or less turns the check off.
     */
    long stopTimeUs;
    boolean mixFinished = false;
    /**
     * Leftover numerator, in byte-microseconds, from the last duration division; it is carried so
     * rounding does not build up.
     */
    long timeRemainder = 0;
    // When set, the first source's data is not copied, so it contributes silence to the mix
    boolean skipFirstChannelCopy;
    static final String TAG = "MultiAudioMixer";

    public interface MixFinishListener {
        void onMixFinished();
    }

    /**
     * Opens each path in order. An AudioFileExtractor that throws is logged and dropped, so slot
     * indexes count only the files that opened, and a failed first file moves the next one into
     * slot 0. skipFirstChannelCopy is kept only if sourceList[0] itself opened. Throws
     * IllegalArgumentException when nothing opened, including for an empty list.
     */
    public MultiAudioMixer(String[] sourceList, boolean skipFirstChannelCopy, MixFinishListener listener) throws IOException {
        int n = 0;
        boolean z = false;
        List<AudioFileExtractor> files = new ArrayList();
        while (n < sourceList.length) {
            try {
                files.add(new AudioFileExtractor(FilterCore.getContext(), sourceList[n]));
                z = n == 0 ? skipFirstChannelCopy : z;
            } catch (Exception e) {
                Logger2.warning(TAG, "file :" + sourceList[n] + " has not audio track!!");
            }
            n++;
        }
        if (files.size() > 0) {
            this.skipFirstChannelCopy = z;
            this.listener = listener;
            this.readers = new AudioFileExtractor.PlayTask[files.size()];
            this.channelBuffers = new ChannelBuffer[files.size()];
            this.channelDone = new boolean[files.size()];
            this.sampleRate = 44100;
            this.channelCount = 2;
            // Fixed 44100 Hz stereo 16-bit gives (44100 / 1000) * 2 * 2 = 44 * 4 = 176 bytes per
            // ms, because integer division drops the 0.1. n then becomes 176 * 20 = 3520 bytes per
            // block.
            this.bytesPerMs = ((this.sampleRate / 1000) * this.channelCount) * 2;
            n = this.bytesPerMs * 20;
            for (int i = 0; i < files.size(); i++) {
                ChannelWriter writer = new ChannelWriter(i);
                AudioFileExtractor file = (AudioFileExtractor) files.get(i);
                file.setListener(writer);
                // The writer is both the extractor's listener and the PlayTask's frame callback,
                // so frames and end of playback for slot i both reach the same ChannelWriter.
                this.readers[i] = new AudioFileExtractor.PlayTask("mixAudio", file, writer);
                this.channelBuffers[i] = new ChannelBuffer();
                byte[] buffer = new byte[n];
                for (int j = 0; j < n; j++) {
                    buffer[j] = (byte) 0;
                }
                this.channelBuffers[i].buffer = buffer;
                this.channelBuffers[i].filledBytes = 0;
                this.channelDone[i] = false;
            }
            this.mixBuffer = new byte[n];
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.info(TAG, "byteCntPreMs: %d, sampleRate: %d, channelCnt: %d", Integer.valueOf(this.bytesPerMs), Integer.valueOf(this.sampleRate), Integer.valueOf(this.channelCount));
            }
            this.stopTimeUs = Long.MAX_VALUE;
            return;
        }
        throw new IllegalArgumentException("no files contain audio track!!");
    }

    public void setStopTimeUs(long stopTimeUs) {
        this.stopTimeUs = stopTimeUs;
    }

    public void setSink(FrameCallback sink) {
        this.sink = sink;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getChannelCount() {
        return this.channelCount;
    }

    /**
     * Starts each reader's PlayTask. The first reader gets false as its first argument and the
     * rest get true, all with 0 as the second.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2520, new Class[0], Void.TYPE);
            return;
        }
        int i = 0;
        while (i < this.readers.length) {
            this.readers[i].startPlayback(i != 0, 0);
            i++;
        }
    }

    /**
     * Sets stopRequested before notifying lock, so writers woken from wait see the flag and leave
     * their loop; then asks each reader to stop. tryWriteMixedData also calls this when the mix
     * finishes.
     */
    public void requestStop() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2521, new Class[0], Void.TYPE);
            return;
        }
        this.stopRequested = true;
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
        if (this.readers != null) {
            while (i < this.readers.length) {
                this.readers[i].requestStop();
                i++;
            }
        }
    }

    /**
     * Must run with writeSemaphore held. It does nothing once the mix has finished or while any
     * slot's buffer is short of full, so a block is produced only after every slot has supplied or
     * zero-padded 3520 bytes.
     */
    void tryWriteMixedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2522, new Class[0], Void.TYPE);
            return;
        }
        if (this.mixFinished) {
            return;
        }
        for (int i = 0; i < this.channelBuffers.length; i++) {
            if (this.channelBuffers[i].filledBytes < this.channelBuffers[i].buffer.length) {
                return;
            }
        }
        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.debug(TAG, "tryWriteData");
        }
        // Sum the 16-bit little-endian samples of all channels and clamp to the short range
        for (int j = 0; j < this.mixBuffer.length; j += 2) {
            int len = 0;
            for (int i = 0; i < this.channelBuffers.length; i++) {
                // Each byte pair is rebuilt as low | high << 8 and cast to short to keep the sign:
                // 0x10, 0x01 gives 272, and 0xFF, 0xFF gives -1.
                len += (short) (((short) (this.channelBuffers[i].buffer[j + 1] & 255) << 8) | (this.channelBuffers[i].buffer[j] & 255));
            }
            // The sum is held in an int, so it can go past the short range before clamping. Two
            // slots at 20000 each give 40000, which is clamped to 32767 and stored as low 0xFF,
            // high 0x7F.
            if (len > 32767) {
                len = 32767;
            } else if (len < -32768) {
                len = -32768;
            }
            this.mixBuffer[j + 1] = (byte) ((65280 & len) >> 8);
            this.mixBuffer[j] = (byte) (len & 255);
        }
        // The same mixBuffer array is passed on every call and refilled for the next block; the
        // timestamp is that of the block's first sample.
        this.sink.onFrame(this.mixBuffer, this.mixBuffer.length, this.presentationTimeUs, this.bytesPerMs);
        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.debug(TAG, "write data: %d, presentationTimeUs: %d", Integer.valueOf(this.mixBuffer.length), Long.valueOf(this.presentationTimeUs));
        }
        // Advance by the block's real duration at the sample rate, carrying the remainder.
        int bytesPerSecond = this.sampleRate * this.channelCount * 2;
        // For 3520 bytes at 176400 bytes per second, 3,520,000,000 / 176400 gives 19954 µs with
        // 114400 left over. The next block adds that back: 3,520,114,400 / 176400 gives 19955 with
        // 52400 left. This keeps the average at the true 19954.6 µs.
        long totalUs = ((long) this.mixBuffer.length) * 1000000L + this.timeRemainder;
        this.presentationTimeUs += totalUs / bytesPerSecond;
        this.timeRemainder = totalUs % bytesPerSecond;
        // The end of slot 0 stops the whole mix, whatever the other sources hold. The time test
        // uses the end of the block just written, so the final block may run past stopTimeUs. The
        // listener runs on the calling writer's thread while the permit is held.
        if (this.channelDone[0] || (this.stopTimeUs > 0 && this.presentationTimeUs >= this.stopTimeUs)) {
            this.mixFinished = true;
            requestStop();
            this.listener.onMixFinished();
            return;
        }
        // Finished slots are refilled with zeros and marked full, so they never hold up later
        // blocks. Live slots are emptied to take their next 3520 bytes.
        for (int i = 0; i < this.channelBuffers.length; i++) {
            if (this.channelDone[i]) {
                byte[] bufferx = this.channelBuffers[i].buffer;
                for (int j = 0; j < bufferx.length; j++) {
                    bufferx[j] = (byte) 0;
                }
                this.channelBuffers[i].filledBytes = bufferx.length;
            } else {
                this.channelBuffers[i].filledBytes = 0;
            }
        }
        // Wakes writers that found their buffer full and are parked on lock after giving up
        // writeSemaphore.
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.info(TAG, "notifyAll");
        }
    }

    /**
     * filledBytes counts the bytes written into buffer; it equals buffer.length when the slot is
     * ready to mix.
     */
    static class ChannelBuffer {
        public byte[] buffer = null;
        public int filledBytes = 0;
    }

    /**
     * Adapter for one slot, chosen by channelIndex; its callbacks come from that source's
     * PlayTask.
     */
    class ChannelWriter implements AudioFileExtractor.CompletionCallback, FrameCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        int channelIndex;

        public ChannelWriter(int index) {
            this.channelIndex = index;
        }

        /**
         * Copies a decoded frame into this slot's buffer in chunks that fit, calling
         * tryWriteMixedData after each chunk. It blocks while the buffer is full, until a mix
         * empties it or a stop is requested. bytePreMs is only logged.
         */
        @Override
        public void onFrame(byte[] data, int size, long presentationTimeUs, int bytePreMs) {
            if (PatchProxy.isSupport(new Object[]{data, new Integer(size), new Long(presentationTimeUs), new Integer(bytePreMs)}, this, changeQuickRedirect, false, 2523, new Class[]{byte[].class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, new Integer(size), new Long(presentationTimeUs), new Integer(bytePreMs)}, this, changeQuickRedirect, false, 2523, new Class[]{byte[].class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.debug(MultiAudioMixer.TAG, "writeData, size: %d, presentationTimeUs: %d, bytePreMS: %d", Integer.valueOf(size), Long.valueOf(presentationTimeUs), Integer.valueOf(bytePreMs));
            }
            // Only slot 0's first frame sets the mix start time, so output timestamps follow the
            // first source.
            if (this.channelIndex == 0 && MultiAudioMixer.this.presentationTimeUs == -1) {
                MultiAudioMixer.this.presentationTimeUs = presentationTimeUs;
            }
            int offset = 0;
            while (offset < size && !MultiAudioMixer.this.stopRequested) {
                try {
                    MultiAudioMixer.this.writeSemaphore.acquire();
                    if (FilterConstants.RECORD_VERBOSE) {
                        Logger2.debug(MultiAudioMixer.TAG, "acquire semaphore");
                    }
                } catch (InterruptedException e) {
                    Logger2.errorWithTrace(MultiAudioMixer.TAG, "acquire operator interrupted", e);
                }
                ChannelBuffer buffer = MultiAudioMixer.this.channelBuffers[this.channelIndex];
                // When the buffer is full, the permit is released while lock is held, and wait
                // then frees lock. A thread that takes the permit can only notify after taking
                // lock, which it gets only once this thread waits, so the wake-up cannot be lost
                // between release and wait.
                if (buffer.filledBytes >= buffer.buffer.length) {
                    if (FilterConstants.RECORD_VERBOSE) {
                        Logger2.debug(MultiAudioMixer.TAG, "try enter wait state");
                    }
                    synchronized (MultiAudioMixer.this.lock) {
                        try {
                            if (FilterConstants.RECORD_VERBOSE) {
                                Logger2.info(MultiAudioMixer.TAG, "enter wait state");
                            }
                            MultiAudioMixer.this.writeSemaphore.release();
                            MultiAudioMixer.this.lock.wait();
                        } catch (InterruptedException e2) {
                            Logger2.error(MultiAudioMixer.TAG, "interrupt exception on wait");
                        }
                    }
                    // Taken again so the release at the end of the loop stays balanced; the next
                    // pass re-checks the buffer.
                    try {
                        MultiAudioMixer.this.writeSemaphore.acquire();
                    } catch (InterruptedException e3) {
                        Logger2.errorWithTrace(MultiAudioMixer.TAG, "acquire operator interrupted", e3);
                    }
                } else {
                    // The chunk is the smaller of what is left of the frame and the free space. A
                    // 4096-byte frame into an empty 3520-byte buffer copies 3520 bytes, then
                    // copies the remaining 576 once a block has been mixed and the buffer emptied.
                    int size2 = Math.min(size - offset, buffer.buffer.length - buffer.filledBytes);
                    if (FilterConstants.RECORD_VERBOSE) {
                        Logger2.info(MultiAudioMixer.TAG, "copy data, size: " + size2);
                    }
                    if (size2 > 0) {
                        // With skipFirstChannelCopy, slot 0 still advances offset and filledBytes
                        // but leaves the zeros in place. It paces and times the mix while adding
                        // nothing to the sum.
                        if (this.channelIndex != 0 || !MultiAudioMixer.this.skipFirstChannelCopy) {
                            System.arraycopy(data, offset, buffer.buffer, buffer.filledBytes, size2);
                        }
                        offset += size2;
                        buffer.filledBytes += size2;
                    }
                    MultiAudioMixer.this.tryWriteMixedData();
                }
                MultiAudioMixer.this.writeSemaphore.release();
                if (FilterConstants.RECORD_VERBOSE) {
                    Logger2.debug(MultiAudioMixer.TAG, "release semaphore");
                }
            }
        }

        /**
         * Marks the slot done and pads its partial buffer with zeros up to full, so the pending
         * block can be mixed; from then on tryWriteMixedData keeps refilling it with silence. If
         * this is slot 0, the mix finishes as soon as the next block is written.
         */
        @Override
        public void onPlaybackEnd(boolean eos) {
            if (PatchProxy.isSupport(new Object[]{new Byte(eos ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2524, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(eos ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2524, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.info(MultiAudioMixer.TAG, "audio stoped, index: " + this.channelIndex);
            }
            try {
                MultiAudioMixer.this.writeSemaphore.acquire();
            } catch (InterruptedException e) {
                Logger2.errorWithTrace(MultiAudioMixer.TAG, "acquire operator interrupted", e);
            }
            MultiAudioMixer.this.channelDone[this.channelIndex] = true;
            ChannelBuffer buffer = MultiAudioMixer.this.channelBuffers[this.channelIndex];
            for (int i = buffer.filledBytes; i < buffer.buffer.length; i++) {
                buffer.buffer[i] = (byte) 0;
            }
            buffer.filledBytes = buffer.buffer.length;
            MultiAudioMixer.this.tryWriteMixedData();
            MultiAudioMixer.this.writeSemaphore.release();
        }
    }
}
