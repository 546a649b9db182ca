/*
 * Feeds camera preview frames in NV21 form into a pool of three reusable films and hands them to
 * the renderer one at a time. Each preview callback (onPictureTaken) takes a free film from
 * pictureQueue and fills it with the byte data, rotation, mirror flag and sizes. It tags the film
 * with a mode chosen from any pending direction request and puts it back for rendering. The render
 * side goes through FrameHolder: retrieveFilm takes a film for render, and recycle or onSwapped
 * returns it and asks for another render. mState gates the flow: films are filled only in state 1,
 * state 2 holds them back until resume or start, and release sets -1.
 */
package com.lm.fucamera.provider;

import android.graphics.SurfaceTexture;

import com.lm.camerabase.common.CameraParamCache;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.render.ClippedBitmapFrame;
import com.lm.camerabase.render.Frame2;
import com.lm.camerabase.render.FrameOutputWrapper;
import com.lm.camerabase.render.Nv21Frame;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.lm.fucamera.camera.CameraBase;
import com.lm.fucamera.device.GlCapabilities;
import com.lm.fucamera.scene.SceneDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CameraV1Nv21ImageProvider extends CameraV1BaseImageProvider implements CameraBase.PictureCallback {
    private static final String TAG = "CameraV1NV21ImageProvider";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards filling and clearing of pictureQueue in start and configure, together with deletion
     * of the texture.
     */
    private final Object mLock = new Object();
    /**
     * -1 means no texture has been created yet; startPreview creates one lazily and configure
     * deletes it and resets this to -1.
     */
    private int textureId = -1;
    /**
     * One params object is configured again on every preview frame and passed to each film in
     * turn.
     */
    private Nv21Frame.RenderParamsImpl frameInfo = new Nv21Frame.RenderParamsImpl();
    /**
     * The single session handed to the renderer; it holds at most one retrieved film at a time.
     */
    private FrameHolder frameHolder = new FrameHolder();

    @Override
    public CameraControl.Session getSession() {
        // Each call retrieves a new film, so a second call before recycle or onSwapped throws from
        // retrieveFilm.
        return getFrameHolder();
    }

    @Override
    public void init() {
        // When a patch is registered for this method id, PatchProxy runs it instead and the body
        // is skipped; the same guard recurs in the other patched methods below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12407, new Class[0], Void.TYPE);
            return;
        }
        this.autoDirection = this.settings.getAutoDirection();
    }

    @Override
    public void setCaptureListener(CameraControl.CaptureListener listener) {
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12408, new Class[0], Void.TYPE);
            return;
        }
        if (this.camera != null) {
            this.camera.setPictureCallback(this);
            this.camera.setErrorCallback(this);
        }
        // A second start while already in state 1 with the preview running keeps the existing
        // queue untouched.
        if (1 == this.mState && this.camera.isPreviewing()) {
            Logger2.w(TAG, "camera has already start~~");
            return;
        }
        if (!this.directionDetector.isRunning()) {
            this.directionDetector.start();
        }
        // Re-arms the one-time event 22 that onPictureTaken posts on the first frame after start.
        this.frameReady.set(true);
        if (this.faceDetector != null) {
            this.faceDetector.resetState();
        }
        synchronized (this.mLock) {
            // The queue is refilled only when it is not full: it is cleared and given three fresh
            // Nv21Frame films, with this provider as listener.
            if (this.pictureQueue != null && !this.pictureQueue.isFull()) {
                List<FrameOutputWrapper> films = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    films.add(new FrameOutputWrapper(new Nv21Frame()));
                }
                this.pictureQueue.clearData();
                this.pictureQueue.fillData(films);
                this.pictureQueue.setListener(this);
            }
        }
        // State 4 is kept as it is; any other state becomes 1, which enables the film path in
        // onPictureTaken.
        this.mState = 4 != this.mState ? 1 : 4;
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12409, new Class[0], Void.TYPE);
            return;
        }
        if (!this.directionDetector.isRunning()) {
            this.directionDetector.start();
        }
        // Only states 2 and 3 return to 1; a provider in state 4 or -1 stays where it is.
        if (2 == this.mState || 3 == this.mState) {
            this.mState = 1;
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12410, new Class[0], Void.TYPE);
            return;
        }
        if (this.directionDetector.isRunning()) {
            this.directionDetector.stop();
        }
        // Taken under bufferLock so the surface texture cannot be released while startPreview is
        // attaching or updating it.
        synchronized (this.bufferLock) {
            this.camera.releaseSurfaceTexture();
        }
        this.camera.release3();
        this.mState = -1;
    }

    @Override
    public void startPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12411, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.bufferLock) {
            SurfaceTexture st;
            // In the other branch this provider owns the GL texture, attaches the camera's
            // SurfaceTexture to it and pulls the latest image.
            if (GlCapabilities.isCameraTextureMode()) {
                // the camera owns the texture and updates it itself
                if (this.settings.isCameraReady() && 1 == this.mState) {
                    try {
                        this.camera.updateTexImage();
                    } catch (Throwable e2) {
                    }
                }
            } else {
                if (-1 == this.textureId) {
                    this.textureId = GlUtils.createTexture();
                }
                st = this.camera.attachSurfaceTexture(this.textureId);
                // The image is updated only when a texture was attached, the camera is ready and
                // the state is 1; errors from the update are dropped.
                if (!(st == null || !this.settings.isCameraReady() || 1 != this.mState)) {
                    try {
                        st.updateTexImage();
                    } catch (Throwable e3) {
                    }
                }
            }
        }
    }

    public FrameHolder getFrameHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12412, new Class[0], FrameHolder.class)) {
            return (FrameHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12412, new Class[0], FrameHolder.class);
        }
        // Retrieves before returning, so the holder already carries the next film, or hasFilm is
        // false if none was ready.
        this.frameHolder.retrieveFilm();
        return this.frameHolder;
    }

    @Override
    public void onPictureTaken(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12413, new Class[]{byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12413, new Class[]{byte[].class}, Void.TYPE);
            return;
        }
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(13));
        CameraParamCache cameraCache = CameraParamCache.getInstance();
        Object nativeCameraParam = this.camera.getNativeParameters();
        // Rotation and mirror flag come from the native camera parameters, and sizes from the
        // cached preview size, on every frame.
        this.pendingCaptures = cameraCache.getRotation(nativeCameraParam);
        this.enabled = cameraCache.isMirror(nativeCameraParam);
        this.frameWidth = cameraCache.getPreviewWidth();
        this.frameHeight = cameraCache.getPreviewHeight();
        // Counts frames per second: e.g. 30 frames arrive within a second, then the next frame
        // past 1000 ms posts event 23 with 30 and resets the count to 0.
        if (System.currentTimeMillis() - this.lastCaptureTime > 1000) {
            EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(23, this.frameCounter));
            this.lastCaptureTime = System.currentTimeMillis();
            Logger2.i(TAG, "on preview Frame fps:" + this.frameCounter);
            this.frameCounter = 0;
        } else {
            this.frameCounter++;
        }
        // While state is 2 frames are dropped before the callback and the events, so the preview
        // stays frozen until resume or start sets state 1.
        if (2 == this.mState) {
            Logger2.i(TAG, "onPreviewFrame taking picture, freeze!!" + this);
            return;
        }
        if (this.mState == 1) {
            // With no free film the frame is dropped entirely, including the callback and events
            // 14 and 22.
            FrameOutputWrapper film = this.pictureQueue.takeForPreview();
            if (film == null) {
                Logger2.w(TAG, "onPreviewFrame mDataCirculationSystem no film.");
                return;
            }
            this.frameInfo.configure(this.pendingCaptures, this.enabled, this.frameWidth, this.frameHeight, this.mSurfaceWidth, this.mSurfaceHeight, this.focusRect);
            this.frameInfo.nv21Data = data;
            film.setParams(this.frameInfo);
            film.setIndex(getDirection());
            synchronized (this.directionLock) {
                // A pending direction request is consumed once: 1 or 2 move state to 2 so later
                // frames freeze, and 2 also starts takePicture; directionMode is then reset to 0.
                switch (this.directionMode) {
                    case 1:
                        this.mState = 2;
                        film.setMode(17);
                        break;
                    case 2:
                        this.mState = 2;
                        film.setMode(19);
                        takePicture();
                        break;
                    default:
                        film.setMode(16);
                        break;
                }
                this.directionMode = 0;
            }
            // The film is put back before scene detection, which reads pixels from the film's
            // wrapped frame at previewSize.
            this.pictureQueue.putBackPreview(film);
            if (SceneDetector.getInstance().shouldDetect()) {
                ByteBuffer buffer = film.getWrapped().readPixels(this.previewSize);
                SceneDetector.getInstance().detectScene(buffer, 0, getDirection(), this.previewSize.width, this.previewSize.height, getCamera().isZoomSupported());
            }
        }
        // Reached in state 1 after queuing, and also in states other than 1 and 2, where no film
        // is filled.
        if (this.callback != null) {
            this.callback.onFrame(data, this.frameWidth, this.frameHeight);
        }
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(14));
        // compareAndSet makes event 22 fire only for the first frame that gets this far after
        // start.
        if (this.frameReady.compareAndSet(true, false)) {
            EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(22));
        }
    }

    @Override
    public void configure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12414, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the queue here makes the next start refill it, and deleting the texture makes
        // the next startPreview create a new one.
        synchronized (this.mLock) {
            if (this.pictureQueue != null) {
                this.pictureQueue.clearData();
            }
            if (this.textureId != -1) {
                GlUtils.deleteTexture(this.textureId);
                this.textureId = -1;
            }
        }
    }

    @Override
    public boolean isZslEnabled() {
        // Always reports true.
        return true;
    }

    class FrameHolder implements CameraControl.Session {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * True from a successful retrieveFilm until recycle; guards against taking a second film
         * while one is held.
         */
        private boolean retrieved = false;
        private FrameOutputWrapper currentFilm = null;
        private int index = -1;
        private Frame2.FrameInfo2 defaultFrame = new Nv21Frame.FrameInfoImpl();
        private Frame2.FrameInfo2 currentFrame = null;
        private DetectResult detectResult = new DetectResult();
        private boolean hasFilm = false;

        @Override
        public Object getData() {
            // Returns the held film without taking another, or retrieves one if none is held.
            return retrieved ? currentFilm : retrieveFilm();
        }

        public FrameOutputWrapper retrieveFilm() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12415, new Class[0],
                    FrameOutputWrapper.class)) {
                return (FrameOutputWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                        false, 12415, new Class[0], FrameOutputWrapper.class);
            }
            // Each retrieval must be matched by recycle, otherwise this throws.
            if (retrieved) {
                throw new CameraControl.CameraException("last time had not retrieve.");
            }
            FrameOutputWrapper film = CameraV1Nv21ImageProvider.this.pictureQueue.takeForRender();
            currentFilm = film;
            // With no film ready hasFilm becomes false and retrieved stays false, so the next call
            // may try again.
            if (film == null) {
                hasFilm = false;
                return null;
            }
            hasFilm = true;
            detectResult = film.getDetectResult();
            index = film.getIndex();
            retrieved = true;
            // mode 18 films carry a clipped bitmap instead of NV21 data
            if (film.getMode() == 18) {
                currentFrame = new ClippedBitmapFrame.Snapshot();
                currentFrame.copyFrom(film.getWrapped());
            } else {
                // Other modes reuse the single defaultFrame, copied from the film itself rather
                // than from its wrapped frame.
                currentFrame = defaultFrame;
                currentFrame.copyFrom(film);
            }
            return currentFilm;
        }

        @Override
        public void recycle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12416, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12416, new Class[0],
                        Void.TYPE);
                return;
            }
            retrieved = false;
            // Films in mode 18 are released and dropped instead of going back to the queue.
            if (currentFilm != null && currentFilm.getMode() == 18) {
                currentFilm.release();
                currentFilm = null;
                return;
            }
            // A render is requested only when the queue accepts the film back and a renderer is
            // set.
            if (CameraV1Nv21ImageProvider.this.pictureQueue.putBackRender(currentFilm)
                    && CameraV1Nv21ImageProvider.this.renderer != null) {
                CameraV1Nv21ImageProvider.this.renderer.requestRender();
            }
        }

        @Override
        public int getId() {
            return index;
        }

        @Override
        public Frame2.FrameInfo2 getFrameInfo() {
            // getFrameInfo never returns null; before any retrieval it returns defaultFrame.
            if (currentFrame == null) {
                currentFrame = defaultFrame;
            }
            return currentFrame;
        }

        @Override
        public DetectResult getDetectResult() {
            return detectResult;
        }

        @Override
        public boolean valid() {
            // False after a retrieval that found no film, until a later retrieval succeeds.
            return hasFilm;
        }

        @Override
        public int getTextureId() {
            return currentFilm != null ? currentFilm.getTextureId() : GlUtils.NO_TEXTURE;
        }

        @Override
        public float[] getTextureMatrix() {
            return null;
        }

        @Override
        public void onSwapped() {
            // The film shown on screen goes back to the queue, so the next frame may take one.
            if (retrieved) {
                recycle();
            }
        }
    }
}
