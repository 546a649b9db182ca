/*
 * Decodes a local media file into in-memory queues of video and audio frames that a consumer
 * drains one frame at a time. The class's own MediaExtractor serves only for reading track
 * metadata and for seeking. After init() parses the first video and first audio track,
 * readPackets() records which tracks to load and prepare() starts one VideoFrameDecoder per
 * selected track. Their listeners push decoded frames into the queues, block while the buffered
 * byte total is at the limit, and flag end of stream or errors. Consumers wait for frames through
 * selectTracks(), then use getFrame() to peek and remove() to release. One lock object guards the
 * queues, counters and flags and carries all wait/notify signalling between decoder threads and
 * subscribers.
 */
package com.lemon.faceu.common.codec;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.lemon.faceu.common.faceutils.SubjectWrapper;
import com.lemon.faceu.common.pool.ByteArrayPool;
import com.lemon.faceu.sdk.media.FrameInfo;
import com.lemon.faceu.sdk.media.MediaException;
import com.lemon.faceu.sdk.media.MediaSource;
import com.lemon.faceu.sdk.media.TrackInfo;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(21)
public class NativeFrameLoader implements MediaSource {
    /**
     * Each method first asks PatchProxy with its own numeric id; when it reports support, the call
     * is dispatched through PatchProxy and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String TAG = "NativeFrameLoader";
    static final int NONE = 0;

    private MediaExtractor extractor;
    /**
     * Slice of track indices stored by readPackets and read by startDecoders; guarded by lock.
     */
    private int[] selectedTracks;
    /**
     * Sum of len over all queued frames of both tracks. enqueueFrame raises it, remove lowers it
     * and stopLoad resets it to 0; it is compared against bufferLimit for back-pressure.
     */
    private int bufferedBytes;
    /**
     * Set by markStreamDone once every running decoder has reported its end, so waiting
     * subscribers can complete.
     */
    private boolean allFramesLoaded;
    /**
     * Error of the current load. stopLoad clears it, so it is written only after stopLoad returns.
     */
    private MediaException loadError;

    /**
     * Both tracks use the same decoder class, built with that track's index, pools and listener;
     * null means no decoder is running for the track.
     */
    private VideoFrameDecoder videoDecoder;
    private VideoFrameDecoder audioDecoder;

    /**
     * Reusable data arrays and FrameInfo holders per track. remove() returns each consumed frame's
     * array and holder to its track's pools, and stopLoad clears all four.
     */
    private ByteArrayPool audioBufferPool;
    private ByteArrayPool videoBufferPool;
    private FrameInfoPool audioFrameCache;
    private FrameInfoPool videoFrameCache;

    /**
     * Per-track end-of-stream flags that markStreamDone combines into allFramesLoaded.
     */
    private boolean videoEos;
    private boolean audioEos;
    /**
     * -1 means no track of that kind was found.
     */
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;

    /**
     * FIFO queues of decoded frames with the head at index 0. init creates them and uninit sets
     * them to null.
     */
    private List<FrameInfo> videoFrames;
    private List<FrameInfo> audioFrames;

    /**
     * Monitor for the queues, counters and flags, and for every wait/notifyAll between decoder
     * threads and subscribers.
     */
    private Object lock = new Object();

    /**
     * True between prepare and stopLoad; only while it is true can enqueueFrame block a decoder
     * thread.
     */
    private boolean mStarted;

    /**
     * Parsed from the video and audio track formats; they stay -1 or 0 when the format lacks the
     * key.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;
    private long mDuration = -1;
    private int videoRotation = -1;
    private int videoFrameRate = 0;

    private int audioChannels = 0;
    private int audioSampleRate = 0;

    /**
     * Byte threshold on bufferedBytes at which decoder threads block.
     */
    private int bufferLimit;
    private String sourcePath;

    public NativeFrameLoader(String sourcePath, int limit) {
        this.sourcePath = sourcePath;
        this.bufferLimit = limit;
    }

    public static boolean isSupported(String sourcePath) {
        return Build.VERSION.SDK_INT >= 21;
    }

    @Override
    public void init() throws MediaException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1124, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1124, new Class[0], Void.TYPE);
            return;
        }
        // Releases the extractor left by an earlier init, so a second init does not keep the old
        // one.
        uninit();

        if (Build.VERSION.SDK_INT < 21) {
            throw new VersionException(sourcePath, 21, Build.VERSION.SDK_INT);
        }

        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(sourcePath);
            // NoTracksException and MediaPlaybackException from parseTracks propagate unchanged;
            // only an IOException is wrapped below.
            parseTracks();
            videoFrames = new ArrayList<>();
            audioFrames = new ArrayList<>();
            // Pools and queues are created only after parsing succeeds. seek, stopLoad, getFrame
            // and remove dereference them, so init must succeed before any of those run.
            audioBufferPool = new ByteArrayPool(30);
            videoBufferPool = new ByteArrayPool(10);

            videoFrameCache = new FrameInfoPool(10);
            audioFrameCache = new FrameInfoPool(30);
        } catch (IOException e) {
            Logger2.errorWithTrace(TAG, "failed to init extractor!", e);
            throw new SourceError(e, sourcePath, "failed to init extactor:" + e.getMessage());
        }
    }

    private void parseTracks() throws NoTracksException, MediaPlaybackException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1125, new Class[0], Void.TYPE);
            return;
        }

        int trackCount = extractor.getTrackCount();

        // 查找视频和音频track
        for (int i = 0; i < trackCount && (videoTrackIndex == -1 || audioTrackIndex == -1); i++) {
            // The loop condition ends the scan once both indices are set, so only the first video
            // and the first audio track are used.
            MediaFormat form = extractor.getTrackFormat(i);
            String mime = form.getString(MediaFormat.KEY_MIME);
            if (videoTrackIndex == -1 && mime.startsWith("video/")) {
                videoTrackIndex = i;
                videoWidth = MediaFormatUtils.getIntOrDefault(form, MediaFormat.KEY_WIDTH, -1);
                videoHeight = MediaFormatUtils.getIntOrDefault(form, MediaFormat.KEY_HEIGHT, -1);

                // Crop bounds are inclusive, so the visible size is right + 1 - left, replacing
                // the coded size; crop-left 0 and crop-right 1919 give a width of 1920.
                if (form.containsKey("crop-left") && form.containsKey("crop-right")) {
                    videoWidth = form.getInteger("crop-right") + 1 - form.getInteger("crop-left");
                }
                if (form.containsKey("crop-top") && form.containsKey("crop-bottom")) {
                    videoHeight = form.getInteger("crop-bottom") + 1 - form.getInteger("crop-top");
                }

                // Rotation comes from the container metadata rather than the track format. Any
                // failure, including a missing key that makes Integer.valueOf throw, falls back to
                // 0.
                MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    localMediaMetadataRetriever.setDataSource(sourcePath);
                    videoRotation = Integer.valueOf(localMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                } catch (Exception e) {
                    videoRotation = 0;
                } finally {
                    IOUtils.releaseRetriever(localMediaMetadataRetriever);
                }

                // Duration is taken from the video track only, and is -1 when the format lacks it.
                mDuration = MediaFormatUtils.getLongOrDefault(form, MediaFormat.KEY_DURATION, -1);
                videoFrameRate = MediaFormatUtils.getIntOrDefault(form, MediaFormat.KEY_FRAME_RATE, 0);

            } else if (audioTrackIndex == -1 && mime.startsWith("audio/")) {
                audioTrackIndex = i;
                audioChannels = MediaFormatUtils.getIntOrDefault(form, MediaFormat.KEY_CHANNEL_COUNT, 0);
                audioSampleRate = MediaFormatUtils.getIntOrDefault(form, MediaFormat.KEY_SAMPLE_RATE, 0);
            }
        }

        // With zero tracks the loop never runs, so this is reported before the missing-video check
        // below.
        if (trackCount == 0) {
            throw new NoTracksException(sourcePath);
        }

        // A video track is required: an audio-only file fails here, while a missing audio track is
        // allowed.
        if (videoTrackIndex == -1) {
            throw new MediaPlaybackException(sourcePath);
        }
    }

    @Override
    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1126, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1126, new Class[0], Void.TYPE);
            return;
        }

        // Pools are kept, but the queues are dropped; an enqueueFrame arriving afterwards finds
        // null lists and does not queue its frame.
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        audioFrames = null;
        videoFrames = null;
    }

    @Override
    public int[] getTrackIndices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1127, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1127, new Class[0], int[].class);
        }
        // The video index, when present, comes first, so the result has zero, one or two entries.
        List<Integer> tracks = new ArrayList<>();
        if (videoTrackIndex != -1) {
            tracks.add(videoTrackIndex);
        }
        if (audioTrackIndex != -1) {
            tracks.add(audioTrackIndex);
        }
        int[] trackIndices = new int[tracks.size()];
        for (int i = 0; i < tracks.size(); i++) {
            trackIndices[i] = tracks.get(i);
        }
        return trackIndices;
    }

    @Override
    public TrackInfo getTrackInfo(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1128, new Class[]{Integer.TYPE}, TrackInfo.class)) {
            return (TrackInfo) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1128, new Class[]{Integer.TYPE}, TrackInfo.class);
        }

        TrackInfo info = null;
        // Requires a successful init, since the extractor is created there.
        MediaFormat format = extractor.getTrackFormat(index);
        if (format != null) {
            info = new TrackInfo();
            info.trackIndex = index;
            if (index == videoTrackIndex) {
                info.isVideoType = true;
                info.videoWidth = videoWidth;
                info.videoHeight = videoHeight;
                info.videoRotaion = videoRotation;
                info.videoFrameRate = videoFrameRate;
            } else if (index == audioTrackIndex) {
                info.isVideoType = false;
                info.audioChannels = audioChannels;
                info.audioSamplesPerS = audioSampleRate;
                // Samples are taken as 16-bit, matching the bit-width check in audioListener. For
                // 2 channels at 44100 Hz this gives 2 * 2 * 44100 = 176400 bytes per second.
                info.audioBytesPerSample = 2;
                info.audioBytesPerS = audioChannels * 2 * audioSampleRate;
            }
        }
        return info;
    }

    @Override
    public void readPackets(int[] tracks, int start, int count) {
        if (PatchProxy.isSupport(new Object[]{tracks, new Integer(start), new Integer(count)}, this, changeQuickRedirect, false, 1129, new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tracks, new Integer(start), new Integer(count)}, this, changeQuickRedirect, false, 1129, new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        synchronized (lock) {
            // Takes count entries from start: tracks {3, 0, 1} with start 1 and count 2 gives {0,
            // 1}. If start + count passes the end, the copy is padded with zeros, and a start
            // beyond the length throws. The selection takes effect at the next prepare.
            this.selectedTracks = Arrays.copyOfRange(tracks, start, start + count);
        }
    }

    @Override
    public synchronized void seek(long time) throws MediaException {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 1130, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 1130, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        boolean started;
        // started is read once under lock, so the same value drives both the stop and the restart
        // below.
        synchronized (lock) {
            started = mStarted;
            videoFrames.clear();
            audioFrames.clear();
        }

        if (started) {
            stopLoad();
        }

        // The extractor is repositioned to the sync sample closest to time, while no decoders are
        // running.
        extractor.seekTo(time, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        // A source that was not started stays stopped after seeking.
        if (started) {
            prepare();
        }
    }

    @Override
    public boolean isEndOfStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isTrackSelected(videoTrackIndex) || isTrackSelected(audioTrackIndex);
    }

    @Override
    public boolean isTrackSelected(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1132, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1132, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        synchronized (lock) {
            // True only for the video or audio index, and only while that track's queue holds at
            // least one frame.
            return (index == videoTrackIndex && videoFrames != null && videoFrames.size() > 0)
                    || (index == audioTrackIndex && audioFrames != null && audioFrames.size() > 0);
        }
    }

    private int getBufferedFrameCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1133, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1133, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts queued frames of both tracks; a null queue counts as 0.
        synchronized (lock) {
            int counter = 0;
            if (videoFrames != null) {
                counter += videoFrames.size();
            }
            if (audioFrames != null) {
                counter += audioFrames.size();
            }
            return counter;
        }
    }

    private boolean hasFramesFor(int... trackIndices) {
        if (PatchProxy.isSupport(new Object[]{trackIndices}, this, changeQuickRedirect, false, 1134, new Class[]{int[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{trackIndices}, this, changeQuickRedirect, false, 1134, new Class[]{int[].class}, Boolean.TYPE)).booleanValue();
        }
        boolean hasFrames = false;
        // With no tracks given, any buffered frame counts. Otherwise every listed track must have
        // a frame, and the scan stops at the first that lacks one: {video, audio} with only video
        // frames queued returns false.
        if (trackIndices == null || trackIndices.length <= 0) {
            hasFrames = getBufferedFrameCount() > 0;
        } else {
            for (int trackIndex : trackIndices) {
                hasFrames = isTrackSelected(trackIndex);
                if (!hasFrames) {
                    break;
                }
            }
        }
        return hasFrames;
    }

    @Override
    public Observable<Integer> selectTracks(final int... trackIndices) {
        if (PatchProxy.isSupport(new Object[]{trackIndices}, this, changeQuickRedirect, false, 1135, new Class[]{int[].class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{trackIndices}, this, changeQuickRedirect, false, 1135, new Class[]{int[].class}, Observable.class);
        }
        // A one-element array lets the subscriber and the doFinally action share a mutable cancel
        // flag.
        final boolean[] cancelled = {false};

        SubjectWrapper<Integer> subject = new SubjectWrapper<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Runs on an io scheduler thread and blocks on lock until one exit condition holds.
            // Each wake-up rereads all three states under the lock.
            @Override
            public void subscribe() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1146, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1146, new Class[0], Void.TYPE);
                    return;
                }
                boolean eof;
                MediaException error;
                boolean hasFrames;
                synchronized (lock) {
                    eof = allFramesLoaded;
                    error = loadError;
                    // hasFramesFor takes lock again; this works because Java monitors are
                    // reentrant.
                    hasFrames = hasFramesFor(trackIndices);

                    // wait until frames arrive, loading ends, an error occurs or the subscription is disposed
                    while (!cancelled[0] && !hasFrames && !eof && error == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop re-checks its conditions and
                            // keeps waiting.
                            e.printStackTrace();
                        }
                        eof = allFramesLoaded;
                        error = loadError;
                        hasFrames = hasFramesFor(trackIndices);
                    }
                }

                // Frames take priority over completion and errors, so queued frames are reported
                // first. onNext carries the total queued across both tracks, not only the
                // requested ones, and nothing is emitted once cancelled.
                if (!cancelled[0]) {
                    if (hasFrames) {
                        onNext(getBufferedFrameCount());
                    } else if (eof) {
                        onComplete();
                    } else if (error != null) {
                        onError(error);
                    }
                }
            }
        };

        // subscribeOn moves the blocking wait off the caller's thread. doFinally runs on
        // completion, error or disposal, sets the cancel flag and wakes the waiter so the io
        // thread is released.
        return SubjectWrapper.toObservable(subject).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doFinally(new io.reactivex.functions.Action() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1145, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1145, new Class[0], Void.TYPE);
                    return;
                }
                cancelled[0] = true;
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
    }

    @Override
    public FrameInfo getFrame(int trackIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 1136, new Class[]{Integer.TYPE}, FrameInfo.class)) {
            return (FrameInfo) PatchProxy.accessDispatch(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 1136, new Class[]{Integer.TYPE}, FrameInfo.class);
        }
        FrameInfo info = null;
        // Peeks at the head frame without removing it. Returns null for an unknown track or an
        // empty queue, and keeps the frame queued until remove hands its buffers back to the
        // pools.
        if (trackIndex == videoTrackIndex) {
            synchronized (lock) {
                if (videoFrames.size() > 0) {
                    info = videoFrames.get(0);
                }
            }
        } else if (trackIndex == audioTrackIndex) {
            synchronized (lock) {
                if (audioFrames.size() > 0) {
                    info = audioFrames.get(0);
                }
            }
        }
        return info;
    }

    @Override
    public void remove(int trackIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 1137, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(trackIndex)}, this, changeQuickRedirect, false, 1137, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The queue is chosen by track index; for any other index frames stays null and nothing is
        // removed.
        List<FrameInfo> frames = null;
        if (trackIndex == videoTrackIndex) {
            frames = videoFrames;
        } else if (trackIndex == audioTrackIndex) {
            frames = audioFrames;
        }

        synchronized (lock) {
            if (frames != null && frames.size() > 0) {
                FrameInfo info = frames.remove(0);
                // Lowering bufferedBytes and notifying can let a decoder blocked in enqueueFrame
                // continue.
                bufferedBytes -= info.len;
                lock.notifyAll();

                // The frame's own trackIndex picks which pools receive its data array and its
                // holder.
                if (info.trackIndex == videoTrackIndex) {
                    videoBufferPool.release(info.data);
                    videoFrameCache.recycle(info);
                } else {
                    audioBufferPool.release(info.data);
                    audioFrameCache.recycle(info);
                }
            }
        }
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public int getTrackCount() {
        return videoRotation;
    }

    @Override
    public int getVideoTrackCount() {
        return videoWidth;
    }

    @Override
    public int getAudioTrackCount() {
        return videoHeight;
    }

    @Override
    public synchronized void prepare() throws MediaException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1138, new Class[0], Void.TYPE);
            return;
        }
        // stopLoad first cancels running decoders and resets queues, counters and flags, so
        // prepare also restarts a load already in progress.
        stopLoad();

        synchronized (lock) {
            // Set before the decoders start, so their first enqueueFrame calls already apply
            // back-pressure.
            mStarted = true;
        }

        // Throws NoTrackSelectedException unless readPackets has selected a known track.
        startDecoders();
    }

    @Override
    public void stopLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1139, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1139, new Class[0], Void.TYPE);
            return;
        }
        synchronized (lock) {
            // Clearing mStarted and notifying frees any decoder thread waiting in enqueueFrame's
            // full-buffer loop before the decoders are cancelled.
            mStarted = false;
            lock.notifyAll();
        }

        // Runs under this object's monitor, the one that prepare and seek hold.
        synchronized (this) {
            cancelDecoders();
        }

        synchronized (lock) {
            // Reset only after cancellation, so frames queued before the decoders stopped leave no
            // stale bytes or flags.
            bufferedBytes = 0;
            allFramesLoaded = false;
            loadError = null;
            audioFrames.clear();
            videoFrames.clear();
            audioEos = false;
            videoEos = false;
        }

        // Pools are cleared after the queues no longer reference their frames.
        audioBufferPool.clear();
        videoBufferPool.clear();

        videoFrameCache.clear();
        audioFrameCache.clear();
    }

    /**
     * Stops loading, then records the error and wakes subscribers so they can report it.
     */
    private void setLoadError(MediaException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 1140, new Class[]{MediaException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 1140, new Class[]{MediaException.class}, Void.TYPE);
            return;
        }
        // stopLoad sets loadError to null, so the error has to be stored after it returns.
        stopLoad();
        synchronized (lock) {
            loadError = e;
            lock.notifyAll();
        }
    }

    private void markStreamDone(boolean video) {
        if (PatchProxy.isSupport(new Object[]{new Byte(video ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1141, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(video ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1141, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A track with no decoder counts as finished: with only video selected, the video end
        // alone sets allFramesLoaded.
        synchronized (lock) {
            if (video) {
                videoEos = true;
            } else {
                audioEos = true;
            }

            if ((videoDecoder == null || videoEos) && (audioDecoder == null || audioEos)) {
                allFramesLoaded = true;
                lock.notifyAll();
            }
        }
    }

    private void startDecoders() throws MediaException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1142, new Class[0], Void.TYPE);
            return;
        }
        try {
            int[] tracks;
            // The selection is read under lock because readPackets may write it from another
            // thread.
            synchronized (lock) {
                tracks = selectedTracks;
            }

            if (tracks == null || tracks.length <= 0) {
                throw new NoTrackSelectedException(sourcePath);
            }

            boolean enableAudio = false;
            boolean enableVideo = false;
            // -1 entries never enable a track, so a -1 in the selection for a missing audio track
            // is ignored.
            for (int track : tracks) {
                if (track != -1 && track == videoTrackIndex) {
                    enableVideo = true;
                } else if (track != -1 && track == audioTrackIndex) {
                    enableAudio = true;
                }
            }

            if (!enableAudio && !enableVideo) {
                throw new NoTrackSelectedException(sourcePath);
            }

            // Old decoders were already cancelled by prepare's stopLoad; both references are
            // cleared before new ones are built.
            videoDecoder = null;
            audioDecoder = null;

            if (enableVideo) {
                videoDecoder = new VideoFrameDecoder(sourcePath, videoTrackIndex, videoFrameCache, videoBufferPool, videoListener);
            }
            if (enableAudio) {
                audioDecoder = new VideoFrameDecoder(sourcePath, audioTrackIndex, audioFrameCache, audioBufferPool, audioListener);
            }

            // Both decoders are created before either starts, so markStreamDone sees both
            // references when the first one ends.
            if (videoDecoder != null) {
                videoDecoder.start();
            }

            if (audioDecoder != null) {
                audioDecoder.start();
            }
        } catch (MediaException e) {
            throw e;
        } catch (Exception e) {
            throw new MediaException(sourcePath, e);
        }
    }

    /**
     * Runs on a decoder thread through the listeners: it queues the frame, wakes subscribers, then
     * applies back-pressure.
     */
    private void enqueueFrame(FrameInfo info, boolean video) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(video ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1143, new Class[]{FrameInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(video ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1143, new Class[]{FrameInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        synchronized (lock) {
            if (video) {
                if (videoFrames != null) {
                    videoFrames.add(info);
                }
            } else {
                if (audioFrames != null) {
                    audioFrames.add(info);
                }
            }

            // The frame is counted before the limit check, so the total can pass the limit. With
            // limit 1,000,000 and 900,000 buffered, a 200,000-byte frame gives 1,100,000, and the
            // thread waits until remove brings the total below the limit or stopLoad clears
            // mStarted.
            bufferedBytes += info.len;
            lock.notifyAll();

            // block the decoder thread while the buffer is full
            while (bufferedBytes >= bufferLimit && mStarted) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancels both decoders and clears the references; markStreamDone treats a null decoder as
     * finished.
     */
    private void cancelDecoders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1144, new Class[0], Void.TYPE);
            return;
        }
        if (audioDecoder != null) {
            audioDecoder.cancel();
            audioDecoder = null;
        }
        if (videoDecoder != null) {
            videoDecoder.cancel();
            videoDecoder = null;
        }
    }

    /**
     * Video frames go to the video queue. The end of decoding marks video done, an error stops
     * loading and records the error, and format changes are ignored.
     */
    FrameDecodeListener videoListener = new FrameDecodeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFrameDecoded(FrameInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1147, new Class[]{FrameInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1147, new Class[]{FrameInfo.class}, Void.TYPE);
                return;
            }
            enqueueFrame(info, true);
        }

        @Override
        public void onDecodeEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1148, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1148, new Class[0], Void.TYPE);
                return;
            }
            markStreamDone(true);
        }

        @Override
        public void onDecodeError(Exception e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 1149, new Class[]{Exception.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 1149, new Class[]{Exception.class}, Void.TYPE);
                return;
            }
            setLoadError(new MediaException(sourcePath, e));
        }

        @Override
        public void onFormatChanged(MediaFormat f) {
        }
    };

    /**
     * Mirrors the video callbacks for the audio queue, with an added sample-format check.
     */
    FrameDecodeListener audioListener = new FrameDecodeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFormatChanged(MediaFormat format) {
            if (PatchProxy.isSupport(new Object[]{format}, this, changeQuickRedirect, false, 1150, new Class[]{MediaFormat.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{format}, this, changeQuickRedirect, false, 1150, new Class[]{MediaFormat.class}, Void.TYPE);
                return;
            }
            // Only 16-bit samples are accepted, matching the 2 bytes per sample in getTrackInfo. A
            // format without bit-width counts as 16; any other width stops loading with an error
            // carrying 16 and the actual width.
            int bitwidth = MediaFormatUtils.getIntOrDefault(format, "bit-width", 16);
            if (bitwidth != 16) {
                setLoadError(new SizeInfo(sourcePath, 16, bitwidth));
            }
        }

        @Override
        public void onFrameDecoded(FrameInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1151, new Class[]{FrameInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1151, new Class[]{FrameInfo.class}, Void.TYPE);
                return;
            }
            enqueueFrame(info, false);
        }

        @Override
        public void onDecodeEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1152, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1152, new Class[0], Void.TYPE);
                return;
            }
            markStreamDone(false);
        }

        @Override
        public void onDecodeError(Exception e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 1153, new Class[]{Exception.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 1153, new Class[]{Exception.class}, Void.TYPE);
                return;
            }
            setLoadError(new MediaException(sourcePath, e));
        }
    };
}
