/*
 * Plays a local video file into a TextureView that it adds to the given RelativeLayout, scaled to
 * keep the video's aspect ratio inside screenWidth × screenHeight. A play call stores the stream,
 * listener and loop flag, adds the view, reads the video size with MediaMetadataRetriever, sets
 * the view's transform and installs surfaceTextureListener. When the surface is available a
 * Surface is made and preparePlayer is posted to the main looper; it builds a MediaPlayerWrapper
 * that prepares asynchronously and starts in preparedListener. When a non-looping video completes,
 * or the caller calls reset, the player and stream are released and the view is removed, so the
 * object can play again.
 */
package com.lemon.yoka.uimodule.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.InputStream;

import com.lemon.faceu.sdk.media.MediaPlayerWrapper;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.faceu.common.faceutils.FuUtil;

public class VideoWatcherWrap {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "Movie.VideoWatcherWrap";
    /**
     * Its file descriptor feeds both the metadata read and the player. release() closes it and
     * sets it to null, also when it came from the caller through playStream.
     */
    FileInputStream videoStream;
    /**
     * May be null; every callback checks it before calling. It is replaced on each playback start.
     */
    PlaybackListener listener;
    MediaPlayer.OnPreparedListener preparedListener;

    /**
     * Set by each playback start and read only in onPrepared. True means the player loops and
     * reset() never runs on its own.
     */
    boolean looping = false;

    /**
     * Defaults from FuUtil, which the three-argument constructor overwrites. They are the frame
     * the video is fitted into, and the centre of that frame is the scale pivot.
     */
    int screenWidth = FuUtil.getScreenWidth();
    int screenHeight = FuUtil.getScreenHeight();

    /**
     * Bound to the main looper, so preparePlayer runs on the main thread after the surface
     * callback that posts it has returned.
     */
    Handler handler;

    /**
     * One view per wrapper, made in the constructor and reused. Each playback adds it to
     * container, and removeTextureView takes it out again.
     */
    NoDestoryTextureView textureView;

    /**
     * Null until the view's surface is available and again after it is destroyed. preparePlayer
     * hands it to the player.
     */
    Surface mSurface;

    /**
     * Null means there is no player. preparePlayer creates one only in that state, and release()
     * returns to it.
     */
    MediaPlayerWrapper mediaPlayer;

    RelativeLayout container;

    MediaPlayer.OnCompletionListener completionListener;
    /**
     * Kept so that a player created after mute() or unmute() still gets the right volume in
     * preparePlayer. release() does not clear it.
     */
    boolean muted = false;

    /**
     * Field initializers run first, so screenWidth and screenHeight hold the FuUtil values until
     * the arguments replace them below.
     */
    public VideoWatcherWrap(RelativeLayout container, int screenWidth, int screenHeight) {
        preparedListener = new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9737, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9737, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                // With looping on, no completion listener is installed, so the player and view
                // stay until the caller calls reset().
                if (VideoWatcherWrap.this.looping) {
                    VideoWatcherWrap.this.mediaPlayer.setLooping(true);
                } else {
                    VideoWatcherWrap.this.mediaPlayer.setOnCompletionListener(VideoWatcherWrap.this.completionListener);
                }
                // onStart is sent right after start() is requested; the wrapper's own onStarted
                // callback reaches the listener separately as started().
                VideoWatcherWrap.this.mediaPlayer.start();
                if (VideoWatcherWrap.this.listener != null) {
                    VideoWatcherWrap.this.listener.onStart();
                }
            }
        };
        completionListener = new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9738, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9738, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                // reset() runs before onStop, so inside onStop isReleased() already returns true
                // and isShowing() returns false.
                VideoWatcherWrap.this.reset();
                if (VideoWatcherWrap.this.listener != null) {
                    VideoWatcherWrap.this.listener.onStop();
                }
            }
        };
        handler = new Handler(Looper.getMainLooper());
        this.container = container;
        // Set on the view here. startPlayback passes its own MATCH_PARENT params to addView, so
        // the view fills container with either constructor.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        textureView = new NoDestoryTextureView(this.container.getContext());
        textureView.setLayoutParams(layoutParams);

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Uses the FuUtil screen size as the fitting frame. The view gets layout params only when a
     * play call adds it.
     */
    public VideoWatcherWrap(RelativeLayout container) {
        preparedListener = new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9737, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9737, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                if (VideoWatcherWrap.this.looping) {
                    VideoWatcherWrap.this.mediaPlayer.setLooping(true);
                } else {
                    VideoWatcherWrap.this.mediaPlayer.setOnCompletionListener(VideoWatcherWrap.this.completionListener);
                }
                VideoWatcherWrap.this.mediaPlayer.start();
                if (VideoWatcherWrap.this.listener != null) {
                    VideoWatcherWrap.this.listener.onStart();
                }
            }
        };
        completionListener = new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9738, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9738, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                VideoWatcherWrap.this.reset();
                if (VideoWatcherWrap.this.listener != null) {
                    VideoWatcherWrap.this.listener.onStop();
                }
            }
        };
        handler = new Handler(Looper.getMainLooper());
        this.container = container;
        textureView = new NoDestoryTextureView(this.container.getContext());
    }

    /**
     * onStart follows start() in onPrepared, and onStop follows reset() on completion. started and
     * released pass on MediaPlayerWrapper's callbacks, and onPauseRequested follows
     * pausePlayback() when the wrapper asks for a pause.
     */
    public interface PlaybackListener {

        void onStart();

        void onStop();

        void started();

        void released();

        void onPauseRequested();
    }

    /**
     * A null stream does nothing and calls no listener method. Any stream other than a
     * FileInputStream throws, because the metadata reader and the player are fed its file
     * descriptor. The stream is closed later by release().
     */
    public void playStream(InputStream inputStream, PlaybackListener playbackListener, boolean loop) {
        if (PatchProxy.isSupport(new Object[]{inputStream, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9714, new Class[]{InputStream.class, PlaybackListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputStream, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9714, new Class[]{InputStream.class, PlaybackListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (inputStream != null) {
            if (inputStream instanceof FileInputStream) {
                startPlayback((FileInputStream) inputStream, playbackListener, loop);
                return;
            }
            throw new RuntimeException("only support FileInputStream");

        }
    }

    /**
     * The file is opened here and kept in videoStream, so release() closes it. An empty path
     * returns with no callback, and a file that can't be opened is logged and also gives no
     * callback.
     */
    public void playPath(String path, PlaybackListener playbackListener, boolean loop) {
        if (PatchProxy.isSupport(new Object[]{path, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9715, new Class[]{String.class, PlaybackListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9715, new Class[]{String.class, PlaybackListener.class, Boolean.TYPE}, Void.TYPE);
        } else if (StringUtils.isEmpty(path)) {
        } else {
            try {
                this.videoStream = new FileInputStream(path);
            } catch (Exception e) {
                Logger2.error(TAG, "can't get fd from videoPath: " + path);
                return;
            }
            // This call runs only when the file was opened.
            startPlayback(this.videoStream, playbackListener, loop);
        }
    }

    /**
     * Does nothing for a null stream. Playback does not start here; it waits for the surface
     * callback installed at the end.
     */
    void startPlayback(FileInputStream fileInputStream, PlaybackListener playbackListener, boolean loop) {
        if (PatchProxy.isSupport(new Object[]{fileInputStream, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9716, new Class[]{FileInputStream.class, PlaybackListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileInputStream, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9716, new Class[]{FileInputStream.class, PlaybackListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (fileInputStream != null) {
            // State read later by the callbacks: preparePlayer needs videoStream, onPrepared needs
            // looping, and every callback uses listener.
            this.videoStream = fileInputStream;
            this.listener = playbackListener;
            this.looping = loop;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The view is added once per playback. reset() removes it again, so a VideoWatcherWrap can
            // be reused after completion.
            this.container.addView(this.textureView, layoutParams);
            // The video's own pixel size is needed because TextureView stretches its content to
            // the view's size; the matrix below undoes that stretch.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // On failure the view is already in container and no surface listener is set, so
                // no player is ever prepared. The caller's reset() removes the view and closes the
                // stream.
                mediaMetadataRetriever.setDataSource(this.videoStream.getFD());
            } catch (Exception e) {
                Logger2.errorWithTrace(TAG, "setDataSource failed, " + this.videoStream, e);
                IOUtils.releaseRetriever(mediaMetadataRetriever);
                return;
            }
            int videoWidth = StringUtils.toInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = StringUtils.toInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            IOUtils.releaseRetriever(mediaMetadataRetriever);
            Logger2.debug(TAG, "width = %d , height = %d", Integer.valueOf(videoWidth), Integer.valueOf(videoHeight));
            // For a 1080 × 1920 frame and a 1920 × 1080 video, fitSize gives 1080 × 607.5. The
            // scale is then 1 horizontally and about 0.316 vertically around the centre (540,
            // 960): a band across the middle with empty space above and below. The scale assumes
            // the view itself is screenWidth × screenHeight.
            PointF fitSize = fitSize(this.screenWidth, this.screenHeight, videoWidth, videoHeight);
            Matrix matrix = new Matrix();
            matrix.setScale(fitSize.x / ((float) this.screenWidth), fitSize.y / ((float) this.screenHeight),
                    (float) (this.screenWidth / 2), (float) (this.screenHeight / 2));
            this.textureView.setTransform(matrix);
            // Set last, after the transform, so preparation can only begin once the stream,
            // listener and loop flag are stored.
            this.textureView.setSurfaceTextureListener(this.surfaceTextureListener);
        }
    }

    /**
     * Returns the largest size with the content's aspect ratio that fits inside the view, so one
     * side equals the view's side. The test compares cross-products instead of ratios, so nothing
     * is divided before the branch is chosen. The int products are exact only while they stay
     * below 2^31.
     */
    static PointF fitSize(int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewWidth), new Integer(viewHeight), new Integer(contentWidth), new Integer(contentHeight)}, null, changeQuickRedirect, true, 9717, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{new Integer(viewWidth), new Integer(viewHeight), new Integer(contentWidth), new Integer(contentHeight)}, null, changeQuickRedirect, true, 9717, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, PointF.class);
        }
        PointF pointF = new PointF();
        // True when the content is relatively wider than the view, so the width is the limit. A
        // zero contentWidth with a positive contentHeight takes the else branch and gives x = 0;
        // both zero give x = NaN.
        if (viewHeight * contentWidth > viewWidth * contentHeight) {
            pointF.x = (float) viewWidth;
            pointF.y = (((float) contentHeight) * 1.0f) * pointF.x / ((float) contentWidth);
        } else {
            pointF.y = (float) viewHeight;
            pointF.x = (((float) contentWidth) * 1.0f) * pointF.y / ((float) contentHeight);
        }
        return pointF;
    }

    /**
     * Drives playback from the view's surface life cycle; the size and update callbacks are not
     * used.
     */
    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9735, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9735, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The Surface is stored before preparePlayer runs, because preparePlayer passes
            // mSurface to the player.
            VideoWatcherWrap.this.mSurface = new Surface(surfaceTexture);
            VideoWatcherWrap.this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9736, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9736, new Class[0], Void.TYPE);
                        return;
                    }
                    VideoWatcherWrap.this.preparePlayer();
                }
            });
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets TextureView release the SurfaceTexture; the Surface made on it
            // is released here.
            if (VideoWatcherWrap.this.mSurface != null) {
                VideoWatcherWrap.this.mSurface.release();
            }
            VideoWatcherWrap.this.mSurface = null;
            return true;
        }
    };

    /**
     * release() first stops the player and closes the stream. removeTextureView then detaches the
     * listener and takes the view out, which is the state isReleased() checks.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9718, new Class[0], Void.TYPE);
            return;
        }
        release();
        removeTextureView();
    }

    /**
     * Does nothing without a player, so a call before preparePlayer or after release() has no
     * effect. resumePlayback behaves the same.
     */
    public void pausePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9719, new Class[0], Void.TYPE);
        } else if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
    }

    public void resumePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9720, new Class[0], Void.TYPE);
        } else if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
    }

    /**
     * The mediaPlayer == null guard means a second surface-available event does not create another
     * player. A null videoStream, as after release(), means nothing is prepared.
     */
    void preparePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9721, new Class[0], Void.TYPE);
        } else if (this.videoStream != null && this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayerWrapper(new MediaPlayerWrapper.PlayerCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPauseRequested(boolean requested) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(requested ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9732, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(requested ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9732, new Class[]{Boolean.TYPE}, Void.TYPE);
                    } else if (requested) {
                        VideoWatcherWrap.this.pausePlayback();
                        if (VideoWatcherWrap.this.listener != null) {
                            VideoWatcherWrap.this.listener.onPauseRequested();
                        }
                    }
                }

                @Override
                public void onStarted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9733, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9733, new Class[0], Void.TYPE);
                        return;
                    }
                    if (VideoWatcherWrap.this.listener != null) {
                        VideoWatcherWrap.this.listener.started();
                    }
                }

                @Override
                public void onReleased() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9734, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9734, new Class[0], Void.TYPE);
                        return;
                    }
                    if (VideoWatcherWrap.this.listener != null) {
                        VideoWatcherWrap.this.listener.released();
                    }
                }
            });
            try {
                // The data source, surface and prepared listener are set before prepareAsync,
                // because onPrepared starts playback as soon as preparation ends.
                this.mediaPlayer.setDataSource(this.videoStream.getFD());
                this.mediaPlayer.setSurface(this.mSurface);
                this.mediaPlayer.setOnPreparedListener(this.preparedListener);
                this.mediaPlayer.prepareAsync();
                // Applies a mute() or unmute() that was made before this player existed.
                if (this.muted) {
                    this.mediaPlayer.setVolume(0.0f, 0.0f);
                } else {
                    this.mediaPlayer.setVolume(1.0f, 1.0f);
                }
                Logger2.debug(TAG, "init MediaPlayer");
            } catch (Exception e) {
                // On failure mediaPlayer stays non-null, so the guard above blocks another attempt
                // until release() clears it.
                Logger2.error(TAG, "MediaPlayer init failed, " + e.getMessage());
            }
        }
    }

    void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9722, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9722, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "release");
        if (this.mediaPlayer != null) {
            // mediaPlayer is set to null afterwards so that preparePlayer's guard allows a new
            // player on the next playback.
            // stop() throws on a player that is still preparing.
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            Logger2.debug(TAG, "release MediaPlayer");
        }
        // Closes the stream even when the caller passed it in. With videoStream null,
        // preparePlayer does nothing until the next play call.
        StringUtils.safeClose(this.videoStream);
        this.videoStream = null;
    }

    void removeTextureView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9723, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "removeTextureView");
        if (this.textureView != null) {
            // The listener is detached before removal, so surface callbacks caused by the removal
            // don't reach this VideoWatcherWrap.
            this.textureView.setSurfaceTextureListener(null);
            this.container.removeView(this.textureView);
        }
    }

    /**
     * Records the choice in muted even when there is no player, so the next preparePlayer applies
     * it. The flag outlasts reset().
     */
    public void mute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9724, new Class[0], Void.TYPE);
            return;
        }
        this.muted = true;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    public void unmute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9725, new Class[0], Void.TYPE);
            return;
        }
        this.muted = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * Reports whether the view's SurfaceTexture exists, which is the state that triggers
     * onSurfaceTextureAvailable.
     */
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9726, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9726, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.textureView.isAvailable();
    }

    /**
     * Judged only by whether the view has a parent. It is true before the first play call and
     * after reset(), and false from addView on, even if setDataSource failed.
     */
    public boolean isReleased() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9727, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9727, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.textureView.getParent() == null;
    }

    /**
     * False while the player is still preparing, while it is paused and when there is no player.
     */
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9728, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9728, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    public void setBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 9729, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 9729, new Class[]{Drawable.class}, Void.TYPE);
        } else if (this.textureView != null) {
            this.textureView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Same contract as playStream: a null stream does nothing and only a FileInputStream is
     * accepted.
     */
    public void playStreamVertical(InputStream inputStream, PlaybackListener playbackListener, boolean loop, boolean vertical) {
        if (PatchProxy.isSupport(new Object[]{inputStream, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0), new Byte(vertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9730, new Class[]{InputStream.class, PlaybackListener.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputStream, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0), new Byte(vertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9730, new Class[]{InputStream.class, PlaybackListener.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (inputStream != null) {
            if (inputStream instanceof FileInputStream) {
                startPlaybackRotated((FileInputStream) inputStream, playbackListener, loop, vertical);
                return;
            }
            throw new RuntimeException("only support FileInputStream");

        }
    }

    /**
     * Same steps as startPlayback, except that width and height may be exchanged before fitting.
     */
    void startPlaybackRotated(FileInputStream fileInputStream, PlaybackListener playbackListener, boolean loop, boolean vertical) {
        if (PatchProxy.isSupport(new Object[]{fileInputStream, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0), new Byte(vertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9731, new Class[]{FileInputStream.class, PlaybackListener.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileInputStream, playbackListener, new Byte(loop ? (byte) 1 : (byte) 0), new Byte(vertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9731, new Class[]{FileInputStream.class, PlaybackListener.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (fileInputStream != null) {
            this.videoStream = fileInputStream;
            this.listener = playbackListener;
            this.looping = loop;
            this.container.addView(this.textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(this.videoStream.getFD());
            } catch (Exception e) {
                Logger2.errorWithTrace(TAG, "setDataSource failed, " + this.videoStream, e);
                IOUtils.releaseRetriever(mediaMetadataRetriever);
                return;
            }
            int videoWidth = StringUtils.toInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = StringUtils.toInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            IOUtils.releaseRetriever(mediaMetadataRetriever);
            Logger2.debug(TAG, "width = %d , height = %d", Integer.valueOf(videoWidth), Integer.valueOf(videoHeight));
            Logger2.debug(TAG, "video direction is vertical = " + vertical);
            // This exchange and the exchanged arguments to fitSize work together. The video is
            // fitted as read when vertical is true or the video is landscape. Width and height are
            // exchanged only when it is portrait and vertical is false.
            if (vertical || videoWidth >= videoHeight) {
                int swap = videoWidth;
                videoWidth = videoHeight;
                videoHeight = swap;
            }
            // Take a 1080 × 1920 frame and 720 × 1280 metadata. With vertical true the content
            // fits as 720 × 1280; since 1920 × 720 equals 1080 × 1280, fitSize takes the else
            // branch and fills 1080 × 1920. With vertical false it fits as 1280 × 720 and gives
            // 1080 × 607.5.
            PointF fitSize = fitSize(this.screenWidth, this.screenHeight, videoHeight, videoWidth);
            Matrix matrix = new Matrix();
            matrix.setScale(fitSize.x / ((float) this.screenWidth), fitSize.y / ((float) this.screenHeight),
                    (float) (this.screenWidth / 2), (float) (this.screenHeight / 2));
            this.textureView.setTransform(matrix);
            this.textureView.setSurfaceTextureListener(this.surfaceTextureListener);
        }
    }
}
