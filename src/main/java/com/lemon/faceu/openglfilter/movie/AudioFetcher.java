/*
 * Captures microphone PCM through AudioRecord and delivers it to registered FrameCallbacks on a
 * separate handler thread. start() launches two threads: a record thread and a HandlerThread. The
 * record thread reads fixed-size chunks, stamps each with a microsecond time and posts it as an
 * AudioFrame. The HandlerThread's AudioHandler gives each frame to every listener and then returns
 * its bytes to a shared byte-array pool. Frames read before markReady() are held in pendingBuffers
 * and flushed, in order, ahead of the first frame after it. release() clears isRecording and joins
 * the record thread, which stops the recorder, destroys writer listeners and then shuts the
 * handler thread down.
 */
package com.lemon.faceu.openglfilter.movie;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.sdk.exceptions.AudioInitException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.ObjectPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioFetcher extends BaseAudioFetcher {

    private static final String TAG = "AudioFetcher";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int BYTES_PER_SAMPLE = 2;  // 16 bit
    /**
     * Scales getMinBufferSize only for the recorder's internal buffer; each read still uses the
     * smaller bufferSize.
     */
    private static final int BUFFER_MULTIPLIER = 10;
    /**
     * Bytes per read and per pooled buffer: getMinBufferSize rounded up to a whole number of
     * frameSize units.
     */
    private int bufferSize;
    /**
     * Bytes of audio per millisecond at the configured rate and channel count; also passed to
     * listeners as the frame size.
     */
    private int frameSize;
    private AudioRecord audioRecord;

    /**
     * Reused by the record thread for every read, and handed as is to listeners when silence is
     * written.
     */
    private byte[] readBuffer;
    /**
     * Copy-on-write so the record and handler threads can iterate without locking while
     * add/removeCallback change it from other threads.
     */
    private CopyOnWriteArrayList<FrameCallback> listeners;
    private Thread recordThread;
    /**
     * Volatile loop condition of the record thread; set by start() and cleared by release().
     */
    private volatile boolean isRecording = false;

    private static class AudioHandler extends Handler {
        private static final int MSG_WRITE = 1;
        private static final int MSG_STOP = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so queued messages don't keep the fetcher reachable; once it has been collected,
         * messages are ignored.
         */
        private WeakReference<AudioFetcher> fetcherRef;

        AudioHandler(AudioFetcher fetcher, Looper looper) {
            super(looper);
            fetcherRef = new WeakReference<>(fetcher);
        }

        @Override
        public void handleMessage(Message msg) {
            // When PatchProxy reports a patch for this method, the call is forwarded to it and the
            // body is skipped; the same guard opens most methods below.
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2448, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2448, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            AudioFetcher fetcher = fetcherRef.get();
            if (fetcher == null) {
                return;
            }
            switch (msg.what) {
            case MSG_WRITE: {
                // Runs on the handler thread, so captured frames reach listeners there, in the
                // order they were posted.
                fetcher.dispatchBuffer((AudioFrame) msg.obj);
                break;
            }
            case MSG_STOP: {
                fetcher.stopHandler();
                break;
            }
            }
        }
    }
    private HandlerThread handlerThread;
    private volatile AudioHandler handler; // MUST be visible in record thread
    /**
     * Until markReady() sets this, captured frames go to pendingBuffers instead of the handler.
     */
    private volatile boolean audioReady = false;
    /**
     * Frames captured before markReady(); flushed by onDataRead and emptied by release().
     */
    private CopyOnWriteArrayList<AudioFrame> pendingBuffers = new CopyOnWriteArrayList<>();
    /**
     * Supplies the byte arrays that AudioFrames carry; dispatchBuffer returns each frame's array
     * here after delivery.
     */
    private ObjectPool<byte[]> bufferPool = new ObjectPool<byte[]>(5) {
        @Override
        public Object newInstance() {
            return createBuffer();
        }

        public byte[] createBuffer() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2447, new Class[0], byte[].class)) {
                return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2447, new Class[0], byte[].class);
            }
            // bufferSize is read when an array is created, so arrays have the right size only once
            // the constructor has set it.
            return new byte[bufferSize];
        }
    };

    public AudioFetcher(int sampleRateHz, int numOfChannels) throws IOException, AudioInitException {
        // Sample rate 8000 with a channel value of 2 is refused outright, before any recorder is
        // created.
        if (sampleRateHz == 8000 && numOfChannels == 2) {
            throw new RuntimeException("can't support this configuration");
        }

        // numOfChannels is passed where AudioRecord expects a channel configuration, not a plain
        // count.
        int minBuf = AudioRecord.getMinBufferSize(sampleRateHz, numOfChannels, AudioFormat.ENCODING_PCM_16BIT);
        // Error codes from getMinBufferSize become an IOException instead of reaching the
        // AudioRecord constructor.
        if (minBuf == AudioRecord.ERROR_BAD_VALUE || minBuf == AudioRecord.ERROR) {
            throw new IOException("get min buffer size failed, error: " + minBuf);
        }
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRateHz, numOfChannels, AudioFormat.ENCODING_PCM_16BIT, minBuf * BUFFER_MULTIPLIER);
        } catch (Exception e) {
            // Any constructor failure, including illegal arguments, is reported as
            // AudioInitException.
            throw new AudioInitException("init AudioRecord failed!");
        }
        // A recorder can be constructed yet left uninitialized; it is released before throwing so
        // its native resources are not held.
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.release();
            throw new AudioInitException("init AudioRecord failed!");
        }

        // Maps the configuration value to a count: 2 means one channel, any other value two.
        int channelCount = numOfChannels == 2 ? 1 : 2;
        // bytes per millisecond of audio
        frameSize = sampleRateHz / 1000 * channelCount * BYTES_PER_SAMPLE;
        // Rounds minBuf up to whole milliseconds: at 44100 Hz with one channel, frameSize is 44100
        // / 1000 * 1 * 2 = 88 (integer division drops the last 100 Hz). A minBuf of 3584 then
        // gives 40 frames plus one for the 64-byte remainder, so bufferSize is 41 * 88 = 3608.
        int frameCount = minBuf / frameSize + (minBuf % frameSize > 0 ? 1 : 0);
        bufferSize = frameCount * frameSize;
        readBuffer = new byte[bufferSize];
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void addCallback(FrameCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, 2436, new Class[]{FrameCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, 2436, new Class[]{FrameCallback.class}, Void.TYPE);
            return;
        }
        listeners.add(cb);
    }

    @Override
    public void markReady() {
        // Only flips the flag; queued frames are flushed by the next onDataRead on the record
        // thread, not here.
        audioReady = true;
    }

    @Override
    public void removeCallback(FrameCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, 2437, new Class[]{FrameCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, 2437, new Class[]{FrameCallback.class}, Void.TYPE);
            return;
        }
        listeners.remove(cb);
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2438, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "startRecoding");
        // Set before the record thread exists, so its loop sees true from the first check.
        isRecording = true;

        try {
            // Goes through AudioRecordProxy, which may throw before the recorder starts; the
            // Throwable is rethrown unchecked and no threads are created.
            AudioRecordProxy.startRecording(audioRecord);
        } catch (Throwable t) {
            // The throw only satisfies the compiler; sneakyThrow itself throws and never returns.
            throw sneakyThrow(t);
        }

        // Start encoder thread and recorder
        handlerThread = new HandlerThread("t_codec_input");
        handlerThread.start();
        // Get the handler for this handlerThread
        handler = new AudioHandler(this, handlerThread.getLooper());
        recordThread = new RecordThread("t_audio_record");
        recordThread.start();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2439, new Class[0], Void.TYPE);
            return;
        }
        // Ends the record loop once its current read returns; the record thread then does the
        // stopping and releasing.
        isRecording = false;

        if (null != recordThread) {
            try {
                Logger2.info(TAG, "release begin");
                long ms = SystemClock.uptimeMillis();
                // Blocks until the record thread has finished its whole shutdown, including its
                // wait on the handler thread.
                recordThread.join();
                Logger2.info(TAG, "release end : " + (SystemClock.uptimeMillis() - ms));
                //wait for record thread to exit
            } catch (InterruptedException e) {
                Logger2.error(TAG, "interrupt on join");
            }
        } else if (null != audioRecord) {
            audioRecord.release();
            audioRecord = null;
        }
        // Drops frames captured before markReady() that were never flushed.
        pendingBuffers.clear();
    }

    class RecordThread extends Thread {
        RecordThread(String name) {
            setName(name);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2449, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2449, new Class[0], Void.TYPE);
                return;
            }
            int byteSum = 0;
            long startTime = SystemClock.uptimeMillis();
            Logger2.info(TAG, "record thread enter ");
            // read blocks until data arrives; zero or negative results are skipped and the loop
            // reads again.
            while (isRecording) {
                int byteRead = audioRecord.read(readBuffer, 0, readBuffer.length);
                if (byteRead > 0) {
                    onDataRead(readBuffer, byteRead);
                    byteSum += byteRead;
                }
            }

            long endTime = SystemClock.uptimeMillis();
            // With no audio read at all, listeners still get timestamped buffers spanning the
            // recording time.
            if (byteSum == 0) {
                // 没有读到数据时补零，避免出错
                Logger2.info(TAG, "read nothing audio data, write zero audio data to avoid error");
                writeSilence(startTime, endTime);
            }
            // The recorder is stopped and released on this thread after the loop, so release()
            // only needs to join.
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;

            releaseListeners();
            // Runs after the writer listeners are destroyed; frames still queued for the handler
            // are discarded there.
            waitForHandlerStop();
            Logger2.info(TAG, "record thread exit");
        }
    }

    private void writeSilence(long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, 2440, new Class[]{long.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, 2440, new Class[]{long.class, long.class}, Void.TYPE);
            return;
        }
        // Called on the record thread, bypassing the handler. The step is the milliseconds in one
        // buffer: with bufferSize 3608 and frameSize 88 that is 41. A 100 ms span from t then
        // yields buffers at t, t+41 and t+82, each stamped i * 1000 microseconds of uptime.
        for (long i = startTime; i <= endTime; i += readBuffer.length / frameSize) {
            for (FrameCallback listener : listeners) {
                listener.onFrame(readBuffer, readBuffer.length, i * 1000, frameSize);
            }
        }
    }

    private void releaseListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2441, new Class[0], Void.TYPE);
            return;
        }
        for (FrameCallback listener : listeners) {
            // Only AudioWriterBase listeners are destroyed; other listeners are left as they are.
            if (listener instanceof AudioWriterBase) {
                ((AudioWriterBase) listener).destroy();
            }
        }
    }

    private void waitForHandlerStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2442, new Class[0], Void.TYPE);
            return;
        }
        if (handler != null) {
            // Discarding queued writes leaves MSG_STOP as the next message, so the looper quits
            // without delivering them.
            handler.removeMessages(AudioHandler.MSG_WRITE);
            handler.sendEmptyMessage(AudioHandler.MSG_STOP);
        }

        if (null != handlerThread) {
            try {
                Logger2.info(TAG, "waitEncodeStopped begin");
                long ms = SystemClock.uptimeMillis();
                // Returns once stopHandler has quit the looper.
                handlerThread.join();
                Logger2.info(TAG, "waitEncodeStopped end : " + (SystemClock.uptimeMillis() - ms));
            } catch (InterruptedException e) {
                Logger2.error(TAG, "interrupt on join");
            }
        }
    }

    private void onDataRead(byte[] audioBuffer, int length) {
        if (PatchProxy.isSupport(new Object[]{audioBuffer, new Integer(length)}, this, changeQuickRedirect, false, 2443, new Class[]{byte[].class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{audioBuffer, new Integer(length)}, this, changeQuickRedirect, false, 2443, new Class[]{byte[].class, int.class}, Void.TYPE);
            return;
        }
        // Timestamps are microseconds, from System.nanoTime or from uptimeMillis depending on
        // FilterCompat.useNanoTimeAsTimestamp, taken after the read completes.
        long timestamp = FilterCompat.useNanoTimeAsTimestamp ? System.nanoTime() / 1000 : SystemClock.uptimeMillis() * 1000;
        AudioFrame buf = new AudioFrame(audioBuffer, length, timestamp, bufferPool);
        if (!audioReady) {
            // Before markReady() frames only accumulate; nothing reaches listeners.
            pendingBuffers.add(buf);
            return;
        }

        if (pendingBuffers.size() > 0) {
            // Older frames are posted first, so listeners receive frames in capture order.
            for (AudioFrame buffer : pendingBuffers) {
                postBuffer(buffer);
            }
            pendingBuffers.clear();
        }

        postBuffer(buf);
    }

    private void postBuffer(AudioFrame buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 2444, new Class[]{AudioFrame.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 2444, new Class[]{AudioFrame.class}, Void.TYPE);
            return;
        }
        // Read once into a local because stopHandler can null the field from the handler thread
        // between the check and the send.
        AudioHandler handler = this.handler;
        Message msg = new Message();
        msg.what = AudioHandler.MSG_WRITE;
        msg.obj = buffer;
        // With no handler the frame is silently dropped.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    private void dispatchBuffer(AudioFrame buf) {
        if (PatchProxy.isSupport(new Object[]{buf}, this, changeQuickRedirect, false, 2445, new Class[]{AudioFrame.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buf}, this, changeQuickRedirect, false, 2445, new Class[]{AudioFrame.class}, Void.TYPE);
            return;
        }
        // Each listener has its own try, so an exception from one is logged and the rest still
        // receive the frame.
        for (FrameCallback listener : listeners) {
            try {
                listener.onFrame(buf.data, buf.size, buf.presentationTimeUs, frameSize);
            } catch (Exception e) {
                Logger2.error(TAG, "audioPipe.writeData exception, " + e);
            }
        }
        // Recycled after every listener returns, so listeners must not keep buf.data past onFrame.
        buf.recycle(bufferPool);
    }

    private void stopHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2446, new Class[0], Void.TYPE);
            return;
        }
        if (handlerThread != null) {
            // Quitting the looper ends the handler thread, which lets waitForHandlerStop's join
            // return.
            handlerThread.getLooper().quit();
        }
        // Later postBuffer calls see null and drop their frames.
        handler = null;
    }

    // Rethrows the proxy's Throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
