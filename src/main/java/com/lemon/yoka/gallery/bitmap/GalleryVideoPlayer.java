/*
 * Plays one local video file inside a caller-supplied RelativeLayout and reports playback events
 * to a VideoStateListener. setVideoPath or setVideoStream hands an open FileInputStream to
 * attachVideo, which tears down any earlier video, scales a TextureView to fit the video, adds the
 * view to the container and starts an asynchronous MediaPlayer prepare. Playback begins in
 * playWhenReady only after three flags are all true: playerPrepared (set by the prepared
 * callback), surfaceReady (set when the TextureView's surface appears) and playWhenReady (the
 * caller's wish to play). resumePosition carries the last known position across pauses and surface
 * loss, and a main-looper Handler drives once-per-second progress reports.
 */
package com.lemon.yoka.gallery.bitmap;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 对播放器进行二次封装
 */

public class GalleryVideoPlayer {
    /**
     * Log tag shared by every debug and error message in this class.
     */
    static final String TAG = "Movie.GalleryVideoWatcherWrap";

    /**
     * Created once in the constructor and reused for every video; attachVideo adds it to the
     * current container and removeTextureView takes it out again.
     */
    TextureView textureView;
    RelativeLayout container;
    /**
     * Owned by this player from attachVideo onward; release closes it, so callers must not close
     * it themselves.
     */
    FileInputStream videoStream;
    Surface surface;
    MediaPlayer mediaPlayer;
    boolean looping = false;
    /**
     * The caller's wish to play, separate from the player's real state; playback starts only when
     * this is true and both playerPrepared and surfaceReady are true as well.
     */
    boolean playWhenReady = true;
    boolean playerPrepared = false;
    boolean surfaceReady = false;
    /**
     * Set when a non-looping video reaches its end; it stops a repeated completion callback from
     * reporting the finish twice and changes the seek position used when a new surface appears.
     */
    boolean completed;
    /**
     * Position in milliseconds to seek to when playback starts again after a pause, a surface
     * change or a new start.
     */
    int resumePosition;
    VideoStateListener listener;

    /**
     * Links the TextureView's surface lifetime to the player, so a surface that appears late still
     * starts playback and a surface that goes away pauses it.
     */
    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // When PatchProxy reports a patch for this method, the call goes to the patch and the
            // body below is skipped; the same guard opens every method in this class.
            if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 7610, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 7610, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            setupSurface(new Surface(surface));
        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 7611, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 7611, new Class[]{SurfaceTexture.class}, Boolean.TYPE)).booleanValue();
            }
            // The old Surface is saved first so that the player is detached from it by
            // setupSurface(null) before it is released.
            Surface released = GalleryVideoPlayer.this.surface;
            setupSurface(null);
            if (released != null) released.release();
            // Returning true tells TextureView to release the SurfaceTexture itself.
            return true;
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    /**
     * Once the asynchronous prepare ends, this marks the player ready, tells the listener, and
     * then tries to start playback.
     */
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 7612, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 7612, new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            Logger2.debug(TAG, "onPrepared:" + mp);
            // Callbacks from a player that has since been replaced by a later attachVideo are
            // ignored.
            if (mp != mediaPlayer) return;
            playerPrepared = true;
            if (listener != null) {
                listener.onPrepared3();
            }
            playWhenReady();
        }
    };

    /**
     * Registered only for non-looping videos, which initPlayer ensures.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 7613, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 7613, new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            // Ignores callbacks from replaced or unprepared players, and ignores a second
            // completion before playback has started again.
            if (mp != mediaPlayer || !playerPrepared || completed)
                return;
            if (listener != null) {
                // A final report of duration over duration lets a progress bar reach its end even
                // when the last one-second tick fell short.
                listener.onProgress(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                listener.onFinish();
            }
            // Clearing the position and playWhenReady means the next resume or toggle plays again
            // from the start.
            resumePosition = 0;
            playWhenReady = false;
            completed = true;
        }
    };
    /**
     * Reports position and duration, then schedules itself for the next whole second of uptime
     * while the player is still playing; the chain stops once playback stops, and the overridden
     * start() begins it again.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7614, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7614, new Class[0], Void.TYPE);
                return;
            }
            // A player that is not prepared can't report a valid position, so nothing is reported
            // and nothing is scheduled.
            if (mediaPlayer == null || !playerPrepared) return;
            int currentPos = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (listener != null) {
                listener.onProgress(currentPos, duration);
            }
            long now = SystemClock.uptimeMillis();
            // next full second
            long next = now + (1000 - now % 1000);
            if (mediaPlayer.isPlaying()) {
                handler.postAtTime(this, next);
            }
        }
    };
    boolean muted = false;
    /**
     * Bound to the main looper, so each rescheduled progress tick runs on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The TextureView is not shown until attachVideo adds it to a container.
     */
    public GalleryVideoPlayer(final Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    /**
     * Accepts only a FileInputStream, because the player and the metadata reader both need its
     * file descriptor; a null stream does nothing, and any other stream type throws.
     */
    public void setVideoStream(RelativeLayout container, InputStream videoStream, VideoStateListener listener, boolean isLooping) {
        if (PatchProxy.isSupport(new Object[]{container, videoStream, listener, new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7589, new Class[]{RelativeLayout.class, InputStream.class, VideoStateListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, videoStream, listener, new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7589, new Class[]{RelativeLayout.class, InputStream.class, VideoStateListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (videoStream == null) return;
        if (!(videoStream instanceof FileInputStream)) {
            throw new RuntimeException("only support FileInputStream");
        }
        attachVideo(container, (FileInputStream) videoStream, listener, isLooping);
    }

    /**
     * Opens the file here; if it can't be opened the error is logged, fis stays null and
     * attachVideo returns at once, leaving the current video as it is.
     */
    public void setVideoPath(RelativeLayout container, String videoPath, VideoStateListener listener, boolean isLooping) {
        if (PatchProxy.isSupport(new Object[]{container, videoPath, listener, new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7590, new Class[]{RelativeLayout.class, String.class, VideoStateListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, videoPath, listener, new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7590, new Class[]{RelativeLayout.class, String.class, VideoStateListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(videoPath)) return;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(videoPath);
        } catch (Exception e) {
            Logger2.error(TAG, "can't get fd from videoPath: " + videoPath);
        }
        attachVideo(container, fis, listener, isLooping);
    }

    /**
     * Any video already loaded is torn down before the new one is set up.
     */
    void attachVideo(RelativeLayout container, FileInputStream videoStream, VideoStateListener listener, boolean isLooping) {
        if (PatchProxy.isSupport(new Object[]{container, videoStream, listener, new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7591, new Class[]{RelativeLayout.class, FileInputStream.class, VideoStateListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, videoStream, listener, new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7591, new Class[]{RelativeLayout.class, FileInputStream.class, VideoStateListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (videoStream == null) return;
        // reset ends in release, which clears playWhenReady and the listener, so both must be
        // assigned after this call and not before it.
        reset();
        playWhenReady = true;
        this.container = container;
        this.videoStream = videoStream;
        this.listener = listener;
        this.looping = isLooping;
        // Reads the video's size and rotation through the stream's file descriptor before the
        // player is created on that same descriptor.
        adjustTextureTransform(textureView, videoStream);
        container.addView(textureView);
        // removeTextureView cleared the surface listener, so it is set again here to get surface
        // callbacks for the new video.
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        // If the TextureView's surface is not ready yet, the player is created with no surface,
        // and setupSurface attaches one later.
        initPlayer();
    }

    /**
     * Takes the view out of its container and releases the player and stream; after this a new
     * setVideoPath or setVideoStream is needed before anything plays.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7592, new Class[0], Void.TYPE);
            return;
        }
        removeTextureView();
        release();
    }

    /**
     * Clears playWhenReady even when the player is not prepared yet, so a prepare that ends later
     * won't start playback.
     */
    public void pause3() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7593, new Class[0], Void.TYPE);
            return;
        }
        playWhenReady = false;
        if (mediaPlayer != null && playerPrepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The position is read after pausing so that a later start seeks back to where
                // playback stopped.
                resumePosition = mediaPlayer.getCurrentPosition();
            }
        }
    }

    /**
     * Flips the wish to play and returns the new value: true means playback was asked to start,
     * which still waits for the prepare and the surface; false means it was paused.
     */
    public boolean togglePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7594, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7594, new Class[0], Boolean.TYPE)).booleanValue();
        }
        playWhenReady = !playWhenReady;
        boolean toPlay = playWhenReady;
        if (playWhenReady) {
            playWhenReady();
        } else {
            if (mediaPlayer != null && playerPrepared) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    resumePosition = mediaPlayer.getCurrentPosition();
                }
            }
        }
        return toPlay;
    }

    /**
     * Sets the wish to play and starts at once if the player is prepared and the surface is ready;
     * otherwise playback starts when the last of those happens.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7595, new Class[0], Void.TYPE);
            return;
        }
        playWhenReady = true;
        playWhenReady();
    }

    void initPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7596, new Class[0], Void.TYPE);
            return;
        }
        // start and pause are overridden so that each direct start, including the one in
        // playWhenReady, also restarts the progress ticks and notifies the listener.
        mediaPlayer = new MediaPlayer() {
            @Override
            public void start() throws IllegalStateException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7608, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7608, new Class[0], Void.TYPE);
                    return;
                }
                Logger2.debug(TAG,  "start：");
                super.start();
                // Removing any pending tick before running one right away keeps a single progress
                // chain instead of two running side by side.
                handler.removeCallbacks(progressRunnable);
                progressRunnable.run();
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void pause() throws IllegalStateException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7609, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7609, new Class[0], Void.TYPE);
                    return;
                }
                super.pause();
                if (listener != null) {
                    listener.onPause();
                }
            }
        };
        try {
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Uses the file descriptor of the stream held in videoStream, which must stay open
            // until release closes it.
            mediaPlayer.setDataSource(videoStream.getFD());
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setSurface(surface);
            // Preparing is asynchronous; preparedListener gets the result, and start must not be
            // called until then, which the playerPrepared flag ensures.
            mediaPlayer.prepareAsync();
            // A mute or unmute set on an earlier player carries over to this one through the muted
            // field.
            if (muted) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
            // A looping player never completes, so the completion listener is only needed when
            // looping is off.
            if (looping) {
                mediaPlayer.setLooping(true);
            } else {
                mediaPlayer.setOnCompletionListener(completionListener);
            }
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    MediaPlayer currentPlayer = mediaPlayer;
                    return false;
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mp == mediaPlayer) {
                        TextureView textureView1 = textureView;
                    }
                }
            });
            Logger2.debug(TAG, "init MediaPlayer");
        } catch (IOException e) {
            Logger2.error(TAG, "MediaPlayer init failed, " + e.getMessage());
        }
    }

    /**
     * Stops and releases the player, tells the current listener once, then closes the stream and
     * clears every playback flag and the position so the next video starts fresh.
     */
    void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7597, new Class[0], Void.TYPE);
            return;
        }
        if (mediaPlayer != null) {
            // stop is only called once the player has been prepared; an unprepared player is
            // released without it.
            if (playerPrepared) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (listener != null) {
                listener.onStop();
            }
        }
        StringUtils.safeClose(videoStream);
        videoStream = null;
        // The listener is cleared only after onStop, so the listener that owned this video still
        // gets that final call.
        listener = null;
        playWhenReady = false;
        playerPrepared = false;
        surfaceReady = false;
        completed = false;
        resumePosition = 0;
    }

    /**
     * The surface listener is cleared before the view is removed, so the surface destroyed by the
     * removal does not reach setupSurface.
     */
    void removeTextureView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7598, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "removeTextureView");
        if (textureView == null) return;
        textureView.setSurfaceTextureListener(null);
        if (container == null) return;
        container.removeView(textureView);
    }

    /**
     * Does nothing when no player exists, and in that case the muted flag is left unchanged as
     * well.
     */
    public void mute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7599, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7599, new Class[0], Void.TYPE);
            return;
        }
        if (mediaPlayer == null) return;
        muted = true;
        mediaPlayer.setVolume(0, 0);
    }

    public void unmute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7600, new Class[0], Void.TYPE);
            return;
        }
        if (mediaPlayer == null) return;
        muted = false;
        mediaPlayer.setVolume(1, 1);
    }

    /**
     * True when the TextureView's SurfaceTexture currently exists.
     */
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7601, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7601, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return textureView.isAvailable();
    }

    /**
     * True only while the player is actually playing, not just while playback is wanted.
     */
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7602, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7602, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Scales the TextureView about the screen centre so the video keeps its aspect ratio inside
     * the screen-sized area.
     */
    private void adjustTextureTransform(TextureView textureView, FileInputStream videoStream) {
        if (PatchProxy.isSupport(new Object[]{textureView, videoStream}, this, changeQuickRedirect, false, 7603, new Class[]{TextureView.class, FileInputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textureView, videoStream}, this, changeQuickRedirect, false, 7603, new Class[]{TextureView.class, FileInputStream.class}, Void.TYPE);
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoStream.getFD());
            int rotation = StringUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int width = StringUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = StringUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // A rotation of 90 or 270 means the frames are shown turned, so width and height are
            // swapped; for example 1920 by 1080 with rotation 90 is fitted as 1080 by 1920.
            if (rotation == 90 || rotation == 270) {
                int tmp = width;
                width = height;
                height = tmp;
            }
            PointF size = BitmapUtil.computeFitSize(FuUtil.getScreenWidth(), FuUtil.getScreenHeight(), width, height);
            Matrix matrix = new Matrix();
            // Scale factors are the fitted size over the screen size; for example a fitted 1080 by
            // 608 on a 1080 by 1920 screen gives a scale of 1.0 by about 0.317.
            matrix.setScale(size.x / FuUtil.getScreenWidth(), size.y / FuUtil.getScreenHeight(), FuUtil.getScreenWidth() / 2, FuUtil.getScreenHeight() / 2);
            textureView.setTransform(matrix);
        } catch (Exception e) {
            Logger2.errorWithTrace(TAG, "setupTextureWithSource failed, " + videoStream, e);
        } finally {
            IOUtils.releaseRetriever(retriever);
        }
    }

    /**
     * Records whether a surface exists and passes the surface to the player, then either tries to
     * play or saves the position and pauses.
     */
    private void setupSurface(Surface target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 7604, new Class[]{Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 7604, new Class[]{Surface.class}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "setupSurface:" + target);
        this.surface = target;
        this.surfaceReady = target != null;
        if (mediaPlayer != null) {
            if (surfaceReady) {
                // Seeks before the surface is attached, so playback resumes at the stored
                // position; after completion the target is 500 ms earlier than resumePosition.
                seekTo(completed ? resumePosition - 500 : resumePosition);
            }
            mediaPlayer.setSurface(target);
        }
        if (surfaceReady) {
            playWhenReady();
        } else {
            // Playback can't continue without a surface, so the position is saved first and then
            // the player is paused.
            if (mediaPlayer.isPlaying()) {
                resumePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Called from the prepared callback, surface setup, resume and toggle; of all of them, only
     * the one that finds all three flags true starts playback.
     */
    private void playWhenReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7605, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7605, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "playWhenReady, " + "surfaceReady:" + surfaceReady + ", playReady:" + playerPrepared + ",playwhenready:" + playWhenReady);
        if (mediaPlayer == null) return;
        if (playerPrepared && surfaceReady && playWhenReady) {
            // Starting again clears completed, so the next end of playback is reported again.
            if (completed) completed = false;
            Logger2.debug(TAG, "playWhenReady：" + resumePosition);
            mediaPlayer.start();
            // The seek follows start, so playback picks up at resumePosition, which is 0 for a new
            // video or one that ran to the end.
            mediaPlayer.seekTo(resumePosition);
        }
    }

    /**
     * Always stores the time as the resume position when a player exists; the seek itself happens
     * only once the player is prepared, and until then the stored time is used when playback
     * starts.
     */
    public void seekTo(int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 7606, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 7606, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mediaPlayer != null) {
            this.resumePosition = time;
            if (playerPrepared) {
                mediaPlayer.seekTo(time);
            }
        }
    }

    /**
     * Returns the duration in milliseconds, or 0 until the player has been prepared.
     */
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7607, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7607, new Class[0], Integer.TYPE)).intValue();
        }
        if (mediaPlayer != null && playerPrepared) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Reports the wish to play, which can be true while nothing is playing yet.
     */
    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Callbacks for the player's life: onStart and onPause come from the player's overridden start
     * and pause, onProgress comes from the one-second ticks and from completion, and onStop comes
     * from release.
     */
    public interface VideoStateListener {

        void onStart();

        void onStop();

        void onPause();

        void onBuffering();

        void onPrepared3();

        void onProgress(int pos, int dur);

        void onFinish();
    }
}
