/*
 * Connects a camera controller, chosen between the Camera2Controller and CameraV1Controller
 * singletons by a static switch, to face detection, device-direction detection and a frame queue
 * of BUFFER_SIZE. Subclasses supply the lifecycle steps start, release, resume, init and
 * startPreview. A still capture runs from takePictureWithCallback through camera.takePicture to
 * the default callback, which posts a FlagEvent and hands the JPEG to handlePicture on a pool
 * thread. There the JPEG is decoded, wrapped as a clipped frame using the surface size and focus
 * rect, and pushed into pictureQueue. Camera errors -2 and -3 trigger a release, start and open
 * restart under errorLock until the retries run out or configure marks the provider released.
 * mState moves through paused, frozen and stopped via pause, open, close and stop, and the
 * detection flags set by setFlashMode decide which direction getDirection reports.
 */
package com.lm.fucamera.provider;

import android.graphics.RectF;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.common.DataCirculationSystem;
import com.lm.camerabase.common.thread.MessageDispatcher;
import com.lm.camerabase.common.thread.TaskType;
import com.lm.camerabase.common.thread.ThreadPoolManager;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.detect.DetectEngine;
import com.lm.camerabase.detect.DirectionDetector;
import com.lm.camerabase.eventbus.EventBus;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.render.ClippedBitmapFrame;
import com.lm.camerabase.render.FrameOutput;
import com.lm.camerabase.render.FrameOutputWrapper;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.DetectFlagsHelper;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.TJpegUtils;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.camera.Camera2Controller;
import com.lm.fucamera.camera.CameraBase;
import com.lm.fucamera.camera.CameraController;
import com.lm.fucamera.camera.CameraV1Controller;
import com.lm.fucamera.detect.DirectionDetectorProvider;
import com.lm.fucamera.event.FlagEvent;
import com.lm.fucamera.monitor.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as a DataCirculationSystem.DataListener through onDetectReady and onPreviewReady, and as
 * the camera's error callback. onError depends on the subclass versions of release and start to
 * restart the camera.
 */
public abstract class CameraV1BaseImageProvider implements DataCirculationSystem.DataListener, CameraController.ErrorCallback, CameraPreview {
    private static final String TAG = "CameraV1BaseImageProvider";
    /**
     * Static hook given to each PatchProxy guard in the outer class; the anonymous Runnables and
     * callback each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DEFAULT_BUFFER_COUNT = 3;
    /**
     * Passed to the pictureQueue constructor; DEFAULT_BUFFER_COUNT holds the same number.
     */
    protected static final int BUFFER_SIZE = 3;
    protected static final int STATE_UNKNOWN = -1;
    protected static final int STATE_RUNNING = 1;
    protected static final int STATE_PAUSED = 2;
    protected static final int STATE_STOPPED = 3;
    protected static final int STATE_FROZEN = 4;
    /**
     * These reuse 0, 1 and 2: STATE_READY equals STATE_RUNNING and STATE_STARTING equals
     * STATE_PAUSED, so testing mState against one name also matches the other.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_READY = 1;
    protected static final int STATE_STARTING = 2;
    protected final Object bufferLock = new Object();
    protected CameraBase camera;
    protected DirectionDetector directionDetector;
    protected DetectEngine faceDetector;
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;
    /**
     * Starts at STATE_UNKNOWN, so isRunning is false until a state is assigned. pause and close
     * change it only from RUNNING and FROZEN respectively, while open and stop set their state
     * from any value.
     */
    protected int mState = STATE_UNKNOWN;
    protected AtomicBoolean frameReady = new AtomicBoolean(true);
    protected final Object detectLock = new Object();
    protected boolean autoDirection = true;
    /**
     * Written only by setFlashMode. If either this or faceDetected is true, getDirection returns
     * directionDetector.getDirection() instead of the raw value.
     */
    protected boolean faceDetected = false;
    protected boolean smileDetected = false;
    protected long lastCaptureTime = 0L;
    protected int frameCounter = 0;
    /**
     * Set by setViewport and read by handlePicture on a pool thread, hence volatile. It stays null
     * until setViewport runs, and in that case null is what params.configure receives.
     */
    protected volatile RectF focusRect = null;
    protected final Object directionLock = new Object();
    /**
     * Stays 0 until setMirrored runs, then holds 2 for mirrored and 1 otherwise; writes happen
     * under directionLock.
     */
    protected volatile int directionMode = 0;
    /**
     * Receives each decoded capture in handlePicture, and onPreviewReady adds it as a listener of
     * faceDetector.
     */
    protected DataCirculationSystem<FrameOutputWrapper> pictureQueue;
    protected CameraPreview.FrameCallback callback;
    protected int frameWidth;
    protected int frameHeight;
    protected int pendingCaptures = 0;
    protected boolean enabled = true;
    /**
     * Restarts still allowed by onError. The post-decrement there lets a value of 3 pass three
     * times (3, 2, 1); the fourth test sees 0, fails and leaves -1. configure sets it to 0.
     */
    protected int retryLeft = 3;
    protected boolean released = false;
    /**
     * Guards released against onError. Once configure has set the flag no new restart begins, and
     * a restart already inside onError completes first because configure waits for this lock.
     */
    private final Object errorLock = new Object();
    protected RenderView renderer;
    protected AspectRatioUtils.Size2 previewSize = new AspectRatioUtils.Size2(240, 320);
    protected FeatureFlags settings = new FeatureFlags();

    /**
     * Registers this provider as the error callback of the controller returned by getInstance, so
     * camera errors arrive in onError.
     */
    public CameraV1BaseImageProvider() {
        if (CameraController.USE_CAMERA2) {
            camera = Camera2Controller.getInstance();
        } else {
            camera = CameraV1Controller.getInstance();
        }
        camera.setErrorCallback(this);

        directionDetector = DirectionDetectorProvider.getDirectionDetector(ConfigManager.getContext());
        faceDetector = FaceDetector2.getInstance();
        pictureQueue = new DataCirculationSystem<FrameOutputWrapper>(BUFFER_SIZE);
        Logger2.i(TAG, "ImageProvider construct!! " + this);
    }

    @Override
    public void onError(int error, CameraController camera) {
        // When PatchProxy.isSupport returns true for this method's id, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped. The same guard, each with its
        // own id, opens most methods here.
        if (PatchProxy.isSupport(new Object[]{new Integer(error), camera}, this, changeQuickRedirect, false, 12387, new Class[]{Integer.TYPE, CameraController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(error), camera}, this, changeQuickRedirect, false, 12387, new Class[]{Integer.TYPE, CameraController.class}, Void.TYPE);
            return;
        }
        // Holding errorLock keeps configure from flipping released in the middle of a restart.
        synchronized (this.errorLock) {
            Logger2.e(TAG, this + " onError, error: " + error + ", retry: " + this.retryLeft + ", released?: " + this.released);
            // Restart the camera on errors -2 and -3 while retries remain
            if (!this.released && (-3 == error || -2 == error) && this.retryLeft-- > 0) {
                // Order matters: release tears the provider down, start brings it back, and
                // camera.open(null, null) then reopens the device. If the restart reports another
                // matching error, that error uses up the next retry.
                release();
                start();
                if (this.camera != null) {
                    this.camera.open(null, null);
                }
            }
        }
    }

    @Override
    public CameraController getCamera() {
        return camera;
    }

    @Override
    public void setFrameCallback(CameraPreview.FrameCallback frameCallback) {
        this.callback = frameCallback;
    }

    /**
     * On the default capture path this runs on a pool thread. It decodes the JPEG, tags
     * orientation and mirror extras, and builds a clipped frame against the current surface size
     * and focusRect. The frame is handed to pictureQueue.putBackPreviewAndPoll.
     */
    public void handlePicture(byte[] jpegData, CameraController camera) {
        if (PatchProxy.isSupport(new Object[]{jpegData, camera}, this, changeQuickRedirect, false, 12388, new Class[]{byte[].class, CameraController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jpegData, camera}, this, changeQuickRedirect, false, 12388, new Class[]{byte[].class, CameraController.class}, Void.TYPE);
            return;
        }
        long start = System.currentTimeMillis();
        // With the downscaleCapture flag on, decodeJpeg receives 2 instead of 1.
        int extraSize = ConfigManager.getFeatureFlags().downscaleCapture.get() ? 2 : 1;
        BitmapInfo frameData = TJpegUtils.decodeJpeg(jpegData, extraSize);
        // The orientation extra comes from the camera parameter, while the mirror extra on the
        // next line reads the field this.camera; the rest of the method uses the parameter.
        frameData.extras.putInt("orientation", camera.getZoom());
        frameData.extras.putBoolean("mirror", this.camera.isZoomSupported());
        PerfMonitor.INSTANCE.onPictureDecoded();
        Logger2.i(TAG, "takePicture decode cost: " + (System.currentTimeMillis() - start));
        boolean isFront = camera.isZoomSupported();
        int zoom = camera.getZoom();
        ClippedBitmapFrame.Params params = new ClippedBitmapFrame.Params();
        // The surface size from setSize and focusRect from setViewport are read without a lock, so
        // this capture uses whatever values are current at this line.
        params.configure(zoom, isFront, frameData.getWidth(), frameData.getHeight(), mSurfaceWidth, mSurfaceHeight, focusRect);
        params.bitmapInfo = frameData;
        params.frame = faceDetector.getSampleSize();
        ClippedBitmapFrame frame = new ClippedBitmapFrame();
        frame.setParams(params);
        frame.setMode(18);
        FrameOutputWrapper data = new FrameOutputWrapper(frame);
        pictureQueue.putBackPreviewAndPoll(data);
    }

    @Override
    public void setRenderView(RenderView renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setSize(int width, int height) {
        // Assigning only on change has the same outcome as assigning directly; nothing else reacts
        // to the new size here.
        if (mSurfaceWidth != width || mSurfaceHeight != height) {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 12389, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 12389, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only the face detector receives the rotation; the camera and the direction detector
            // are left untouched.
            this.faceDetector.setRotation(orientation);
        }
    }

    @Override
    public void setFlashMode(String flashMode) {
        if (PatchProxy.isSupport(new Object[]{flashMode}, this, changeQuickRedirect, false, 12390, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{flashMode}, this, changeQuickRedirect, false, 12390, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Both flags are cleared first, so they stay false when faceDetector is null. Otherwise
        // DetectFlagsHelper parses the string into a DetectConfig whose enableFaceAttribute and
        // enableHappyScore become the flags before the config goes to the detector.
        synchronized (detectLock) {
            faceDetected = false;
            smileDetected = false;
            if (faceDetector != null) {
                DetectConfig detectParams = DetectFlagsHelper.parseFlags(flashMode);
                faceDetected = detectParams.enableFaceAttribute;
                smileDetected = detectParams.enableHappyScore;
                faceDetector.setDetectConfig(detectParams);
            }
        }
    }

    @Override
    public void pause() {
        // Only a running provider pauses; paused, frozen, stopped and unknown states are left as
        // they are.
        if (STATE_RUNNING == mState) {
            mState = STATE_PAUSED;
        }
    }

    @Override
    public void open() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12391, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "freeze prev state: " + mState);
        // FROZEN is set from any prior state. Because close returns to RUNNING only from FROZEN,
        // calling open then close moves any state, for example STOPPED, to RUNNING.
        mState = STATE_FROZEN;
    }

    @Override
    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12392, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "recover prev state: " + mState);
        if (mState == STATE_FROZEN) {
            mState = STATE_RUNNING;
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12393, new Class[0], Void.TYPE);
            return;
        }
        // Direction detection stops before the preview, and the state becomes STOPPED even if no
        // preview was running.
        if (directionDetector.isRunning()) {
            directionDetector.stop();
        }
        camera.stopPreview();
        mState = STATE_STOPPED;
    }

    @Override
    public void configure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12394, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, this + " releaseGL enter");
        synchronized (errorLock) {
            // Setting released under errorLock stops onError from restarting from now on. The
            // error and picture callbacks are then cleared on the camera, while the preview itself
            // is not stopped here.
            released = true;
        }
        retryLeft = 0;
        camera.setErrorCallback(null);
        camera.setPictureCallback(null);
    }

    public int getDirection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12395, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12395, new Class[0], Integer.TYPE)).intValue();
        }
        // The raw direction is used only when auto direction is on and no face/smile detection is active
        return (!autoDirection || faceDetected || smileDetected) ? directionDetector.getDirection() : directionDetector.getRawDirection();
    }

    @Override
    public boolean isRunning() {
        // True for every state except STATE_UNKNOWN, so a paused, frozen or stopped provider still
        // reports running.
        return -1 != mState;
    }

    @Override
    public void setFeatureFlags(FeatureFlags settings) {
        this.settings = settings;
    }

    public void takePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12396, new Class[0], Void.TYPE);
        } else {
            // Passing null selects the default callback, which decodes the result into
            // pictureQueue.
            takePictureWithCallback(null);
        }
    }

    /**
     * Schedules taking a picture with the camera. A null callback selects the default
     * one. On success it posts a FlagEvent and decodes through handlePicture on a HIGH pool task.
     * On failure it posts a FlagEvent with enabled set to false.
     */
    public void takePictureWithCallback(final CameraController.PictureCallback userCallback) {
        if (PatchProxy.isSupport(new Object[]{userCallback}, this, changeQuickRedirect, false, 12397, new Class[]{CameraController.PictureCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userCallback}, this, changeQuickRedirect, false, 12397, new Class[]{CameraController.PictureCallback.class}, Void.TYPE);
            return;
        }
        // Used only to log how long the capture took once onPictureTaken fires.
        final long startTime = System.currentTimeMillis();
        // Built first, but it runs only later, when zslDelayTask posts it through
        // MessageDispatcher.
        final Runnable takePictureTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12402, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12402, new Class[0], Void.TYPE);
                } else {
                    // A caller-supplied callback replaces the default entirely, so for it no
                    // FlagEvent is posted and handlePicture does not run.
                    CameraController.PictureCallback pictureCallback = userCallback != null ? userCallback : new CameraController.PictureCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPictureTaken(final byte[] data, int displayRotateInt, final CameraController camera) {
                            if (PatchProxy.isSupport(new Object[]{data, new Integer(displayRotateInt), camera}, this, changeQuickRedirect, false, 12403, new Class[]{byte[].class, Integer.TYPE, CameraController.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{data, new Integer(displayRotateInt), camera}, this, changeQuickRedirect, false, 12403, new Class[]{byte[].class, Integer.TYPE, CameraController.class}, Void.TYPE);
                                return;
                            }
                            Logger2.i(CameraV1BaseImageProvider.TAG, "takePicture onPictureTaken cost: " + (System.currentTimeMillis() - startTime));
                            FlagEvent event = new FlagEvent();
                            // The success event is posted from the camera callback before decoding
                            // is scheduled.
                            EventBus.getInstance().post2(event);
                            // Decoding moves off the camera callback thread to the pool as a HIGH
                            // task with no delay; data and camera are captured as finals for the
                            // task.
                            ThreadPoolManager.getInstance().execute2(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12405, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12405, new Class[0], Void.TYPE);
                                    } else {
                                        CameraV1BaseImageProvider.this.handlePicture(data, camera);
                                    }
                                }
                            }, "handlePictureTaken", TaskType.HIGH, 0L);
                        }

                        @Override
                        public void onPictureFailed(Exception error) {
                            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 12404, new Class[]{Exception.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 12404, new Class[]{Exception.class}, Void.TYPE);
                                return;
                            }
                            Logger2.e(CameraV1BaseImageProvider.TAG, "takePicture error, degrade to normal capture, this won't cause crash", error);
                            FlagEvent event = new FlagEvent();
                            // enabled set to false tells listeners that this capture failed.
                            event.enabled = false;
                            EventBus.getInstance().post2(event);
                        }
                    };
                    camera.takePicture(pictureCallback);
                }
            }
        };
        final Runnable zslDelayTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12406, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12406, new Class[0], Void.TYPE);
                    return;
                }
                // The camera's last frame time is used directly as the delay, in milliseconds,
                // before the picture is taken.
                long delayTime = camera.getLastFrameTime();
                Logger2.i(CameraV1BaseImageProvider.TAG, "takePicture zsl delayTime: " + delayTime);
                // Even a zero delay goes through postDelayed, so takePictureTask never runs inline
                // on the thread that called takePictureWithCallback.
                MessageDispatcher.getInstance().postDelayed(takePictureTask, delayTime);
            }
        };
        // With ZSL off the delay stays 0 and the ZSL step runs at once on the calling thread. With
        // ZSL on and a picture delay of 100 ms, the picture is taken after 100 ms plus
        // camera.getLastFrameTime(), for example 100 + 30 = 130 ms.
        long delayTime = 0L;
        if (isZslEnabled()) {
            // isZslEnabled returns false in this class, so this line runs only when a subclass
            // overrides it. The value from getCameraParameters().getBitrate() is used as the delay
            // in milliseconds.
            delayTime = this.camera.getCameraParameters().getBitrate();
        }
        Logger2.i(TAG, "takePicture delayTime: " + delayTime);
        if (delayTime > 0) {
            MessageDispatcher.getInstance().postDelayed(zslDelayTask, delayTime);
        } else {
            zslDelayTask.run();
        }
    }

    @Override
    public void setViewport(RectF rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 12398, new Class[]{RectF.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 12398, new Class[]{RectF.class}, Void.TYPE);
            return;
        }
        if (rect == null) {
            // A null rect means the full normalized frame, (0,0) to (1,1).
            this.focusRect = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
            return;
        }
        // For example, (0.1, 0.2, 0.9, 0.8) gives width 0.8 and height 0.6 and is kept, while
        // (0.5, 0, 1.2, 1) has right 1.2 and falls back to the full frame.
        float sw = rect.width();
        float sh = rect.height();
        // Only a normalized rect within [0, 1] is accepted; anything else falls back to the full frame
        if (sw > 0.0F && sw <= 1.0F && sh > 0.0F && sh <= 1.0F && rect.left >= 0.0F && rect.top >= 0.0F && rect.right <= 1.0F && rect.bottom <= 1.0F) {
            // The caller's RectF is stored as the same object, so later changes to it are seen by
            // later captures.
            this.focusRect = rect;
        } else {
            this.focusRect = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    @Override
    public void setMirrored(boolean mirror) {
        // The lock serializes writers of directionMode; the field is also volatile for readers.
        synchronized (directionLock) {
            if (mirror) {
                directionMode = 2;
            } else {
                directionMode = 1;
            }
        }
    }

    @Override
    public void onDetectReady(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 12399, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 12399, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Only FrameOutput results update the detector's face-found flag, set when faceCount is
        // above zero. Any other object still triggers a render request when a renderer is set.
        if ((o instanceof FrameOutput) && directionDetector != null) {
            boolean faceFound = ((FrameOutput) o).getDetectResult().faceCount > 0;
            directionDetector.setFaceFound(faceFound);
        }
        if (renderer != null) {
            renderer.requestRender();
        }
    }

    @Override
    public void onPreviewReady(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 12400, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 12400, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Posts pooled event 15 and then adds pictureQueue to faceDetector's listeners on each
        // call.
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(15));
        faceDetector.addListener(pictureQueue);
    }

    @Override
    public boolean isPreviewing() {
        // Needs both mState RUNNING and an active camera preview, so a frozen or paused provider
        // reports false even while the camera is previewing.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12401, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12401, new Class[0], Boolean.TYPE)).booleanValue() : mState == STATE_RUNNING && this.camera.isPreviewing();
    }

    @Override
    public abstract void setCaptureListener(CameraControl.CaptureListener captureListener);

    @Override
    public abstract void startPreview();

    /**
     * Returning false keeps the capture delay in takePictureWithCallback at 0; a subclass enables
     * the delayed path by overriding this.
     */
    public boolean isZslEnabled() {
        return false;
    }

    @Override
    public abstract void init();

    /**
     * When restarting, onError calls this and then start() back to back while it holds errorLock.
     */
    @Override
    public abstract void release();

    @Override
    public abstract void resume();

    @Override
    public abstract void start();
}
