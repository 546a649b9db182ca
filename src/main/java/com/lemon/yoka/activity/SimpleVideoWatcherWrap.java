/*
 * Plays a local video file into a TextureView that it adds to a caller's RelativeLayout, building
 * a new MediaPlayer for each play call. Playback starts only in tryStartPlayback, when three flags
 * agree: the player has reported prepared, a surface exists, and the caller wants playback. The
 * prepared callback, surface arrival, resume and togglePlayback all call it, so those events may
 * happen in any order. seekPosition carries the resume point across pauses and surface loss. A
 * main-looper handler reports progress each whole second while playing, and reset() releases the
 * old view, player and stream before each new play.
 */
package com.lemon.yoka.activity;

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
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a local video file into a TextureView added to a RelativeLayout.
 */
public class SimpleVideoWatcherWrap {

    /**
     * Events reported to the caller. onPrepared2 fires when the current player is prepared, before
     * playback is attempted, and onStop fires from release only if a player existed.
     */
    public interface PlaybackListener {
        void onStart();

        void onStop();

        void onPause();

        void onPlayComplete();

        /**
         * Both values are milliseconds from MediaPlayer. On completion, both equal the duration.
         */
        void onProgress(int current, int max);

        void onSurfaceReady();

        void onPrepared2();
    }


    static final String TAG = "Movie.SimpleVideoWatcherWrap";

    RelativeLayout container;

    TextureView textureView;
    Surface surface;

    /**
     * When true, the player loops and the completion listener is never installed, so
     * onPlayComplete does not fire.
     */
    boolean looping = false;
    /**
     * Set by the completion listener to block repeated completion reports. tryStartPlayback clears
     * it when playback restarts.
     */
    boolean completed;
    /**
     * Caller intent rather than actual state: true on each attach, and cleared by pause2,
     * completion and release.
     */
    boolean wantPlaying = true;
    /**
     * Guards player calls that need the prepared state, such as stop, seekTo and getDuration.
     */
    boolean playerPrepared = false;
    boolean surfaceReady = false;
    MediaPlayer mediaPlayer;

    /**
     * Owned here and closed by release, which runs before each new attach.
     */
    FileInputStream videoStream;
    PlaybackListener listener;
    /**
     * Millisecond resume point, stored on pause, on surface loss and by seekTo, then applied right
     * after start.
     */
    int seekPosition;

    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Each new SurfaceTexture gets a fresh Surface, which is handed to the player and used
            // to retry playback.
            setSurface(new Surface(surfaceTexture));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The old surface is kept so it can be released after the player has been detached
            // from it. Returning true lets the TextureView release the SurfaceTexture itself.
            Surface oldSurface = surface;
            setSurface(null);
            if (oldSurface != null) {
                oldSurface.release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };


    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Logger2.d(TAG, "onPrepared:" + mediaPlayer);
            // Ignores callbacks from a player that reset has since replaced.
            if (mediaPlayer != SimpleVideoWatcherWrap.this.mediaPlayer) {
                return;
            }

            playerPrepared = true;

            if (listener != null) {
                listener.onPrepared2();
            }

            tryStartPlayback();

        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Ignores stale players, completions that arrive before prepare, and repeated
            // completions.
            if (mediaPlayer != SimpleVideoWatcherWrap.this.mediaPlayer
                    || !playerPrepared
                    || completed) {
                return;
            }

            if (listener != null) {
                // Reporting position equal to duration lets a progress bar reach its end even if
                // the last tick was missed.
                listener.onProgress(SimpleVideoWatcherWrap.this.mediaPlayer.getDuration(), SimpleVideoWatcherWrap.this.mediaPlayer.getDuration());
                listener.onPlayComplete();
            }

            // With wantPlaying cleared, a later surface event won't restart playback; resume() or
            // togglePlayback() is needed.
            seekPosition = 0;
            wantPlaying = false;
            completed = true;
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !playerPrepared) {
                return;
            }

            int curpos = mediaPlayer.getCurrentPosition();
            int allpos = mediaPlayer.getDuration();
            if (listener != null) {
                listener.onProgress(curpos, allpos);
            }

            // schedule the next progress update at the next full second
            long now = SystemClock.uptimeMillis();
            // Aligns ticks to whole seconds. For example, now=12345 gives 12345%1000=345, so
            // next=12345+655=13000. The chain stops once the player is not playing, and start()
            // restarts it.
            long next = now + (1000 - now % 1000);
            if (mediaPlayer.isPlaying()) {
                handler.postAtTime(this, next);
            }
        }
    };
    boolean muted = false;
    Handler handler;

    public SimpleVideoWatcherWrap(Context context) {
        // Progress ticks run on the main thread whatever thread the caller uses.
        handler = new Handler(Looper.getMainLooper());
        textureView = new TextureView(context);

        // Set again on each attach because removeTextureView clears it.
        textureView.setSurfaceTextureListener(surfaceListener);
    }

    /**
     * 播放
     */
    public void play(RelativeLayout container, InputStream videoStream, PlaybackListener listener, boolean needLoop) {
        // A null stream does nothing. Any other stream type throws, because the player needs a
        // file descriptor.
        if (videoStream == null) {
            return;
        }
        // check stream
        if (!(videoStream instanceof FileInputStream)) {
            throw new RuntimeException("only support FileInputStream");
        }
        this.attachAndPlay(container, (FileInputStream) videoStream, listener, needLoop);
    }

    /**
     * 播放
     */
    public void playPath(RelativeLayout container, String videoPath, PlaybackListener listener, boolean needLoop) {
        // get fd from path
        if (StringUtils.isNullOrEmpty(videoPath)) {
            return;
        }

        // If opening fails, videoStream stays null and attachAndPlay returns without touching
        // current state.
        FileInputStream videoStream = null;
        try {
            videoStream = new FileInputStream(videoPath);
        } catch (Exception e) {
            Logger2.e(TAG, "can't get fd from videoPath: " + videoPath);
        }

        this.attachAndPlay(container, videoStream, listener, needLoop);
    }

    void attachAndPlay(RelativeLayout container, FileInputStream videoStream, PlaybackListener listener, boolean needLoop) {
        if (videoStream == null) {
            return;
        }

        // before play reset all status
        this.reset();

        // reset detached the previous view, released the old player and cleared wantPlaying, so
        // intent is restored here.
        this.wantPlaying = true;

        this.container = container;
        this.videoStream = videoStream;
        this.listener = listener;
        this.looping = needLoop;

        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(vlp);
        // Once the view is attached and drawn it creates its SurfaceTexture, so the surface may
        // arrive before or after prepare completes.
        container.addView(textureView);

        textureView.setSurfaceTextureListener(surfaceListener);

        // surface may still be null at this point. setSurface hands it to the player later.
        prepareMediaPlayer();
    }

    public void reset() {
        removeTextureView();
        release();
    }

    public void pause2() {
        // Cleared first so that a later prepare or surface event cannot start playback.
        wantPlaying = false;
        if (mediaPlayer == null || !playerPrepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            seekPosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Returns the new intent, not the actual state: true may still mean waiting for prepare or a
     * surface.
     */
    public boolean togglePlayback() {
        wantPlaying = !wantPlaying;
        if (wantPlaying) {
            tryStartPlayback();
        } else if (mediaPlayer != null
                && playerPrepared
                && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        return wantPlaying;
    }

    public void resume() {
        wantPlaying = true;
        tryStartPlayback();
    }

    void prepareMediaPlayer() {
        // Overriding start and pause makes every start restart the progress ticks and every pause
        // notify the listener, including the internal calls from tryStartPlayback and setSurface.
        mediaPlayer = new MediaPlayer() {
            @Override
            public void start() {
                Logger2.d(TAG, "start：");
                super.start();
                // Drops any pending tick before running one at once, so only one tick chain stays
                // scheduled.
                handler.removeCallbacks(progressRunnable);
                progressRunnable.run();

                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void pause() {
                super.pause();

                if (listener != null) {
                    listener.onPause();
                }
            }
        };

        try {
            mediaPlayer.setScreenOnWhilePlaying(true);
            // The player reads through the stream's descriptor, so the stream stays open until
            // release closes it.
            mediaPlayer.setDataSource(videoStream.getFD());
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setSurface(surface);
            // Preparation finishes later through preparedListener, which sets playerPrepared and
            // tries to start.
            mediaPlayer.prepareAsync();
            // Carries the muted state over to each new player.
            if (muted) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }

            if (looping) {
                mediaPlayer.setLooping(true);
            } else {
                mediaPlayer.setOnCompletionListener(completionListener);
            }

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                }
            });

            Logger2.d(TAG, "init MediaPlayer");

        } catch (IOException e) {
            Logger2.e(TAG, "MediaPlayer init failed, " + e.getMessage());
        }
    }

    void release() {
        if (mediaPlayer != null) {
            // stop() throws on a player that is not prepared yet.
            if (playerPrepared) {
                mediaPlayer.stop();
            }
            // After this, methods that check for a null player do nothing until the next attach.
            mediaPlayer.release();
            mediaPlayer = null;
            // onStop goes to the listener of the released player, which is then dropped.
            if (listener != null) {
                listener.onStop();
            }
        }

        StringUtils.safeClose(videoStream);
        videoStream = null;

        listener = null;
        wantPlaying = false;
        playerPrepared = false;
        surfaceReady = false;
        completed = false;
        seekPosition = 0;
    }

    void removeTextureView() {
        Logger2.d(TAG, "removeTextureView");
        if (textureView != null) {
            // Stops surface callbacks from reaching this object while no view is shown.
            // attachAndPlay reinstalls the listener.
            textureView.setSurfaceTextureListener(null);

            if (container != null) {
                container.removeView(textureView);
            }
        }
    }

    public void mute() {
        // With no player the call is ignored and muted stays unchanged, so it won't apply to the
        // next player.
        if (mediaPlayer != null) {
            muted = true;
            mediaPlayer.setVolume(0, 0);
        }
    }

    public void unmute() {
        if (mediaPlayer != null) {
            muted = false;
            mediaPlayer.setVolume(1, 1);
        }
    }

    public boolean isAvailable() {
        return textureView.isAvailable();
    }

    public boolean isShowing() {
        // Reflects the player's actual state, unlike isPlayWanted.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Rotates the view by the degrees stored in the file's rotation metadata, around the view's
     * origin. Failures are only logged.
     */
    private void setupRotation(TextureView textureView, FileInputStream videoStream) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoStream.getFD());
            String rotationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int orientation = StringUtils.parseInt(rotationStr);
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation);
            textureView.setTransform(matrix);
        } catch (Exception e) {
            Logger2.e(TAG, "setupTextureWithSource failed, " + videoStream, e);
        }
    }

    /**
     * 保持宽高比计算屏幕尺寸
     */
    public static PointF computeFitSize(int screenWidth, int screenHeight, int containerWidth, int containerHeight) {
        PointF size = new PointF();
        if (screenHeight * containerWidth > containerHeight * screenWidth) {
            size.x = screenWidth;
            size.y = containerHeight * 1.f * size.x / containerWidth;
        } else {
            size.y = screenHeight;
            size.x = size.y * containerWidth * 1.f / containerHeight;
        }

        return size;
    }

    private void setSurface(Surface surface) {
        Logger2.d(TAG, "setupSurface:" + surface);
        this.surface = surface;
        // Before attaching a new surface, reapplies the stored position, held back 500 ms if
        // playback had completed.
        surfaceReady = surface != null;
        if (mediaPlayer != null) {
            if (surfaceReady) {
                seekTo(completed ? seekPosition - 500 : seekPosition);
            }
            mediaPlayer.setSurface(surface);
        }

        // When the surface goes away, the position is saved and playback paused, so it resumes
        // there on the next surface.
        if (surfaceReady) {
            tryStartPlayback();
        } else if (mediaPlayer.isPlaying()) {
            seekPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }

    }

    private void tryStartPlayback() {
        Logger2.d(TAG, "playWhenReady, surfaceReady:" + surfaceReady + ", playReady:" + playerPrepared + ",playwhenready:" + wantPlaying);
        if (mediaPlayer == null) {
            return;
        }

        // All three conditions must hold, so whichever event comes last actually starts playback.
        if (playerPrepared && surfaceReady && wantPlaying) {
            if (completed) {
                completed = false;
            }
            Logger2.d(TAG, "playWhenReady：" + seekPosition);
            mediaPlayer.start();
            // Seeking after start restores the saved position. A position of 0 plays from the
            // beginning.
            mediaPlayer.seekTo(seekPosition);
        }

    }

    public void seekTo(int time) {
        if (mediaPlayer != null) {
            // Stored even before prepare so tryStartPlayback applies it later. With no player the
            // call is ignored.
            seekPosition = time;
            if (playerPrepared) {
                mediaPlayer.seekTo(time);
            }
        }
    }

    public int getDuration() {
        // Returns 0 before prepare or when no player exists.
        if (mediaPlayer != null && playerPrepared) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlayWanted() {
        return wantPlaying;
    }


}
