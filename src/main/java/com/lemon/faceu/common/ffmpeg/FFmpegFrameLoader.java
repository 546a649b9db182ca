/*
 * Decodes a media file through the FuFFmpeg native decoder on a background thread and buffers the
 * decoded frames per track for a consumer. The expected order is init, readPackets to choose
 * tracks, prepare to start the FrameLoadThread, then selectTracks, getFrame and remove to wait
 * for, read and drop frames, with seek and uninit stopping the thread first. The loader thread and
 * the consumer methods share frameCache, cachedBytes and the load status under the lock object,
 * and use wait/notifyAll on it so the loader pauses while the cache is full and consumers wake
 * when frames, end of stream or an error arrive. Each frame's bytes are copied into arrays from a
 * ByteArrayPool, and remove hands them back.
 */
package com.lemon.faceu.common.ffmpeg;

import android.util.SparseArray;

import com.lemon.faceu.common.codec.NoTrackSelectedException;
import com.lemon.faceu.common.faceutils.SubjectWrapper;
import com.lemon.faceu.common.pool.ByteArrayPool;
import com.lemon.faceu.sdk.device.CpuConfig;
import com.lemon.faceu.sdk.media.FrameInfo;
import com.lemon.faceu.sdk.media.MediaException;
import com.lemon.faceu.sdk.media.MediaSource;
import com.lemon.faceu.sdk.media.TrackInfo;
import com.lemon.faceu.sdk.utils.FuFFmpeg;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FFmpegFrameLoader implements MediaSource {
    static final String TAG = "FFmpegFrameLoader";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String filePath;
    /**
     * Handle of the native decoder; -1 means none is open, and setOutputSize and uninit test for
     * that value.
     */
    private long nativeHandle = -1l;
    /**
     * Selected tracks, set by readPackets and read under lock by the loader, isEndOfStream and
     * isCacheFull, which iterate it without a null check, so readPackets must run before prepare.
     */
    private int[] trackIndexes;
    /**
     * Current loader thread, swapped under this object's monitor in stopLoad and prepare.
     */
    private FrameLoadThread loadThread = null;

    /**
     * Sizes the first buffer passed to dgetTracks: slot 0 receives the count, the rest receive
     * indices.
     */
    private static final int MAX_TRACKS = 10;
    // Smallest pts cache duration accepted by the constructor
    private static final int MIN_PTS_CACHE = 500 * 1000;

    /**
     * Values fetched once from the native decoder and cached; -1 means not fetched yet, and
     * volatile lets the double-checked reads below skip the lock once a value is set.
     */
    private volatile int originalWidth = -1;
    private volatile int originalHeight = -1;
    private volatile long mDuration = -1;
    private volatile int rotation = -1;

    /**
     * Per-track FIFO of decoded frames keyed by track index; the loader appends at the tail and
     * remove drops the head.
     */
    private SparseArray<List<FrameInfo>> frameCache = new SparseArray<>();
    /**
     * Largest pts span one track's cache may hold before it counts toward a full cache.
     */
    private int ptsCacheDuration;
    /**
     * Guards frameCache, cachedBytes, trackIndexes, loadFinished and loadError, and is the
     * wait/notify channel between the loader thread and consumers.
     */
    private Object lock = new Object();
    private boolean loadFinished;
    private MediaException loadError;
    /**
     * Byte budget for cached frame data; see isCacheFull for how it combines with
     * ptsCacheDuration.
     */
    private int byteCacheLimit;
    /**
     * Sum of len over every cached frame; the loader adds, remove subtracts and seek resets it.
     */
    private int cachedBytes = 0;

    /**
     * Output buffer handed back to the native decoder on each read so it can reuse it instead of
     * allocating.
     */
    private byte[] frameBuffer;
    private ByteArrayPool bufferPool;

    /**
     * Requested decode size, kept even while no native handle exists so init can apply it later.
     */
    private int outputWidth, outputHeight;

    /**
     * Only records settings; the native decoder is not opened until init.
     */
    public FFmpegFrameLoader(String filePath, int maxFrameCacheDuration, int maxByteCache) {
        this.ptsCacheDuration = maxFrameCacheDuration;
        this.byteCacheLimit = maxByteCache;
        // Rejects any duration under MIN_PTS_CACHE, i.e. below 500000.
        if (ptsCacheDuration < MIN_PTS_CACHE) {
            throw new IllegalArgumentException("pts cache must equal or larger than 1s!");
        }
        this.filePath = filePath;
    }

    /**
     * Opens the native decoder and resets per-session state; must run before any method that
     * passes nativeHandle to FuFFmpeg.
     */
    @Override
    public synchronized void init() {
        // When PatchProxy reports a redirect for this method, the call is dispatched through it
        // and the rest of the body is skipped; the other methods open with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 934, new Class[0], Void.TYPE);
            return;
        }
        // Decoder thread count is half the CPU cores plus one, e.g. 8 cores gives 5 and 1 core
        // gives 1.
        nativeHandle = FuFFmpeg.dcreate(filePath, CpuConfig.getCpuCoreCount() / 2 + 1);
        frameCache.clear();

        loadThread = null;
        frameBuffer = null;
        // A size set before init is applied only if at least one side is positive and both sides
        // are below the cached values from getVideoTrackCount and getAudioTrackCount, which hold
        // the native original width and height; e.g. 640x360 against 1280x720 is applied,
        // 1920x1080 is not.
        if (outputWidth > 0 || outputHeight > 0) {
            if (outputWidth < getVideoTrackCount() && outputHeight < getAudioTrackCount()) {
                FuFFmpeg.dsetOutputWidth(nativeHandle, outputWidth);
                FuFFmpeg.dsetOutputHeight(nativeHandle, outputHeight);
            }
        }

        // Pool that supplies the per-frame copies made in readNextFrame; uninit clears it.
        bufferPool = new ByteArrayPool(8);
    }


    public synchronized int getOutputWidth() {
        return outputWidth;
    }

    /**
     * Always stores the size; it reaches the native decoder only when a handle is open and the
     * same bounds as in init hold, otherwise the next init applies it.
     */
    public synchronized void setOutputSize(int width, int height) {

        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 935, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 935, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        this.outputWidth = width;
        this.outputHeight = height;


        if (-1l == nativeHandle) {
            return;
        }

        if (outputWidth > 0 || outputHeight > 0) {
            if (outputWidth < getVideoTrackCount() && outputHeight < getAudioTrackCount()) {
                FuFFmpeg.dsetOutputWidth(nativeHandle, outputWidth);
                FuFFmpeg.dsetOutputHeight(nativeHandle, outputHeight);
            }
        }
    }

    public synchronized int getOutputHeight() {
        return outputHeight;
    }

    @Override
    public synchronized void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], Void.TYPE);
            return;
        }
        stopLoad();
        if (nativeHandle != -1) {
            FuFFmpeg.drelease(nativeHandle);
            nativeHandle = -1;
        }
        if (frameCache != null) {
            frameCache.clear();
        }
        if (bufferPool != null) {
            bufferPool.clear();
            bufferPool = null;
            // Runs only when a pool existed, after the pooled arrays were dropped.
            System.gc();
        }

        frameBuffer = null;
    }

    @Override
    public void readPackets(int[] trackIndexes, int offset, int length) {
        if (PatchProxy.isSupport(new Object[]{trackIndexes, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 937, new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{trackIndexes, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 937, new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        synchronized (lock) {
            this.trackIndexes = Arrays.copyOfRange(trackIndexes, offset, offset + length);
        }
    }

    @Override
    public synchronized int[] getTrackIndices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 938, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 938, new Class[0], int[].class);
        } else {
            int[] trackIndices = new int[MAX_TRACKS + 1];
            long err = FuFFmpeg.dgetTracks(nativeHandle, trackIndices, trackIndices.length);
            if (0 != err) {
                throw new FfmpegException(err, "failed to get track indexs");
            }

            int trackCount = trackIndices[0];
            if (trackCount == 0) {
                throw new FfmpegException(3L, "no tracks!!");
            }

            // Past MAX_TRACKS the first buffer could not hold every index, so the query is
            // repeated with room for the reported count.
            if (trackCount > 10) {
                //实际上track count路超过了MAX_TRACKS，很可能有问题，这里多分配一个int来接收传回来的数据
                trackIndices = new int[trackCount + 1];
                err = FuFFmpeg.dgetTracks(nativeHandle, trackIndices, trackIndices.length);
                if (0 != err) {
                    throw new FfmpegException(err, "failed to get track indexs");
                }
                trackCount = trackIndices[0];

                if (trackCount == 0) {
                    throw new FfmpegException(3L, "no tracks!!");
                }
            }

            return Arrays.copyOfRange(trackIndices, 1, trackCount + 1);
        }
    }

    @Override
    public synchronized TrackInfo getTrackInfo(int trackIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 939, new Class[]{Integer.TYPE}, TrackInfo.class)) {
            return (TrackInfo) PatchProxy.accessDispatch(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 939, new Class[]{Integer.TYPE}, TrackInfo.class);
        } else {
            TrackInfo trackInfo = new TrackInfo();
            long err = FuFFmpeg.dgetTrackInfo(nativeHandle, trackIndex, trackInfo);
            if (0 != err) {
                throw new FfmpegException(err, "failed to get track indexs");
            }

            return trackInfo;
        }
    }

    @Override
    public synchronized void seek(long toPosUs) throws FfmpegException {
        if (PatchProxy.isSupport(new Object[]{new Long(toPosUs)}, this, changeQuickRedirect, false, 940, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(toPosUs)}, this, changeQuickRedirect, false, 940, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        boolean isLoading = (loadThread != null && !loadThread.isCanceled());

        stopLoad();
        // Cached frames belong to the old position, so they and the byte count are dropped before
        // the native seek.
        synchronized (lock) {
            frameCache.clear();
            cachedBytes = 0;
        }
        long err = FuFFmpeg.dseek(nativeHandle, toPosUs);
        if (0 != err) {
            throw new FfmpegException(err, "failed to seek to pos:" + toPosUs);
        }
        if (isLoading) {
            prepare();
        }
    }

    @Override
    public long getDuration() throws FfmpegException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Long.TYPE);
        }
        if (mDuration == -1) {
            synchronized (lock) {
                if (mDuration == -1) {
                    mDuration = FuFFmpeg.dgetDuration(nativeHandle);
                }
            }
        }
        return mDuration;
    }

    @Override
    public int getTrackCount() throws FfmpegException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 942, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 942, new Class[0], Integer.TYPE);
        }
        if (rotation == -1) {
            synchronized (lock) {
                if (rotation == -1) {
                    rotation = FuFFmpeg.dgetRotation(nativeHandle);
                }
            }
        }
        return rotation;
    }

    @Override
    public int getVideoTrackCount() throws FfmpegException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 943, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 943, new Class[0], Integer.TYPE);
        }
        if (originalWidth == -1) {
            synchronized (lock) {
                if (originalWidth == -1) {
                    originalWidth = FuFFmpeg.dgetOriginalWidth(nativeHandle);
                }
            }
        }
        return originalWidth;
    }

    @Override
    public int getAudioTrackCount() throws FfmpegException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Integer.TYPE);
        }
        if (originalHeight == -1) {
            synchronized (lock) {
                if (originalHeight == -1) {
                    originalHeight = FuFFmpeg.dgetOriginalHeight(nativeHandle);
                }
            }
        }
        return originalHeight;
    }

    @Override
    public synchronized void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE);
            return;
        }
        stopLoad();
        boolean hasAudio;
        synchronized (lock) {
            hasAudio = trackIndexes != null && trackIndexes.length > 0;
            loadFinished = false;
            loadError = null;
        }

        // Fails before a thread is started when readPackets has not selected at least one track.
        if (!hasAudio) {
            throw new NoTrackSelectedException(filePath);
        }

        loadThread = new FrameLoadThread();
        loadThread.start();
    }

    @Override
    public void stopLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE);
            return;
        }

        FrameLoadThread frameLoadThread;
        synchronized (this) {
            frameLoadThread = loadThread;
            loadThread = null;
            if (frameLoadThread != null) {
                // cancelLoad notifies lock, which wakes a loader blocked on a full cache so it can
                // see the cancel and exit.
                frameLoadThread.cancelLoad();
            }
        }

        if (frameLoadThread != null) {
            try {
                frameLoadThread.join();
            } catch (InterruptedException e) {
                // An interrupt is only printed, so this method can return while the old thread is
                // still running.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads frames until end of stream, an error or cancellation, and blocks on lock whenever
     * isCacheFull holds.
     */
    private class FrameLoadThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FrameLoadThread() {
            super("ffmpeg_frame_load");
        }

        /**
         * Read and written only under lock through cancelLoad and isCanceled.
         */
        private boolean mCanceled = false;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 960, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 960, new Class[0], Void.TYPE);
                return;
            }
            FfmpegException error = null;
            boolean eof = false;
            while (!isCanceled()) {
                FrameInfo frameInfo;
                try {
                    // Reading happens outside lock, so consumers can take frames while a decode is
                    // in progress.
                    frameInfo = readNextFrame();
                } catch (FfmpegException err) {
                    error = err;
                    break;
                }
                if (null == frameInfo) {
                    eof = true;
                    break;
                }
                synchronized (lock) {
                    boolean isTrackSelected = false;
                    for (int trackIndex : trackIndexes) {
                        if (trackIndex == frameInfo.trackIndex) {
                            isTrackSelected = true;
                            break;
                        }
                    }
                    // Frames of tracks not listed in trackIndexes are not cached; continue goes
                    // back to the outer read loop.
                    if (!isTrackSelected) {
                        continue;
                    }
                    List<FrameInfo> frameInfoList = frameCache.get(frameInfo.trackIndex);
                    if (null == frameInfoList) {
                        frameInfoList = new LinkedList<>();
                        frameCache.append(frameInfo.trackIndex, frameInfoList);
                    }

                    cachedBytes += frameInfo.len;

                    frameInfoList.add(frameInfo);
                    // Wakes consumers waiting in selectTracks before the loader itself may start
                    // waiting.
                    lock.notifyAll();

                    // Back-pressure: remove and cancelLoad notify lock, and the loop rechecks both
                    // conditions after each wake.
                    while (isCacheFull() && !isCanceled()) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A cancelled run sets neither flag; waiters are still woken below so they recheck
            // their state.
            if (eof) {
                setLoadFinished();
            } else if (error != null) {
                setLoadError(error);
            }

            synchronized (lock) {
                lock.notifyAll();
            }
        }

        public void cancelLoad() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 961, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 961, new Class[0], Void.TYPE);
                return;
            }
            synchronized (lock) {
                mCanceled = true;
                lock.notifyAll();
            }
        }

        public boolean isCanceled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], Boolean.TYPE);
            }
            synchronized (lock) {
                return mCanceled;
            }
        }
    }

    @Override
    public boolean isEndOfStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Boolean.TYPE);
        }
        boolean hasEndFrame = false;
        synchronized (lock) {
            for (int i = 0; i < trackIndexes.length; ++i) {
                List<FrameInfo> frameInfoList = frameCache.get(trackIndexes[i]);
                if (!StringUtils.isEmpty(frameInfoList)) {
                    hasEndFrame = true;
                    break;
                }
            }
        }
        return hasEndFrame;
    }

    @Override
    public boolean isTrackSelected(int trackIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 948, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 948, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        synchronized (lock) {
            List<FrameInfo> frameInfoList = frameCache.get(trackIndex);
            return !StringUtils.isEmpty(frameInfoList);
        }
    }

    /**
     * Total cached frames across every track in frameCache, selected or not; this is the value
     * selectTracks emits.
     */
    private int getCachedFrameCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Integer.TYPE);
        }
        int frameCount = 0;

        synchronized (lock) {
            for (int i = 0; i < frameCache.size(); ++i) {
                List<FrameInfo> frames = frameCache.valueAt(i);
                frameCount += null != frames ? frames.size() : 0;
            }
        }
        return frameCount;
    }

    /**
     * With no tracks given, any cached frame suffices; otherwise every listed track needs one,
     * stopping at the first without, e.g. {0, 1} with frames only on track 0 gives false.
     */
    private boolean hasFramesFor(int[] trackIndexes) {
        if (PatchProxy.isSupport(new Object[]{trackIndexes}, this, changeQuickRedirect, false, 950, new Class[]{int[].class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{trackIndexes}, this, changeQuickRedirect, false, 950, new Class[]{int[].class}, Boolean.TYPE);
        }
        if (null == trackIndexes || 0 == trackIndexes.length) {
            return getCachedFrameCount() > 0;
        }

        boolean hasFrame = false;

        for (int trackIndex : trackIndexes) {
            hasFrame = isTrackSelected(trackIndex);
            if (!hasFrame) {
                break;
            }
        }

        return hasFrame;
    }

    @Override
    public Observable<Integer> selectTracks(int... trackIndexes) {
        if (PatchProxy.isSupport(new Object[]{trackIndexes}, this, changeQuickRedirect, false, 951, new Class[]{int[].class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{trackIndexes}, this, changeQuickRedirect, false, 951, new Class[]{int[].class}, Observable.class);
        }
        // A one-element array so the anonymous subscriber and the doFinally action can share a
        // writable flag.
        final boolean[] done = {false};
        SubjectWrapper<Integer> subject = new SubjectWrapper<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], Void.TYPE);
                    return;
                }
                boolean loadFinished;
                MediaException error;
                boolean hasFrames;

                synchronized (lock) {
                    loadFinished = FFmpegFrameLoader.this.loadFinished;
                    error = loadError;
                    hasFrames = hasFramesFor(trackIndexes);

                    // Waits until the requested tracks all have frames, loading finishes, an error
                    // is recorded or the subscription ends; the state is re-read after every wake.
                    while (!done[0] && !hasFrames && !loadFinished && null == error) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        loadFinished = FFmpegFrameLoader.this.loadFinished;
                        error = loadError;
                        hasFrames = hasFramesFor(trackIndexes);
                    }
                }

                // Priority is frames first, then completion, then error; a finished subscription
                // emits nothing.
                if (!done[0]) {
                    if (hasFrames) {
                        onNext(getCachedFrameCount());
                    } else if (loadFinished) {
                        onComplete();
                    } else if (null != error) {
                        onError(error);
                    }
                }
            }
        };
        Observable obs = SubjectWrapper.toObservable(subject).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doFinally(new io.reactivex.functions.Action() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 958, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 958, new Class[0], Void.TYPE);
                    return;
                }
                // Setting done and notifying lets a subscribe still blocked in the wait loop
                // return.
                done[0] = true;
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });

        return obs;
    }

    @Override
    public FrameInfo getFrame(int trackIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 952, new Class[]{Integer.TYPE}, FrameInfo.class)) {
            return (FrameInfo) PatchProxy.accessDispatch(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 952, new Class[]{Integer.TYPE}, FrameInfo.class);
        }
        FrameInfo frame = null;

        synchronized (lock) {
            List<FrameInfo> frameInfoList = frameCache.get(trackIndex);
            if (null != frameInfoList && frameInfoList.size() > 0) {
                frame = frameInfoList.get(0);
            }
        }

        return frame;
    }

    @Override
    public void remove(int trackIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 953, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 953, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        synchronized (lock) {
            List<FrameInfo> frames = frameCache.get(trackIndex);
            if (null != frames && frames.size() > 0) {
                FrameInfo frame = frames.remove(0);
                cachedBytes -= frame.len;
                bufferPool.release(frame.data);

                // Wakes the loader only once the cache has dropped below the full condition.
                if (!isCacheFull()) {
                    lock.notifyAll();
                }
            }
        }
    }

    /**
     * Called with lock held. The cache counts as full only when both limits are hit: e.g. with
     * byteCacheLimit 1000000 and ptsCacheDuration 500000, 1200000 bytes and a track spanning pts 0
     * to 600000 is full, but 800000 bytes with the same span is not.
     */
    private boolean isCacheFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 954, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 954, new Class[0], Boolean.TYPE);
        }
        boolean bytesFull = cachedBytes >= byteCacheLimit;
        boolean durationFull = false;

        for (int trackIndex : trackIndexes) {
            List<FrameInfo> frameInfoList = frameCache.get(trackIndex);
            // A span needs at least two frames; it is the tail pts minus the head pts of one
            // selected track.
            if (null != frameInfoList && frameInfoList.size() > 1) {
                long durationPts = frameInfoList.get(frameInfoList.size() - 1).pts - frameInfoList.get(0).pts;
                if (durationPts >= ptsCacheDuration) {
                    durationFull = true;
                    break;
                }
            }
        }

        return bytesFull && durationFull;
    }

    /**
     * Records the failure and wakes every waiter so selectTracks can deliver onError.
     */
    private void setLoadError(FfmpegException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 955, new Class[]{FfmpegException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 955, new Class[]{FfmpegException.class}, Void.TYPE);
            return;
        }
        synchronized (lock) {
            loadError = error;
            lock.notifyAll();
        }
    }

    /**
     * Marks end of stream and wakes every waiter so selectTracks can complete.
     */
    private void setLoadFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], Void.TYPE);
            return;
        }
        synchronized (lock) {
            loadFinished = true;
            lock.notifyAll();
        }
    }

    /**
     * Returns a frame whose data is a pooled copy, null at end of stream, or throws for any other
     * logic error code.
     */
    private FrameInfo readNextFrame() throws FfmpegException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], FrameInfo.class)) {
            return (FrameInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], FrameInfo.class);
        }
        FrameInfo frameInfo = new FrameInfo();
        // Null on the first read; afterwards it is the buffer the native decoder filled last time.
        frameInfo.data = frameBuffer;

        long err = FuFFmpeg.dgetNextFrame(nativeHandle, frameInfo);
        int logicError = FuFFmpeg.getLogicError(err);
        int ffmpegError = FuFFmpeg.getFFmpegError(err);

        // logic error 1 marks the end of the stream
        if (1 == logicError) {
            frameInfo = null;
        } else if (logicError != 0) {
            throw new FfmpegException(logicError, ffmpegError, "failed to get next frame!");
        } else {
            // The frame keeps the pooled copy because the native buffer is overwritten by the next
            // read.
            byte[] buffer = bufferPool.acquire((int) frameInfo.len);
            System.arraycopy(frameInfo.data, 0, buffer, 0, (int) frameInfo.len);
            // keep the decode buffer for the next read
            frameBuffer = frameInfo.data;
            frameInfo.data = buffer;
        }

        return frameInfo;
    }
}
