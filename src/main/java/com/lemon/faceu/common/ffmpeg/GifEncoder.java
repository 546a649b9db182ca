/*
 * Turns a video file into a GIF through FFmpegHelper.exportGif, optionally blended with a mask
 * bitmap. start stops any earlier run and subscribes a fresh Observable around the single shared
 * encodeTask. On a new thread, encodeTask writes the mask bitmap to a temporary PNG, starts the
 * export and emits true, or an error, when FFmpeg calls back. Results are delivered on the main
 * thread to the listener. The temporary palette file is deleted on every way out, and the mask
 * file after the export ends. stop disposes the subscription, which also clears the palette.
 */
package com.lemon.faceu.common.ffmpeg;

import android.graphics.Bitmap;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.faceutils.SubjectWrapper;
import com.lemon.faceu.openglfilter.movie.MovieSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

import java.io.File;

public class GifEncoder implements MovieSession {
    static final String TAG = "GifEncoder";
    /**
     * Set from Constants.CACHE_DIR in the static block at the end of the class.
     */
    private static final String cacheDir;
    private static final String jpgDirName = "v2jpg";
    private static final String paletteSuffix = "_palette.png";
    private String sourcePath;
    private MovieSession.MovieListener listener;
    private String palettePath;
    private String maskPath;
    private String outputPath;
    private Bitmap maskBitmap;
    private int mWidth;
    private int mHeight;
    private int frameRate;
    private boolean loopPlayback;
    /**
     * Subscription of the current run; stop disposes it and sets it back to null.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * One instance serves every run of this encoder, so taskId always holds the id of the most
     * recent export.
     */
    private SubjectWrapper<Boolean> encodeTask = new SubjectWrapper<Boolean>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String taskId;

        @Override
        public void subscribe() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 987, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 987, new Class[0], Void.TYPE);
            } else {
                FFmpegHelper helper = FFmpegHelper.getInstance();
                // The check is repeated under this task's lock, so two overlapping subscriptions
                // write the mask PNG only once. encode deletes the file first, so every start
                // writes it fresh.
                if (GifEncoder.this.maskBitmap != null && !IOUtil.isFileExist(GifEncoder.this.maskPath)) {
                    synchronized(this) {
                        if (!IOUtil.isFileExist(GifEncoder.this.maskPath)) {
                            BitmapUtil.saveBitmapToFile(GifEncoder.this.maskBitmap, new File(GifEncoder.this.maskPath), Bitmap.CompressFormat.PNG);
                        }
                    }
                }

                // The mask path is passed only when a mask bitmap exists. The returned id is kept
                // so onTerminate can remove that export's temporary files.
                this.taskId = helper.exportGif(GifEncoder.this.sourcePath, GifEncoder.this.maskBitmap != null?GifEncoder.this.maskPath:null, 0, -1, GifEncoder.this.mWidth, GifEncoder.this.mHeight, GifEncoder.this.frameRate, GifEncoder.this.outputPath, GifEncoder.this.loopPlayback, new FFmpegHelper.FFmpegCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 989, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 989, new Class[0], Void.TYPE);
                        } else {
                            // The success is emitted before the mask file is removed. On failure
                            // the order is reversed, so the file is gone before the error reaches
                            // subscribers.
                            dispatchNext(true);
                            IOUtil.safeDeleteFile(GifEncoder.this.maskPath);
                        }

                    }

                    @Override
                    public void onFailure() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 990, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 990, new Class[0], Void.TYPE);
                        } else {
                            IOUtil.safeDeleteFile(GifEncoder.this.maskPath);
                            dispatchError(new IllegalStateException("cannot get jpgs from video"));
                        }

                    }
                });
            }
        }

        @Override
        public void onTerminate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 988, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 988, new Class[0], Void.TYPE);
            } else {
                // Removes FFmpegHelper's temporary files for the task recorded by the last
                // subscribe.
                FFmpegHelper.getInstance().deleteTempFile(this.taskId);
            }

        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each instance gets its own palette and mask file names in the cache directory, built from
     * generated names plus fixed suffixes.
     */
    public GifEncoder(String sourcePath, Bitmap maskBitmap, int width, int height, int frameRate, String outputPath, boolean loopPlayback) {
        this.sourcePath = sourcePath;
        this.mWidth = width;
        this.mHeight = height;
        this.frameRate = frameRate;
        this.outputPath = outputPath;
        this.maskBitmap = maskBitmap;
        this.loopPlayback = loopPlayback;
        this.palettePath = cacheDir + "/" + IOUtil.generateYokaFileName() + "_palette.png";
        this.maskPath = cacheDir + "/" + IOUtil.generateYokaFileName() + "_mask.png";
    }

    public GifEncoder(String sourcePath, Bitmap maskBitmap, String outputPath, boolean loopPlayback) {
        // Defaults to a 240x240 output and a frame rate of -1.
        this(sourcePath, maskBitmap, 240, 240, -1, outputPath, loopPlayback);
    }

    @Override
    public void setListener(MovieSession.MovieListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 979, new Class[0], Void.TYPE);
        } else {
            // Disposing first leaves at most one live subscription per encoder.
            this.stop();
            this.encode();
        }

    }

    private void encode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 980, new Class[0], Void.TYPE);
        } else {
            // Deleting the old mask makes subscribe write a fresh one from maskBitmap.
            IOUtil.safeDeleteFile(this.maskPath);
            io.reactivex.functions.Consumer onNext = new io.reactivex.functions.Consumer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(Object value) throws Exception {
                    // Consumer is used raw here, so the value arrives as Object and is cast back
                    // to the Boolean that encodeTask emits.
                    this.onEncoded((Boolean)value);
                }

                public void onEncoded(Boolean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 984, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 984, new Class[]{Boolean.class}, Void.TYPE);
                    } else {
                        GifEncoder.this.deleteTempPalette();
                        if (GifEncoder.this.listener != null) {
                            GifEncoder.this.listener.onError(GifEncoder.this.outputPath);
                        }
                    }

                }
            };
            io.reactivex.functions.Consumer onError = new io.reactivex.functions.Consumer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(Object value) throws Exception {
                    // Same raw-type cast for the error path; the value is the Throwable passed to
                    // dispatchError.
                    this.onEncodeError((Throwable)value);
                }

                public void onEncodeError(Throwable error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 985, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 985, new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        GifEncoder.this.deleteTempPalette();
                        if (GifEncoder.this.listener != null) {
                            GifEncoder.this.listener.onComplete();
                        }
                    }

                }
            };
            io.reactivex.functions.Action onDispose = new io.reactivex.functions.Action() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 986, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 986, new Class[0], Void.TYPE);
                    } else {
                        GifEncoder.this.deleteTempPalette();
                    }

                }
            };
            // subscribeOn moves the mask write and the exportGif call off the caller's thread.
            // doFinally deletes the palette on completion, error or disposal, and observeOn
            // delivers the result consumers on the main thread.
            this.disposable = this.createEncodeObservable().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).doFinally(onDispose).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext, onError);
        }

    }

    private void deleteTempPalette() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 981, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 981, new Class[0], Void.TYPE);
        } else {
            IOUtil.safeDeleteFile(this.palettePath);
        }

    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 982, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 982, new Class[0], Void.TYPE);
        } else if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

    }

    private Observable<Boolean> createEncodeObservable() {
        // Every call wraps the same encodeTask, so the state it holds carries over from one start
        // to the next.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], Observable.class)?(Observable)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], Observable.class):SubjectWrapper.toObservable(this.encodeTask);
    }

    static {
        // Copies the shared cache directory once, when the class is loaded.
        cacheDir = Constants.CACHE_DIR;
    }
}
