package com.lemon.faceu.common.ffmpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.image.BitmapLoader;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.openglfilter.movie.MovieSession;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.resources.ResourceIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class FFmpegVideoComposer implements MovieSession {
    private static final String TAG = "FFmpegVideoEffectComposer";
    /**
     * "default" selects the bundled watermark drawable; null, empty or "empty" means no watermark;
     * any other value is loaded as a remote resource.
     */
    String watermarkPath;
    int watermarkPosition;
    /**
     * Stays 0 unless the nine-argument constructor sets it, and is passed unchanged to
     * transcodeVideoFull.
     */
    int composeMode;
    boolean keepAudio;
    boolean limitBitRate;
    /**
     * The IO thread may rewrite this to a cache-file path or to "" before encoding.
     */
    String audioPath;
    Thread ioThread;
    String videoPath;
    String outputPath;
    Bitmap overlayBitmap;
    /**
     * Task id returned by transcodeVideoFull; it stays null until the first encode has been
     * started.
     */
    String mUUID;
    /**
     * Fallback frame sizes for when metadata is missing; probeVideoSize uses the same numbers as
     * literals.
     */
    static final int defaultWidth = 720;
    static final int defaultHeight = 1280;
    static final int portraitWidth = 480;
    static final int portraitHeight = 864;
    MovieSession.MovieListener listener = null;
    /**
     * Robust fills this in when a hot patch is loaded; while it is null, every
     * PatchProxy.isSupport check in this class runs the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public FFmpegVideoComposer(String videoPath, String outputPath, Bitmap overlayBitmap, String audioPath, boolean keepAudio, boolean limitBitRate, String watermarkPath, int watermarkPosition) {
        this.videoPath = videoPath;
        this.outputPath = outputPath;
        this.overlayBitmap = overlayBitmap;
        this.audioPath = audioPath;
        this.keepAudio = keepAudio;
        this.limitBitRate = limitBitRate;
        this.watermarkPath = watermarkPath;
        this.watermarkPosition = watermarkPosition;
    }

    /**
     * The shorter constructor leaves composeMode at 0; this one only adds that value.
     */
    public FFmpegVideoComposer(String videoPath, String outputPath, Bitmap overlayBitmap, String audioPath, boolean keepAudio, boolean limitBitRate, String watermarkPath, int watermarkPosition, int composeMode) {
        this(videoPath, outputPath, overlayBitmap, audioPath, keepAudio, limitBitRate, watermarkPath, watermarkPosition);
        this.composeMode = composeMode;
    }

    @Override
    public synchronized void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 971, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 971, new Class[0], Void.TYPE);
        } else {
            // A previous thread that is still alive gets interrupted; if it has already finished,
            // its temporary files are deleted. stop is synchronized on the same object, so calling
            // it from here re-enters the lock.
            this.stop();
            this.ioThread = new Thread("FFmpegVideoEffectComposer_BitmapIOThread") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 976, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 976, new Class[0], Void.TYPE);
                    } else {
                        // Jobs run one at a time under the class lock, so a start() or stop()
                        // from another thread returns at once and its interrupt is seen below.
                        synchronized (FFmpegVideoComposer.class) {
                            if (FFmpegVideoComposer.this.audioPath != null && FFmpegVideoComposer.this.audioPath.startsWith("assets://")) {
                                File audioFile = new File(Constants.CACHE_DIR + "/tmpAudio.mp3");
                                if (audioFile.exists()) {
                                    audioFile.delete();
                                }

                                String assetName = FFmpegVideoComposer.this.audioPath.substring("assets://".length());
                                if (IOUtil.copyFileFromAssets(FuCore.getInstance().getContext(), assetName, audioFile.getAbsolutePath())) {
                                    FFmpegVideoComposer.this.audioPath = audioFile.getAbsolutePath();
                                } else {
                                    Logger2.error("FFmpegVideoEffectComposer", "copy mix audio to sdcard failed %s %s", new Object[]{FFmpegVideoComposer.this.audioPath, audioFile.getAbsolutePath()});
                                    // On a failed copy the path becomes "" rather than null, and
                                    // that value is what transcodeVideoFull receives.
                                    FFmpegVideoComposer.this.audioPath = "";
                                }
                            }

                            // One-element arrays act as out-parameters for probeVideoSize, which
                            // always fills both, using defaults on error.
                            int[] videoSize = new int[2];
                            long[] bitRate = new long[1];
                            FFmpegVideoComposer.this.probeVideoSize(videoSize, bitRate);
                            Bitmap frameBitmap = FFmpegVideoComposer.this.createFrameBitmap(videoSize[0], videoSize[1]);
                            // With no frame bitmap the encode runs without a mask path.
                            if (frameBitmap == null) {
                                FFmpegVideoComposer.this.startEncode((String)null, bitRate[0]);
                                // stop only interrupts a thread that is still alive, so when the
                                // interrupt arrived during the job, this thread deletes the task's
                                // temporary files itself.
                                if (this.isInterrupted()) {
                                    FFmpegHelper.getInstance().deleteTempFile(FFmpegVideoComposer.this.mUUID);
                                }
                            } else {
                                // A new uniquely suffixed PNG in the cache directory holds the
                                // mask for this job.
                                File maskFile = IOUtil.newFileWithSuffix(Constants.CACHE_DIR, ".png");
                                boolean saved = BitmapUtil.saveBitmapToFile(frameBitmap, maskFile, Bitmap.CompressFormat.PNG);
                                if (saved) {
                                    FFmpegVideoComposer.this.startEncode(maskFile.getAbsolutePath(), bitRate[0]);
                                    if (this.isInterrupted()) {
                                        FFmpegHelper.getInstance().deleteTempFile(FFmpegVideoComposer.this.mUUID);
                                    }
                                } else {
                                    Logger2.error("FFmpegVideoEffectComposer", "save bitmap to file error");
                                }
                            }
                        }
                    }

                }
            };
            // 10 is Thread.MAX_PRIORITY.
            this.ioThread.setPriority(10);
            this.ioThread.start();
        }

    }

    @Override
    public void setListener(MovieSession.MovieListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 972, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 972, new Class[0], Void.TYPE);
        } else if (this.ioThread != null) {
            if (this.ioThread.isAlive()) {
                this.ioThread.interrupt();
            } else {
                FFmpegHelper.getInstance().deleteTempFile(this.mUUID);
            }
        }

    }

    private void startEncode(String maskPath, long bitRate) {
        if (PatchProxy.isSupport(new Object[]{maskPath, new Long(bitRate)}, this, changeQuickRedirect, false, 973, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{maskPath, new Long(bitRate)}, this, changeQuickRedirect, false, 973, new Class[]{String.class, Long.TYPE}, Void.TYPE);
        } else {
            FFmpegHelper helper = FFmpegHelper.getInstance();
            // A callback is only created when a listener has been set; otherwise
            // transcodeVideoFull receives null.
            FFmpegHelper.FFmpegCallback callback = this.listener != null?new FFmpegHelper.FFmpegCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 977, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 977, new Class[0], Void.TYPE);
                    } else {
                        FFmpegVideoComposer.this.listener.onError(FFmpegVideoComposer.this.outputPath);
                    }

                }

                @Override
                public void onFailure() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 978, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 978, new Class[0], Void.TYPE);
                    } else {
                        FFmpegVideoComposer.this.listener.onComplete();
                    }

                }
            }:null;
            // The returned id replaces mUUID and is what stop and the interrupt check pass to
            // deleteTempFile.
            this.mUUID = helper.transcodeVideoFull(this.videoPath, this.composeMode, maskPath, this.audioPath, this.keepAudio, this.outputPath, bitRate, callback);
        }

    }

    /**
     * Example: an overlay of 1080x1920 with a 720x1280 video gives a scaled copy; with no overlay,
     * a blank ARGB_8888 bitmap of the video size; if the sizes already match, the overlay object
     * itself is used. The watermark, if any, is then drawn at watermarkPosition.
     */
    private Bitmap createFrameBitmap(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 974, new Class[]{Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 974, new Class[]{Integer.TYPE, Integer.TYPE}, Bitmap.class);
        } else {
            Bitmap frame = null;
            if (this.overlayBitmap == null) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else if (this.overlayBitmap.getWidth() != width || this.overlayBitmap.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(this.overlayBitmap, width, height, true);
            } else {
                frame = this.overlayBitmap;
            }

            Bitmap watermark = null;
            // The literal "default" picks the bundled drawable; "empty", null or "" skip the
            // watermark; anything else is fetched through the resource cache.
            if ("default".equals(this.watermarkPath)) {
                watermark = BitmapFactory.decodeResource(FilterCore.getContext().getResources(), ResourceIds.DrawableIds.ic_water_mark);
            } else if (this.watermarkPath != null && !this.watermarkPath.isEmpty() && !"empty".equals(this.watermarkPath)) {
                watermark = BitmapLoader.loadRemote(CacheFactory.getResCache(), this.watermarkPath);
            }

            if (watermark != null) {
                frame = BitmapUtil.drawWatermark(frame, watermark, this.watermarkPosition);
            }

            return frame;
        }
    }

    /**
     * Metadata keys 18, 19 and 20 are MediaMetadataRetriever's VIDEO_WIDTH, VIDEO_HEIGHT and
     * BITRATE. Missing or unparsable values fall back to 480x864 when FuUtil.isEnabled is false,
     * or 720x1280 otherwise.
     */
    private void probeVideoSize(int[] size, long[] bitRate) {
        if (PatchProxy.isSupport(new Object[]{size, bitRate}, this, changeQuickRedirect, false, 975, new Class[]{int[].class, long[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{size, bitRate}, this, changeQuickRedirect, false, 975, new Class[]{int[].class, long[].class}, Void.TYPE);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(this.videoPath);
                boolean smallSize = !FuUtil.isEnabled(FuCore.getInstance().getContext());
                size[0] = StringUtils.parseInt(retriever.extractMetadata(18), smallSize?480:720);
                size[1] = StringUtils.parseInt(retriever.extractMetadata(19), smallSize?864:1280);
                // With limitBitRate the source's own bit rate is used, defaulting to 5242880 (5 x
                // 1024 x 1024); without it a fixed 1048576 (1024 x 1024) is used.
                if (this.limitBitRate) {
                    bitRate[0] = StringUtils.parseLong(retriever.extractMetadata(20), 5242880L);
                } else {
                    bitRate[0] = 1048576L;
                }

                Logger2.info("FFmpegVideoEffectComposer", "compose mask videoWidth %d videoHeight %d bitRate %d", new Object[]{Integer.valueOf(size[0]), Integer.valueOf(size[1]), Long.valueOf(bitRate[0])});
            } catch (Exception e) {
                Logger2.errorWithTrace("FFmpegVideoEffectComposer", "compose mask error ", e);
                boolean smallSize = !FuUtil.isEnabled(FuCore.getInstance().getContext());
                size[0] = smallSize?480:720;
                size[1] = smallSize?864:1280;
                bitRate[0] = 5242880L;
            } finally {
                // Runs on both paths, so the retriever's native resources are freed even after an
                // exception.
                IOUtils.releaseRetriever(retriever);
            }

        }
    }
}
