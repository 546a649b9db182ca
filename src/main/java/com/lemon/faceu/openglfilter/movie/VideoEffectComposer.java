/*
 * Builds a new movie from a source video by decoding its frames into an OpenGL texture, running
 * them through a filter chain, encoding the result, and encoding audio from a mixer over the video
 * and an optional extra audio file. Public start and stop only post messages to a Handler on the
 * main looper, so setup, teardown and completion bookkeeping all run on the main thread. Setup
 * then advances by callbacks: renderer texture ready starts the writer, and writer start starts
 * the mixer and the decode task. Decoder and mixer completion messages clear bits in activeTracks,
 * and once both are clear everything is released and the listener is notified. Most methods first
 * ask PatchProxy whether a patch is registered for their id and, if so, run it instead of their
 * body.
 */
package com.lemon.faceu.openglfilter.movie;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.encoder.OesSurfaceRenderer;
import com.lemon.faceu.openglfilter.gpuimage.base.DecorateFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterGroupBase;
import com.lemon.faceu.openglfilter.gpuimage.filtergroup.GPUImageFilterGroup;
import com.lemon.faceu.openglfilter.gpuimage.oes.OESFilterBase;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * A MovieSession whose state is driven from the main thread through MessageHandler; worker
 * callbacks never touch fields directly except through the handler or the objects they were
 * handed.
 */
public class VideoEffectComposer implements MovieSession {
    /**
     * Checked by PatchProxy.isSupport in each method; when it yields a patch for that method's id,
     * accessDispatch runs the patch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "VideoEffectComposer";

    /**
     * Codes switched on in MessageHandler.handleMessage.
     */
    static final int MSG_COMPOSE_START = 1;
    static final int MSG_COMPOSE_STOP = 2;
    static final int MSG_AUDIO_STOPPED = 3;
    static final int MSG_VIDEO_STOPPED = 4;

    /**
     * These share values with MSG_COMPOSE_START and MSG_COMPOSE_STOP, so start() and stop() reach
     * startComposing and handleStop through the same switch cases.
     */
    static final int MSG_START = 1;
    static final int MSG_STOP = 2;

    public static final Object LOCK = new Object();

    MessageHandler handler;

    VideoDecoder videoDecoder;
    VideoDecoder.VideoDecodeTask videoDecodeTask;
    MovieWriter videoEncoder;

    String videoPath;
    String audioPath;
    String outputPath;
    /**
     * Stays -1 unless the position-taking constructor sets it; it is only passed to the audio
     * mixer's setStopTimeUs.
     */
    long startPosition = -1;
    Bitmap mBitmap;
    boolean mixAudio;
    boolean highQuality;

    OesSurfaceRenderer renderer;
    MultiAudioMixer audioMixer;

    /**
     * Bitmask of tracks still running: bit 0 is video, bit 1 is audio. With audio it starts at
     * 0x3; after video stops it is 0x2, still above zero, so checkFinished keeps waiting for
     * audio.
     */
    int activeTracks = 0;
    MovieSession.MovieListener callback;

    /**
     * Handed to VideoDecoder; release blocks on it, and the setup-failure path counts it down
     * itself so that release does not wait forever.
     */
    CountDownLatch readyLatch = new CountDownLatch(1);

    GPUImageFilter extraFilter;

    /**
     * One instance is given to both the decoder and the renderer so they share the frame handoff.
     */
    PipeSyncHelper frameSink;

    /**
     * Forwarded unchanged to the MovieWriter constructor.
     */
    int encodeFlags = 0;

    public VideoEffectComposer(String videoPath, Bitmap bitmap, String audioPath, String outputPath, boolean mixAudio,
                               boolean highQuality,
                               GPUImageFilter extraFilter) {
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.outputPath = outputPath;
        this.mBitmap = bitmap;
        this.mixAudio = mixAudio;
        this.highQuality = highQuality;
        this.extraFilter = extraFilter;

        // Binding to the main looper makes every message, and so all setup and release, run on the
        // main thread.
        handler = new MessageHandler(Looper.getMainLooper());
    }

    public VideoEffectComposer(String videoPath, Bitmap bitmap, String audioPath, String outputPath,
                               boolean mixAudio, boolean highQuality, GPUImageFilter extraFilter, int flags) {
        this(videoPath, bitmap, audioPath, outputPath, mixAudio, highQuality, extraFilter);
        encodeFlags = flags;
    }

    public VideoEffectComposer(String videoPath, Bitmap bitmap, String audioPath, String outputPath,
                               long startPosition, boolean mixAudio, boolean highQuality, GPUImageFilter extraFilter, int flags) {
        this(videoPath, bitmap, audioPath, outputPath, mixAudio, highQuality, extraFilter, flags);
        this.startPosition = startPosition;
    }

    @Override
    public void setListener(MovieListener l) {
        callback = l;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2533, new Class[0], Void.TYPE);
        } else {
            // Only queues the request; setUpPipeline runs later on the main thread, not in the
            // caller.
            handler.sendMessage(Message.obtain(handler, MSG_START));
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2534, new Class[0], Void.TYPE);
        } else {
            handler.sendMessage(Message.obtain(handler, MSG_STOP));
        }

    }

    void startComposing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2535, new Class[0], Void.TYPE);
            return;
        }
        // On IOException the latch is counted down first so the release triggered by the posted
        // stop does not block, then the listener is told and a stop is queued.
        try {
            setUpPipeline();
        } catch (IOException e) {
            Logger2.logStackTrace(TAG, e);
            readyLatch.countDown();
            callback.onComplete();
            stop();
        }
    }

    /**
     * First callback after renderer.start(): once the renderer's SurfaceTexture exists, the
     * decoder is pointed at it and the writer is started; decoding cannot begin before this
     * because there is no output surface yet.
     */
    OesSurfaceRenderer.TextureCallback rendererListener = new OesSurfaceRenderer.TextureCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTextureReady(SurfaceTexture texture) {
            if (PatchProxy.isSupport(new Object[]{texture}, this, changeQuickRedirect, false, 2542, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{texture}, this, changeQuickRedirect, false, 2542, new Class[]{SurfaceTexture.class}, Void.TYPE);
                return;
            }
            videoDecoder.setOutputSurface(new Surface(renderer.getSurfaceTexture()));
            videoEncoder.setListener(encoderListener);
            videoEncoder.start();
            Logger2.info(TAG, "onSurfaceTextureCreated, start compose");
        }

        @Override
        public void onBeforeDraw() {

        }
    };

    /**
     * Fired once the writer is running; only then do the audio mixer (if one was built) and the
     * video decode task start, so no samples reach an unstarted writer.
     */
    MovieWriter.WriteStartListener encoderListener = new MovieWriter.WriteStartListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onWriteStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2543, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2543, new Class[0], Void.TYPE);
                return;
            }
            if (audioMixer != null) {
                audioMixer.start();
            }
            videoDecodeTask.execute();
        }
    };

    /**
     * Posts to the main thread rather than touching activeTracks from the decoder's thread.
     */
    VideoDecoder.VideoDecoderListener decoderListener = new VideoDecoder.VideoDecoderListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDecodeFinished() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0], Void.TYPE);
                return;
            }
            handler.sendMessage(Message.obtain(handler, MSG_VIDEO_STOPPED));
        }
    };

    /**
     * Same as the decoder listener: completion is reported through the handler so activeTracks is
     * only changed on the main thread.
     */
    MultiAudioMixer.MixFinishListener audioMixerListener = new MultiAudioMixer.MixFinishListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMixFinished() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2545, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2545, new Class[0], Void.TYPE);
                return;
            }
            handler.sendMessage(Message.obtain(handler, MSG_AUDIO_STOPPED));
        }
    };

    /**
     * Builds writer, decoder, renderer, filter chain and optional audio mixer, sets the track
     * bits, and ends with renderer.start(), which begins the callback chain.
     */
    void setUpPipeline() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], Void.TYPE);
            return;
        }
        // The field videoEncoder is the MovieWriter container; the local videoEncoder declared
        // below shadows it with the VideoWriter track, which is why the track is later added via
        // this.videoEncoder.addWriter.
        videoEncoder = new MovieWriter(new File(outputPath), encodeFlags);
        videoDecoder = new VideoDecoder(new File(videoPath), readyLatch);
        Logger2.info(TAG, "start composer, width: %d, height: %d", videoDecoder.getVideoWidth(),
                videoDecoder.getVideoHeight());

        // create video encoder
        int targetWidth, targetHeight;
        VideoWriter videoEncoder;
        // High quality keeps the source size; otherwise size depends on FilterCompat flags.
        if (highQuality) {
            targetHeight = videoDecoder.getVideoHeight();
            targetWidth = videoDecoder.getVideoWidth();
            videoEncoder = new VideoWriter(videoDecoder.getVideoWidth(), videoDecoder.getVideoHeight(), 0x500000,
                    videoDecoder.getFrameRate());
        } else {
            if (FilterCompat.shareWithSameSize) {
                targetHeight = videoDecoder.getVideoHeight();
                targetWidth = videoDecoder.getVideoWidth();
            } else {
                // Height is fixed at 640 and width scaled to keep the aspect ratio, then rounded
                // down to even and, if required, to a multiple of 16. Example: 720x1280 source
                // gives 720*640/1280 = 360, even stays 360, multiple of 16 gives 352.
                targetHeight = 640;
                targetWidth = videoDecoder.getVideoWidth() * targetHeight / videoDecoder.getVideoHeight();
                targetWidth = targetWidth & ~1; // align
                if (FilterCompat.useMultipleOf16) {
                    targetWidth = targetWidth & ~0xf; // align to multiple of 16
                }
            }
            videoEncoder = new VideoWriter(targetWidth, targetHeight, 0x100000, videoDecoder.getFrameRate());
        }
        // Output frame timestamps are taken from the decoder rather than generated by the writer.
        videoEncoder.setTimestampSource(videoDecoder);

        // create render to input opengl texture
        renderer = new OesSurfaceRenderer(videoEncoder.getInputSurface(), targetWidth, targetHeight, 32);
        renderer.setCallback(rendererListener);
        // Filters run in the order added: OES texture conversion first, then the bitmap overlay if
        // a bitmap was given, then the extra filter if any.
        GPUImageFilterGroupBase chain = new GPUImageFilterGroup();
        chain.addFilter(new OESFilterBase());
        if (mBitmap != null) {
            chain.addFilter(new DecorateFilter(mBitmap));
        }
        if (extraFilter != null) {
            chain.addFilter(extraFilter);
        }
        renderer.setFilterGroup(chain);
        this.videoEncoder.addWriter(videoEncoder);
        // Marks the video track as active; onVideoStopped clears it.
        activeTracks |= 0x1;

        // create audio mixer
        if (!mixAudio) {
            if (StringUtils.isEmpty(audioPath)) {
                audioMixer = new MultiAudioMixer(new String[]{videoPath}, false, audioMixerListener);
            } else {
                audioMixer = new MultiAudioMixer(new String[]{videoPath, audioPath}, false, audioMixerListener);
            }
            AudioWriter audioEncoder = new AudioWriter(audioMixer.getSampleRate(), audioMixer.getChannelCount());
            audioMixer.setSink(audioEncoder.asAudioSink());
            this.videoEncoder.addWriter(audioEncoder);
            activeTracks |= (0x1 << 1);
        } else if (!StringUtils.isEmpty(audioPath)) {
            audioMixer = new MultiAudioMixer(new String[]{videoPath, audioPath}, true, audioMixerListener);
            AudioWriter audioEncoder = new AudioWriter(audioMixer.getSampleRate(), audioMixer.getChannelCount());
            audioMixer.setSink(audioEncoder.asAudioSink());
            this.videoEncoder.addWriter(audioEncoder);
            activeTracks |= (0x1 << 1);
        }

        // Guarded because the mixAudio-true, empty-audioPath case leaves audioMixer null.
        if (audioMixer != null) {
            audioMixer.setStopTimeUs(startPosition);
        }

        // start pipeline
        videoDecodeTask = new VideoDecoder.VideoDecodeTask(videoDecoder, decoderListener);

        frameSink = new PipeSyncHelper();
        videoDecoder.setSyncHelper(frameSink);
        renderer.setFrameReader(frameSink);
        // Must come last: the renderer's callbacks use the decoder, writer, mixer and decode task
        // assigned above.
        renderer.start();
    }

    void handleStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2537, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "handler stop composer");
        // Cleared before release so a completion that arrives after stop finds no listener and
        // notifies nobody.
        callback = null;
        release();
    }

    void onVideoStopped() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2538, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "video is stopped");
        // Clears bit 0 only, leaving the audio bit as it was.
        activeTracks &= (~0x1);
        checkFinished();
    }

    void onAudioStopped() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2539, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "audio is stopped");
        // Clears bit 1 only; if audio never started the bit was already zero.
        activeTracks &= (~(0x1 << 1));
        checkFinished();
    }

    void checkFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2540, new Class[0], Void.TYPE);
            return;
        }
        // Any remaining bit means a track is still writing, so nothing is released yet.
        if (activeTracks > 0) {
            return;
        }
        // Resources are released before the listener is called, so the listener sees a finished
        // output file.
        release();
        if (callback != null) {
            callback.onError(outputPath);
        }
    }

    void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2541, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Waits on the main thread until the latch reaches zero; an interrupt is only logged
            // and release continues.
            readyLatch.await();
        } catch (InterruptedException e) {
            Logger2.error(TAG, "interrupted Exception on acquire");
        }
        Logger2.info(TAG, "release everything");
        // Each resource is nulled after being stopped, so a second release call, such as stop
        // after completion, skips them.
        if (videoEncoder != null) {
            videoEncoder.release();
            videoEncoder = null;
        }
        if (videoDecodeTask != null) {
            videoDecodeTask.requestStop();
            videoDecodeTask.releaseTask();
            videoDecodeTask = null;
        }
        if (renderer != null) {
            renderer.stop();
            renderer = null;
        }
        if (audioMixer != null) {
            audioMixer.requestStop();
            audioMixer = null;
        }
    }

    /**
     * Runs on the looper given in the constructor, the main looper here, and maps message codes to
     * the composer's state changes.
     */
    class MessageHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2546, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2546, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // Codes not listed are ignored.
            switch (msg.what) {
                case MSG_COMPOSE_START:
                    startComposing();
                    break;
                case MSG_COMPOSE_STOP:
                    handleStop();
                    break;
                case MSG_VIDEO_STOPPED:
                    onVideoStopped();
                    break;
                case MSG_AUDIO_STOPPED:
                    onAudioStopped();
                    break;
            }
        }
    }

}
