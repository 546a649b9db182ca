/*
 * Produces an output video file from a source video, an overlay bitmap, optional music and a
 * watermark choice. VideoExportBuilder collects the options, and build passes them to the
 * constructor. export then picks a composer: FFmpegVideoComposer when the device record info says
 * to use FFmpeg, otherwise VideoEffectComposer with a WaterMarkFilter. On the non-FFmpeg path,
 * when no watermark, overlay, music or kept audio is wanted, no composer runs, and the source is
 * copied or re-encoded on an IO thread instead. Results go to the MovieSession.MovieListener given
 * at construction, either through the started session or directly.
 */
package com.lemon.yoka.decorate;

import android.graphics.Bitmap;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.ffmpeg.FFmpegHelper;
import com.lemon.faceu.common.ffmpeg.FFmpegVideoComposer;
import com.lemon.faceu.common.fufilter.WaterMarkFilter;
import com.lemon.faceu.openglfilter.movie.MovieSession;
import com.lemon.faceu.openglfilter.movie.VideoEffectComposer;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

/**
 * Writes the decorated video to a file, with or without watermark.
 */
public class VideoExporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives results from a started MovieSession as well as from the copy and re-encode paths
     * below.
     */
    private MovieSession.MovieListener exportCallback;
    private String musicPath;
    private boolean keepAudio;
    private Bitmap bitmap;
    private int direction;
    private String sourcePath;
    /**
     * 0 means a plain copy on the skip path; any other value is passed to FFmpegHelper.rotateVideo
     * as its mode.
     */
    private int encodeMode;
    private boolean skipWatermark;

    public VideoExporter(String sourcePath, boolean keepAudio, int direction, boolean skipWatermark, Bitmap bitmap, String musicPath, int encodeMode, MovieSession.MovieListener exportCallback) {
        this.sourcePath = sourcePath;
        this.keepAudio = keepAudio;
        this.direction = direction;
        this.skipWatermark = skipWatermark;
        this.bitmap = bitmap;
        this.musicPath = musicPath;
        this.encodeMode = encodeMode;
        this.exportCallback = exportCallback;
    }

    void export(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 6549, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 6549, new Class[]{File.class}, Void.TYPE);
            return;
        }
        MovieSession movieSession = null;
        // Read from account settings, with "default" as the fallback; it is read even when
        // skipWatermark is set, but is then not passed on.
        String waterMarkUrl = FuCore.getInstance().getAccountInfoStorage().getSettings().getString("USER_INFO_WATER_MARK_URL", "default");
        if (SvrDeviceInfo.recordInfo.useFFmpeg) {
            // The two constructions differ only in the watermark argument, which is null when
            // skipWatermark is set.
            movieSession = this.skipWatermark ? new FFmpegVideoComposer(this.sourcePath, file.getAbsolutePath(), this.bitmap, this.musicPath, this.keepAudio, false, null, this.direction, this.encodeMode) : new FFmpegVideoComposer(this.sourcePath, file.getAbsolutePath(), this.bitmap, this.musicPath, this.keepAudio, false, waterMarkUrl, this.direction, this.encodeMode);
        } else {
            // The filter is built before the skip check, so it exists even when the skip branch
            // does not use it.
            WaterMarkFilter waterMarkFilter = waterMarkUrl != null ? new WaterMarkFilter(waterMarkUrl, this.direction) : null;
            if (this.skipWatermark) {
                // Example: skipWatermark true, no overlay bitmap, empty musicPath and keepAudio
                // false make canSkipExport true and lead to a direct save; any overlay, music or
                // kept audio still renders through the composer, just without the filter.
                if (!canSkipExport(this.bitmap)) {
                    movieSession = new VideoEffectComposer(this.sourcePath, this.bitmap, this.musicPath, file.getAbsolutePath(), this.keepAudio, false, null, this.encodeMode);
                } else {
                    // Nothing to render: the source can be saved as it is
                    saveAutomatically(file.getAbsolutePath());
                }
            } else {
                movieSession = new VideoEffectComposer(this.sourcePath, this.bitmap, this.musicPath, file.getAbsolutePath(), this.keepAudio, false, waterMarkFilter, this.encodeMode);
            }
        }
        // movieSession stays null on the direct-save branch, which reports through
        // saveAutomatically instead; otherwise the listener is set before start.
        if (movieSession != null) {
            movieSession.setListener(this.exportCallback);
            movieSession.start();
        }
    }

    private boolean canSkipExport(Bitmap overlay) {
        // Rechecks skipWatermark itself, so the result is true only when the watermark, overlay,
        // music and original audio are all absent.
        return PatchProxy.isSupport(new Object[]{overlay}, this, changeQuickRedirect, false, 6550, new Class[]{Bitmap.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{overlay}, this, changeQuickRedirect, false, 6550, new Class[]{Bitmap.class}, Boolean.TYPE)).booleanValue() : this.skipWatermark && overlay == null && StringUtils.isEmpty(this.musicPath) && !this.keepAudio;
    }

    private void saveAutomatically(final String outputPath) {
        if (PatchProxy.isSupport(new Object[]{outputPath}, this, changeQuickRedirect, false, 6551, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outputPath}, this, changeQuickRedirect, false, 6551, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(this.sourcePath)) {
            // The work runs as an IO task on ThreadCenter, so export returns at once and the
            // listener is called from the worker thread.
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6554, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6554, new Class[0], Void.TYPE);
                    } else if (VideoExporter.this.encodeMode != 0) {
                        // A non-zero encodeMode re-encodes the source through FFmpeg instead of
                        // copying it.
                        VideoExporter.this.encodeVideo(outputPath, VideoExporter.this.encodeMode);
                    } else {
                        // copyToOutput returns the output path after a successful copy and null on
                        // failure; which listener method runs depends on which of these comes
                        // back.
                        String copyToOutput = VideoExporter.this.copyToOutput(outputPath);
                        if (StringUtils.isEmpty(copyToOutput)) {
                            VideoExporter.this.exportCallback.onComplete();
                        } else {
                            VideoExporter.this.exportCallback.onError(copyToOutput);
                        }
                    }
                }
            }, "automatic save video", TaskType.IO);
        } else {
            // With no source path there is nothing to copy, and completion is reported at once on
            // the caller's thread.
            this.exportCallback.onComplete();
        }
    }

    void encodeVideo(final String outputPath, int mode) {
        if (PatchProxy.isSupport(new Object[]{outputPath, new Integer(mode)}, this, changeQuickRedirect, false, 6552, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outputPath, new Integer(mode)}, this, changeQuickRedirect, false, 6552, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        FFmpegHelper.FFmpegCallback callback = new FFmpegHelper.FFmpegCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6555, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6555, new Class[0], Void.TYPE);
                } else {
                    VideoExporter.this.exportCallback.onError(outputPath);
                }
            }

            @Override
            public void onFailure() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6556, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6556, new Class[0], Void.TYPE);
                } else if (!StringUtils.isEmpty(VideoExporter.this.copyToOutput(outputPath))) {
                    // Fall back to copying the source unchanged
                    VideoExporter.this.exportCallback.onError(outputPath);
                } else {
                    VideoExporter.this.exportCallback.onComplete();
                }
            }
        };
        // sourcePath, outputPath and mode go to FFmpegHelper.rotateVideo; the outcome arrives
        // through the callback above, not as a return value.
        FFmpegHelper.getInstance().rotateVideo(this.sourcePath, outputPath, mode, callback);
    }

    /**
     * Copies the source file to outputPath and returns outputPath on success; a null path or an
     * IOException gives null, and the exception's stack trace is printed.
     */
    String copyToOutput(String outputPath) {
        if (PatchProxy.isSupport(new Object[]{outputPath}, this, changeQuickRedirect, false, 6553, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{outputPath}, this, changeQuickRedirect, false, 6553, new Class[]{String.class}, String.class);
        } else if (outputPath == null) {
            return null;
        } else {
            try {
                IOUtil.copyFile(new File(this.sourcePath), new File(outputPath));
                return outputPath;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Unset options keep Java defaults (keepAudio false, direction 0, skipWatermark false,
     * encodeMode 0), so a bare build renders through a composer with the watermark.
     */
    public static class VideoExportBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MovieSession.MovieListener exportCallback;
        private boolean keepAudio;
        private Bitmap mBitmap;
        private String musicPath;
        private String sourcePath;
        private boolean skipWatermark;
        private int direction;
        private int encodeMode;

        public VideoExportBuilder(String sourcePath, Bitmap bitmap, String musicPath, MovieSession.MovieListener exportCallback) {
            this.sourcePath = sourcePath;
            this.mBitmap = bitmap;
            this.musicPath = musicPath;
            this.exportCallback = exportCallback;
        }

        /**
         * Each setter overwrites any earlier value and returns the builder, so calls can be
         * chained.
         */
        public VideoExportBuilder setKeepAudio(boolean keepAudio) {
            this.keepAudio = keepAudio;
            return this;
        }

        public VideoExportBuilder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public VideoExportBuilder setSkipWatermark(boolean skipWatermark) {
            this.skipWatermark = skipWatermark;
            return this;
        }

        public VideoExportBuilder setEncodeMode(int encodeMode) {
            this.encodeMode = encodeMode;
            return this;
        }

        public VideoExporter build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6557, new Class[0], VideoExporter.class)) {
                return (VideoExporter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6557, new Class[0], VideoExporter.class);
            }
            // Reorders the builder's fields into the constructor's parameter order; swapping two
            // arguments of the same type here, such as keepAudio and skipWatermark, would still
            // compile but change behavior.
            return new VideoExporter(this.sourcePath, this.keepAudio, this.direction, this.skipWatermark, this.mBitmap, this.musicPath, this.encodeMode, this.exportCallback);
        }
    }
}
