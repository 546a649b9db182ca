/*
 * Base class for camera controllers that moves most camera requests onto one Looper thread. Each
 * public request method packs its arguments into a Message on handler. CameraHandler unpacks the
 * Message and calls the matching abstract do* method that a subclass implements. State that
 * several threads touch is either volatile (state) or guarded by stateLock, surfaceLock or
 * callbackLock. The SurfaceTexture is bound lazily to the GL context of the first thread that
 * calls attachSurfaceTexture, and other threads can block in awaitSurfaceTexture until it exists
 * or is released. Most methods first ask PatchProxy whether a patch replaces them; if so, they
 * forward the call and skip their own body.
 */
package com.lm.fucamera.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.egl.EglCore2;
import com.lm.camerabase.egl.EglCoreImpl;
import com.lm.camerabase.egl.EglSurface;
import com.lm.camerabase.egl.LegacyEglCore;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.RemoteLog;
import com.lm.fucamera.permission.PermissionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

/***
 *
 * 使用handler将操作放在一个线程中
 *
 * **/
public abstract class CameraBase extends CameraController {
    protected static final String PICTURE_WITH_VIDEO_TYPE_KEY = "fu_camera_picture_with_video_type";

    // 在handler所在线程中分发相机操作
    class CameraHandler extends Handler {
        /**
         * Messages are handled on the thread of the given looper, so every do* call dispatched
         * below runs one at a time, in queue order, on that thread.
         */
        public CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // When a patch is installed for this method, the patched body handles the message and
            // the switch below is skipped.
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12226, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12226, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // 23 is MSG_UPDATE_TEXTURE, which is queued on every updateTexImage call, so it is
            // left out of the enter and leave logging to keep those lines from flooding the log.
            if (23 != msg.what) {
                Logger2.info(TAG, "handleMessage what: " + msg.what + ", obj: " + msg.obj + " enter");
            }

            switch (msg.what) {
                case MSG_OPEN_CAMERA:
                    Logger2.info(TAG, "rev msg MSG_OPEN_CAMERA");
                    doOpenCamera(msg.obj);
                    break;

                // Handled exactly like MSG_OPEN_CAMERA, including its log line: msg.obj is handed
                // unchanged to doOpenCamera.
                case MSG_SWITCH_CAMERA: //切换前后camera
                    Logger2.info(TAG, "rev msg MSG_SWITCH_CAMERA");
                    Logger2.info(TAG, "rev msg MSG_OPEN_CAMERA");
                    doOpenCamera(msg.obj); //重新开启
                    break;

                case MSG_AUTO_FOCUS:
                    Logger2.info(TAG, "rev msg MSG_AUTO_FOCUS");
                    // Array built by setFocusArea or setMeteringArea: x, y, width and height as
                    // Integer, then the extra, focus and metering flags. x and y widen from int to
                    // float in the call. A short array or a wrong boxed type throws here, on the
                    // handler thread.
                    Object[] values = (Object[]) msg.obj;
                    doAutoFocus(((Integer) values[0]).intValue(), ((Integer) values[1]).intValue(), ((Integer) values[2]).intValue(),
                            ((Integer) values[3]).intValue(), ((Boolean) values[4]).booleanValue(), ((Boolean) values[5]).booleanValue(),
                            ((Boolean) values[6]).booleanValue());
                    break;

                case MSG_START_PREVIEW:
                    // Params come from startPreview(boolean, StateListener, boolean), which
                    // setStateListener also uses. The int that startPreview returns is discarded.
                    startPreview((StartPreviewParams) msg.obj);
                    break;

                case MSG_RELEASE_CAMERA:
                    // Queued by release3. releaseCamera is also public, so it can run on other
                    // threads when called directly.
                    releaseCamera();
                    break;

                case MSG_TAKE_PICTURE:
                    // Can arrive later than it was sent, because takePicture may queue it with a
                    // delay.
                    doTakePicture((CameraController.PictureCallback) msg.obj);
                    break;

                case MSG_STOP_PREVIEW:
                    doStopPreview();
                    break;


                case MSG_PREVIEW_ERROR:
                    // Sent by setVideoMode: slot 0 is the enabled flag and slot 1 is the tips
                    // string. Both go to the subclass's onResult.
                    Object[] values1 = (Object[]) msg.obj;
                    onResult((Boolean) values1[0], (String) values1[1]);
                    break;

                case MSG_UPDATE_TEXTURE:
                    // Runs updateTexImage here. Android requires the texture's GL context to be
                    // current on the calling thread, so this works only if this thread attached
                    // it.
                    updateSurfaceTexture();
                    break;

                case MSG_SET_PARAMETER:
                    // msg.obj is either a two-slot key/value array from setParameter or the whole
                    // map from applyParameters, so doSetParameter has to accept both shapes.
                    doSetParameter(msg.obj);
                    break;

                case MSG_START_FACE_DETECTION:
                    doStartFaceDetection();
                    break;

                case MSG_STOP_FACE_DETECTION:
                    doStopFaceDetection();
                    break;

                case MSG_SET_AUTO_FOCUS_LOCK:
                    // Reached from setMirror, which sends its mirror flag under this code.
                    doSetAutoFocusLock((Boolean) msg.obj);
                    break;

                case MSG_SET_FLASH_ENABLED:
                    doSetFlashEnabled((Boolean) msg.obj);
                    break;

                case MSG_SET_RECORDING:
                    // Reached from setAutoFocus, which sends its flag under this code.
                    doSetRecording((Boolean) msg.obj);
                    break;

                case MSG_OPEN_WITH_CALLBACK:
                    Object[] values2 = (Object[]) msg.obj;
                    // Sent by open: slot 0 is the CameraParameters, slot 1 the StartPreviewParams,
                    // slot 2 the OpenCallback.
                    doOpen((CameraParameters) values2[0], (StartPreviewParams) values2[1], (OpenCallback) values2[2]);
                    break;

                case MSG_POST_CALLBACK:
                    // onAfterPreview does nothing unless a subclass overrides it.
                    onAfterPreview();
                    break;

                case MSG_SET_PICTURE_CALLBACK:
                    assignPictureCallback((PictureCallback) msg.obj);
                    break;

                case MSG_FRAME_CALLBACK:
                    assignFrameCallback((ErrorCallback) msg.obj);
                    break;

                default:
                    break;
            }
            if (23 != msg.what) {
                Logger2.info(TAG, "handleMessage what: " + msg.what + " leave");
            }
        }
    }

    /**
     * Camera lifecycle states. The state field holds the current one, starting at UNOPEN, and
     * isPreviewing is true only in PREVIEW.
     */
    enum CameraState {
        UNOPEN, OPENING, OPENED, PAUSE, PREVIEW;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    protected static final String TAG = "CameraBase";
    protected static final boolean DEBUG = false;
    protected static final boolean flagUnused = false;

    /**
     * Values of Message.what that CameraHandler dispatches on. Several request methods call
     * removeMessages with these codes to drop queued duplicates before sending a new one.
     */
    protected static final int MSG_OPEN_CAMERA = 1;
    protected static final int MSG_SWITCH_CAMERA = 2;
    protected static final int MSG_AUTO_FOCUS = 3;
    protected static final int MSG_START_PREVIEW = 5;
    protected static final int MSG_RELEASE_CAMERA = 6;
    protected static final int MSG_TAKE_PICTURE = 7;
    protected static final int MSG_STOP_PREVIEW = 8;
    protected static final int MSG_PREVIEW_ERROR = 9;
    protected static final int MSG_SET_PARAMETER = 16;
    protected static final int MSG_START_FACE_DETECTION = 17;
    protected static final int MSG_STOP_FACE_DETECTION = 18;
    protected static final int MSG_SET_AUTO_FOCUS_LOCK = 19;
    protected static final int MSG_SET_FLASH_ENABLED = 20;
    protected static final int MSG_SET_RECORDING = 21;
    protected static final int MSG_OPEN_WITH_CALLBACK = 22;
    protected static final int MSG_UPDATE_TEXTURE = 23;
    protected static final int MSG_POST_CALLBACK = 24;
    protected static final int MSG_SET_PICTURE_CALLBACK = 25;
    protected static final int MSG_FRAME_CALLBACK = 32;

    /**
     * Held weakly, so this object does not keep the listener alive. Anyone reading it must
     * null-check get().
     */
    protected WeakReference<SurfaceTextureListener> surfaceListenerRef;
    protected int orientation = 0;
    protected CameraParameters cameraDevice;
    /**
     * Volatile so that a write on the handler thread is seen by callers on other threads.
     * isPreviewing also reads it under stateLock.
     */
    protected volatile CameraState state = CameraState.UNOPEN;  //当前camera的状态
    protected volatile int openErrorCode = 0;

    protected final Object stateLock = new Object();
    protected boolean flashSupported = false;
    protected Point previewSize;
    protected Point pictureSize;
    protected boolean openRequested;

    protected boolean faceDetecting;
    protected boolean meteringSupported = false;
    protected Object previewLock = new Object();
    protected boolean zslEnabled = false;

    /**
     * Guarded by surfaceLock. It is null until a texture exists and becomes null again after
     * releaseSurfaceTexture.
     */
    protected SurfaceTexture surfaceTexture;
    protected PictureCallback pictureCallback;

    protected long pictureDelayMs = 300;
    protected long lastOpenTime;

    protected EglSurface eglSurface;
    protected EglCore2 eglContext;
    protected Object surfaceLock = new Object();
    protected Object callbackLock = new Object();
    protected ErrorCallback frameCallback;
    protected volatile int pendingCallbacks = 0;
    protected Handler handler;
    /**
     * Counter for countPreviewFrame. It wraps back to 0 each time it reaches 10.
     */
    protected int previewFrameCount;
    /**
     * Thread whose GL context the texture is attached to. It is null before the first attach and
     * again after releaseSurfaceTexture.
     */
    protected Thread glThread;
    /**
     * Set once a texture is released, so awaitSurfaceTexture stops waiting and returns null
     * instead of blocking.
     */
    protected boolean textureReleased = false;

    /**
     * Does not touch the texture on the caller's thread. It queues MSG_UPDATE_TEXTURE so that
     * updateSurfaceTexture runs later on the handler thread.
     */
    public void updateTexImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12194, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12194, new Class[0], Void.TYPE);
        } else {
            handler.sendEmptyMessage(MSG_UPDATE_TEXTURE);
        }
    }

    /**
     * Hook reached through MSG_POST_CALLBACK. It is empty by default.
     */
    public void onAfterPreview() {
    }

    /**
     * Receives the flag and text passed to setVideoMode, called on the handler thread.
     */
    public abstract void onResult(boolean enabled, String tips);


    @Override
    public void setErrorCallback(ErrorCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 12195, new Class[]{ErrorCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 12195, new Class[]{ErrorCallback.class}, Void.TYPE);
        } else {
            // The callback is stored later, on the handler thread, through assignFrameCallback.
            // Handler-thread code therefore sees it in queue order without taking a lock.
            handler.obtainMessage(MSG_FRAME_CALLBACK, callback).sendToTarget();
        }
    }

        /**
         * Meant to run from MSG_FRAME_CALLBACK on the handler thread. Calling it directly from
         * another thread skips that ordering and has no lock.
         */
        public void assignFrameCallback(ErrorCallback callback) {
            frameCallback = callback;
        }

    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 12196, new Class[]{SurfaceTextureListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 12196, new Class[]{SurfaceTextureListener.class}, Void.TYPE);
            return;
        }
        synchronized (callbackLock) {
            // The wrapper is replaced under callbackLock, so a reader holding the same lock never
            // sees a half-made swap.
            surfaceListenerRef = new WeakReference(listener);
        }
    }

    @Override
    public void openWithParameters(CameraParameters params, OpenCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, 12197, new Class[]{CameraParameters.class, OpenCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, 12197, new Class[]{CameraParameters.class, OpenCallback.class}, Void.TYPE);
            return;
        }
        // The pooled event is posted before the open is queued, so subscribers hear of the request
        // before the handler thread processes it.
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(4));
        // Set immediately on the caller's thread, before the queued open has run.
        openRequested = true;
        Logger2.info(TAG, "send msg to do open");
        // params and callback travel as one Object[] that doOpenCamera receives as its single
        // argument.
        handler.obtainMessage(MSG_OPEN_CAMERA,
                new Object[]{params, callback}).sendToTarget();
    }

    @Override
    public void open(OpenCallback callback, CameraParameters parameters) {
        if (PatchProxy.isSupport(new Object[]{callback, parameters}, this, changeQuickRedirect, false, 12214, new Class[]{OpenCallback.class, CameraParameters.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, parameters}, this, changeQuickRedirect, false, 12214, new Class[]{OpenCallback.class, CameraParameters.class}, Void.TYPE);
            return;
        }
        // USE_CAMERA1 fills both the autoStart and the restart flag, with no state listener.
        StartPreviewParams params = new StartPreviewParams(USE_CAMERA1, null, USE_CAMERA1);
        handler.obtainMessage(MSG_OPEN_WITH_CALLBACK, new Object[]{parameters, params, callback}).sendToTarget();
    }

    public abstract void doOpenCamera(Object callback);

    public abstract void doOpen(CameraParameters parameters, StartPreviewParams params, OpenCallback callback);

    /**
     * Bounds original to the range min to max. For example, clamp(120, 0, 100) returns 100 and
     * clamp(-5, 0, 100) returns 0. If min is greater than max, the max test runs first, so
     * clamp(5, 10, 0) returns 0.
     */
    public int clamp(int original, int min, int max) {
        return original > max ? max : original < min ? min : original;
    }

    /**
     * Runs on the handler thread for MSG_START_PREVIEW. Subclasses use the autoStart, callback and
     * restart fields of params.
     */
    public abstract int startPreview(StartPreviewParams params);

    public void startPreview(boolean autoStart, StateListener registeredCallback, boolean userCancel) {
        if (PatchProxy.isSupport(new Object[]{autoStart ? (byte) 1 : (byte) 0, registeredCallback, userCancel ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 12215, new Class[]{Boolean.TYPE, StateListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{autoStart ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0), registeredCallback, userCancel ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 12215, new Class[]{Boolean.TYPE, StateListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // userCancel is stored in the restart field.
        StartPreviewParams params = new StartPreviewParams(autoStart, registeredCallback, userCancel);
        handler.obtainMessage(MSG_START_PREVIEW, params).sendToTarget();
    }

    public void updateSurfaceTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12216, new Class[0], Void.TYPE);
        } else if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    @Override
    public int getZoom() {
        // Returns the orientation field, which starts at 0.
        return this.orientation;
    }

    @Override
    public Point getPreviewSize() {
        return this.previewSize;
    }

    @Override
    public Point getPictureSize() {
        return this.pictureSize;
    }

    @Override
    public void takePicture(CameraController.PictureCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 12217, new Class[]{CameraController.PictureCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 12217, new Class[]{CameraController.PictureCallback.class}, Void.TYPE);
            return;
        }
        // The message is built first so it can be sent either at once or after a delay.
        Message msg = handler.obtainMessage(MSG_TAKE_PICTURE, callback);
        long withdelay = 0;
        // When isAutoFocusSupported is false, the shot is delayed by cameraDevice.getBitrate()
        // milliseconds, so cameraDevice must be set in that case. For example, 300 queues
        // MSG_TAKE_PICTURE 300 ms later. Otherwise the delay is 0.
        if (!isAutoFocusSupported()) { //zslSupport
            withdelay = cameraDevice.getBitrate();
        }
        handler.sendMessageDelayed(msg, withdelay);
        Logger2.info(TAG, "takePicture delay: " + withdelay + ", zslSupport: " + isAutoFocusSupported());
    }

    public abstract void doTakePicture(CameraController.PictureCallback callback);

    public void setPictureCallback(PictureCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 12212, new Class[]{PictureCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 12212, new Class[]{PictureCallback.class}, Void.TYPE);
            return;
        }
        // The callback is stored on the handler thread through assignPictureCallback, in order
        // with any picture request already queued.
        handler.obtainMessage(MSG_SET_PICTURE_CALLBACK, callback).sendToTarget();
    }

    /**
     * Plain assignment with no lock. It is meant to run on the handler thread.
     */
    public void assignPictureCallback(PictureCallback callback) {
        this.pictureCallback = callback;
    }

    // 首次调用时绑定到当前线程的GL上下文,其他线程调用返回null
    public SurfaceTexture attachSurfaceTexture(int textureId) {
        if (PatchProxy.isSupport(new Object[]{textureId}, this, changeQuickRedirect, false, 12218, new Class[]{Integer.TYPE}, SurfaceTexture.class)) {
            return (SurfaceTexture) PatchProxy.accessDispatch(new Object[]{textureId}, this, changeQuickRedirect, false, 12218, new Class[]{Integer.TYPE}, SurfaceTexture.class);
        }
        // surfaceLock serializes attach, await and release, so two threads cannot both become
        // glThread.
        synchronized (surfaceLock) {
            if (surfaceTexture != null) {
                if (glThread == null) {
                    glThread = Thread.currentThread();
                    // -1 means the caller has no texture name, so a new one is generated for the
                    // attach.
                    if (textureId == -1) {
                        textureId = GlUtils.generateTexture();
                    }
                    // Attaches only once per glThread. After releaseSurfaceTexture clears
                    // glThread, the next caller binds again.
                    surfaceTexture.attachToGLContext(textureId);
                } else if (glThread != Thread.currentThread()) {
                    return null;
                }
            }
            // Also returns null when no texture exists yet. Unlike awaitSurfaceTexture, this
            // method never waits.
            return surfaceTexture;
        }
    }

    public SurfaceTexture awaitSurfaceTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12219, new Class[0], SurfaceTexture.class)) {
            return (SurfaceTexture) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12219, new Class[0], SurfaceTexture.class);
        }
        Logger2.info(TAG, "getSurfaceTextureSync enter");
        synchronized (surfaceLock) {
            // The loop re-checks after each wake-up, because wait can return spuriously or on a
            // notify for another reason. It ends when a texture exists or a release has happened.
            while (this.surfaceTexture == null && !this.textureReleased) {
                try {
                    Logger2.info(TAG, "getSurfaceTextureSync wait");
                    this.surfaceLock.wait();
                } catch (InterruptedException e) {
                    // The interrupt is logged and swallowed, which clears the thread's interrupt
                    // status, and the loop keeps waiting.
                    e.printStackTrace();
                }
            }
            Logger2.info(TAG, "getSurfaceTextureSync leave");
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            return surfaceTexture;
        }
    }

    public void releaseSurfaceTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12220, new Class[0], Void.TYPE);
            return;
        }
        synchronized (surfaceLock) {
            // The null check makes repeated calls harmless. textureReleased is set only when a
            // texture was actually released.
            if (surfaceTexture != null) {
                surfaceTexture.release();
                // Clearing glThread lets the next attachSurfaceTexture caller bind any new texture
                // to its own context.
                glThread = null;
                surfaceTexture = null;
                textureReleased = true;
            }
        }
    }

    public void initGL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12221, new Class[0], Void.TYPE);
        } else if (eglContext == null) {
            eglContext = createEglContext();
            // A 1x1 surface gives the context something to be current on. makeCurrent binds it to
            // the calling thread.
            eglSurface = new EglSurface(eglContext, 1, 1);
            eglSurface.makeCurrent();
        }
    }

    public EglCore2 createEglContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12222, new Class[0], EglCore2.class)) {
            return (EglCore2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12222, new Class[0], EglCore2.class);
        }
        // Devices at API level 17 or above get EglCoreImpl; older ones get LegacyEglCore.
        if (Build.VERSION.SDK_INT >= 17) {
            return new EglCoreImpl(null, 0);
        }
        return new LegacyEglCore(null, 0);
    }

    /**
     * Logs an error and reports an exception on every call, whatever the result. The message also
     * includes whether camera policy allows the camera. The raw permission check value is returned
     * to the caller.
     */
    public int checkCameraPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12198, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12198, new Class[0], Integer.TYPE);
        }
        int permission = PermissionManager.checkPermission(ConfigManager.getContext(), "android.permission.CAMERA");
        String message = "open camera failed! and permission=" + (permission == 0 ? "PERMISSION_DENIED" : "PERMISSION_GRANTED") + " dpm camera enabled = " + CameraPolicy.isCameraAvailable(ConfigManager.getContext());
        Logger2.error(TAG, message);
        RemoteLog.reportException(new Exception(message));
        return permission;
    }

    public void countPreviewFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12223, new Class[0], Void.TYPE);
            return;
        }
        // Logs once per 10 calls. The 10th call logs and resets the count to 0, so calls 11 to 19
        // stay silent.
        this.previewFrameCount++;
        if (this.previewFrameCount >= 10) {
            Logger2.error(TAG, "onPreviewFrame come, but not preview callback");
            this.previewFrameCount = 0;
        }
    }

    @Override
    public void setVideoMode(boolean enabled, String tips) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte) 1 : (byte) 0, tips}, this, changeQuickRedirect, false, 12199, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enabled ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0), tips}, this, changeQuickRedirect, false, 12199, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // enabled and tips are boxed into an array that CameraHandler unpacks into onResult.
        handler.obtainMessage(MSG_PREVIEW_ERROR, new Object[]{Boolean.valueOf(enabled), tips}).sendToTarget();
    }

    public abstract void doAutoFocus(float x, float y, int width, int height, boolean extra, boolean focus, boolean metering);

    @Override
    public void setParameter(String key, Object val) {
        if (PatchProxy.isSupport(new Object[]{key, val}, this, changeQuickRedirect, false, 12200, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, val}, this, changeQuickRedirect, false, 12200, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        // Sent as a two-slot key/value array. applyParameters uses the same message code with a
        // Map instead.
        handler.obtainMessage(MSG_SET_PARAMETER, new Object[]{key, val}).sendToTarget();
    }

    @Override
    public void applyParameters(Map<String, Object> updates) {
        if (PatchProxy.isSupport(new Object[]{updates}, this, changeQuickRedirect, false, 12201, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updates}, this, changeQuickRedirect, false, 12201, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // The whole map is handed on as one object for doSetParameter to apply.
        handler.obtainMessage(MSG_SET_PARAMETER, updates).sendToTarget();
    }


    public abstract void doSetAutoFocusLock(boolean lock);

    public abstract void doSetFlashEnabled(boolean enabled);

    public abstract void doSetRecording(boolean enabled);

    public abstract Object getNativeParameters();

    @Override
    public CameraParameters getCameraParameters() {
        return cameraDevice;
    }

    public abstract void doSetParameter(Object object);

    public abstract void doStartFaceDetection();

    public abstract void doStopFaceDetection();

    @Override
    public void setFocusArea(Point point, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{point, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12202, new Class[]{Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{point, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12202, new Class[]{Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Removes every pending MSG_AUTO_FOCUS, including any metering request, so only the latest
        // tap reaches doAutoFocus.
        handler.removeMessages(MSG_AUTO_FOCUS);
        // The flags are extra=false, focus=true and metering=false.
        handler.obtainMessage(MSG_AUTO_FOCUS, new Object[]{Integer.valueOf(point.x), Integer.valueOf(point.y), Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false)}).sendToTarget();
    }

    @Override
    public void setMeteringArea(Point point, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{point, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12203, new Class[]{Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{point, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12203, new Class[]{Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Unlike setFocusArea, this does not remove pending requests. The flags are extra=false,
        // focus=false and metering=true.
        handler.obtainMessage(MSG_AUTO_FOCUS, new Object[]{Integer.valueOf(point.x), Integer.valueOf(point.y), Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(true)}).sendToTarget();
    }

    @Override
    public void startFaceDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12204, new Class[0], Void.TYPE);
            return;
        }
        // Both start and stop are removed first, so only this latest request stays queued and a
        // rapid stop-then-start cannot run out of order.
        handler.removeMessages(MSG_STOP_FACE_DETECTION);
        handler.removeMessages(MSG_START_FACE_DETECTION);
        handler.obtainMessage(MSG_START_FACE_DETECTION).sendToTarget();
    }

    @Override
    public void stopFaceDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12205, new Class[0], Void.TYPE);
            return;
        }
        // Mirrors startFaceDetection: pending start and stop are dropped, then a single stop is
        // queued.
        handler.removeMessages(MSG_START_FACE_DETECTION);
        handler.removeMessages(MSG_STOP_FACE_DETECTION);
        handler.obtainMessage(MSG_STOP_FACE_DETECTION).sendToTarget();
    }

    @Override
    public boolean isZoomSupported() {
        // Returns the faceDetecting field.
        return faceDetecting;
    }

    @Override
    public void stopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12211, new Class[0], Void.TYPE);
            return;
        }
        // Queued after any requests already pending, so earlier operations finish before
        // doStopPreview runs.
        handler.obtainMessage(MSG_STOP_PREVIEW).sendToTarget();
    }

    public abstract void doStopPreview();

    @Override
    public void setMirror(boolean mirror) {
        if (PatchProxy.isSupport(new Object[]{mirror ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 12206, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mirror ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 12206, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The mirror flag is sent as MSG_SET_AUTO_FOCUS_LOCK, so it reaches doSetAutoFocusLock on
        // the handler thread.
        handler.obtainMessage(MSG_SET_AUTO_FOCUS_LOCK, Boolean.valueOf(mirror)).sendToTarget();
    }

    @Override
    public void setFlash(boolean open) {
        if (PatchProxy.isSupport(new Object[]{open ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 12207, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{open ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 12207, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Runs doSetFlashEnabled on the handler thread.
        handler.obtainMessage(MSG_SET_FLASH_ENABLED, Boolean.valueOf(open)).sendToTarget();
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        if (PatchProxy.isSupport(new Object[]{autoFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 12208, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{autoFocus ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 12208, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The flag is sent as MSG_SET_RECORDING, so it reaches doSetRecording on the handler
        // thread.
        handler.obtainMessage(MSG_SET_RECORDING, Boolean.valueOf(autoFocus)).sendToTarget();
    }

    public boolean isPreviewing() {
        // Reads state under stateLock. It is true only for PREVIEW; OPENED and PAUSE count as not
        // previewing.
        boolean previewing = true;
        synchronized (stateLock) {
            if (CameraState.PREVIEW != state) {
                previewing = false;
            }
        }
        return previewing;
    }

    @Override
    public boolean isVideoMode() {
        // Returns the meteringSupported field.
        return meteringSupported;
    }

    //setup方法
    public abstract void doSetup();

    /**
     * When keepCallback is false, both the picture and frame callbacks are dropped, so nothing is
     * delivered to stale listeners. In either case state returns to UNOPEN.
     */
    public void resetState(boolean keepCallback) {
        if (!keepCallback) {
            pictureCallback = null;
            frameCallback = null;
        }
        state = CameraState.UNOPEN;
    }

    /**
     * Sets UNOPEN and drops both callbacks without touching the texture or the EGL context.
     */
    public void releaseCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12210, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "call release by outside");
        state = CameraState.UNOPEN;
        resetState(false);
    }

    // 在handler线程中执行releaseCamera
    @Override
    public void release3() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12209, new Class[0], Void.TYPE);
            return;
        }
        // Any queued release is removed first, so several quick calls collapse into one release on
        // the handler thread.
        handler.removeMessages(MSG_RELEASE_CAMERA);
        handler.obtainMessage(MSG_RELEASE_CAMERA).sendToTarget();
    }

    @Override
    public void setStateListener(StateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 12213, new Class[]{StateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 12213, new Class[]{StateListener.class},Void.TYPE);
            return;
        }
        // Queues a start-preview that carries this listener, with both flags set to USE_CAMERA1.
        startPreview(USE_CAMERA1, listener, USE_CAMERA1);
    }

    public abstract long getLastFrameTime();

    /**
     * Receives the SurfaceTexture whose frame became available.
     */
    public interface SurfaceTextureListener {
        void onFrameAvailable(SurfaceTexture surfaceTexture);
    }

    /**
     * Receives the captured picture as a byte array.
     */
    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    /**
     * Value object carried by MSG_START_PREVIEW and MSG_OPEN_WITH_CALLBACK. The callback may be
     * null, as in open.
     */
    protected static class StartPreviewParams {
        boolean autoStart;

        StateListener callback;

        boolean restart;

        StartPreviewParams(boolean autoStart, StateListener callback, boolean restart) {
            this.autoStart = autoStart;
            this.callback = callback;
            this.restart = restart;
        }
    }
}
