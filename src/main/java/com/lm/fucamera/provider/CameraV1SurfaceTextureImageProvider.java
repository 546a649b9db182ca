/*
 * Turns camera preview frames delivered through a SurfaceTexture into a small queue of render
 * targets ("films") and hands them out one at a time as sessions. A private handler thread owns an
 * EGL context that shares objects with the caller's current context. That thread attaches the
 * camera's SurfaceTexture to an OES texture, and the picture queue is filled with three
 * FrameOutputWrappers when it has room. Each frame callback is posted to that thread, which
 * latches the image, configures the view transform from cached camera parameters, tags a film with
 * direction and mode, and returns it to the queue. The consumer takes films through FilmHolder and
 * must recycle each before the next. release tears everything down on the handler thread and
 * blocks the caller until that is done.
 */
package com.lm.fucamera.provider;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.lm.camerabase.common.CameraParamCache;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.egl.EglCore2;
import com.lm.camerabase.egl.EglCoreImpl;
import com.lm.camerabase.egl.EglSurface;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.filter.AbstractProjection;
import com.lm.camerabase.filter.Drawable2;
import com.lm.camerabase.filter.LandmarkOverlay;
import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.render.ClippedBitmapFrame;
import com.lm.camerabase.render.Frame2;
import com.lm.camerabase.render.FrameOutputWrapper;
import com.lm.camerabase.render.FrameRenderer;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.lm.fucamera.camera.CameraBase;
import com.lm.fucamera.camera.CameraController;
import com.lm.fucamera.scene.SceneDetector;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class CameraV1SurfaceTextureImageProvider extends CameraV1BaseImageProvider implements
        SurfaceTexture.OnFrameAvailableListener, CameraController.StateListener {
    private static final String TAG = "CameraV1SurfaceTextureImageProvider";
    private static final boolean DEBUG = false;

    /**
     * Created lazily on the handler thread in start and released there in release; the
     * surface-texture listener only acts immediately once both this and the handler exist.
     */
    private EglCore2 eglCore = null;
    private EglSurface eglSurface = null;
    /**
     * Volatile because camera callback threads read it while it is created in
     * getSurfaceTextureHandler and cleared in releaseSurfaceTextureHandler.
     */
    private volatile Handler surfaceTextureHandler = null;
    private SurfaceTexture surfaceTexture;
    /**
     * Holds the OES texture id in displayMode and the SurfaceTexture transform matrix;
     * reconfigured on every frame and passed to each film.
     */
    private FrameRenderer.ViewConfig textureTransformInfo;
    /**
     * Remembers a texture reported before the handler or EGL core existed, so start can replay it
     * once the context is current.
     */
    private volatile SurfaceTexture pendingSurfaceTexture = null;

    /**
     * A single holder is reused for every session handed out by acquireFilm and getSession.
     */
    private FilmHolder filmHolder = new FilmHolder();
    private LandmarkOverlay frameProcessor = null;

    private CameraBase.SurfaceTextureListener surfaceTextureListener = new CameraBase.SurfaceTextureListener() {
        @Override
        public void onFrameAvailable(final SurfaceTexture tx) {
            Logger2.info(TAG, "onSurfaceTextureChange, mSurfaceTextureHandler: " + surfaceTextureHandler
                    + ", mEglCore: " + eglCore);
            // Attaching needs a current GL context on the handler thread, so a texture arriving
            // too early is parked instead.
            if (surfaceTextureHandler == null || eglCore == null) {
                pendingSurfaceTexture = tx;
                return;
            }
            surfaceTextureHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.info(TAG, "onSurfaceTextureChange surfaceTexture " + surfaceTexture + " callback " +
                            "surface texture " + tx);
                    // A repeat of the already attached instance or a null texture does not
                    // reinitialize; the pending slot is cleared either way.
                    if (surfaceTexture != tx && tx != null) {
                        initSurfaceTexture();
                    }
                    pendingSurfaceTexture = null;
                }
            });
        }
    };

    /**
     * 构造
     *
     */
    CameraV1SurfaceTextureImageProvider() {
        textureTransformInfo = new FrameRenderer.ViewConfig();
        // Registered here so the camera can report its texture even before start has built the GL
        // thread.
        camera.setSurfaceTextureListener(surfaceTextureListener);
    }

    @Override
    public void init() {
        autoDirection = settings.getAutoDirection();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void start() {
        // State 1 with a running preview means start already ran; a second call would rebuild
        // nothing useful.
        if (mState == 1 && camera.isPreviewing()) {
            Logger2.warn(TAG, "camera has already start~~");
            return;
        }

        if (!directionDetector.isRunning()) {
            directionDetector.start();
        }
        // Re-armed so the first frame processed after this start posts event 22 exactly once.
        frameReady.set(true);
        if (faceDetector != null) {
            faceDetector.setPaused(false);
        }

        // eglGetCurrentContext is per thread, so the share context is captured on the caller's
        // thread before posting.
        final EGLContext shareContext = EGL14.eglGetCurrentContext();
        getSurfaceTextureHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eglCore == null) {
                    eglCore = new EglCoreImpl(shareContext, 0);
                    // A 1x1 surface gives the new context something to be current on for this
                    // thread.
                    eglSurface = new EglSurface(eglCore, 1, 1);
                    eglSurface.makeCurrent();
                    // Replays a texture that arrived before the context existed; it posts its work
                    // after this runnable.
                    if (pendingSurfaceTexture != null) {
                        Logger2.info(TAG, "delay call onSurfaceTextureChange");
                        surfaceTextureListener.onFrameAvailable(pendingSurfaceTexture);
                    }
                }

                // Refilled only when the queue exists and is not full; clearData drops any old
                // films before the three new wrappers go in.
                if (pictureQueue != null && !pictureQueue.isFull()) {
                    List<FrameOutputWrapper> films = new ArrayList<>(3);
                    for (int i = 0; i < 3; ++i) {
                        FrameRenderer renderer = new FrameRenderer() {
                            @Override
                            public Drawable2 createFilter(AbstractProjection projection) {
                                return super.createFilter(projection);
                            }
                        };
                        FrameOutputWrapper wrapper = new FrameOutputWrapper(renderer);
                        films.add(wrapper);
                    }
                    pictureQueue.clearData();
                    pictureQueue.fillData(films);
                    pictureQueue.setListener(CameraV1SurfaceTextureImageProvider.this);
                }

                camera.setPictureCallback(null);
                camera.setStateListener(CameraV1SurfaceTextureImageProvider.this);

            }
        });

        // State 4 is kept; any other state becomes 1 at once, while the GL setup above still runs
        // later on the handler thread.
        mState = (mState == 4 ? 4 : 1);

    }

    @Override
    public void resume() {
        if (!directionDetector.isRunning()) {
            directionDetector.start();
        }
        // Only states 2 and 3 return to running; a released provider (-1) stays released.
        if (2 == mState || 3 == mState) {
            mState = 1;
        }
    }

    @Override
    public void stop() {

        if (directionDetector.isRunning()) {
            directionDetector.stop();
        }
        mState = 3;

    }

    @Override
    public void release() {
        // Starts with zero permits, so acquire below blocks until the handler runnable releases
        // one.
        final Semaphore releaseWaiter = new Semaphore(0);

        if (directionDetector.isRunning()) {
            directionDetector.stop();
        }
        mState = -1;

        // Without a handler no GL resources were ever made, so the call returns at once without
        // waiting.
        if (null == surfaceTextureHandler) {
            return;
        }
        surfaceTextureHandler.post(new Runnable() {
            @Override
            public void run() {
                camera.releaseCamera();
                // Same lock as initSurfaceTexture, so teardown cannot interleave with attaching a
                // new texture.
                synchronized (bufferLock) {
                    camera.releaseSurfaceTexture();
                    surfaceTexture = null;
                    GlUtils.deleteTexture(textureTransformInfo.displayMode);
                    textureTransformInfo.displayMode = 0;
                }
                if (pictureQueue != null) {
                    pictureQueue.clearData();
                }
                if (eglSurface != null) {
                    eglSurface.releaseEglSurface();
                    eglSurface = null;
                }
                if (eglCore != null) {
                    eglCore.release();
                    eglCore = null;
                }

                // The looper quits last, after every GL object was freed on its own thread; a
                // later start creates a fresh thread.
                releaseSurfaceTextureHandler();
                releaseWaiter.release();
            }
        });


        try {
            Logger2.info(TAG, "wait to release finish~~");
            // If interrupted, the caller returns without waiting and teardown may still be
            // running.
            releaseWaiter.acquire();
            Logger2.info(TAG, "release finish~~");
        } catch (InterruptedException e) {
            Logger2.warn(TAG, "release waiter interrupt~~");
        }
    }

    /**
     * Returns the shared holder even when no film was free; callers check valid(). Calling again
     * before recycle throws from pollFilm.
     */
    public FilmHolder acquireFilm() {
        FrameOutputWrapper wrapper = filmHolder.pollFilm();
        if (wrapper == null) {
            return filmHolder;
        }
        if (frameProcessor != null) {
            frameProcessor.updatePoints(wrapper.getDetectResult());
        }
        return filmHolder;
    }

    @Override
    public CameraControl.Session getSession() {
        return acquireFilm();
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture tx) {
        // The callback that crosses the 1000 ms mark posts event 23 with the count of earlier
        // frames and resets it without counting itself; at 30 callbacks a second about 29 is
        // reported.
        if (System.currentTimeMillis() - lastCaptureTime > 1000) {
            lastCaptureTime = System.currentTimeMillis();
            EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(23, frameCounter));
            Logger2.info(TAG, "on preview Frame fps:" + frameCounter);
            frameCounter = 0;
        } else {
            frameCounter++;
        }
        // Runs on the camera's callback thread; frames arriving before start built the handler are
        // dropped.
        if (surfaceTextureHandler == null) {
            return;
        }
        surfaceTextureHandler.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceTexture == null) {
                    Logger2.error(TAG, "mSurfaceTexture == null");
                    return;
                }
                // Frames from a texture that has since been replaced are ignored.
                if (tx != surfaceTexture) {
                    Logger2.error(TAG, "surfaceTexture != mSurfaceTexture");
                    return;
                }

                if (frameReady.compareAndSet(true, false)) {
                    EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(22));
                }

                try {
                    // The image is latched before the freeze check below, so the texture keeps
                    // consuming frames while state 2 holds the preview still.
                    surfaceTexture.updateTexImage();
                } catch (Throwable e) {
                    Logger2.error(TAG, "mSurfaceTexture updateTexImage exception:" + e);
                }

                if (2 == mState) {
                    Logger2.info(TAG, "onPreviewFrame taking picture, freeze!!" + this);
                    return;
                }

                CameraParamCache cache = CameraParamCache.getInstance();

                // Rotation and mirror flag from the cache are kept in pendingCaptures and enabled
                // and fed to configure with the preview size.
                pendingCaptures = cache.getRotation(camera.getNativeParameters());
                enabled = cache.isMirror(camera.getNativeParameters());
                frameWidth = cache.getPreviewWidth();
                frameHeight = cache.getPreviewHeight();


                // When no film is free this frame is skipped, though its image has already been
                // latched.
                FrameOutputWrapper film = pictureQueue.takeForPreview();
                if (film == null) {
                    Logger2.warn(TAG, "onPreviewFrame mDataCirculationSystem no film.");
                    return;
                }
                // The raw matrix is written first; configure then combines it with rotation,
                // mirror, preview and surface sizes and the focus rect.
                surfaceTexture.getTransformMatrix(textureTransformInfo.transform);

                textureTransformInfo.configure(pendingCaptures, enabled, frameWidth,
                        frameHeight, mSurfaceWidth, mSurfaceHeight, focusRect);
                film.setParams(textureTransformInfo);

                int index = getDirection();
                film.setIndex(index);

                // Read and reset under directionLock so a request set from another thread is
                // consumed exactly once: 1 freezes with mode 17, 2 freezes with mode 19 and takes
                // a picture, anything else uses mode 16.
                synchronized (directionLock) {
                    switch (directionMode) {
                        case 1:
                            mState = 2;
                            film.setMode(17);
                            break;
                        case 2:
                            mState = 2;
                            film.setMode(19);
                            takePicture();
                            break;
                        default:
                            film.setMode(16);
                            break;
                    }
                    directionMode = 0;
                }
                pictureQueue.putBackPreview(film);

                if (SceneDetector.getInstance().shouldDetect()) {
                    // Pixels are read back at previewSize only when the scene detector asks for
                    // them.
                    ByteBuffer pixels = film.getWrapped().readPixels(previewSize);
                    SceneDetector.getInstance().detectScene(pixels, 0, getDirection(),
                            previewSize.width, previewSize.height, getCamera().isZoomSupported());
                }

                if (callback != null) {
                    // Data is null because the frame lives in a GL texture, not a byte array.
                    callback.onFrame(null, frameWidth, frameHeight);
                }

                EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(14));
            }
        });
    }

    @Override
    public void configure() {
        if (frameProcessor != null) {
            frameProcessor.destroy();
            frameProcessor = null;
        }
    }

    /**
     * Creates the thread on first use only; each call after release starts a new one.
     */
    private Handler getSurfaceTextureHandler() {
        if (surfaceTextureHandler == null) {
            HandlerThread handlerThread = new HandlerThread("surface-texture-handler");
            handlerThread.start();
            surfaceTextureHandler = new Handler(handlerThread.getLooper());
        }
        return surfaceTextureHandler;
    }

    private void releaseSurfaceTextureHandler() {
        if (surfaceTextureHandler != null) {
            surfaceTextureHandler.getLooper().quit();
            surfaceTextureHandler = null;
        }
    }

    /**
     * Runs on the handler thread with the context current; bufferLock keeps it apart from
     * release's teardown of the same texture.
     */
    private void initSurfaceTexture() {
        synchronized (bufferLock) {
            SurfaceTexture tmp = camera.awaitSurfaceTexture();
            // The texture already attached needs no new OES texture.
            if (tmp != null && tmp == surfaceTexture) {
                Logger2.info(TAG, "surface texture has inited" + tmp);
                return;
            }
            surfaceTexture = tmp;
            // The previous OES texture is deleted before a new one is created for the new
            // SurfaceTexture.
            GlUtils.deleteTexture(textureTransformInfo.displayMode);
            textureTransformInfo.displayMode = GlUtils.createOesTexture();
            Logger2.info(TAG, "initSurfaceTexture surface texture " + surfaceTexture);
            if (surfaceTexture != null) {
                try {
                    // On failure the new texture is deleted, state cleared to no texture, and the
                    // camera reopened.
                    surfaceTexture.attachToGLContext(textureTransformInfo.displayMode);
                } catch (Exception e) {
                    int textures[] = {textureTransformInfo.displayMode};
                    GlesWrapper.glDeleteTextures(textures.length, textures, 0);
                    surfaceTexture = null;
                    textureTransformInfo.displayMode = 0;
                    Logger2.error(TAG, e.toString(), new Throwable());
                    if (camera != null) {
                        camera.open(null, null);
                    }
                    return;
                }
                if (surfaceTexture != null) {
                    // Frames from this texture now arrive at this class's onFrameAvailable.
                    surfaceTexture.setOnFrameAvailableListener(this);
                    // Identity until the first frame supplies a real transform.
                    Matrix.setIdentityM(textureTransformInfo.transform, 0);
                    try {
                        // An early latch failure is ignored; the next frame tries again.
                        surfaceTexture.updateTexImage();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    @Override
    public void setCaptureListener(CameraControl.CaptureListener captureListener) {

    }

    @Override
    public void startPreview() {

    }

    @Override
    public void onPreviewStarted(int state) {
        // 0 when the preview runs; otherwise the camera's failure code.
        Logger2.info(TAG, "onPreviewStarted state: " + state);
    }

    /**
     * Session protocol: pollFilm takes one film from the render side of the queue and recycle must
     * return it before the next poll, or pollFilm throws CameraException.
     */
    class FilmHolder implements CameraControl.Session {
        private boolean filmTaken = false;
        private FrameOutputWrapper currentFilm = null;
        private int filmIndex = -1;

        private Frame2.FrameInfo2 defaultFilterHolder = new FrameRenderer.PixelOutput();
        private Frame2.FrameInfo2 filterHolder = null;

        private DetectResult faceDetectResult = new DetectResult();

        private boolean hasFilm = false;

        @Override
        public Object getData() {
            // Returns the film already held, or polls a new one when none is taken.
            return filmTaken ? currentFilm : pollFilm();
        }

        public FrameOutputWrapper pollFilm() {
            if (filmTaken) {
                throw new CameraControl.CameraException("last time had not retrieve.");
            }
            currentFilm = pictureQueue.takeForRender();
            // An empty queue leaves the session invalid and nothing taken.
            if (currentFilm == null) {
                hasFilm = false;
                return null;
            }
            hasFilm = true;
            faceDetectResult = currentFilm.getDetectResult();
            filmIndex = currentFilm.getTextureId();
            filmTaken = true;

            // Mode 18 films get a fresh snapshot copied from the wrapped frame; all others reuse
            // the shared default holder, copied from the film itself.
            if (currentFilm.getMode() == 18) {
                filterHolder = new ClippedBitmapFrame.Snapshot();
                filterHolder.copyFrom(currentFilm.getWrapped());
            } else {
                filterHolder = defaultFilterHolder;
                filterHolder.copyFrom(currentFilm);
            }

            return currentFilm;
        }

        @Override
        public void recycle() {
            filmTaken = false;
            // Mode 18 films are released rather than returned; others go back to the queue, and a
            // render is requested when the queue reports one is needed.
            if (currentFilm != null && currentFilm.getMode() == 18) {
                currentFilm.release();
                currentFilm = null;
            } else {
                boolean needRender = pictureQueue.putBackRender(currentFilm);
                if (needRender && renderer != null) {
                    renderer.requestRender();
                }
            }
        }

        @Override
        public int getId() {
            return filmIndex;
        }

        @Override
        public Frame2.FrameInfo2 getFrameInfo() {
            // Before any poll, frame info falls back to the default pixel-output holder.
            if (filterHolder == null) {
                filterHolder = defaultFilterHolder;
            }
            return filterHolder;
        }

        @Override
        public DetectResult getDetectResult() {
            return faceDetectResult;
        }

        @Override
        public boolean valid() {
            return hasFilm;
        }

        @Override
        public int getTextureId() {
            // The film has drawn the camera texture through its view transform already.
            return currentFilm != null ? currentFilm.getTextureId() : GlUtils.NO_TEXTURE;
        }

        @Override
        public float[] getTextureMatrix() {
            return null;
        }

        @Override
        public void onSwapped() {
            // The film shown on screen goes back to the queue, so the next frame may take one.
            if (filmTaken) {
                recycle();
            }
        }

    }

}
