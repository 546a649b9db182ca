package com.lemon.yoka.uimodule.view;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * Plays one video file in a TextureView it adds to the container, centred at the size given (a
 * size of 0 or less fills the container). Playback starts once both the surface and the player are
 * ready. The listener hears of the start (onStart, then started), of a pause (onPauseRequested), of
 * the end of a clip that does not loop (onStop) and of the player's release (released). A player
 * that failed is no longer available; one that was reset is released and can play a path again.
 */
public class VideoWatcherWrap implements TextureView.SurfaceTextureListener {

    public interface PlaybackListener {
        void onStart();

        void onStop();

        void onPauseRequested();

        void started();

        void released();
    }

    final TextureView textureView;
    MediaPlayer mediaPlayer;
    Surface surface;
    PlaybackListener listener;
    String videoPath;
    boolean looping;
    boolean prepared;
    boolean showing;
    boolean muted;
    boolean available = true;
    boolean released = true;

    public VideoWatcherWrap(RelativeLayout container, int width, int height) {
        textureView = new TextureView(container.getContext());
        textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(textureView, params);
    }

    public void playPath(String path, PlaybackListener listener, boolean loop) {
        this.videoPath = path;
        this.listener = listener;
        this.looping = loop;
        this.released = false;
        if (surface != null) {
            openPlayer();
        }
    }

    void openPlayer() {
        releasePlayer();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
        } catch (IOException | RuntimeException e) {
            available = false;
            return;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                player.start();
                showing = true;
                if (listener != null) {
                    listener.onStart();
                    listener.started();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                showing = false;
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                available = false;
                showing = false;
                return true;
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void pausePlayback() {
        if (mediaPlayer != null && prepared && showing) {
            mediaPlayer.pause();
            showing = false;
            if (listener != null) {
                listener.onPauseRequested();
            }
        }
    }

    public void resumePlayback() {
        if (mediaPlayer != null && prepared && !showing) {
            mediaPlayer.start();
            showing = true;
            if (listener != null) {
                listener.started();
            }
        }
    }

    public void reset() {
        releasePlayer();
        released = true;
        if (listener != null) {
            listener.released();
        }
    }

    void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        showing = false;
    }

    public void mute() {
        muted = true;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    public void unmute() {
        muted = false;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (!released && videoPath != null) {
            openPlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
