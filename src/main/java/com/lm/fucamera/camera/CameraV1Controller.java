/*
 * Drives one android.hardware.Camera device through a singleton that owns a dedicated "camera_v1"
 * HandlerThread. doOpenCamera releases any earlier device and calls initCamera, which opens a
 * device through tryOpenCamera and openCameraByApiLevel, then applies the frame rate, preview and
 * picture sizes, NV21 format, zoom, focus and extra values chosen by CameraParameters, copying
 * several of them into CameraParamCache. startPreview, which returns 2002 until a device is open,
 * builds a SurfaceTexture, queues NV21 callback buffers and starts the preview; frames come back
 * through onPreviewFrame, and attachSurfaceTexture binds the texture to one GL thread. The camera
 * field is written under stateLock, the texture under surfaceLock and frame hand-off under
 * previewLock, and resetState undoes the whole setup.
 */
package com.lm.fucamera.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;

import com.lm.camerabase.common.CameraParamCache;
import com.lm.camerabase.common.Wrappers.Size2;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.config.GlobalFlags;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.RemoteLog;
import com.lm.fucamera.detect.FeatureFlags;
import com.lm.fucamera.device.GlCapabilities;
import com.lm.fucamera.legacy.CaptureSettings;
import com.lm.fucamera.monitor.PerfMonitor;
import com.lm.fucamera.permission.PermissionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends CameraBase, which supplies the state, handler, locks, previewSize, pictureSize and
 * callback fields used below; implementing PreviewCallback is what lets startPreview register this
 * object with setPreviewCallbackWithBuffer(this).
 */
public class CameraV1Controller extends CameraBase implements Camera.PreviewCallback {
    /**
     * Static hook read by the PatchProxy.isSupport checks that open many methods here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log tag shared by this class and its anonymous and nested callbacks.
     */
    static final String TAG = "CameraV1";
    /**
     * Non-null from the moment initCamera obtains a device until resetState or initCamera's
     * failure path clears it; isOpened and many guards below test it.
     */
    private Camera camera;
    /**
     * Built by initCamera with the focus mode it settled on; doAutoFocus refuses to run without
     * it, and resetState drops it.
     */
    private FocusCallback focusCallback;
    /**
     * Wall-clock time stamped at the end of each startPreview run and zeroed by doStopPreview;
     * doSetFlashEnabled defers torch changes while it is nonzero and less than 200 ms old.
     */
    private long lastSwitchTime;
    /**
     * Starts at -1; openCameraByApiLevel and the default-camera fallback in tryOpenCamera
     * overwrite it, and updateDisplayOrientation passes it to Camera.getCameraInfo.
     */
    private int cameraId = -1;
    /**
     * Zoom ratios as the device reports them, in hundredths (100 is 1x), sorted ascending by
     * initCamera; null when zoom is unsupported, which turns setZoom into a no-op.
     */
    private List<Integer> zoomRatios = null;
    /**
     * Accumulated zoom in the same units as zoomRatios; initCamera resets it to 100 when zoom is
     * supported, and setZoom multiplies and clamps it.
     */
    private float zoomValue = 100.0f;
    /**
     * 0 after flash is switched off, 1 when the device's "auto" flash was applied, 2 when auto
     * flash was requested but not applied to the device; doAutoFocus turns torch on for value 2.
     */
    private int flashMode = 0;
    /**
     * Lets startPreview queue callback buffers once per opened device; resetState clears it so the
     * next device gets fresh buffers.
     */
    private AtomicBoolean bufferAllocated = new AtomicBoolean(false);
    /**
     * Number of frames isFrameValid has sampled since the last release; sampling stops at 3, and
     * resetState sets it back to 0.
     */
    private int frameCheckCount = 0;

    static class InstanceHolder {
        /**
         * Holder class: the instance, and with it the camera thread, is created on the first
         * getInstance() call.
         */
        static final CameraV1Controller INSTANCE = new CameraV1Controller();
    }
    /**
     * The private constructor starts the camera thread at once, so handler is set before
     * getInstance returns.
     */
    private CameraV1Controller() {
        startCameraThread();
    }
    /**
     * Builds a new looper thread and points handler at it; the crash handler below calls this
     * again, replacing handler with each call.
     */
    private void startCameraThread() {
        // When PatchProxy.isSupport returns true, the call is handed to PatchProxy.accessDispatch
        // and the body is skipped; the same guard heads most methods below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12228, new Class[0], Void.TYPE);
            return;
        }
        // Overrides run so the thread installs its own crash handler before the looper starts.
        HandlerThread handlerThread = new HandlerThread("camera_v1") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12260, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12260, new Class[0], Void.TYPE);
                    return;
                }
                setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void uncaughtException(Thread thread, Throwable th) {
                        if (PatchProxy.isSupport(new Object[]{thread, th}, this, changeQuickRedirect, false, 12261, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{thread, th}, this, changeQuickRedirect, false, 12261, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
                            return;
                        }
                        // pendingCallbacks is incremented once per crash of the camera thread.
                        // Starting from 0, crashes one through four each start a fresh thread;
                        // from the fifth on, the count is 5 or more and no replacement is started.
                        CameraV1Controller.this.pendingCallbacks++;
                        Logger2.e(CameraV1Controller.TAG, "uncaughtException, reInitCount: " + CameraV1Controller.this.pendingCallbacks + " t: " + thread, th);
                        if (CameraV1Controller.this.pendingCallbacks < 5) {
                            CameraV1Controller.this.startCameraThread();
                        }
                    }
                });
                // HandlerThread.run prepares the looper and then loops until the thread quits or
                // throws.
                super.run();
            }
        };
        // The thread is started first because getLooper blocks until run has prepared the looper,
        // so CameraHandler receives a live looper.
        handlerThread.start();
        this.handler = new CameraHandler(handlerThread.getLooper());
    }

    /**
     * Returns the single instance; the first call creates it and starts the camera thread.
     */
    public static CameraV1Controller getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs with args as {CameraParameters, OpenCallback}. Any previous camera is released first. On
     * failure, openErrorCode holds the code: 1001 when checkCameraPermission() returns 0, even over
     * an earlier code. Otherwise it keeps a code set while opening (1002, 1003, 1004), or becomes
     * 1005 when none was set. Success resets it to 0.
     */
    @Override
    public void doOpenCamera(Object args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, 12229, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, 12229, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Events 5 and 6 bracket this method's work; 7 follows a failed open, and 8 and 9 follow
        // the result either way.
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(5));
        // args must be an Object[] with the CameraParameters at index 0 and the OpenCallback,
        // which may be null, at index 1.
        Object[] argArray = (Object[]) args;
        CameraParameters cameraParameters = (CameraParameters) argArray[0];
        CameraController.OpenCallback openCallback = (CameraController.OpenCallback) argArray[1];
        // Releases the previous device first and passes keepCallback true to
        // CameraBase.resetState.
        resetState(true);
        Camera initCamera = initCamera(cameraParameters);
        if (initCamera != null) {
            this.state = CameraState.OPENED;
            this.openErrorCode = 0;
            // cameraDevice keeps these parameters so doOpen can reopen with them, and
            // startPreview, doTakePicture and allocatePreviewBuffers read listeners and the buffer
            // count from them.
            this.cameraDevice = cameraParameters;
            Logger2.i(TAG, "open camera sucess :" + initCamera.toString());
        } else {
            if (checkCameraPermission() == 0) {
                this.openErrorCode = 1001;
            }
            if (this.openErrorCode == 0) {
                this.openErrorCode = 1005;
            }
            this.state = CameraState.UNOPEN;
            Logger2.i(TAG, "open camera fail code = %d ", Integer.valueOf(this.openErrorCode));
            EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(7));
        }
        // i is 1 after a successful open and 0 otherwise; it picks onOpened or onFailed below and
        // triggers frameCallback.onError(-4) on failure.
        int i = this.state == CameraState.OPENED ? 1 : 0;
        Logger2.i(TAG, "notify open camera rst = %d ", Integer.valueOf(this.openErrorCode));
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(8));
        if (openCallback != null) {
            if (i != 0) {
                // buildCameraSnapshot returns the settings initCamera just chose; it is non-null
                // here because camera was just set.
                openCallback.onOpened(this, buildCameraSnapshot());
            } else {
                openCallback.onFailed(this.openErrorCode);
            }
        }
        if (this.frameCallback != null && i == 0) {
            this.frameCallback.onError(-4, this);
        }
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(9));
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(6));
    }

    /**
     * f scales the current zoom rather than setting a level. Example with ratios [100, 110, 120,
     * 150, 200]: zoomValue 100 and f = 1.3 give 130, which is in range, and
     * findNearestZoomIndex(130) returns index 2, so setZoom(2) is sent unless the device already
     * reports zoom 2. A later f = 2 gives 260, clamped to 200, which maps to index 4.
     */
    @Override
    public void setZoom(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 12230, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 12230, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (this.zoomRatios == null || this.camera == null) {
        } else {
            // The unrounded product is stored, so a run of small factors keeps accumulating
            // instead of snapping back to the nearest supported ratio.
            this.zoomValue *= f;
            try {
                if (this.zoomValue < this.zoomRatios.get(0).intValue()) {
                    this.zoomValue = this.zoomRatios.get(0).intValue();
                }
                if (this.zoomValue > this.zoomRatios.get(this.zoomRatios.size() - 1).intValue()) {
                    this.zoomValue = this.zoomRatios.get(this.zoomRatios.size() - 1).intValue();
                }
                Camera.Parameters parameters = this.camera.getParameters();
                if (parameters != null) {
                    // Camera.Parameters.setZoom takes an index into getZoomRatios, so the clamped
                    // ratio is converted to an index first.
                    int findNearestZoomIndex = findNearestZoomIndex((int) this.zoomValue);
                    // Skips setParameters when the index is unchanged, as happens for factors too
                    // small to reach the next ratio.
                    if (parameters.getZoom() == findNearestZoomIndex) {
                        return;
                    }
                    parameters.setZoom(findNearestZoomIndex);
                    this.camera.setParameters(parameters);
                    return;
                }
                Logger2.e(TAG, "setZoom failed for getParameters null");
                return;
            } catch (Exception e) {
                // Failures are logged; zoomValue keeps its updated value even though the device
                // zoom did not change.
                Logger2.e(TAG, "setZoom failed, " + e.getMessage());
            }
        }
    }

    /**
     * Sets white balance only when whiteBalance is listed as supported and auto white balance lock is
     * supported; otherwise it only logs.
     */
    @Override
    public void onResult(boolean lock, String whiteBalance) {
        // A null or empty whiteBalance, or no open device, makes this a no-op.
        if (PatchProxy.isSupport(new Object[]{new Byte(lock ? (byte) 1 : (byte) 0), whiteBalance}, this, changeQuickRedirect, false, 12231, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(lock ? (byte) 1 : (byte) 0), whiteBalance}, this, changeQuickRedirect, false, 12231, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(whiteBalance) || this.camera == null) {
        } else {
            try {
                Camera.Parameters parameters = this.camera.getParameters();
                if (parameters == null) {
                    Logger2.e(TAG, "params == null cause setWhiteBalance failed");
                    return;
                }
                List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
                // A null supported list counts as unsupported.
                if (supportedWhiteBalance != null && supportedWhiteBalance.contains(whiteBalance) && parameters.isAutoWhiteBalanceLockSupported()) {
                    parameters.setWhiteBalance(whiteBalance);
                    this.camera.setParameters(parameters);
                    return;
                }
                Logger2.e(TAG, "input white balance value [" + whiteBalance + "] setting is not supported");
            } catch (Exception e) {
                Logger2.e(TAG, "setWhiteBalance failed, " + e.getMessage());
            }
        }
    }

    /**
     * Accepts two shapes: an Object[] with the String key at index 0 and the value at index 1, or
     * a Map of keys to values; other types are ignored. Values are sent as String.valueOf text,
     * and errors, bad casts included, go to RemoteLog instead of being thrown.
     */
    @Override
    public void doSetParameter(Object parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, 12232, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, 12232, new Class[]{Object.class}, Void.TYPE);
        } else if (parameter instanceof Object[]) {
            try {
                Object[] keyValue = (Object[]) parameter;
                Logger2.i(TAG, "handleSetParameter: " + Arrays.toString(keyValue));
                if (this.camera == null) {
                    return;
                }
                String key = (String) keyValue[0];
                // "fu_camera_picture_size" is not sent to the driver; its value is parsed as an
                // int and passed to applyPreviewSize, which chooses the preview and picture sizes
                // again. A non-numeric value throws NumberFormatException, which the catch below
                // logs.
                if (key.equals("fu_camera_picture_size")) {
                    applyPreviewSize(Integer.parseInt(String.valueOf(keyValue[1])));
                    return;
                }
                Camera.Parameters parameters = this.camera.getParameters();
                // Parameters.set stores the raw key and text; setParameters on the next line
                // decides whether the driver accepts them and throws when it rejects them.
                parameters.set(key, String.valueOf(keyValue[1]));
                this.camera.setParameters(parameters);
            } catch (Exception e) {
                RemoteLog.error(TAG, "handleSetParameter error, " + parameter, e);
            }
        } else if (parameter instanceof Map) {
            try {
                Logger2.i(TAG, "handleSetParameter: " + parameter);
                Map map = (Map) parameter;
                if (this.camera == null) {
                    return;
                }
                Camera.Parameters parameters = this.camera.getParameters();
                // All entries go into one Parameters object and one setParameters call, so a
                // single rejected entry fails the whole map.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    parameters.set((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
                this.camera.setParameters(parameters);
            } catch (Exception e2) {
                RemoteLog.error(TAG, "handleSetParameters error, " + parameter, e2);
            }
        }
    }

    /**
     * Returns the device's text value for key, or null when key is null, no device is open, or the
     * key is absent.
     */
    @Override
    public Object getParameter(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 12233, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 12233, new Class[]{String.class}, Object.class);
        }
        if (key == null || this.camera == null) {
            return null;
        }
        return this.camera.getParameters().get(key);
    }

    /**
     * Returns an empty map rather than null when keys is null or no device is open; otherwise it
     * holds the keys whose device value is non-null, with repeated keys collapsed into one entry.
     */
    @Override
    public Map<String, Object> getParameters2(String... keys) {
        if (PatchProxy.isSupport(new Object[]{keys}, this, changeQuickRedirect, false, 12234, new Class[]{String[].class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{keys}, this, changeQuickRedirect, false, 12234, new Class[]{String[].class}, Map.class);
        }
        Map<String, Object> hashMap = new HashMap<>();
        if (keys == null) {
            return hashMap;
        }
        Camera.Parameters parameters = this.camera != null ? this.camera.getParameters() : null;
        if (parameters == null) {
            return hashMap;
        }
        for (String key : keys) {
            String value = parameters.get(key);
            if (value != null) {
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    /**
     * Each frame arrives in one of the arrays startPreview queued. A registered pictureCallback
     * receives the frame; without one, countPreviewFrame records it.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (PatchProxy.isSupport(new Object[]{data, camera}, this, changeQuickRedirect, false, 12227, new Class[]{byte[].class, Camera.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, camera}, this, changeQuickRedirect, false, 12227, new Class[]{byte[].class, Camera.class}, Void.TYPE);
        } else if (data == null) {
        } else {
            // Code elsewhere that takes previewLock waits until the frame has been handed on and
            // its buffer requeued.
            synchronized (this.previewLock) {
                if (this.pictureCallback == null) {
                    countPreviewFrame();
                } else {
                    this.pictureCallback.onPictureTaken(data);
                }
                // The buffer is requeued after the consumer returns; the camera drops frames once
                // no queued buffer is left, and because the array is reused, a consumer must copy
                // any data it keeps past the call.
                camera.addCallbackBuffer(data);
            }
        }
    }

    // Binary search over the sorted zoom ratios for the index closest to the requested value.
    private int findNearestZoomIndex(int zoomRatio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(zoomRatio)}, this, changeQuickRedirect, false, 12235, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(zoomRatio)}, this, changeQuickRedirect, false, 12235, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Requires zoomRatios sorted ascending and non-empty; initCamera sorts it and setZoom
        // clamps the value into its range first. Example with ratios [100, 110, 120, 150, 200] and
        // zoomRatio = 130: mid 2 (120) moves low to 2, then mid 3 (150) moves size to 3. Since |130 - 120|
        // = 10 is not greater than |130 - 150| = 20, index 2 is returned. A one-element list skips
        // the loop and returns 0.
        int size = this.zoomRatios.size() - 1;
        int low = 0;
        // Each pass halves the span [low, size] while the target stays at or below
        // zoomRatios[size]; the loop ends with the two indices adjacent, or equal for a
        // one-element list.
        while (size - low > 1) {
            int mid = (low + size) / 2;
            if (zoomRatio > this.zoomRatios.get(mid).intValue()) {
                low = mid;
            } else {
                size = mid;
            }
        }
        if (Math.abs(zoomRatio - this.zoomRatios.get(low).intValue()) > Math.abs(zoomRatio - this.zoomRatios.get(size).intValue())) {
            return size;
        }
        return low;
    }

    /**
     * Returns null for null parameters (1004) or a permission failure (1001). Otherwise it returns
     * a pair: the opened device, which is null if both opens failed, and a flag that starts as
     * isAutoExposureSupported() and becomes false once the default-camera fallback returns.
     */
    private Pair<Camera, Boolean> tryOpenCamera(CameraParameters cameraParameters) {
        if (PatchProxy.isSupport(new Object[]{cameraParameters}, this, changeQuickRedirect, false, 12236, new Class[]{CameraParameters.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{cameraParameters}, this, changeQuickRedirect, false, 12236, new Class[]{CameraParameters.class}, Pair.class);
        }
        if (cameraParameters == null) {
            this.openErrorCode = 1004;
            return null;
        }
        boolean isAutoExposureSupported = cameraParameters.isAutoExposureSupported();
        Logger2.i(TAG, "useFrontFace: " + isAutoExposureSupported + ", tid: " + Thread.currentThread().getId());
        Camera openCameraByApiLevel = openCameraByApiLevel(cameraParameters);
        boolean useFrontFace = isAutoExposureSupported;
        if (openCameraByApiLevel == null) {
            try {
                openCameraByApiLevel = CameraOpenProxy.openDefaultCamera();
                // On the fallback path cameraId is set from getPreviewHeight(), whichever device
                // the default open reached; updateDisplayOrientation later reads that id.
                this.cameraId = cameraParameters.getPreviewHeight();
                useFrontFace = false;
            } catch (Exception e) {
                Logger2.e(TAG, "openCameraFailed, " + e.getMessage());
                RemoteLog.error(TAG, "openCameraFailed", e);
                this.openErrorCode = 1002;
            }
        }
        // Permission is checked on the live device, and a 0 result releases it before null is
        // returned.
        if (openCameraByApiLevel != null && PermissionManager.checkCameraPermission(openCameraByApiLevel) == 0) {
            openCameraByApiLevel.release();
            this.openErrorCode = 1001;
            return null;
        }
        CameraParamCache.getInstance().setMirror(openCameraByApiLevel, useFrontFace);
        return new Pair<>(openCameraByApiLevel, Boolean.valueOf(useFrontFace));
    }

    /**
     * Makes up to two attempts: setting i to 2 ends the loop after a success, and an exception
     * moves on to the second try, leaving camera null if both fail. Each attempt takes cameraId
     * from getPreviewWidth() when isAutoExposureSupported() is true and from getPreviewHeight()
     * otherwise.
     */
    private Camera openCameraByApiLevel(CameraParameters cameraParameters) {
        Camera camera = null;
        if (PatchProxy.isSupport(new Object[]{cameraParameters}, this, changeQuickRedirect, false, 12237, new Class[]{CameraParameters.class}, Camera.class)) {
            return (Camera) PatchProxy.accessDispatch(new Object[]{cameraParameters}, this, changeQuickRedirect, false, 12237, new Class[]{CameraParameters.class}, Camera.class);
        }
        int i = 0;
        while (i < 2) {
            try {
                if (cameraParameters.isAutoExposureSupported()) {
                    this.cameraId = cameraParameters.getPreviewWidth();
                } else {
                    this.cameraId = cameraParameters.getPreviewHeight();
                }
                camera = CameraOpenProxy.openCameraById(this.cameraId);
                CameraParamCache.getInstance().setMirror(camera, cameraParameters.isAutoExposureSupported());
                i = 2;
            } catch (Exception e) {
                Logger2.e(TAG, "openCamera by high api level failed, " + e.getMessage());
                RemoteLog.error(TAG, "openCamera by high api level failed", e);
                i++;
            }
        }
        return camera;
    }

    /**
     * NV21 is the layout that allocatePreviewBuffers sizes for (3/2 bytes per pixel) and that
     * isFrameValid samples; CameraParamCache is told the same format.
     */
    private void configurePreviewFormat(Camera camera, Camera.Parameters parameters) {
        if (PatchProxy.isSupport(new Object[]{camera, parameters}, this, changeQuickRedirect, false, 12238, new Class[]{Camera.class, Camera.Parameters.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{camera, parameters}, this, changeQuickRedirect, false, 12238, new Class[]{Camera.class, Camera.Parameters.class}, Void.TYPE);
            return;
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        CameraParamCache.getInstance().setPixelFormat(ImageFormat.NV21);
        CameraParamCache.getInstance().setFormat(camera, ImageFormat.NV21);
    }

    /**
     * Device exceptions are not caught here and reach the caller, unlike the call inside
     * startPreview.
     */
    @Override
    public void doStartFaceDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12239, new Class[0], Void.TYPE);
        } else if (this.camera == null) {
        } else {
            this.camera.startFaceDetection();
        }
    }

    /**
     * As with starting, exceptions reach the caller, and the call is a no-op with no device open.
     */
    @Override
    public void doStopFaceDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12240, new Class[0], Void.TYPE);
        } else if (this.camera == null) {
        } else {
            this.camera.stopFaceDetection();
        }
    }

    /**
     * Needs an open camera and focusCallback, both set by initCamera. It proceeds only while
     * openRequested is true, and a failed attempt sets it true again so the next request is not
     * skipped. torchWithFocus enables torch when flashMode is 2, applyFocusAreas applies focus areas and applyMeteringAreas applies metering
     * areas.
     */
    @Override
    public void doAutoFocus(float x, float y, int viewWidth, int viewHeight, boolean torchWithFocus, boolean applyFocusAreas, boolean applyMeteringAreas) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), new Integer(viewWidth), new Integer(viewHeight), new Byte(torchWithFocus ? (byte) 1 : (byte) 0), new Byte(applyFocusAreas ? (byte) 1 : (byte) 0), new Byte(applyMeteringAreas ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12241, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), new Integer(viewWidth), new Integer(viewHeight), new Byte(torchWithFocus ? (byte) 1 : (byte) 0), new Byte(applyFocusAreas ? (byte) 1 : (byte) 0), new Byte(applyMeteringAreas ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12241, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!isOpened() || this.focusCallback == null) {
            Logger2.e(TAG, "camera not initialized");
            return;
        }
        if (!this.openRequested) {
            Logger2.d(TAG, "autofocusing...");
            return;
        }
        // The rect uses the current orientation, an area scale of 1.0 and isZoomSupported() as the
        // mirrored flag; focus and metering share it.
        Rect rect = calculateFocusRect(x, y, this.orientation, viewWidth, viewHeight, 1.0f, isZoomSupported());
        Camera.Parameters parameters;
        try {
            parameters = this.camera.getParameters();
        } catch (Exception e) {
            Logger2.e(TAG, "camera getParameters exception %s", e.getMessage());
            return;
        }
        if (parameters == null) {
            return;
        }
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        List<Camera.Area> areas = null;
        // Tap focus sets "auto" mode. A device without it gets no focus areas and no torch, but
        // metering and the autoFocus call below still run.
        if (supportedFocusModes.contains("auto")) {
            parameters.setFocusMode("auto");
            if (parameters.getMaxNumFocusAreas() > 0) {
                // The area list is built whenever focus areas are supported, even if applyFocusAreas skips
                // applying it, so metering can reuse the same rect. 1000 is the highest
                // Camera.Area weight.
                areas = new ArrayList<>();
                areas.add(new Camera.Area(rect, 1000));
                if (applyFocusAreas) {
                    parameters.setFocusAreas(areas);
                }
            }
            // doSetAutoFocusLock sets flashMode 2 when auto flash was asked for without the
            // device's "auto" mode being applied; torch is then switched on with the focus request
            // when the caller passes torchWithFocus.
            if (2 == this.flashMode && torchWithFocus) {
                parameters.setFlashMode("torch");
            }
        } else {
            Logger2.e(TAG, "camera don't support auto focus");
        }
        // When metering is applied but no focus area list was built, a new list with the same rect
        // and weight is made here.
        if (parameters.getMaxNumMeteringAreas() > 0 && applyMeteringAreas) {
            if (areas == null) {
                areas = new ArrayList<>();
                areas.add(new Camera.Area(rect, 1000));
            }
            parameters.setMeteringAreas(areas);
        } else {
            Logger2.e(TAG, "camera don't support metering");
        }
        try {
            // resetState also takes stateLock, so holding it keeps the device from being released
            // between setParameters and autoFocus; the null check covers a release that happened
            // after the parameters were read.
            synchronized (this.stateLock) {
                if (this.camera != null) {
                    this.camera.setParameters(parameters);
                    // FocusCallback cancels the focus when it completes and writes back the mode
                    // chosen at open time.
                    this.camera.autoFocus(this.focusCallback);
                }
            }
            Logger2.i(TAG, "start autoFocus");
        } catch (Exception e) {
            Logger2.e(TAG, "autofocus failed, " + e.getMessage());
            this.openRequested = true;
        }
    }

    // Maps a view coordinate to the camera's [-1000, 1000] focus area space.
    private Rect calculateFocusRect(float touchX, float touchY, int displayOrientation, int viewWidthPx, int viewHeightPx, float areaScale, boolean mirrored) {
        if (PatchProxy.isSupport(new Object[]{new Float(touchX), new Float(touchY), new Integer(displayOrientation), new Integer(viewWidthPx), new Integer(viewHeightPx), new Float(areaScale), new Byte(mirrored ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12242, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Boolean.TYPE}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{new Float(touchX), new Float(touchY), new Integer(displayOrientation), new Integer(viewWidthPx), new Integer(viewHeightPx), new Float(areaScale), new Byte(mirrored ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12242, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Boolean.TYPE}, Rect.class);
        }
        // The area side is 300 units when areaScale is 1.0, the only value doAutoFocus passes.
        // previewSize must be set, because the preview size cancels out of x and y: x = touchX /
        // viewWidth * 2000 - 1000. A tap at touchX = 540 in a 1080-wide view gives 0, and touchX = 1080
        // gives 1000.
        int areaWidth = Float.valueOf(areaScale * 300.0f).intValue();
        int width;
        int height;
        if (270 != displayOrientation && displayOrientation != 90) {
            width = this.previewSize.x;
            height = this.previewSize.y;
        } else {
            width = this.previewSize.y;
            height = this.previewSize.x;
        }
        float previewWidth = width;
        float viewWidth = viewWidthPx;
        float previewHeight = height;
        float viewHeight = viewHeightPx;
        int x = (int) (previewWidth * 1.0f / viewWidth * touchX / previewWidth * 2000.0f - 1000.0f);
        int y = (int) (touchY * (previewHeight * 1.0f / viewHeight) / previewHeight * 2000.0f - 1000.0f);
        int centerX;
        int centerY;
        // Example: orientation 90, not mirrored, a tap at the top centre of a 1080x1920 view gives
        // x = 0 and y = -1000, so centerX = y = -1000 and centerY = -x = 0.
        if (mirrored) {
            if (displayOrientation == 0) {
                centerX = -x;
                centerY = y;
            } else if (displayOrientation == 90) {
                centerX = y;
                centerY = x;
            } else if (displayOrientation == 180) {
                centerX = x;
                centerY = -y;
            } else if (displayOrientation == 270) {
                centerX = -y;
                centerY = -x;
            } else {
                // Orientations other than 0, 90, 180 and 270 centre the area at (0, 0).
                centerX = 0;
                centerY = 0;
            }
        } else if (displayOrientation == 0) {
            centerX = x;
            centerY = y;
        } else if (displayOrientation == 90) {
            centerX = y;
            centerY = -x;
        } else if (displayOrientation == 180) {
            centerX = -x;
            centerY = -y;
        } else if (displayOrientation == 270) {
            centerX = -y;
            centerY = -x;
        } else {
            centerX = 0;
            centerY = 0;
        }
        // The area follows the view's aspect. At orientation 0 in a 1080x1920 view, areaHeight =
        // 1920 / 1080 * 300 = 533. At 90 and 270 the height stays 300 and the width is scaled
        // instead: 1080 / 1920 * 300 = 168.
        int areaHeight;
        if (270 != displayOrientation && displayOrientation != 90) {
            areaHeight = (int) (viewHeight * 1.0f / viewWidth * areaWidth);
        } else {
            areaHeight = areaWidth;
            areaWidth = (int) (viewWidth * 1.0f / viewHeight * areaWidth);
        }
        // right and bottom are measured from the already clamped left and top. In the orientation
        // 90 example, left becomes -1000 and right -832, so an area pushed against the low edge
        // keeps its size, while one at the high edge is cut at 1000.
        int left = clamp(centerX - areaWidth / 2, -1000, 1000);
        int right = clamp(areaWidth + left, -1000, 1000);
        int top = clamp(centerY - areaHeight / 2, -1000, 1000);
        int bottom = clamp(areaHeight + top, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    /**
     * The read under stateLock pairs with the writes in initCamera and resetState, so a caller
     * sees either the open device or null.
     */
    @Override
    public boolean isOpened() {
        boolean opened;
        synchronized (this.stateLock) {
            opened = this.camera != null;
        }
        return opened;
    }

    /**
     * With autoFlash true, below API 21 and with "auto" listed, the device's auto flash is applied
     * and flashMode becomes 1; otherwise the device flash mode is left alone and flashMode 2
     * leaves torch to doAutoFocus. false sets "off" and flashMode 0. Below API 21 a null flash
     * mode list throws inside the try, which is logged and leaves flashMode unchanged.
     */
    @Override
    public void doSetAutoFocusLock(boolean autoFlash) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoFlash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12243, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoFlash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12243, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The local copy keeps this call on one device object even if the field is cleared
        // meanwhile.
        Camera camera = this.camera;
        if (camera == null) {
            return;
        }
        Logger2.i(TAG, "switch auto flash: " + autoFlash);
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                Logger2.i(TAG, "can't set flash mode for getParameters null ");
                return;
            }
            if (autoFlash) {
                if (Build.VERSION.SDK_INT < 21 && parameters.getSupportedFlashModes().contains("auto")) {
                    parameters.setFlashMode("auto");
                    this.flashMode = 1;
                } else {
                    this.flashMode = 2;
                }
            } else {
                parameters.setFlashMode("off");
                this.flashMode = 0;
            }
            Logger2.d(TAG, "flash mode: " + parameters.getFlashMode());
            camera.setParameters(parameters);
        } catch (Exception e) {
            Logger2.e(TAG, "can't set flash mode");
        }
    }

    /**
     * Sets the device flash to "on", which fires during snapshots, or to "off", without touching
     * flashMode, so doAutoFocus's torch rule is unaffected.
     */
    @Override
    public void doSetRecording(boolean lightOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(lightOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12244, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(lightOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12244, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "handleSwitchCameraLight: " + lightOn);
        if (this.camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = this.camera.getParameters();
            if (parameters == null) {
                Logger2.i(TAG, "can't switchLight for getParameters null ");
                return;
            }
            if (lightOn) {
                parameters.setFlashMode("on");
            } else {
                parameters.setFlashMode("off");
            }
            this.camera.setParameters(parameters);
        } catch (Exception e) {
            Logger2.e(TAG, "light up failed, " + e.getMessage());
        }
    }

    /**
     * Two routes lead to startPreview. With null parameters and a device already open, preview
     * starts directly; otherwise openWithParameters opens first, using cameraDevice when no
     * parameters were given, and the wrapper callback starts preview on success. On either route a
     * nonzero startPreview code (2001 or 2002) releases the device through resetState(false) and
     * is passed to openCallback.onFailed when a callback was given.
     */
    @Override
    public void doOpen(CameraParameters cameraParameters, final CameraBase.StartPreviewParams startPreviewParams, final CameraController.OpenCallback openCallback) {
        if (PatchProxy.isSupport(new Object[]{cameraParameters, startPreviewParams, openCallback}, this, changeQuickRedirect, false, 12245, new Class[]{CameraParameters.class, CameraBase.StartPreviewParams.class, CameraController.OpenCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraParameters, startPreviewParams, openCallback}, this, changeQuickRedirect, false, 12245, new Class[]{CameraParameters.class, CameraBase.StartPreviewParams.class, CameraController.OpenCallback.class}, Void.TYPE);
        } else if (cameraParameters == null && isOpened()) {
            int startPreview = startPreview(startPreviewParams);
            if (startPreview != 0) {
                resetState(false);
                if (openCallback == null) {
                    return;
                }
                openCallback.onFailed(startPreview);
                return;
            }
            if (openCallback == null) {
                return;
            }
            openCallback.onOpened(this, buildCameraSnapshot());
        } else {
            if (cameraParameters == null) {
                cameraParameters = this.cameraDevice;
            }
            openWithParameters(cameraParameters, new CameraController.OpenCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOpened(CameraController cameraController, CaptureSettings captureSettings) {
                    if (PatchProxy.isSupport(new Object[]{cameraController, captureSettings}, this, changeQuickRedirect, false, 12262, new Class[]{CameraController.class, CaptureSettings.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{cameraController, captureSettings}, this, changeQuickRedirect, false, 12262, new Class[]{CameraController.class, CaptureSettings.class}, Void.TYPE);
                        return;
                    }
                    int startPreview2 = CameraV1Controller.this.startPreview(startPreviewParams);
                    if (startPreview2 != 0) {
                        CameraV1Controller.this.resetState(false);
                        if (openCallback == null) {
                            return;
                        }
                        openCallback.onFailed(startPreview2);
                        return;
                    }
                    if (openCallback == null) {
                        return;
                    }
                    openCallback.onOpened(cameraController, captureSettings);
                }

                @Override
                public void onFailed(int i) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12263, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12263, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (openCallback == null) {
                    } else {
                        openCallback.onFailed(i);
                    }
                }
            });
        }
    }

    /**
     * Switches torch on or off. If preview started at T, a call at T + 150 is reposted to run at T
     * + 350, once the 200 ms window has passed; a lastSwitchTime of 0, or a null handler, applies
     * the change at once. A request that matches the current mode returns early; otherwise the
     * calling thread sleeps 200 ms after the attempt, whether setParameters succeeded or threw.
     */
    @Override
    public void doSetFlashEnabled(final boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12246, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12246, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.camera == null) {
        } else {
            long j = this.lastSwitchTime;
            // Too soon after the preview started: retry later.
            if (j != 0 && System.currentTimeMillis() - j < 200 && this.handler != null) {
                this.handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12264, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12264, new Class[0], Void.TYPE);
                            return;
                        }
                        CameraV1Controller.this.doSetFlashEnabled(enabled);
                    }
                }, 200L);
                Logger2.i(TAG, "handleSwitchLight not satisfy time");
                return;
            }
            try {
                Camera.Parameters parameters = this.camera.getParameters();
                if (parameters == null) {
                    Logger2.i(TAG, "can't switchLight for getParameters null ");
                    return;
                }
                Logger2.i(TAG, "switch light = " + parameters.getFlashMode());
                if (enabled) {
                    if ("torch".equals(parameters.getFlashMode())) {
                        Logger2.i(TAG, "not need open");
                        return;
                    }
                    parameters.setFlashMode("torch");
                } else if ("off".equals(parameters.getFlashMode())) {
                    Logger2.i(TAG, "not need close");
                    return;
                } else {
                    parameters.setFlashMode("off");
                }
                this.camera.setParameters(parameters);
            } catch (Exception e) {
                Logger2.e(TAG, "light up failed, " + e.getMessage());
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Opens the camera and applies one batch of parameters, and order matters here. Preview size
     * is chosen before picture size because the picture choice takes the preview size. Extra
     * params are set last so they override anything chosen above. The ZSL period is read only
     * after setParameters. On any exception the camera is released, camera is cleared and
     * openErrorCode becomes 1003.
     */
    private Camera initCamera(CameraParameters cameraParameters) {
        int previewHeight;
        if (PatchProxy.isSupport(new Object[]{cameraParameters}, this, changeQuickRedirect, false, 12247, new Class[]{CameraParameters.class}, Camera.class)) {
            return (Camera) PatchProxy.accessDispatch(new Object[]{cameraParameters}, this, changeQuickRedirect, false, 12247, new Class[]{CameraParameters.class}, Camera.class);
        }
        Logger2.d(TAG, "initCamera");
        RemoteLog.info(TAG, "open camera begin");
        Pair<Camera, Boolean> tryOpenCamera = tryOpenCamera(cameraParameters);
        RemoteLog.info(TAG, "open camera end ,and rst = " + (tryOpenCamera == null ? "fail" : "success"));
        if (tryOpenCamera != null && tryOpenCamera.first != null) {
            // faceDetecting starts as isAutoExposureSupported() and takes the pair's flag when
            // tryOpenCamera fell back; that value then steers the fps and size choices below.
            this.faceDetecting = cameraParameters.isAutoExposureSupported();
            if (cameraParameters.isAutoExposureSupported() != tryOpenCamera.second.booleanValue()) {
                Logger2.i(TAG, "initCamera openCamera degrade, final front? " + tryOpenCamera.second);
                this.faceDetecting = tryOpenCamera.second.booleanValue();
            }
            // The device is published under stateLock before it is configured, so isOpened reports
            // true during configuration; the catch below clears it again.
            synchronized (this.stateLock) {
                this.camera = tryOpenCamera.first;
            }
            // Picks the same getter openCameraByApiLevel used for the id; this local, named
            // previewHeight, holds that value and is passed to getNearestZoomIndex to obtain
            // orientation.
            if (this.faceDetecting) {
                previewHeight = cameraParameters.getPreviewWidth();
            } else {
                previewHeight = cameraParameters.getPreviewHeight();
            }
            CameraParamCache.getInstance().setEnabled(this.faceDetecting);
            this.orientation = cameraParameters.getNearestZoomIndex(previewHeight);
            CameraParamCache.getInstance().setDefaultRotation(this.orientation);
            CameraParamCache.getInstance().setRotation(tryOpenCamera.first, this.orientation);
            Logger2.i(TAG, "initCamera cameraId: " + previewHeight + ", displayRotation: " + this.orientation);
            try {
                Camera.Parameters parameters = tryOpenCamera.first.getParameters();
                // A result of 0 or less leaves the device's frame rate untouched.
                int chooseBestFps = cameraParameters.chooseBestFps(this.faceDetecting, parameters.getSupportedPreviewFrameRates());
                if (chooseBestFps > 0) {
                    parameters.setPreviewFrameRate(chooseBestFps);
                }
                // Camera.Size lists become Point lists for CameraParameters; a null list is passed
                // on as null, and chooseBestPreviewSize decides what to do with it.
                List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                List<Point> previewSizeList;
                if (supportedPreviewSizes != null) {
                    previewSizeList = new ArrayList<>(supportedPreviewSizes.size());
                    for (Camera.Size size : supportedPreviewSizes) {
                        previewSizeList.add(new Point(size.width, size.height));
                    }
                } else {
                    previewSizeList = null;
                }
                Point chooseBestPreviewSize = cameraParameters.chooseBestPreviewSize(this.faceDetecting, previewSizeList);
                // When no preview size is chosen, previewSize keeps its earlier value and the
                // picture size step below is skipped, so pictureSize becomes null.
                if (chooseBestPreviewSize != null) {
                    this.previewSize = chooseBestPreviewSize;
                    parameters.setPreviewSize(chooseBestPreviewSize.x, chooseBestPreviewSize.y);
                    CameraParamCache.getInstance().setPreviewSize(tryOpenCamera.first, new Size2(chooseBestPreviewSize.x, chooseBestPreviewSize.y));
                    CameraParamCache.getInstance().setPreviewWidth(chooseBestPreviewSize.x);
                    CameraParamCache.getInstance().setPreviewHeight(chooseBestPreviewSize.y);
                }
                Point point;
                if (chooseBestPreviewSize != null) {
                    List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
                    List<Point> pictureSizeList;
                    if (supportedPictureSizes != null) {
                        pictureSizeList = new ArrayList<>(supportedPictureSizes.size());
                        for (Camera.Size size2 : supportedPictureSizes) {
                            pictureSizeList.add(new Point(size2.width, size2.height));
                        }
                    } else {
                        pictureSizeList = null;
                    }
                    point = cameraParameters.chooseBestPictureSize(this.faceDetecting, pictureSizeList, chooseBestPreviewSize);
                } else {
                    point = null;
                }
                this.pictureSize = point;
                if (point != null) {
                    parameters.setPictureSize(point.x, point.y);
                    // 100 is the top of the 1 to 100 JPEG quality range the Camera API accepts.
                    parameters.setJpegQuality(100);
                    // ZSL is switched on only when the camera reports it off and lists "on" in
                    // zsl-values. zslEnabled then records whether ZSL, or zsd-mode as a second choice,
                    // is on. getLastFrameTime and isAutoFocusSupported read it.
                    if (cameraParameters.isVideoStabilizationSupported()) {
                        String zslValues = parameters.get("zsl-values");
                        if ("off".equals(parameters.get("zsl")) && zslValues != null && zslValues.contains("on")) {
                            parameters.set("zsl", "on");
                        }
                        this.zslEnabled = "on".equals(parameters.get("zsl"));
                        if (!this.zslEnabled && TextUtils.isEmpty(zslValues) && GlobalFlags.enabledProvider.get().booleanValue() && FeatureFlags.INSTANCE.isEnabled() && FeatureFlags.INSTANCE.isSupported()) {
                            String zsdModeValues = parameters.get("zsd-mode-values");
                            if ("off".equals(parameters.get("zsd-mode")) && zsdModeValues != null && zsdModeValues.contains("on")) {
                                parameters.set("zsd-mode", "on");
                            }
                            this.zslEnabled = "on".equals(parameters.get("zsd-mode"));
                        }
                    }
                    // enableShutterSound exists from API 17; any exception it throws is logged and
                    // opening continues.
                    if (Build.VERSION.SDK_INT >= 17) {
                        try {
                            tryOpenCamera.first.enableShutterSound(false);
                        } catch (Exception e) {
                            Logger2.w(TAG, "unsupport disableShutterSound, " + e);
                        }
                    }
                    CameraParamCache.getInstance().setPictureSize(tryOpenCamera.first, new Size2(point.x, point.y));
                }
                // The format is set in the same batch as the sizes, so buffers and frames from
                // this open match NV21.
                configurePreviewFormat(tryOpenCamera.first, parameters);
                // Cleared first so that a device without zoom keeps no ratios from a previous
                // device.
                this.zoomRatios = null;
                if (parameters.isZoomSupported()) {
                    this.zoomRatios = parameters.getZoomRatios();
                    // Sorting in place gives findNearestZoomIndex and setZoom's first/last clamp
                    // the ascending order they rely on.
                    Collections.sort(this.zoomRatios);
                    Logger2.d(TAG, "ratios: " + this.zoomRatios);
                    this.zoomValue = 100.0f;
                } else {
                    Logger2.e(TAG, "camera don't support zoom");
                }
                // The preference order is continuous-video, then continuous-picture, then auto; if
                // none is listed, the device default stays, and FocusCallback stores whatever
                // getFocusMode returns after this choice.
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (supportedFocusModes.contains("continuous-video")) {
                    parameters.setFocusMode("continuous-video");
                } else if (supportedFocusModes.contains("continuous-picture")) {
                    parameters.setFocusMode("continuous-picture");
                } else if (supportedFocusModes.contains("auto")) {
                    parameters.setFocusMode("auto");
                }
                this.focusCallback = new FocusCallback(parameters.getFocusMode());
                Logger2.i(TAG, "supportModes: " + supportedFocusModes + "focusMode: " + this.focusCallback.focusMode);
                List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                Logger2.i(TAG, "flashMode: " + supportedFlashModes);
                boolean hasMeteringAreas = false;
                // flashSupported records torch support and backs isFlashSupported. meteringSupported records
                // metering-area support.
                this.flashSupported = supportedFlashModes != null && supportedFlashModes.contains("torch");
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    hasMeteringAreas = true;
                }
                this.meteringSupported = hasMeteringAreas;
                Map<String, String> extraInfo = cameraParameters.getExtraInfo(this);
                if (extraInfo != null) {
                    for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                        Logger2.i(TAG, "extra param, k: " + entry.getKey() + ", v: " + entry.getValue());
                        parameters.set(entry.getKey(), entry.getValue());
                    }
                }
                // Everything chosen above reaches the driver in this one call, so one rejected
                // value fails the open through the catch below.
                tryOpenCamera.first.setParameters(parameters);
                if (this.zslEnabled) {
                    try {
                        // Read back from the device rather than the local parameters, so the value
                        // is what the driver holds after setParameters; a missing or non-numeric
                        // key leaves pictureDelayMs at 0.
                        this.pictureDelayMs = tryOpenCamera.first.getParameters().getInt("zsl-burst-led-on-period");
                        Logger2.i(TAG, "zslPeriodTime: " + this.pictureDelayMs);
                    } catch (Exception e2) {
                        this.pictureDelayMs = 0L;
                        Logger2.w(TAG, "get zsl period time error, " + e2);
                    }
                }
                return tryOpenCamera.first;
            } catch (Exception e3) {
                tryOpenCamera.first.release();
                Logger2.e(TAG, "setParametersError false", e3);
                synchronized (this.stateLock) {
                    this.camera = null;
                    this.openErrorCode = 1003;
                    return null;
                }
            }
        } else {
            Logger2.e(TAG, "open camera failed");
            return null;
        }
    }

    /**
     * Stops preview and detaches the callback, then releases, each step in its own try so that
     * release still runs when stopPreview throws. camera and focusCallback are cleared even when
     * no device was open, and CameraBase.resetState also runs inside stateLock. Clearing
     * bufferAllocated makes the next startPreview queue fresh buffers.
     */
    @Override
    public void resetState(boolean keepCallback) {
        if (PatchProxy.isSupport(new Object[]{new Byte(keepCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12248, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(keepCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12248, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        synchronized (this.stateLock) {
            if (this.camera != null) {
                this.frameCheckCount = 0;
                RemoteLog.info(TAG, "release camera begin");
                Logger2.i(TAG, "release camera begin");
                try {
                    this.bufferAllocated.set(false);
                    this.camera.stopPreview();
                    this.camera.setPreviewCallback(null);
                } catch (Exception e) {
                    Logger2.e(TAG, "exception on stopPreview, ", e);
                    RemoteLog.error(TAG, "exception on stopPreview", e);
                }
                try {
                    this.camera.release();
                } catch (Exception e2) {
                    Logger2.e(TAG, "exception on releaseCamera, ", e2);
                    RemoteLog.error(TAG, "exception on releaseCamera", e2);
                }
                RemoteLog.info(TAG, "release camera end");
                Logger2.i(TAG, "release camera end");
            }
            this.camera = null;
            this.focusCallback = null;
            super.resetState(keepCallback);
        }
    }

    /**
     * Preview stops but the device stays open and isOpened stays true. PAUSE lets the next
     * startPreview take the full path instead of returning early, and a zero lastSwitchTime lifts
     * doSetFlashEnabled's 200 ms wait.
     */
    @Override
    public void doStopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12249, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.stateLock) {
            Logger2.i(TAG, "stopPreview");
            if (this.camera != null) {
                try {
                    this.camera.stopPreview();
                    this.state = CameraState.PAUSE;
                    this.lastSwitchTime = 0L;
                } catch (Exception e) {
                    Logger2.e(TAG, "stop preview exception " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns 0 when preview is running, including when it already was, 2001 when starting it
     * threw, and 2002 when no device is open; startPreviewParams.callback receives the same code.
     * Locks are taken in the order stateLock, surfaceLock, callbackLock, and events 10 and 11
     * bracket the call.
     */
    @Override
    public int startPreview(CameraBase.StartPreviewParams startPreviewParams) {
        if (PatchProxy.isSupport(new Object[]{startPreviewParams}, this, changeQuickRedirect, false, 12250, new Class[]{CameraBase.StartPreviewParams.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{startPreviewParams}, this, changeQuickRedirect, false, 12250, new Class[]{CameraBase.StartPreviewParams.class}, Integer.TYPE)).intValue();
        }
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(10, getPreviewSize()));
        // GL setup runs when no context exists yet, before GlUtils.createTexture is called below.
        if (this.eglContext == null) {
            initGL();
        }
        int i = 2001;
        synchronized (this.stateLock) {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.camera != null) {
                synchronized (this.surfaceLock) {
                    if (this.state == CameraState.PREVIEW) {
                        if (startPreviewParams != null && startPreviewParams.callback != null) {
                            startPreviewParams.callback.onPreviewStarted(0);
                        }
                        return 0;
                    }
                    try {
                        // A new SurfaceTexture is made on each full start, and the old one is
                        // released first.
                        if (this.surfaceTexture != null) {
                            this.surfaceTexture.release();
                            this.surfaceTexture = null;
                        }
                        this.surfaceTexture = new SurfaceTexture(GlUtils.createTexture());
                        // When the GL context is not kept, the texture is detached here; glThread
                        // is cleared in both cases, so the next attachSurfaceTexture caller
                        // becomes the GL owner.
                        if (!GlCapabilities.keepsGLContext()) {
                            this.surfaceTexture.detachFromGLContext();
                            Logger2.e(TAG, "detachFromGLContext");
                        }
                        this.glThread = null;
                        // previewSize must be set by now; if it is null, the exception is caught
                        // below and the result is 2001.
                        this.surfaceTexture.setDefaultBufferSize(this.previewSize.x, this.previewSize.y);
                        // A restart switches frame callbacks off; otherwise buffers are queued
                        // once per device, guarded by bufferAllocated, before this object is
                        // registered as the frame receiver.
                        if (startPreviewParams != null && startPreviewParams.restart) {
                            this.camera.setPreviewCallbackWithBuffer(null);
                        } else {
                            if (this.bufferAllocated.compareAndSet(false, true)) {
                                for (byte[] buffer : allocatePreviewBuffers()) {
                                    this.camera.addCallbackBuffer(buffer);
                                }
                            }
                            this.camera.setPreviewCallbackWithBuffer(this);
                        }
                        // setPreviewTexture runs only when startPreviewParams is given, and
                        // display orientation is updated first when autoStart is set.
                        if (startPreviewParams != null) {
                            if (startPreviewParams.autoStart) {
                                updateDisplayOrientation();
                            }
                            this.camera.setPreviewTexture(this.surfaceTexture);
                        }
                        // cameraDevice must be non-null here; its capture listener hears
                        // onCaptureStart and onCaptureEnd around camera.startPreview.
                        CameraParameters.CaptureListener captureListener = this.cameraDevice.getCaptureListener();
                        if (captureListener != null) {
                            captureListener.onCaptureStart(this);
                        }
                        this.camera.startPreview();
                        this.state = CameraState.PREVIEW;
                        // lastOpenTime is the start point for getLastFrameTime's period
                        // arithmetic.
                        this.lastOpenTime = SystemClock.elapsedRealtime();
                        if (captureListener != null) {
                            captureListener.onCaptureEnd(this);
                        }
                        if (startPreviewParams != null && startPreviewParams.callback != null) {
                            startPreviewParams.callback.onPreviewStarted(0);
                        }
                        // Face detection is started when isSmoothZoomSupportedByParams() is true,
                        // and a failure there does not fail the preview.
                        if (this.cameraDevice.isSmoothZoomSupportedByParams()) {
                            try {
                                this.camera.startFaceDetection();
                            } catch (Exception e) {
                                // face detection is optional
                            }
                        }
                        Logger2.i(TAG, "startPreview cost: " + (System.currentTimeMillis() - currentTimeMillis));
                        // surfaceListenerRef.get() may return null, in which case no listener is
                        // told; i becomes 0 only after this step.
                        synchronized (this.callbackLock) {
                            if (this.surfaceListenerRef != null) {
                                CameraBase.SurfaceTextureListener surfaceTextureListener = this.surfaceListenerRef.get();
                                if (surfaceTextureListener != null) {
                                    surfaceTextureListener.onFrameAvailable(this.surfaceTexture);
                                }
                            }
                            i = 0;
                        }
                    } catch (Exception e2) {
                        Logger2.e(TAG, "start preview exception ", e2);
                        RemoteLog.reportException(e2);
                        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(12));
                        if (this.surfaceTexture != null) {
                            this.surfaceTexture.release();
                            this.surfaceTexture = null;
                        }
                        this.glThread = null;
                        if (startPreviewParams != null && startPreviewParams.callback != null) {
                            startPreviewParams.callback.onPreviewStarted(2001);
                        }
                        if (this.frameCallback != null) {
                            // RuntimeException maps to -2 and IOException, which setPreviewTexture
                            // declares, maps to -3; other exceptions reach frameCallback with no
                            // error call.
                            if (e2 instanceof RuntimeException) {
                                this.frameCallback.onError(-2, this);
                            } else if (e2 instanceof IOException) {
                                this.frameCallback.onError(-3, this);
                            }
                        }
                    }
                    // These lines run after success and failure alike: textureReleased is cleared,
                    // threads waiting on surfaceLock are woken, and lastSwitchTime is stamped,
                    // which opens doSetFlashEnabled's 200 ms window.
                    this.textureReleased = false;
                    this.surfaceLock.notifyAll();
                    this.lastSwitchTime = System.currentTimeMillis();
                    Logger2.i(TAG, "notifyall");
                }
            } else {
                i = 2002;
                if (startPreviewParams != null && startPreviewParams.callback != null) {
                    startPreviewParams.callback.onPreviewStarted(2002);
                }
            }
        }
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(11));
        return i;
    }

    // NV21 buffers: width * height * 3 / 2 bytes each.
    private byte[][] allocatePreviewBuffers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12251, new Class[0], byte[][].class)) {
            return (byte[][]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12251, new Class[0], byte[][].class);
        }
        Point previewSize = getPreviewSize();
        // Example for 1280x720: 1280 * 720 * 3 / 2 = 1382400 bytes per buffer.
        int i = ((previewSize.x * previewSize.y) * 3) / 2;
        // The buffer count comes from getMaxFaceCount(): a negative value gives one buffer and 0
        // gives none, in which case frames find no queued buffer.
        int maxFaceCount = this.cameraDevice.getMaxFaceCount();
        return (byte[][]) Array.newInstance(byte.class, maxFaceCount >= 0 ? maxFaceCount : 1, i);
    }

    /**
     * Requests only the JPEG callback, with no shutter or raw callback.
     * frameListener.onPreviewStart is called before the request and again when the JPEG arrives;
     * the JPEG callback runs later, after stateLock has been released.
     */
    @Override
    public void doTakePicture(final CameraController.PictureCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 12252, new Class[]{CameraController.PictureCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 12252, new Class[]{CameraController.PictureCallback.class}, Void.TYPE);
            return;
        }
        synchronized (this.stateLock) {
            if (this.camera == null) {
                Logger2.i(TAG, "takePicture fail for camera null");
                return;
            }
            Logger2.i(TAG, "takePicture");
            try {
                final CameraParameters.FrameListener frameListener = this.cameraDevice.getFrameListener();
                if (frameListener != null) {
                    frameListener.onPreviewStart(this);
                }
                PerfMonitor.INSTANCE.onTakePictureStart();
                this.camera.takePicture(null, null, new Camera.PictureCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPictureTaken(byte[] jpegData, Camera camera) {
                        if (PatchProxy.isSupport(new Object[]{jpegData, camera}, this, changeQuickRedirect, false, 12265, new Class[]{byte[].class, Camera.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{jpegData, camera}, this, changeQuickRedirect, false, 12265, new Class[]{byte[].class, Camera.class}, Void.TYPE);
                            return;
                        }
                        PerfMonitor.INSTANCE.onTakePictureEnd();
                        Logger2.i(CameraV1Controller.TAG, "takePicture callback, data: " + jpegData);
                        if (frameListener != null) {
                            frameListener.onPreviewStart(CameraV1Controller.this);
                        }
                        try {
                            // Preview is stopped once the picture is taken; setting PAUSE lets a
                            // later startPreview run the full restart instead of returning early.
                            CameraV1Controller.this.camera.stopPreview();
                            CameraV1Controller.this.state = CameraState.PAUSE;
                        } catch (Exception e) {
                            Logger2.e(CameraV1Controller.TAG, "takePicture stop preview exeption: ", e);
                        }
                        // 256 matches ImageFormat.JPEG, the format of jpegData.
                        callback.onPictureTaken(jpegData, 256, CameraV1Controller.this);
                    }
                });
            } catch (Exception e) {
                Logger2.e(TAG, "handleTakePicture error", e);
                // On a failed request, the callback, if any, hears onPictureFailed, and preview is
                // stopped with state set to PAUSE.
                if (callback != null) {
                    callback.onPictureFailed(e);
                }
                try {
                    this.camera.stopPreview();
                    this.state = CameraState.PAUSE;
                } catch (Exception e2) {
                    Logger2.e(TAG, "takePicture stop preview exeption: ", e2);
                }
            }
            Logger2.i(TAG, "takePicture end");
        }
    }

    /**
     * These three report false with no device open; otherwise they return torch support,
     * zslEnabled, and whether a picture size was chosen, as set during open or by
     * applyPreviewSize.
     */
    @Override
    public boolean isFlashSupported() {
        return this.camera != null && this.flashSupported;
    }

    @Override
    public boolean isAutoFocusSupported() {
        return this.camera != null && this.zslEnabled;
    }

    @Override
    public boolean isSmoothZoomSupported() {
        return this.camera != null && this.pictureSize != null;
    }

    /**
     * Requires an open device and cameraDevice; exceptions reach doSetParameter's catch. The
     * preview size is chosen again, and the picture size only when isFaceDetectionSupported() is
     * true and a preview size was found; otherwise pictureSize keeps its old value. Unlike
     * initCamera, the ZSL period is read from the local parameters before setParameters, zsd-mode
     * is not tried, and a failed read leaves pictureDelayMs as it was. cameraDevice.setPreviewSize
     * receives the picture point, null when none was chosen, and i.
     */
    private void applyPreviewSize(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12253, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12253, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        Point point = null;
        List<Point> list = null;
        List<Point> pictureSizeList = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (supportedPreviewSizes != null) {
            list = new ArrayList<>(supportedPreviewSizes.size());
            for (Camera.Size size : supportedPreviewSizes) {
                list.add(new Point(size.width, size.height));
            }
        }
        Point chooseBestPreviewSize = this.cameraDevice.chooseBestPreviewSize(this.faceDetecting, list);
        if (chooseBestPreviewSize != null) {
            this.previewSize = chooseBestPreviewSize;
            parameters.setPreviewSize(chooseBestPreviewSize.x, chooseBestPreviewSize.y);
            CameraParamCache.getInstance().setPreviewSize(this.camera, new Size2(chooseBestPreviewSize.x, chooseBestPreviewSize.y));
            CameraParamCache.getInstance().setPreviewWidth(chooseBestPreviewSize.x);
            CameraParamCache.getInstance().setPreviewHeight(chooseBestPreviewSize.y);
        }
        if (this.cameraDevice.isFaceDetectionSupported() && chooseBestPreviewSize != null) {
            List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
            if (supportedPictureSizes != null) {
                pictureSizeList = new ArrayList<>(supportedPictureSizes.size());
                for (Camera.Size size2 : supportedPictureSizes) {
                    pictureSizeList.add(new Point(size2.width, size2.height));
                }
            }
            point = this.cameraDevice.chooseBestPictureSize(this.faceDetecting, pictureSizeList, chooseBestPreviewSize);
        }
        if (point != null) {
            this.pictureSize = point;
            Log.d(TAG, "mPictureSize: " + this.pictureSize);
            parameters.setPictureSize(point.x, point.y);
            parameters.setJpegQuality(100);
            if (this.cameraDevice.isVideoStabilizationSupported()) {
                String zslValues = parameters.get("zsl-values");
                if ("off".equals(parameters.get("zsl")) && zslValues != null && zslValues.contains("on")) {
                    parameters.set("zsl", "on");
                }
                this.zslEnabled = "on".equals(parameters.get("zsl"));
            }
            if (this.zslEnabled) {
                try {
                    this.pictureDelayMs = parameters.getInt("zsl-burst-led-on-period");
                    Logger2.i(TAG, "zslPeriodTime: " + this.pictureDelayMs);
                } catch (Exception e) {
                    Logger2.w(TAG, "get zsl period time error, " + e);
                }
            }
            CameraParamCache.getInstance().setPictureSize(this.camera, new Size2(point.x, point.y));
        }
        this.cameraDevice.setPreviewSize(point, i);
        this.camera.setParameters(parameters);
    }

    @Override
    public long getLastFrameTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12254, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12254, new Class[0], Long.TYPE)).longValue();
        }
        if (this.zslEnabled && this.pictureDelayMs > 0) {
            // pictureDelayMs is used as a period: the time since lastOpenTime, shifted by half a
            // period, modulo the period. Example: period 1000 and 2300 ms since preview start
            // gives (2300 + 500) % 1000 = 800. The result is 0 unless zslEnabled is set and a positive
            // period was read.
            return ((SystemClock.elapsedRealtime() - this.lastOpenTime) + (this.pictureDelayMs / 2)) % this.pictureDelayMs;
        }
        return 0L;
    }

    /**
     * Returns the device object itself, read under stateLock, or null with no device open.
     */
    @Override
    public Object getNativeParameters() {
        Object nativeCamera;
        synchronized (this.stateLock) {
            nativeCamera = this.camera;
        }
        return nativeCamera;
    }

    /**
     * Returns null with no device open. captureEnabled is true when zoom ratios were loaded and
     * are non-empty; the other fields copy sizes, orientation and flags set during open, as the
     * assignments below show.
     */
    private CaptureSettings buildCameraSnapshot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12255, new Class[0], CaptureSettings.class)) {
            return (CaptureSettings) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12255, new Class[0], CaptureSettings.class);
        }
        if (this.camera == null) {
            return null;
        }
        CaptureSettings captureSettings = new CaptureSettings();
        captureSettings.flipped = isZoomSupported();
        captureSettings.previewSize = this.previewSize;
        captureSettings.pictureSize = this.pictureSize;
        captureSettings.fullScreen = this.flashSupported;
        captureSettings.beautifyEnabled = this.zslEnabled;
        List<Integer> list = this.zoomRatios;
        captureSettings.captureEnabled = list != null && !list.isEmpty();
        captureSettings.faceDetectEnabled = isSmoothZoomSupported();
        captureSettings.rotation = this.orientation;
        captureSettings.mirrored = this.meteringSupported;
        return captureSettings;
    }

    // The real opens behind CameraOpenProxy's hooks, run once SensitiveMonitor lets the call through.
    static Camera openRealDefaultCamera() {
        // Camera.open() opens the first back-facing camera and returns null on a device without
        // one.
        return Camera.open();
    }

    static Camera openRealCamera(int cameraId) {
        // Camera.open(id) throws RuntimeException when opening fails, for example when the camera
        // is in use.
        return Camera.open(cameraId);
    }

    /**
     * Returns the open device or null.
     */
    public Camera getCamera() {
        return this.camera;
    }

    /**
     * The first caller after startPreview becomes glThread and attaches the texture to its current
     * GL context, using texture name i or, for -1, a new one from GlUtils.createTexture. Later
     * calls from that thread return the same texture, calls from other threads get null, and with
     * no texture null is returned.
     */
    @Override
    public SurfaceTexture attachSurfaceTexture(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12256, new Class[]{Integer.TYPE}, SurfaceTexture.class)) {
            return (SurfaceTexture) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12256, new Class[]{Integer.TYPE}, SurfaceTexture.class);
        }
        synchronized (this.surfaceLock) {
            if (this.surfaceTexture != null) {
                if (this.glThread == null) {
                    this.glThread = Thread.currentThread();
                    if (i == -1) {
                        i = GlUtils.createTexture();
                    }
                    this.surfaceTexture.attachToGLContext(i);
                } else if (this.glThread != Thread.currentThread()) {
                    return null;
                }
            }
            return this.surfaceTexture;
        }
    }

    /**
     * Rotation codes 1, 2 and 3 map to 90, 180 and 270 degrees, and anything else to 0. Example: a
     * front sensor at 270 with rotation 0 gives (360 - 270 % 360) % 360 = 90; a back sensor at 90
     * with rotation 1 gives (90 - 90 + 360) % 360 = 0. startPreview calls this when autoStart is
     * set.
     */
    private void updateDisplayOrientation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12257, new Class[0], Void.TYPE);
        } else if (this.camera == null) {
        } else {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int displayDegrees = 0;
            int rotation = ((WindowManager) ConfigManager.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            Camera.getCameraInfo(this.cameraId, cameraInfo);
            if (rotation != 1) {
                if (rotation == 2) {
                    displayDegrees = 180;
                } else if (rotation == 3) {
                    displayDegrees = 270;
                }
            } else {
                displayDegrees = 90;
            }
            int sensorOrientation = cameraInfo.orientation;
            // For the front camera the sum is subtracted from 360 to cancel the mirrored preview;
            // the back camera uses the plain difference, with 360 added to keep it non-negative.
            this.camera.setDisplayOrientation(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - ((sensorOrientation + displayDegrees) % 360)) % 360 : ((sensorOrientation - displayDegrees) + 360) % 360);
        }
    }

    /**
     * Reports error -1 to frameCallback when one is set; nothing else happens here.
     */
    @Override
    public void doSetup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12258, new Class[0], Void.TYPE);
        } else if (this.frameCallback == null) {
        } else {
            this.frameCallback.onError(-1, this);
        }
    }

    // Samples the Y and UV planes; a frame whose samples are all identical is treated as invalid.
    private boolean isFrameValid(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12259, new Class[]{byte[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12259, new Class[]{byte[].class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true without sampling when data is null or empty, no preview size is known, or 3
        // frames have already been checked, so at most three frames are judged between releases.
        int length = data != null ? data.length : 0;
        Point previewSize = getPreviewSize();
        if (length <= 0 || previewSize == null || this.frameCheckCount >= 3) {
            return true;
        }
        this.frameCheckCount++;
        // Worked numbers for 1280x720: ySize = 921600 Y bytes, yStride = 3072, uvStride =
        // 1536. The last of the 300 samples reads Y offset 299 * 3072 = 918528 and UV offset ySize +
        // 299 * 1536 = ySize + 459264. Both lie inside an NV21 buffer of ySize * 3 / 2 bytes, so data must
        // be at least that long.
        int ySize = previewSize.x * previewSize.y;
        int yStride = ySize / 300;
        int uvStride = yStride / 2;
        byte firstY = data[0];
        byte firstUv = data[ySize + 0];
        int varied = 1;
        int sample = 0;
        while (true) {
            if (sample < 300) {
                // The first differing Y or UV sample breaks out with varied still 1, so the frame
                // counts as valid.
                if (firstY != data[sample * yStride] || firstUv != data[(sample * uvStride) + ySize]) {
                    break;
                }
                sample++;
            } else {
                varied = 0;
                break;
            }
        }
        // varied is 0 only when all 300 Y samples equal the first Y byte and all 300 UV samples equal
        // the first UV byte.
        if (varied == 0) {
            Logger2.i(TAG, "all yData is " + ((int) firstY) + ", all uvData is " + ((int) firstUv));
            return false;
        }
        return true;
    }

    /**
     * After an autofocus run completes, successful or not, the focus is cancelled and the mode
     * captured at open time is written back, moving the device from the "auto" mode set by
     * doAutoFocus to that stored mode.
     */
    static class FocusCallback implements Camera.AutoFocusCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * May be null or empty when the device reported no focus mode; onAutoFocus then stops
         * after cancelling.
         */
        final String focusMode;

        public FocusCallback(String focusMode) {
            this.focusMode = focusMode;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), camera}, this, changeQuickRedirect, false, 12266, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), camera}, this, changeQuickRedirect, false, 12266, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE);
                return;
            }
            // Cancelling comes before the mode is restored, so the focus mode is changed only
            // after the focus request has been cancelled.
            camera.cancelAutoFocus();
            if (TextUtils.isEmpty(this.focusMode)) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(this.focusMode);
            camera.setParameters(parameters);
        }
    }
}
