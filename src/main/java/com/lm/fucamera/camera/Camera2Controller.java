/*
 * Runs one Camera2 device: doOpenCamera picks the front or back camera, records its limits and
 * sizes, creates the JPEG reader and waits for the device, and startPreview waits for a session
 * holding a preview surface plus that reader. Zoom, focus, flash and white-balance calls edit the
 * shared requestBuilder and resend it as the repeating request. captureCallback watches results,
 * ending a tap focus on lock or after 1.5 s and, in STATE_TAKING_PICTURE, starting the still
 * capture once AF and AE settle. State callbacks arrive on camera_v2_back so callers can wait on
 * semaphores; results and image readers use camera_v2.
 */
package com.lm.fucamera.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.lm.camerabase.common.CameraParamCache;
import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.JniEntry;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.RemoteLog;
import com.lm.fucamera.device.GlCapabilities;
import com.lm.fucamera.legacy.CaptureSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * 支持>=Android 5的相机API
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Controller extends CameraBase {
    /**
     * Static redirect handle that each PatchProxy guard in the outer class's methods passes to
     * isSupport and accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 自动白平衡
     */
    public static final String WHITE_BALANCE_AUTO = "auto";
    /**
     * 钨丝灯,聚光灯
     */
    public static final String WHITE_BALANCE_INCANDESCENT = "incandescent";
    /**
     * 荧光灯，白炽日光灯
     */
    public static final String WHITE_BALANCE_FLUORESCENT = "fluorescent";
    /**
     * 暖荧光灯光照
     */
    public static final String WHITE_BALANCE_WARM_FLUORESCENT = "warm-fluorescent";
    /**
     * 日光
     */
    public static final String WHITE_BALANCE_DAYLIGHT = "daylight";
    /**
     * 阴天白天
     */
    public static final String WHITE_BALANCE_CLOUDY_DAYLIGHT = "cloudy-daylight";

    /**
     * 黄昏
     */
    public static final String WHITE_BALANCE_TWILIGHT = "twilight";
    /**
     * 阴影
     */
    public static final String WHITE_BALANCE_SHADE = "shade";
    /**
     * TAG
     */
    static final String TAG = "CameraV2";
    /**
     * 区域比例
     */
    private final static float REGION_RATIO = 0.2f;
    /**
     * 最大缩放因子
     */
    private float maxZoom = 0.0f;
    /**
     * 相机设备
     */
    private CameraDevice cameraDevice2;
    /**
     * 捕获会话
     */
    private CameraCaptureSession captureSession;
    /**
     * 帧提取器
     */
    private ImageReader videoImageReader = null;
    /**
     * CaptureRequest.Builder
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * 预览CaptureRequest
     */
    private CaptureRequest previewRequest;
    /**
     * 区域
     */
    private Rect activeArraySize;
    /**
     * 剪切区域
     */
    private Rect cropRegion;
    /**
     * 帧跟踪key
     */
    private volatile Object cameraKey = null;
    /**
     * fps范围
     */
    private Range<Integer> fpsRange = null;
    /**
     * 请求状态
     */
    private int mState = STATE_PREVIEW;
    /**
     * mState value under which captureCallback only manages the end of a tap focus.
     */
    private static final int STATE_PREVIEW = 0;
    /**
     * mState value set by doTakePicture; captureCallback then waits for AF/AE readiness and calls
     * doStillCapture, which sets mState back to STATE_PREVIEW.
     */
    private static final int STATE_TAKING_PICTURE = 1;
    /**
     * 图片帧提取器
     */
    private ImageReader pictureReader = null;
    /**
     * Callback of the picture in flight; non-null from doTakePicture until pictureListener
     * delivers or fails it, doStillCapture or triggerPrecapture fails it, or onAfterPreview
     * reports a timeout, each of which sets it back to null.
     */
    private CameraController.PictureCallback pictureCallback2 = null;
    /**
     * 是否支持自动对焦
     */
    private boolean autoFocusSupported;
    /**
     * 是否正在拍照
     */
    private boolean takingPicture;
    /**
     * 最大的ae区域数量
     */
    private int maxAeRegions = 0;
    /**
     * 最大的Af区域数量
     */
    private int maxAfRegions = 0;
    /**
     * 是否为LEGACY级别的硬件
     */
    private boolean isLegacy;
    /**
     * 对焦超时时间
     */
    private static final long AF_TIMEOUT_MS = 1500;
    /**
     * 自动对焦请求触发时间
     */
    private long afTriggerTime;
    /**
     * 自动曝光触发时间
     */
    private long aeAfStartTime;
    /**
     * 手电
     */
    private boolean torchOn;
    /**
     * 白平衡模式
     */
    private Map<String, Integer> whiteBalanceModes = new HashMap<String, Integer>() {
        {
            // Maps the string modes accepted by onResult to Camera2 AWB constants; a name not in
            // this map falls back to CONTROL_AWB_MODE_AUTO there.
            put(WHITE_BALANCE_AUTO, CaptureRequest.CONTROL_AWB_MODE_AUTO);
            put(WHITE_BALANCE_INCANDESCENT, CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT);
            put(WHITE_BALANCE_FLUORESCENT, CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT);
            put(WHITE_BALANCE_WARM_FLUORESCENT, CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT);
            put(WHITE_BALANCE_DAYLIGHT, CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT);
            put(WHITE_BALANCE_CLOUDY_DAYLIGHT, CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT);
            put(WHITE_BALANCE_TWILIGHT, CaptureRequest.CONTROL_AWB_MODE_TWILIGHT);
            put(WHITE_BALANCE_SHADE, CaptureRequest.CONTROL_AWB_MODE_SHADE);
        }
    };
    /**
     * 摄像头线程
     */
    private HandlerThread cameraThread = new HandlerThread("camera_v2_back");

    /**
     * Handler on cameraThread; it receives device open callbacks, session configuration callbacks
     * and the flash-switch completion callbacks, which lets doOpenCamera, startPreview,
     * doSetRecording and doSetFlashEnabled block on a semaphore without stalling the thread that
     * must deliver the release.
     */
    private Handler cameraHandler;
    /**
     * 最大拍照超时时间
     */
    private long captureTimeoutMs = 3500L;
    /**
     * Starts a new camera_v2 HandlerThread and points handler at a CameraHandler on its looper;
     * handler receives capture results, both ImageReader listeners and the picture timeout message
     * 24.
     */
    private void initThread() {
        // When PatchProxy.isSupport reports a redirect for this method through
        // changeQuickRedirect, accessDispatch runs instead and the body is skipped; the same guard
        // opens most methods here.
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12271, new Class[0], Void.TYPE);
            return;
        }
        // run is overridden only to install an uncaught-exception handler on this thread before
        // super.run() starts the looper.
        HandlerThread handlerThread = new HandlerThread("camera_v2") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12303,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12303,
                            new Class[0], Void.TYPE);
                    return;
                }
                setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{t, e}, this, changeQuickRedirect, false, 12304, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t, e}, this, changeQuickRedirect, false, 12304, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
                            return;
                        }
                        // pendingCallbacks counts crashes of the camera thread; each crash below
                        // the limit starts a fresh thread through initThread, which replaces
                        // handler, and once the count reaches 5 no replacement is started.
                        pendingCallbacks++;
                        Logger2.e(TAG, "uncaughtException, reInitCount: " + pendingCallbacks + " t: " + t, e);
                        //屏蔽相机线程异常
                        if (pendingCallbacks < 5) {
                            initThread();
                        }
                    }
                });
                // super.run() prepares the looper and loops, so an exception thrown by any message
                // handled on this thread reaches the handler installed above.
                super.run();
            }
        };
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so handler is usable
        // when initThread returns.
        handler = new CameraHandler(handlerThread.getLooper());
    }
    /**
     * Runs once through SingletonHolder; the camera_v2 thread is started first, then
     * camera_v2_back, whose Handler must exist before any open or preview call waits on it.
     */
    private Camera2Controller() {
        initThread();
        zslEnabled = true;
        cameraThread.start();
        //单线程的handler
        cameraHandler = new Handler(cameraThread.getLooper());
    }
    /**
     * 获取实例
     *
     * @return
     */
    public static Camera2Controller getInstance() {
        // Class initialization of SingletonHolder creates the instance on the first call, and the
        // JVM runs that initialization once even with concurrent callers.
        return SingletonHolder.instance;
    }

    /**
     * arg must be an Object[] holding the CameraParameters and then an OpenCallback, which may be
     * null. The method closes any current camera, selects and inspects a new one, opens it and
     * blocks until an open callback arrives, then reports through notifyOpenResult. It must not
     * run on the camera_v2_back thread, since the callbacks that release its semaphore are
     * delivered there.
     */
    @Override
    public void doOpenCamera(final Object arg) {
        if (
                PatchProxy.isSupport(new Object[]{arg}, this, changeQuickRedirect, false, 12272, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg}, this, changeQuickRedirect, false, 12272, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Event 5 marks the start of an open; notifyOpenResult posts event 6 as its last step on
        // both outcomes, including the early return for a missing camera id.
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(5));
        Object[] args = (Object[]) arg;
        CameraParameters parameters = (CameraParameters) args[0];
        // args[1] may be null; notifyOpenResult checks the callback before using it.
        CameraController.OpenCallback callback = (CameraController.OpenCallback) args[1];
        // 重置相机状态
        resetState(true);

        // 选择前后置相机
        boolean useFrontFace = parameters.isAutoExposureSupported();
        Logger2.i(TAG, "useFrontFace: " + useFrontFace + ", tid: " + Thread.currentThread().getId());

        String cameraId = "";
        // ConfigManager's context supplies the CameraManager, and the same manager later opens the
        // chosen id.
        CameraManager manager = (CameraManager) ConfigManager.getContext()
                .getSystemService(Context.CAMERA_SERVICE);
        // 获取特性
        CameraCharacteristics cameraCharacteristics = null;
        try {
            // 获取所有可用的摄像头列表
            String[] cameraIds = manager.getCameraIdList();
            // useFrontFace comes from isAutoExposureSupported on the parameters, and the first id
            // whose lens faces that way wins; faceDetecting records whether it is the front camera
            // and later serves as the mirror flag and as input to size choice. If no id matches,
            // cameraId stays empty and the check below stops the open.
            for (String id : cameraIds) {
                cameraCharacteristics = manager.getCameraCharacteristics(id);
                // 摄像头方向
                Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (useFrontFace) {
                    if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                        faceDetecting = true;
                        cameraId = id;
                        break;
                    }
                } else {
                    if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        faceDetecting = false;
                        cameraId = id;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure listing or reading cameras is treated as no camera found, which leads to
            // notifyOpenResult(false, ...).
            Logger2.e(TAG, "getCameraCharacteristics exception ", e);
            cameraId = "";
        }
        // Even with no camera, notifyOpenResult reports failure to the callback and to
        // frameCallback before the return.
        if (cameraId.isEmpty()) {
            notifyOpenResult(false, parameters, callback);
            return;
        }
        // 是否支持手电
        Boolean available = cameraCharacteristics
                .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // flashSupported stores FLASH_INFO_AVAILABLE, with a missing value treated as false.
        // onResult, doSetRecording, doSetFlashEnabled and isFlashSupported all gate on it.
        flashSupported = available == null ? false : available;

        // 此尺寸是相机图像相对于设备自然方向的顺时针角度。=直接返回的图片顺时针旋转的角度
        Integer sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing SENSOR_ORIENTATION counts as 0; the value feeds the coordinate swap in
        // doAutoFocus and the rotation stored in CameraParamCache.
        if (sensorOrientation == null) {
            sensorOrientation = 0;
        }
        orientation = sensorOrientation;
        Logger2.i(TAG, "mDisplayRotate = " + orientation);

        // 获得支持最大的放大倍数
        Float maxZoomFloat = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // maxZoom keeps its previous value when the key is absent; while it is 0, setZoom refuses
        // every zoom because any ratio is >= 0.
        if (maxZoomFloat != null) {
            maxZoom = maxZoomFloat;
        }
        Logger2.i(TAG, "maxZoom = " + maxZoom);

        Float lensInfoMinFocusDistance = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // The minimum focus distance is truncated to int before the check, so 0.7f becomes 0 and
        // counts as fixed focus, while 10.0f becomes 10 and allows autofocus when GlCapabilities
        // also supports it.
        int lensInfoMinFocusDistanceInt = lensInfoMinFocusDistance == null ? 0 : lensInfoMinFocusDistance.intValue();
        Logger2.i(TAG, "lensInfoMinFocusDistance = " + lensInfoMinFocusDistanceInt);
        // 焦距 > 0 为可调焦距, 才支持 AutoFocus 0为FOCUS_DISTANCE_0,为固定焦距,不支持AutoFocus，
        autoFocusSupported = lensInfoMinFocusDistanceInt != 0 && GlCapabilities.supportsAutoFocus();
        Logger2.i(TAG, "mSupportAutoFocus = " + autoFocusSupported);

        // 可裁剪的区域
        activeArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // 支持的图像格式和尺寸信息
        StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        // 对应预览的图像尺寸
        Size[] previewSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
        // sizes stays null when the map reports no SurfaceTexture sizes, and chooseBestPreviewSize
        // receives that null.
        List<Point> sizes = null;
        if (previewSizes != null) {
            sizes = new ArrayList<>(previewSizes.length);
            for (Size size : previewSizes) {
                sizes.add(new Point(size.getWidth(), size.getHeight()));
            }
        }
        // previewSize keeps its previous value when no size is chosen; that value later sizes the
        // SurfaceTexture buffer, the YUV reader and the NV21 buffer.
        Point choosePreview = parameters.chooseBestPreviewSize(faceDetecting, sizes);
        if (choosePreview != null) {
            previewSize = choosePreview;
            Logger2.i(TAG, "preview size " + previewSize.toString());
        }
        // 设置参数中的FPS
        Range<Integer>[] fpsRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // getJpegQuality is passed as the fps bound of selectFpsRange; the resulting range, or
        // null, is applied in startPreview.
        fpsRange = selectFpsRange(parameters.getJpegQuality(), fpsRanges);
        // 读取ae/af最大区域
        Integer result = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        // A missing region count keeps the earlier value; doAutoFocus does nothing unless both the
        // AE and AF counts are non-zero.
        maxAeRegions = result == null ? maxAeRegions : result;
        result = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        maxAfRegions = result == null ? maxAfRegions : result;

        // 判斷相机类型
        result = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        isLegacy = result == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;

        Logger2.i(TAG, "mMaxAERegions = " + maxAeRegions + " ; mMaxAFRegions = " + maxAfRegions + " ; mIsLegacy = " + isLegacy);
        // 选择最适合的图片尺寸
        Size[] pictureSizes = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
        // JPEG candidates are collected only when a preview size was chosen, because both pickers
        // below compare against it.
        List<Point> pictureSizeCandidates = null;
        if (choosePreview != null && pictureSizes != null) {
            pictureSizeCandidates = new ArrayList<>(pictureSizes.length);
            for (Size size : pictureSizes) {
                pictureSizeCandidates.add(new Point(size.getWidth(), size.getHeight()));
            }
        }
        Point pictureSize2 = null;
        if (pictureSizeCandidates != null && choosePreview != null) {
            // The parameters' picker gets the first chance and selectPictureSize is the fallback;
            // if both give nothing, the JPEG size equals previewSize.
            pictureSize2 = parameters.chooseBestPictureSize(faceDetecting, pictureSizeCandidates, choosePreview);
        }
        if (pictureSize2 == null && pictureSizeCandidates != null) {
            pictureSize2 = selectPictureSize(pictureSizeCandidates);
        }
        if (pictureSize2 != null) {
            pictureSize = pictureSize2;
            Logger2.i(TAG, "picture size " + pictureSize.toString());
        } else {
            pictureSize = previewSize;
        }
        // A reader left from an earlier open is closed before being replaced, releasing its images
        // and surface.
        if (pictureReader != null) {
            pictureReader.close();
            pictureReader = null;
        }
        // The JPEG reader holds up to 2 images and delivers them on handler; it exists before the
        // device opens so startPreview can add its surface to the session it configures.
        pictureReader = ImageReader.newInstance(pictureSize.x, pictureSize.y, ImageFormat.JPEG, 2);
        pictureReader.setOnImageAvailableListener(pictureListener,
                handler);
        // The semaphore starts at 0, so the acquire below blocks until onOpened, onDisconnected,
        // onError or the catch releases it.
        final Semaphore semaphore = new Semaphore(0);
        try {
            CameraManagerProxy.openCameraDevice(manager, cameraId, new CameraDevice.StateCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOpened(@NonNull CameraDevice device) {
                    if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 12305, new Class[]{CameraDevice.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 12305, new Class[]{CameraDevice.class}, Void.TYPE);
                        return;
                    }
                    Logger2.i(TAG, "open camera onOpened ");
                    // A non-null cameraDevice2 is what isOpened reports and what most control
                    // methods check first.
                    cameraDevice2 = device;
                    // openErrorCode 0 is the success signal read after the wait and by doOpen.
                    openErrorCode = 0;
                    semaphore.release();
                }

                // After a successful open this callback can still arrive later; it then closes the
                // device and clears cameraDevice2 so isOpened turns false, and its release goes to
                // a semaphore no one waits on.
                @Override
                public void onDisconnected(@NonNull CameraDevice device) {
                    if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 12306, new Class[]{CameraDevice.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 12306, new Class[]{CameraDevice.class}, Void.TYPE);
                        return;
                    }
                    Logger2.e(TAG, "open camera  onDisconnected");
                    device.close();
                    cameraDevice2 = null;
                    openErrorCode = 1005;
                    semaphore.release();
                }

                @Override
                public void onError(@NonNull CameraDevice device, int error) {
                    if (PatchProxy.isSupport(new Object[]{device, new Integer(error)}, this, changeQuickRedirect, false, 12307, new Class[]{CameraDevice.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{device, new Integer(error)}, this, changeQuickRedirect, false, 12307, new Class[]{CameraDevice.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // An error closes the device and gives code 1005, the same as a disconnect.
                    Logger2.e(TAG, "open camera on error error = " + error);
                    device.close();
                    cameraDevice2 = null;
                    openErrorCode = 1005;
                    semaphore.release();
                }
            }, cameraHandler);
        } catch (Throwable e) {
            Logger2.e(TAG, "open camera exception ", e);
            // A throw from the open call itself gives code 1002 and releases at once so the wait
            // below does not hang.
            openErrorCode = 1002;
            semaphore.release();
        }
        try {
            Logger2.i(TAG, "handleOpenCamera start");
            //等待相机结果
            semaphore.acquire();
        } catch (InterruptedException e) {
            // If the wait is interrupted the method goes on and judges the open by whatever
            // openErrorCode holds at that moment.
            Logger2.e(TAG, "handleOpenCamera exeption");
        } finally {
            Logger2.e(TAG, "handleOpenCamera finish");
        }
        // retry is true only when openErrorCode is 0, which onOpened sets.
        boolean retry = openErrorCode == 0;
        notifyOpenResult(retry, parameters, callback);
    }
    /**
     * Finishes an open attempt. On success it creates a new cameraKey, stores the parameters in
     * cameraDevice and publishes mirror, rotation, preview size and NV21 format to
     * CameraParamCache under that key; on failure it sets UNOPEN and a permission-based code. It
     * then notifies the OpenCallback, if any, and on failure also frameCallback with -4.
     */
    private void notifyOpenResult(boolean retry, CameraParameters parameters, CameraController.OpenCallback callback) {
        if (
                PatchProxy.isSupport(new Object[]{new Byte(retry ? (byte) 1 : (byte) 0), parameters, callback}, this, changeQuickRedirect, false, 12273, new Class[]{Boolean.TYPE, CameraParameters.class, CameraController.OpenCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(retry ? (byte) 1 : (byte) 0), parameters, callback}, this, changeQuickRedirect, false, 12273, new Class[]{Boolean.TYPE, CameraParameters.class, CameraController.OpenCallback.class}, Void.TYPE);
            return;
        }
        if (retry) {
            // A fresh Object per successful open makes the CameraParamCache entries below specific
            // to this open; resetState clears the key and getNativeParameters hands it out.
            cameraKey = new Object();
            state = CameraState.OPENED;
            // cameraDevice holds the CameraParameters; doOpen reuses it for a reopen, and
            // startPreview and finishStartPreview read its capture listener.
            cameraDevice = parameters;
            //设置相机帧信息
            CameraParamCache.getInstance().setMirror(cameraKey, faceDetecting);
            CameraParamCache.getInstance().setEnabled(faceDetecting);
            CameraParamCache.getInstance().setDefaultRotation(orientation);
            CameraParamCache.getInstance().setRotation(cameraKey, orientation);
            CameraParamCache.getInstance().setPreviewSize(cameraKey, new Wrappers.Size2(previewSize.x, previewSize.y));
            CameraParamCache.getInstance().setPreviewWidth(previewSize.x);
            CameraParamCache.getInstance().setPreviewHeight(previewSize.y);
            //图片输出格式-yvu数据
            CameraParamCache.getInstance().setPixelFormat(ImageFormat.NV21);
            CameraParamCache.getInstance().setFormat(cameraKey, ImageFormat.NV21);
            Logger2.i(TAG, "open camera sucess ");
        } else {
            // Any failure code is replaced here: 1001 when checkCameraPermission() returns 0, otherwise
            // 1005.
            openErrorCode = checkCameraPermission() == 0 ? 1001 : 1005;
            state = CameraState.UNOPEN;
            Logger2.i(TAG, "open camera fail code = %d ", openErrorCode);
            // Event 7 is posted only on failure; events 8, 9 and 6 follow on both paths, in that
            // order, around the callbacks.
            EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(7));
        }
        // success is read back from state rather than from retry, so it is true only after the
        // branch above set OPENED.
        boolean success = state == CameraState.OPENED;
        Logger2.i(TAG, "notify open camera rst = %d ", openErrorCode);
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(8));
        if (callback != null) {
            if (success) {
                // buildCameraInfo returns a non-null value here because cameraKey was just set.
                callback.onOpened(this, buildCameraInfo());
            } else {
                callback.onFailed(openErrorCode);
            }
        }
        if (this.frameCallback != null && !success) {
            this.frameCallback.onError(-4, this);
        }
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(9));
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(6));
    }
    /**
     * 预览和拍照时的对焦状态回调
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Handles partial and total results of the requests sent with this callback, which are the
        // repeating preview and the trigger capture of doTakePicture; calls arrive one at a time
        // on handler's thread.
        private void process(CaptureResult captureResult) {
            if (
                    PatchProxy.isSupport(new Object[]{captureResult}, this, changeQuickRedirect, false, 12313, new Class[]{CaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{captureResult}, this, changeQuickRedirect, false, 12313, new Class[]{CaptureResult.class}, Void.TYPE);
                return;
            }
            if (mState != STATE_PREVIEW) {
                Logger2.i(TAG, "process, mState = " + mState);
            }
            switch (mState) {
                case STATE_PREVIEW: {
                    //是否进行聚焦
                    if (requestBuilder != null) {
                        //设置 CONTROL_AF_MODE 为 CONTROL_AF_MODE_CONTINUOUS_PICTURE
                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        // The trigger is read from the builder, not from the result: while the
                        // builder still holds AF_TRIGGER_START from doAutoFocus, each result is
                        // checked until focus locks or times out.
                        Integer afTrigger = requestBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER);
                        if (afTrigger != null && afTrigger == CameraMetadata.CONTROL_AF_TRIGGER_START) {
                            //如果处于正在聚焦的状态
                            Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
                            // Only the two LOCKED states end a tap focus; passive states keep
                            // waiting until the timeout.
                            boolean done = (afState != null &&
                                    (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                                            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState));
                            // afTriggerTime 0 disables the timeout. Example: a trigger at 10,000
                            // ms and a result at 11,600 ms give 1,600 > 1,500, so the focus ends
                            // even though AF never locked.
                            boolean timout = afTriggerTime != 0 && (SystemClock.elapsedRealtime() - afTriggerTime > AF_TIMEOUT_MS);
                            boolean needResume = done || timout;
                            if (needResume) {
                                Logger2.i(TAG, "focus finish");
                                // Clearing afTriggerTime and switching the builder to CANCEL keeps
                                // this branch from firing again on the next result.
                                afTriggerTime = 0;
                                //取消当前聚焦状态
                                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                                // The new repeating request carries CONTINUOUS_PICTURE, set above,
                                // together with CANCEL, so the tap's AF_MODE_AUTO and trigger are
                                // replaced and continuous focus resumes.
                                try {
                                    //重新设置
                                    captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
                                } catch (Exception e) {
                                    Logger2.e(TAG, "mCaptureCallback preview exeption", e);
                                }
                            }
                        }
                    }
                    break;
                }
                // While taking a picture, results of both the repeating preview and the trigger
                // capture come here, so whichever result first shows settled AF and AE starts the
                // still capture.
                case STATE_TAKING_PICTURE: {
                    afTriggerTime = 0;
                    Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);//自动对焦状态
                    Logger2.i(TAG, "进来了一层,afState--->" + afState);
                    //af控制状态是否成功
                    boolean final_state = false;
                    if (afState != null) {
                        // Ready means AF is locked or passively settled and AE reports converged
                        // or gives no state; a result with no AF state at all counts as ready at
                        // once.
                        if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState || CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED == afState) {
                            Integer aeState = captureResult.get(CaptureResult.CONTROL_AE_STATE);
                            Logger2.i(TAG, "进来了一层,aeState--->" + aeState);
                            //ae控制状态是否成功
                            if (aeState == null || CaptureResult.CONTROL_AE_STATE_CONVERGED == aeState) {
                                Logger2.i(TAG, "进来了第二层");
                                final_state = true;
                            }
                        }
                    } else {
                        //如果af无可用设备
                        final_state = true;
                    }
                    //如果状态不成功,判断是否超时
                    if (!final_state) {
                        // aeAfStartTime is set by doTakePicture just before the trigger capture;
                        // after 1,500 ms without readiness the capture goes ahead anyway.
                        if ((SystemClock.elapsedRealtime() - aeAfStartTime) > AF_TIMEOUT_MS) {
                            Logger2.i(TAG, "ae af time out");
                            final_state = true;//超时
                            //将ae设置为自动
                            Integer ae_mode = requestBuilder.get(CaptureRequest.CONTROL_AE_MODE);
                            if (ae_mode != null && ae_mode == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH) {
                                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                            }
                        }
                    }
                    if (final_state) {
                        // doStillCapture sets mState back to STATE_PREVIEW before returning, so
                        // later results of the same picture do not start a second still capture.
                        doStillCapture();//进行拍摄
                    }

                    break;
                }
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull CaptureResult partialResult) {
            //部分结果回调
            if (
                    PatchProxy.isSupport(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 12314, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 12314, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE);
                return;
            }
            // Partial results are processed too, so a focus lock or readiness can be acted on
            // before the total result arrives.
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull TotalCaptureResult result) {
            //当session完成时回调本方法，即session任务完成
            if (
                    PatchProxy.isSupport(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12315, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12315, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE);
                return;
            }
            process(result);
        }
    };

    /**
     * 对焦锁定后恢复预览
     */
    private CameraCaptureSession.CaptureCallback afLockCallback = new CameraCaptureSession.CaptureCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Once AF reports a LOCKED state, the builder's trigger becomes CANCEL and preview
        // resumes; results without an AF state are ignored.
        private void process(CaptureResult captureResult) {
            if (
                    PatchProxy.isSupport(new Object[]{captureResult}, this, changeQuickRedirect, false, 12297, new Class[]{CaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{captureResult}, this, changeQuickRedirect, false, 12297, new Class[]{CaptureResult.class}, Void.TYPE);
                return;
            }
            Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null) {
                Logger2.e(TAG, "afState == null ");
                return;
            }
            if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                resumePreview();
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull CaptureResult partialResult) {
            if (
                    PatchProxy.isSupport(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 12298, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 12298, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE);
                return;
            }
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull TotalCaptureResult result) {
            if (
                    PatchProxy.isSupport(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12299, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12299, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE);
                return;
            }
            process(result);
        }
    };

    /**
     * 预拍摄对焦锁定后恢复预览
     */
    private CameraCaptureSession.CaptureCallback precaptureCallback = new CameraCaptureSession.CaptureCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Same steps as afLockCallback: a LOCKED AF state switches the builder to CANCEL and
        // resumes preview, and a missing AF state is ignored.
        private void process(CaptureResult captureResult) {
            if (
                    PatchProxy.isSupport(new Object[]{captureResult}, this, changeQuickRedirect, false, 12300, new Class[]{CaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{captureResult}, this, changeQuickRedirect, false, 12300, new Class[]{CaptureResult.class}, Void.TYPE);
                return;
            }
            Integer afState = captureResult.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null) {
                Logger2.e(TAG, "afState == null ");
                return;
            }
            if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                resumePreview();
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull CaptureResult partialResult) {
            if (
                    PatchProxy.isSupport(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 12301, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 12301, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE);
                return;
            }
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull TotalCaptureResult result) {
            if (
                    PatchProxy.isSupport(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12302, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12302, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE);
                return;
            }
            process(result);
        }
    };

    /**
     * 手势缩放
     *
     * @param scale 缩放数值
     */
    @Override
    public void setZoom(float scale) {
        // Zooms about the centre of the active array by shrinking the current crop region by
        // scale, so scale is relative to the present zoom: 2 halves the visible width and 0.5
        // doubles it. The change is dropped when it reaches maxZoom, leaves the region unchanged
        // or a picture is in progress; otherwise the repeating preview restarts with the new crop,
        // which cropRegion keeps for later sessions and still captures.
        if (
                PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 12274, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 12274, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (cameraDevice2 != null && captureSession != null && previewRequest != null) {
            try {
                if (activeArraySize == null) {
                    Logger2.e(TAG, "ActiveArraySize == null");
                    return;
                }
                Logger2.i(TAG, "mActiveArraySize = " + activeArraySize);
                //mActiveArraySize是centerX,centerY坐标一直不变只是区域变小了
                Rect region = previewRequest.get(CaptureRequest.SCALER_CROP_REGION);
                Logger2.i(TAG, "cropRegion = " + region);
                if (null == region) {
                    Logger2.e(TAG, "null == cropRegion");
                    region = activeArraySize;
                }
                //计算中心坐标
                int centerX = activeArraySize.centerX();
                int centerY = activeArraySize.centerY();

                // 2.缩小区域
                int newXDelta = (int) (region.width() * 0.5f / scale);
                int newYDelta = (int) (region.height() * 0.5f / scale);

                //3.限定坐标
                int left = clamp(centerX - newXDelta, activeArraySize.left, activeArraySize.right);
                int top = clamp(centerY - newYDelta, activeArraySize.top, activeArraySize.bottom);
                int right = clamp(centerX + newXDelta, activeArraySize.left, activeArraySize.right);
                int bottom = clamp(centerY + newYDelta, activeArraySize.top, activeArraySize.bottom);

                //4.计算后得到的矩形区域
                Rect zoomRect = new Rect(left, top, right, bottom);

                Logger2.i(TAG, "zoom rect = " + zoomRect);
                // The ratio is measured against the full array width. Example: from the 2000-wide
                // rect above, another scale of 2 gives a 1000-wide rect and ratio 4.0, which is
                // refused when maxZoom is 4 because the test is >=.
                float newZoomValue = activeArraySize.width() * 1.0f / zoomRect.width();
                //超过最大倍率时不再缩放
                if (newZoomValue >= maxZoom) {
                    Logger2.i(TAG, "limit scale.");
                    return;
                }
                //判断和上一次的区域是否一样
                if (zoomRect.equals(region)) {
                    Logger2.i(TAG, "same SCALER_CROP_REGION, no need to set");
                    return;
                }
                // 拍照时,结束缩放
                if (takingPicture) {
                    Logger2.e(TAG, "taking picture", new Throwable());
                    return;
                }
                // Repeating stops before the crop changes and restarts with the rebuilt
                // previewRequest, so frames follow the new region.
                captureSession.stopRepeating();
                requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                previewRequest = requestBuilder.build();
                captureSession.setRepeatingRequest(previewRequest, captureCallback, handler);
                // cropRegion is stored only after the new repeating request was accepted;
                // startPreview and doStillCapture reapply it.
                cropRegion = zoomRect;
            } catch (Exception e) {
                Logger2.e(TAG, "zoom failed, " + e.getMessage());
            }
        }
    }

    /**
     * 设置白平衡
     *
     * @param lock 是否锁定白平衡
     * @param mode 未知的值采用自动白平衡
     */
    @Override
    public void onResult(boolean lock, String mode) {
        // Applies white balance: lock sets CONTROL_AWB_LOCK and mode picks the AWB mode through
        // whiteBalanceModes. Example: "shade" gives CONTROL_AWB_MODE_SHADE, while an unknown name
        // or null gives CONTROL_AWB_MODE_AUTO. The values stay in requestBuilder, so requests
        // rebuilt later keep them.
        if (
                PatchProxy.isSupport(new Object[]{new Byte(lock ? (byte) 1 : (byte) 0), mode}, this, changeQuickRedirect, false, 12275, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(lock ? (byte) 1 : (byte) 0), mode}, this, changeQuickRedirect, false, 12275, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Does nothing unless flashSupported is true and a preview request exists.
        if (!flashSupported || cameraDevice2 == null || previewRequest == null || requestBuilder == null) {
            return;
        }
        int lockValue = CaptureRequest.CONTROL_AWB_MODE_AUTO;
        if (whiteBalanceModes.get(mode) != null) {
            lockValue = whiteBalanceModes.get(mode);
        }
        // 锁定白平衡或解锁白平衡
        requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, lock);
        requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, lockValue);
        previewRequest = requestBuilder.build();
        try {
            // setRepeatingRequest replaces the running repeating request in place, so no
            // stopRepeating is needed first.
            captureSession.setRepeatingRequest(previewRequest, captureCallback, handler);
        } catch (Exception e1) {
            Logger2.e(TAG, "handleSetWhiteBalance exception ", e1);
        }
    }
    /**
     * 执行ui自动聚焦
     *
     * @param x
     * @param y
     * @param viewWidth
     * @param viewHeight
     * @param continuous
     * @param pictureSizeChanged
     * @param needStopPreview
     */
    @Override
    public void doAutoFocus(float x, float y, int viewWidth, int viewHeight, boolean continuous, boolean pictureSizeChanged, boolean needStopPreview) {
        // Turns a tap at (x, y) in a viewWidth x viewHeight view into a square metering region on
        // the sensor and starts a one-shot AF with that region for both AF and AE; captureCallback
        // later cancels the trigger once focus locks or after AF_TIMEOUT_MS.
        if (
                PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), new Integer(viewWidth), new Integer(viewHeight), new Byte(continuous ? (byte) 1 : (byte) 0), new Byte(pictureSizeChanged ? (byte) 1 : (byte) 0), new Byte(needStopPreview ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12276, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), new Integer(viewWidth), new Integer(viewHeight), new Byte(continuous ? (byte) 1 : (byte) 0), new Byte(pictureSizeChanged ? (byte) 1 : (byte) 0), new Byte(needStopPreview ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12276, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (cameraDevice2 == null || captureSession == null || previewRequest == null) {
            return;
        }

        // The local cropRegion shadows the field and holds the full active array.
        Rect cropRegion = activeArraySize;
        if (cropRegion == null) {
            Logger2.e(TAG, "can't get crop region");
            return;
        }

        // Devices reporting no AE regions or no AF regions get no tap focus at all.
        if (maxAeRegions == 0 || maxAfRegions == 0) {
            return;
        }

        // side is the half-width of the square, 20% of the shorter array side: 600 for a 4000x3000
        // array, giving a 1200x1200 region before edge limits.
        int side = (int) (Math.min(cropRegion.width(), cropRegion.height()) * REGION_RATIO);
        // 传感器旋转90/270度时交换横纵坐标
        boolean rotated = 90 == orientation || 270 == orientation;
        // When the sensor is rotated 90 or 270 degrees the view's y fraction becomes the sensor x
        // and x becomes y. Example: 4000x3000 array, orientation 90, tap (540, 960) in 1080x1920:
        // ui_x = 0.5*4000 = 2000, ui_y = 0.5*3000 = 1500, region (1400, 900, 2600, 2100).
        int ui_x = !rotated ? (int) (x / viewWidth * cropRegion.width()) : (int) (y / viewHeight * cropRegion.width());
        int ui_y = !rotated ? (int) (y / viewHeight * cropRegion.height()) : (int) (x / viewWidth * cropRegion.height());

        MeteringRectangle touchArea;
        try {
            // Edges are limited to the array with max and min; if building the MeteringRectangle
            // throws, the catch logs it and the tap is ignored.
            touchArea = new MeteringRectangle(new Rect(
                    Math.max(ui_x - side, cropRegion.left),
                    Math.max(ui_y - side, cropRegion.top),
                    Math.min(ui_x + side, cropRegion.right),
                    Math.min(ui_y + side, cropRegion.bottom)
            ), MeteringRectangle.METERING_WEIGHT_MAX);
            Logger2.e(TAG, "touchArea = " + touchArea.toString());
        } catch (Exception e) {
            Logger2.e(TAG, "touchArea get exception ", e);
            return;
        }

        // 正在拍照时，不响应focus操作
        if (takingPicture) {
            // Refused while a picture is in progress, leaving requestBuilder's picture settings
            // untouched.
            Logger2.e(TAG, "taking picture", new Throwable());
            return;
        }

        try {
            // The tap region replaces any previous one, AF mode switches to AUTO and the trigger
            // becomes START; the builder keeps START afterwards, which is how captureCallback
            // knows a tap focus is pending.
            captureSession.stopRepeating();
            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{touchArea});
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{touchArea});

            // The START trigger is sent in a repeating request, so it is repeated on each frame
            // until captureCallback replaces it with CANCEL.
            previewRequest = requestBuilder.build();
            captureSession.setRepeatingRequest(previewRequest, captureCallback, handler);
        } catch (CameraAccessException e) {
            Logger2.e(TAG, "setRepeatingRequest failed, " + e.getMessage());
        }

        // afTriggerTime starts the AF_TIMEOUT_MS clock used by captureCallback.
        afTriggerTime = SystemClock.elapsedRealtime();
    }

    /**
     * Fails a picture still pending: takingPicture is cleared first because resumePreview returns
     * early while it is set, then the callback gets a timeout error and mState returns to preview
     * so captureCallback stops waiting for AF/AE.
     */
    @Override
    public void onAfterPreview() {
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12289, new Class[0], Void.TYPE);
            return;
        }
        if (pictureCallback2 != null) {
            takingPicture = false;
            resumePreview();
            pictureCallback2.onPictureFailed(new Exception("take picture time out"));
            pictureCallback2 = null;
            mState = STATE_PREVIEW;
        }
    }

    @Override
    public boolean isOpened() {
        // True from onOpened until resetState, or until a disconnect or error callback clears the
        // device.
        return cameraDevice2 != null;
    }

    /**
     * Controls the torch flag used by pictures. Enabling only sets torchOn for doTakePicture,
     * unless the builder already has FLASH_MODE_TORCH. Disabling clears torchOn and, when the
     * builder has the torch or ON_ALWAYS_FLASH, sends AE on with flash off, waits for one
     * completed frame and resumes preview.
     */
    @Override
    public void doSetRecording(boolean enable) {
        if (
                PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12277, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12277, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "handleSwitchCameraLight status = " + enable);
        if (!flashSupported || cameraDevice2 == null || requestBuilder == null) {
            return;
        }
        // A builder with no FLASH_MODE counts as off.
        Integer flashStatus = requestBuilder.get(CaptureRequest.FLASH_MODE);
        if (flashStatus == null) {
            flashStatus = CameraMetadata.FLASH_MODE_OFF;
        }
        if (enable) {
            if (flashStatus == CameraMetadata.FLASH_MODE_TORCH) {
                Logger2.i(TAG, "handleSwitchCameraLight flashStatus == FLASH_MODE_TORCH");
                return;
            }
            // 只记录状态，拍照时再使用闪光灯
            torchOn = true;
            return;
        }
        torchOn = false;
        Integer aeModeStatus = requestBuilder.get(CaptureRequest.CONTROL_AE_MODE);
        // Nothing is sent when the flash is off and AE is not forcing flash, since the preview
        // already matches.
        if (flashStatus == CameraMetadata.FLASH_MODE_OFF
                && (aeModeStatus == null || aeModeStatus != CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)) {
            Logger2.i(TAG, "handleSwitchCameraLight flashStatus == FLASH_MODE_OFF");
            return;
        }
        //回归平衡模式
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        previewRequest = requestBuilder.build();
        // The completion callback runs on cameraHandler's thread and may release once per
        // repeating frame; only the first release is awaited.
        final Semaphore semaphore = new Semaphore(0);
        try {
            // A null captureSession throws here, lands in the catch and releases the semaphore, so
            // the wait below does not block in that case.
            captureSession.setRepeatingRequest(previewRequest, new CameraCaptureSession.CaptureCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                        @NonNull CaptureRequest request,
                        @NonNull TotalCaptureResult result) {
                    if (
                            PatchProxy.isSupport(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12308, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12308, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE);
                        return;
                    }
                    Logger2.i(TAG, "handleSwitchCameraLight onCaptureCompleted");
                    semaphore.release();
                }
            }, cameraHandler);
        } catch (Exception e) {
            Logger2.e(TAG, "handleSwitchCameraLight exception ", e);
            semaphore.release();
        }
        try {
            semaphore.acquire();
            Logger2.e(TAG, "handleSwitchCameraLight lock start ");
        } catch (Exception e) {
            Logger2.e(TAG, "handleSwitchCameraLight lock exception ", e);
        }
        Logger2.e(TAG, "handleSwitchCameraLight lock finish ");
        // resumePreview replaces the repeating request, so the completion callback above stops
        // receiving frames.
        resumePreview();
    }
    /**
     * Opens, or reuses, the camera and starts preview, then reports once to callback: onOpened
     * with buildCameraInfo only when both steps leave openErrorCode at 0, otherwise onFailed with
     * that code. Null parameters with the camera open only restart preview; null parameters with
     * it closed reopen using the CameraParameters stored by the last successful open.
     */
    @Override
    public void doOpen(CameraParameters cameraParameters, StartPreviewParams params, CameraController.OpenCallback callback) {
        if (
                PatchProxy.isSupport(new Object[]{cameraParameters, params, callback}, this, changeQuickRedirect, false, 12278, new Class[]{CameraParameters.class, StartPreviewParams.class, CameraController.OpenCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraParameters, params, callback}, this, changeQuickRedirect, false, 12278, new Class[]{CameraParameters.class, StartPreviewParams.class, CameraController.OpenCallback.class}, Void.TYPE);
            return;
        }
        if (cameraParameters == null && isOpened()) {
            startPreview(params);
            // openErrorCode here is the result of startPreview, not of the earlier open.
            if (openErrorCode == 0) {
                if (callback != null) {
                    callback.onOpened(this, buildCameraInfo());
                }
            } else {
                if (callback != null) {
                    callback.onFailed(openErrorCode);
                }
            }
            return;
        }
        // The callback slot is null, so notifyOpenResult reports to no OpenCallback and this
        // method reports instead; on a reported failure notifyOpenResult has already set
        // openErrorCode to 1001 or 1005.
        doOpenCamera(new Object[]{cameraParameters == null ? this.cameraDevice : cameraParameters, null});
        // After setErrorCallback, openErrorCode holds the preview result, not the open result.
        if (openErrorCode == 0) {
            startPreview(params);
            if (openErrorCode == 0) {
                if (callback != null) {
                    callback.onOpened(this, buildCameraInfo());
                }
            } else if (callback != null) {
                callback.onFailed(openErrorCode);
            }
        } else if (callback != null) {
            callback.onFailed(openErrorCode);
        }
    }
    /**
     * 设置闪光灯
     *
     * @param open
     */
    @Override
    public void doSetFlashEnabled(boolean open) {
        // Switches the preview torch directly: opening sets AE on with FLASH_MODE_TORCH, closing
        // clears torchOn and sets flash off. Either change is sent as the repeating request, the
        // call waits for one completed frame on cameraHandler's thread, then resumes preview.
        // Opening while the torch is already on, or closing while flash is already off, sends
        // nothing.
        if (
                PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12279, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12279, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "handleSwitchLight status = " + open);
        if (!flashSupported || cameraDevice2 == null || requestBuilder == null) {
            return;
        }
        Integer flashStatus = requestBuilder.get(CaptureRequest.FLASH_MODE);
        if (flashStatus == null) {
            flashStatus = CameraMetadata.FLASH_MODE_OFF;
        }
        if (open) {
            if (flashStatus == CameraMetadata.FLASH_MODE_TORCH) {
                Logger2.i(TAG, "handleSwitchLight flashStatus == FLASH_MODE_TORCH");
                return;
            }
            // Opening does not set torchOn; the torch here lives in the builder, and
            // doStillCapture copies FLASH_MODE_TORCH into the still request when AE is plain on.
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        } else {
            torchOn = false;
            if (flashStatus == CameraMetadata.FLASH_MODE_OFF) {
                Logger2.i(TAG, "handleSwitchLight flashStatus == FLASH_MODE_OFF");
                return;
            }
            //回归平衡模式
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        }
        previewRequest = requestBuilder.build();
        final Semaphore semaphore = new Semaphore(0);
        try {
            captureSession.setRepeatingRequest(previewRequest, new CameraCaptureSession.CaptureCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                        @NonNull CaptureRequest request,
                        @NonNull TotalCaptureResult result) {
                    if (
                            PatchProxy.isSupport(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12309, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12309, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE);
                        return;
                    }
                    Logger2.i(TAG, "handleSwitchLight onCaptureCompleted");
                    semaphore.release();
                }
            }, cameraHandler);
        } catch (Exception e) {
            Logger2.e(TAG, "handleSwitchLight exception ", e);
            semaphore.release();
        }
        try {
            // The wait keeps the call from returning before the torch change reached a frame; if
            // setRepeatingRequest threw, the catch has already released.
            semaphore.acquire();
            Logger2.e(TAG, "handleSwitchLight lock start ");
        } catch (Exception e) {
            Logger2.e(TAG, "handleSwitchLight lock exception ", e);
        }
        Logger2.e(TAG, "handleSwitchLight lock finish ");
        resumePreview();
    }
    /**
     * 重置相机
     *
     * @param need
     */
    @Override
    public void resetState(boolean need) {
        // Releases everything tied to the current camera in dependency order: cameraKey and
        // cropRegion, then the preview and session, the device, both readers and finally the
        // base-class reset.
        if (
                PatchProxy.isSupport(new Object[]{new Byte(need ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12280, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(need ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12280, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "releaseCurrentCamera ");
        // Clearing cameraKey first makes getNativeParameters and buildCameraInfo return null while
        // the teardown proceeds.
        cameraKey = null;
        // Clearing cropRegion makes the next session start unzoomed.
        cropRegion = null;
        doStopPreview();

        // doStopPreview keeps captureSession set when stopRepeating or close throws, so it is
        // closed again here.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice2 != null) {
            cameraDevice2.close();
            cameraDevice2 = null;
        }
        if (pictureReader != null) {
            pictureReader.close();
            pictureReader = null;
        }
        if (videoImageReader != null) {
            videoImageReader.close();
            videoImageReader = null;
        }
        super.resetState(need);
    }
    /**
     * 停止预览
     */
    @Override
    public void doStopPreview() {
        // Stops the repeating request before closing the session; state becomes PAUSE only when
        // both steps succeed, otherwise the exception is logged and captureSession is kept.
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12281, new Class[0], Void.TYPE);
            return;
        }
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
                captureSession.close();
                captureSession = null;
                state = CameraState.PAUSE;
                Logger2.i(TAG, "handleStopPreview");
            } catch (Exception e) {
                Logger2.e(TAG, "handleStopPreview exception, " + e.getMessage());
            }
        }
    }
    /**
     * 开始预览
     *
     * @param params
     * @return
     */
    @Override
    public int startPreview(StartPreviewParams params) {
        // Builds the capture session for the opened device and reports through openErrorCode and
        // params.callback: 0 on success, 2001 when setup throws, 2002 with no device, 2003 when
        // configuration fails or the device closed meanwhile. The return value is 0 on each path
        // past the guard, so callers read openErrorCode instead. If state is already PREVIEW it
        // only reports 0 and renotifies the surface listener.
        if (
                PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 12282, new Class[]{StartPreviewParams.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 12282, new Class[]{StartPreviewParams.class}, Integer.TYPE)).intValue();
        }
        //重置相机捕获会话结果为成功
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(10, getPreviewSize()));
        // The 0 set here is what the already-previewing path leaves for doOpen; the session
        // callbacks or the catch overwrite it otherwise.
        openErrorCode = 0;
        Logger2.i(TAG, "handleStartPreview");
        //正在拍摄照片
        takingPicture = false;
        // torchOn is cleared together with takingPicture and afTriggerTime, so a new session
        // starts with no pending picture flash or tap focus.
        torchOn = false;
        //手动聚焦
        afTriggerTime = 0;
        if (cameraDevice2 != null) {
            // surfaceLock is held for the whole setup and wait; finishStartPreview notifies it at
            // the end.
            synchronized (surfaceLock) {
                final Semaphore semaphore = new Semaphore(0);
                try {
                    // An active preview is left running and only the callbacks are repeated, so
                    // restart and surface choices in params have no effect then.
                    if (CameraState.PREVIEW == state) {
                        if (params != null && params.callback != null) {
                            params.callback.onPreviewStarted(0);
                        }
                        notifySurfaceTextureChanged();
                        return 0;
                    }
                    Surface videoSurface = null;
                    // restart selects a new SurfaceTexture as the frame target; otherwise frames
                    // go to a YUV_420_888 reader converted to NV21. A null params throws here and
                    // ends in the catch with code 2001 and frameCallback error -2.
                    if (params.restart) {
                        //重新启动
                        if (eglContext == null) {
                            initGL();
                        }
                        // Any previous texture is released before replacement, and the listener is
                        // told about the new one just below.
                        if (surfaceTexture != null) {
                            surfaceTexture.release();
                            surfaceTexture = null;
                        }
                        // The texture is built on an OES texture and detached at once, leaving it
                        // bound to no GL context; glThread is cleared to match.
                        surfaceTexture = new SurfaceTexture(GlUtils.createOesTexture());
                        //从GL离开
                        surfaceTexture.detachFromGLContext();
                        //gl线程置空
                        glThread = null;
                        //设置缓存大小
                        surfaceTexture.setDefaultBufferSize(previewSize.x, previewSize.y);
                        notifySurfaceTextureChanged();
                        Logger2.i(TAG, "surface texture" + surfaceTexture);
                        videoSurface = new Surface(surfaceTexture);
                    } else {
                        if (null != videoImageReader) {
                            videoImageReader.close();
                            videoImageReader = null;
                        }
                        // Two buffered images plus acquireLatestImage in the listener mean older
                        // frames are dropped when conversion falls behind.
                        videoImageReader = ImageReader.newInstance(this.previewSize.x, this.previewSize.y, ImageFormat.YUV_420_888, 2);
                        videoImageReader.setOnImageAvailableListener(this.previewListener,
                                this.handler);
                        videoSurface = videoImageReader.getSurface();
                    }
                    //使用TEMPLATE_PREVIEW模板设置builder
                    requestBuilder = cameraDevice2.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    //自动曝光时的目标FPS范围,必须是CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES列表中的一个。
                    if (fpsRange != null) {
                        // A null fpsRange, when no range met the bound, leaves the template's
                        // target fps.
                        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
                    }
                    //使用cropRegion替代相机原有的区域
                    if (cropRegion != null) {
                        // A crop left from an earlier zoom in this open is carried into the new
                        // session; resetState clears it between opens.
                        requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                    }
                    // cameraDevice here is the CameraParameters stored by notifyOpenResult;
                    // onCaptureStart and onCaptureEnd bracket only the lastOpenTime stamp, and
                    // finishStartPreview calls onCaptureEnd again on success.
                    CameraParameters.CaptureListener captureListener = cameraDevice.getCaptureListener();
                    if (captureListener != null) {
                        captureListener.onCaptureStart(this);
                    }
                    lastOpenTime = SystemClock.elapsedRealtime();
                    //设置完成回调
                    if (captureListener != null) {
                        captureListener.onCaptureEnd(this);
                    }
                    //定义一个capture请求，其输出目标是videoSurface
                    requestBuilder.addTarget(videoSurface);
                    // mState is reset so the new repeating results run only the preview branch of
                    // captureCallback. The session gets both the preview surface and the JPEG
                    // reader's surface, so doStillCapture can target pictureReader without
                    // reconfiguring; its state callbacks run on cameraHandler while this thread
                    // waits below.
                    mState = STATE_PREVIEW;
                    //创建一个CameraCaptureSession来捕捉图像，其输出目标是videoSurface和pictureReader
                    cameraDevice2.createCaptureSession(Arrays.asList(videoSurface, pictureReader.getSurface()),
                            new CameraCaptureSession.StateCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onConfigured(@NonNull CameraCaptureSession session) {
                                    if (
                                            PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 12310, new Class[]{CameraCaptureSession.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 12310, new Class[]{CameraCaptureSession.class}, Void.TYPE);
                                        return;
                                    }
                                    Logger2.i(TAG, "onConfigured");
                                    // The camera is already closed
                                    if (cameraDevice2 == null) {
                                        // The device was closed while configuring, so the session
                                        // is not kept and preview fails with 2003.
                                        openErrorCode = 2003;
                                        semaphore.release();
                                        return;
                                    }
                                    // captureSession is set before the semaphore is released, and
                                    // finishStartPreview depends on it being non-null when
                                    // openErrorCode is 0.
                                    captureSession = session;
                                    openErrorCode = 0;
                                    semaphore.release();
                                }

                                @Override
                                public void onConfigureFailed(CameraCaptureSession session) {
                                    if (
                                            PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 12311, new Class[]{CameraCaptureSession.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 12311, new Class[]{CameraCaptureSession.class}, Void.TYPE);
                                        return;
                                    }
                                    Logger2.i(TAG, "onConfigureFailed");
                                    EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(12));
                                    openErrorCode = 2003;
                                    semaphore.release();
                                }
                            }, cameraHandler);
                } catch (Exception ex) {
                    Logger2.e(TAG, "camera start preview exception ", ex);
                    RemoteLog.reportException(ex);
                    // 启动预览失败才需要回调
                    if (frameCallback != null) {
                        // Only RuntimeException and IOException reach frameCallback, as -2 and -3;
                        // a CameraAccessException is neither, so it gives no frameCallback error
                        // but still code 2001.
                        if (ex instanceof RuntimeException) {
                            frameCallback.onError(-2, this);
                        } else if (ex instanceof IOException) {
                            frameCallback.onError(-3, this);
                        }
                    }
                    openErrorCode = 2001;
                    // Releasing here keeps the wait below from blocking when no session callback
                    // will come.
                    semaphore.release();
                }
                // The wait ends when onConfigured, onConfigureFailed or the catch releases; an
                // interrupt ends it early and finishStartPreview then reads whatever openErrorCode
                // holds.
                try {
                    Logger2.e(TAG, "handleStartPreview start");
                    //等待相机结果
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    Logger2.e(TAG, "handleStartPreview exeption");
                } finally {
                    Logger2.e(TAG, "handleStartPreview finish");
                }
                // Called while still holding surfaceLock; finishStartPreview's own synchronized
                // block re-enters the same monitor.
                finishStartPreview(params);
            }
        } else {
            // With no device no texture is created, and finishStartPreview skips its texture
            // release for code 2002.
            openErrorCode = 2002;
            finishStartPreview(params);
        }
        return 0;
    }
    /**
     * 通知表面纹理变化
     */
    private void notifySurfaceTextureChanged() {
        // Passes the current surfaceTexture to the listener behind surfaceListenerRef under
        // callbackLock; with no listener or a cleared reference nothing happens.
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12283, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12283, new Class[0], Void.TYPE);
            return;
        }
        synchronized (callbackLock) {
            Logger2.i(TAG, "mWFSurfaceTextureChangeListener: " + surfaceListenerRef);
            if (surfaceListenerRef != null) {
                //获得相机表面接口
                SurfaceTextureListener ref = surfaceListenerRef.get();
                Logger2.i(TAG, "surfaceTextureChangeListener: " + ref);
                if (ref != null) {
                    //回调通知表面数据变化
                    ref.onFrameAvailable(surfaceTexture);
                }
            }
        }
    }
    /**
     * 处理开启预览的结果
     *
     * @param params
     */
    private void finishStartPreview(StartPreviewParams params) {
        // Completes startPreview: on success it starts the continuous-focus repeating request,
        // marks PREVIEW and hands the texture to the surface listener; on failure it posts event
        // 12 and drops the texture unless the code is 2002. It then reports the code to
        // params.callback, clears textureReleased and wakes threads waiting on surfaceLock.
        if (
                PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 12284, new Class[]{StartPreviewParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 12284, new Class[]{StartPreviewParams.class}, Void.TYPE);
            return;
        }
        if (openErrorCode == 0) {
            // 重置预览，并开始预览
            resetRepeatingPreview();
            CameraParameters.CaptureListener captureListener = cameraDevice.getCaptureListener();
            if (captureListener != null) {
                captureListener.onCaptureEnd(this);
            }
            // 预览中
            state = CameraState.PREVIEW;
            synchronized (callbackLock) {
                if (surfaceListenerRef != null) {
                    SurfaceTextureListener ref = surfaceListenerRef.get();
                    if (ref != null) {
                        ref.onFrameAvailable(surfaceTexture);
                    }
                }
            }
        } else {
            EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(12));
            // For 2002 no texture was created in this call, so the existing one is kept.
            if (openErrorCode != 2002) {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                glThread = null;
            }
        }
        if (params != null && params.callback != null) {
            params.callback.onPreviewStarted(openErrorCode);
        }
        textureReleased = false;
        synchronized (surfaceLock) {
            surfaceLock.notifyAll();
        }
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(11));
    }

    /**
     * 异步拍照
     *
     * @param callback
     */
    @Override
    public void doTakePicture(CameraController.PictureCallback callback) {
        // Starts an asynchronous picture whose JPEG reaches callback through pictureListener. With
        // autofocus it sends one capture carrying AF and AE precapture triggers and lets
        // captureCallback start the still capture once focus and exposure settle; without
        // autofocus it captures at once. Both ways schedule message 24 after captureTimeoutMs,
        // 3500 ms, which pictureListener clears when a JPEG arrives.
        if (
                PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 12285, new Class[]{CameraController.PictureCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 12285, new Class[]{CameraController.PictureCallback.class}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "handleTakePicture");
        // These failures are reported synchronously and leave mState, takingPicture and
        // pictureCallback2 untouched.
        if (pictureSize == null || cameraDevice2 == null || captureSession == null) {
            callback.onPictureFailed(new Exception("picture size or camera device == null"));
            return;
        }
        pictureCallback2 = callback;
        // takingPicture blocks setZoom, doAutoFocus and resumePreview until
        // CaptureFinishedCallback, onAfterPreview or startPreview clears it.
        takingPicture = true;
        mState = STATE_TAKING_PICTURE;
        if (autoFocusSupported) {
            //锁定自动焦距
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // torchOn, set by doSetRecording, becomes ON_ALWAYS_FLASH for this sequence;
            // doStillCapture maps that to ON_AUTO_FLASH in the still request.
            if (torchOn) {
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
            }

            aeAfStartTime = SystemClock.elapsedRealtime();
            try {
                // A failed trigger capture is only printed; repeating preview results still pass
                // through captureCallback in STATE_TAKING_PICTURE, and the timeout message is
                // still scheduled below.
                captureSession.capture(requestBuilder.build(), captureCallback, handler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            // The precapture trigger goes back to IDLE right after the one capture, so later
            // requests built from requestBuilder do not restart the AE sequence; the AF START
            // trigger stays until CaptureFinishedCallback cancels it.
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
        } else {
            if (torchOn) {
                // Without autofocus the torch goes straight into the builder, and doStillCapture
                // copies AE on plus FLASH_MODE_TORCH into the still request.
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }
            doStillCapture();
        }
        // removeMessages first keeps only one pending timeout when pictures are taken back to
        // back.
        handler.removeMessages(24);
        //拍照超时处理
        handler.sendEmptyMessageDelayed(24, captureTimeoutMs);
    }
    /**
     * Delivers each JPEG once: the timeout message is cleared, the image bytes are copied into a
     * new array, passed to pictureCallback2 and the callback cleared. A JPEG arriving after
     * pictureCallback2 was cleared, for example by onAfterPreview, is closed without delivery.
     */
    private final ImageReader.OnImageAvailableListener pictureListener = new ImageReader.OnImageAvailableListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            if (
                    PatchProxy.isSupport(new Object[]{imageReader}, this, changeQuickRedirect, false, 12316, new Class[]{ImageReader.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imageReader}, this, changeQuickRedirect, false, 12316, new Class[]{ImageReader.class}, Void.TYPE);
                return;
            }
            //有帧抛出时移除超时
            handler.removeMessages(24);
            // acquireLatestImage discards older queued images, so only the newest JPEG is handled.
            Image latestImage = imageReader.acquireLatestImage();
            if (latestImage != null) {
                // A JPEG Image has a single plane holding the compressed bytes, so plane 0 is the
                // whole file.
                Image.Plane[] planes = latestImage.getPlanes();
                Image.Plane plane = planes[0];
                ByteBuffer plane0 = plane.getBuffer();
                byte[] bytes = new byte[plane0.remaining()];
                plane0.get(bytes);
                if (pictureCallback2 != null) {
                    pictureCallback2.onPictureTaken(bytes, ImageFormat.JPEG, Camera2Controller.this);
                    Logger2.i(TAG, "picture taken");
                    pictureCallback2 = null;
                }
                latestImage.close();
            } else {
                // A null image fails the pending picture instead of leaving it to the timeout.
                if (pictureCallback2 != null) {
                    pictureCallback2.onPictureFailed(new Exception("image null"));
                    pictureCallback2 = null;
                }
            }
        }
    };
    /**
     * 裸流数据
     */
    byte[] data = null;
    /**
     * Converts each YUV_420_888 preview frame into the shared NV21 array data, then under
     * previewLock either counts the frame or hands data to pictureCallback when one is set. Frames
     * whose plane layout does not match the check below are dropped with a log.
     */
    private final ImageReader.OnImageAvailableListener previewListener = new ImageReader.OnImageAvailableListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            if (
                    PatchProxy.isSupport(new Object[]{imageReader}, this, changeQuickRedirect, false, 12295, new Class[]{ImageReader.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imageReader}, this, changeQuickRedirect, false, 12295, new Class[]{ImageReader.class}, Void.TYPE);
                return;
            }
            Image image = imageReader.acquireLatestImage();
            if (image == null) {
                return;
            }

            Image.Plane[] planes = image.getPlanes();
            if (planes != null && planes.length == 3) {
                // data is reused across frames and reallocated only when the preview size changes.
                // Example: 1280x720 needs 921,600 luma bytes plus 460,800 chroma bytes, 1,382,400
                // in all.
                if (data == null ||
                        data.length != previewSize.x * previewSize.y * 3 / 2) {
                    data = new byte[previewSize.x * previewSize.y * 3 / 2];
                }

                // Only planes 0 and 2 are read, and plane 2's buffer is passed as the whole chroma
                // source.
                ByteBuffer yBuffer = planes[0].getBuffer();
                int yPixelStride = planes[0].getPixelStride();
                int yRowtride = planes[0].getRowStride();
                ByteBuffer vBuffer = planes[2].getBuffer();
                int vPixelStride = planes[2].getPixelStride();
                int vRowStride = planes[2].getRowStride();

                // Accepted layout: luma pixel stride 1, chroma pixel stride 2, and equal row
                // strides not smaller than the width; anything else drops the frame.
                if (yBuffer != null && vBuffer != null
                        && yPixelStride == 1 && vPixelStride == 2
                        && yRowtride == vRowStride && yRowtride >= previewSize.x) {
                    // Without row padding the sizes passed are capped at w*h and w*h/2, the two
                    // parts of data; with padding the stride variant gets the full buffers and the
                    // row stride.
                    if (yRowtride == previewSize.x) {
                        int ySize = yBuffer.remaining() > previewSize.x * previewSize.y
                                ? previewSize.x * previewSize.y : yBuffer.remaining();
                        int vuSize = vBuffer.remaining() > previewSize.x * previewSize.y / 2
                                ? previewSize.x * previewSize.y / 2 : vBuffer.remaining();
                        JniEntry.genNV21(data, previewSize.x, previewSize.y, yBuffer, ySize, vBuffer, vuSize);
                    } else {
                        JniEntry.genNV21WithStride(data, previewSize.x, previewSize.y, yBuffer, yBuffer.remaining(),
                                vBuffer, vBuffer.remaining(), yRowtride);
                    }
                } else {
                    Logger2.e(TAG, "buffer error, yPixelStride = " + yPixelStride, " vuPixelStride = " + vPixelStride +
                            "yRowStride = " + yRowtride, " vuRowStride = " + vRowStride);
                    image.close();
                    return;
                }
            } else {
                Logger2.e(TAG, "planes error");
                image.close();
                return;
            }
            // The image is closed before the callbacks, so the reader can refill while data is
            // consumed; receivers get the same array the next frame overwrites.
            image.close();
            synchronized (previewLock) {
                // pictureCallback is a separate field from pictureCallback2: it receives raw NV21
                // preview data, while pictureCallback2 receives JPEG bytes.
                if (pictureCallback == null) {
                    countPreviewFrame();
                } else {
                    //执行回调函数
                    pictureCallback.onPictureTaken(data);
                }
            }
        }
    };
    /**
     * Puts the current builder back as the preview: one single capture first, carrying any trigger
     * the caller set, then the repeating request, both reporting to captureCallback. It does
     * nothing while a picture is in progress or without a session.
     */
    private void resumePreview() {
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12287, new Class[0], Void.TYPE);
            return;
        }
        if (takingPicture) {
            Logger2.e(TAG, "taking picture", new Throwable());
            return;
        }
        if (captureSession == null) {
            Logger2.e(TAG, "resumePreview session null", new Throwable());
            return;
        }
        try {
            captureSession.capture(requestBuilder.build(), captureCallback, handler);
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        state = CameraState.PREVIEW;
    }
    /**
     * Completion callback of the still capture: it turns a lingering AF START trigger in the
     * builder into CANCEL, clears takingPicture and resumes preview, in that order because
     * resumePreview returns early while takingPicture is set.
     */
    private class CaptureFinishedCallback extends CameraCaptureSession.CaptureCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull TotalCaptureResult result) {
            //当session完成时回调本方法，即session任务完成
            if (
                    PatchProxy.isSupport(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12296, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{session, request, result}, this, changeQuickRedirect, false, 12296, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE);
                return;
            }
            //session完毕，取消AF触发
            if (requestBuilder != null) {
                Integer afTrigger = requestBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER);
                if (afTrigger != null && afTrigger == CameraMetadata.CONTROL_AF_TRIGGER_START) {
                    Logger2.i(TAG, "need cancel af trigger");
                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                }
            }
            Logger2.e(TAG, "doStillCapture callback come");
            takingPicture = false;
            resumePreview();
        }
    }
    @Override
    public boolean isFlashSupported() {
        return flashSupported;
    }
    @Override
    public boolean isAutoFocusSupported() {
        return zslEnabled;
    }
    @Override
    public boolean isSmoothZoomSupported() {
        return pictureSize != null;
    }
    /**
     * 执行静态拍照
     */
    private void doStillCapture() {
        // Sends one TEMPLATE_STILL_CAPTURE request to the JPEG reader after stopping the repeating
        // preview, taking flash and crop from requestBuilder; a failure goes to pictureCallback2.
        // mState returns to STATE_PREVIEW on both outcomes.
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12292, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12292, new Class[0], Void.TYPE);
            return;
        }
        Logger2.e(TAG, "come into doStillCapture");
        Integer flashStatus = requestBuilder.get(CaptureRequest.FLASH_MODE);
        try {
            final CaptureRequest.Builder captureBuilder = cameraDevice2.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Only pictureReader is a target, so the preview surface gets no frame from this
            // request.
            captureBuilder.addTarget(pictureReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The local captureCallback shadows the field, so results of the still capture go to
            // CaptureFinishedCallback rather than to the AF/AE state machine.
            CameraCaptureSession.CaptureCallback captureCallback = new CaptureFinishedCallback();
            // Repeating stops before the capture; CaptureFinishedCallback restarts it through
            // resumePreview once the capture completes.
            captureSession.stopRepeating();
            // PAUSE lasts until resumePreview sets PREVIEW again after the capture.
            state = CameraState.PAUSE;
            Integer aeMode = requestBuilder.get(CaptureRequest.CONTROL_AE_MODE);
            // AE mapping from the preview builder: ON_ALWAYS_FLASH becomes ON_AUTO_FLASH, AE on
            // with FLASH_MODE_TORCH stays AE on with the torch, and any other combination keeps
            // the template's AE and flash.
            if (aeMode != null && aeMode == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH) {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            } else if (aeMode != null && aeMode == CaptureRequest.CONTROL_AE_MODE_ON) {
                flashStatus = requestBuilder.get(CaptureRequest.FLASH_MODE);
                if (flashStatus != null && flashStatus == CaptureRequest.FLASH_MODE_TORCH) {
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                }
            }
            // The zoom crop is copied so the photo matches the zoomed preview.
            if (cropRegion != null) {
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }

            captureSession.capture(captureBuilder.build(), captureCallback, handler);
        } catch (Exception ex) {
            Logger2.e(TAG, "doStillCapture get exception", ex.getMessage());
            if (pictureCallback2 != null) {
                pictureCallback2.onPictureFailed(ex);
                pictureCallback2 = null;
            }
        }
        mState = STATE_PREVIEW;
    }
    @Override
    public long getLastFrameTime() {
        return 0;
    }
    /**
     * @return
     */
    @Override
    public Object getNativeParameters() {
        // cameraKey is the per-open token used as the CameraParamCache key; it is null before the
        // first successful open, after a failed one and after resetState.
        return cameraKey;
    }
    /**
     * 创建预览参数
     *
     * @return
     */
    private CaptureSettings buildCameraInfo() {
        // Returns null whenever cameraKey is null, that is while no open has succeeded since the
        // last reset; otherwise a new CaptureSettings filled from the current fields.
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12288, new Class[0], CaptureSettings.class)) {
            return (CaptureSettings) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12288, new Class[0], CaptureSettings.class);
        }
        CaptureSettings captureSettings = null;
        if (cameraKey != null) {
            captureSettings = new CaptureSettings();
            captureSettings.flipped = this.isZoomSupported();
            captureSettings.previewSize = this.previewSize;
            captureSettings.pictureSize = this.pictureSize;
            captureSettings.fullScreen = flashSupported;
            captureSettings.beautifyEnabled = zslEnabled;
            captureSettings.captureEnabled = true;
            captureSettings.faceDetectEnabled = isSmoothZoomSupported();
            captureSettings.rotation = orientation;
            captureSettings.mirrored = meteringSupported;
        }
        return captureSettings;
    }
    /**
     * 恢复连续对焦的重复预览请求
     */
    private void resetRepeatingPreview() {
        // Starts the repeating preview with continuous-picture AF and rebuilds previewRequest,
        // which setZoom, onResult and doAutoFocus later check; being private, it is reached here
        // only from finishStartPreview after a session was configured.
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12286, new Class[0], Void.TYPE);
            return;
        }
        try {
            mState = STATE_PREVIEW;
            //设置 CONTROL_AF_MODE 为 CONTROL_AF_MODE_CONTINUOUS_PICTURE
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            previewRequest = requestBuilder.build();
            captureSession.setRepeatingRequest(previewRequest, captureCallback, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以预览尺寸为基础，选择最佳的图片尺寸
     *
     * @param pictureSizeCandidates
     * @return
     */
    private Point selectPictureSize(List<Point> pictureSizeCandidates) {
        // Picks the smallest JPEG size with exactly the preview's aspect ratio whose width exceeds
        // the preview width, or null. Example: preview 1280x720 with candidates 4000x3000,
        // 3840x2160, 1280x720, 1920x1080: 4000x3000 fails the ratio, the rest sort by area, and
        // 1920x1080 is the first wider than 1280.
        if (
                PatchProxy.isSupport(new Object[]{pictureSizeCandidates}, this, changeQuickRedirect, false, 12291, new Class[]{List.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{pictureSizeCandidates}, this, changeQuickRedirect, false, 12291, new Class[]{List.class}, Point.class);
        }
        if (previewSize == null) {
            return null;
        }
        List<Point> list = new ArrayList<>();

        // Cross-multiplying compares ratios without floating-point error: 1280*1080 and 720*1920
        // are both 1,382,400, so 1920x1080 is kept.
        for (Point point : pictureSizeCandidates) {
            // 比例相等
            if (previewSize.x * point.y == previewSize.y * point.x) {
                list.add(point);
            }
        }

        // 从小到大排序
        Collections.sort(list, new Comparator<Point>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Point lhs, Point rhs) {
                if (
                        PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 12312, new Class[]{Point.class, Point.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 12312, new Class[]{Point.class, Point.class}, Integer.TYPE)).intValue();
                }
                // Areas are computed as long so large sizes cannot overflow, and signum turns the
                // difference into a comparator result.
                return Long.signum((long) lhs.x * lhs.y -
                        (long) rhs.x * rhs.y);
            }
        });

        for (Point s : list) {
            if (s.x > previewSize.x) {
                return s;
            }
        }

        // null also results when no same-ratio size is wider than the preview; doOpenCamera then
        // uses previewSize.
        return null;
    }
    /**
     * 触发自动曝光预拍摄序列
     */
    private void triggerPrecapture() {
        // Sends one capture with AE_PRECAPTURE_TRIGGER_START through captureCallback and leaves
        // START in requestBuilder; a failure fails the pending picture.
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12293, new Class[0], Void.TYPE);
            return;
        }
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            captureSession.capture(requestBuilder.build(), captureCallback, handler);
        } catch (CameraAccessException e) {
            Logger2.e(TAG, "captureStillPicture " + e);
            if (pictureCallback2 != null) {
                pictureCallback2.onPictureFailed(e);
                pictureCallback2 = null;
            }
        }
    }
    @Override
    public void doStopFaceDetection() {
    }
    @Override
    public void doStartFaceDetection() {
    }
    @Override
    public void doSetParameter(Object parameter) {
    }
    @Override
    public Object getParameter(String parameterName) {
        return null;
    }
    @Override
    public void doSetup() {
        if (
                PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12294, new Class[0], Void.TYPE);
            return;
        }
        // doSetup reports error -1 to frameCallback whenever one is set.
        if (frameCallback != null) {
            frameCallback.onError(-1, this);
        }
    }
    @Override
    public void doSetAutoFocusLock(boolean pictureSizeChanged) {
    }
    @Override
    public Map<String, Object> getParameters2(String... paras) {
        return null;
    }
    /**
     * 选择下限不超过目标值的最大fps范围
     *
     * @param quality int, 目标fps
     * @param fpsList Range<Integer>[], 可用的FPS Range列表
     * @return 满足条件的fps Range, 如果没有 返回 null
     */
    private Range<Integer> selectFpsRange(int quality, Range<Integer>[] fpsList) {
        // Chooses the range with the highest lower bound not above quality; with equal lower
        // bounds the first listed wins because the test is strictly greater. Example: quality 30
        // with [15,15], [15,30], [24,30], [30,30], [60,60] picks [30,30]; quality 10 with the same
        // list gives null.
        if (
                PatchProxy.isSupport(new Object[]{new Integer(quality), fpsList}, this, changeQuickRedirect, false, 12290, new Class[]{Integer.TYPE, Range[].class}, Range.class)) {
            return (Range) PatchProxy.accessDispatch(new Object[]{new Integer(quality), fpsList}, this, changeQuickRedirect, false, 12290, new Class[]{Integer.TYPE, Range[].class}, Range.class);
        }
        Range<Integer> selectFpsRange = null;

        if (fpsList != null && fpsList.length > 0) {
            for (Range<Integer> fps : fpsList) {
                Logger2.d(TAG, "supportPreviewFrameRate, rate: " + fps);

                // 选最适合的
                if (fps.getLower() <= quality &&
                        (selectFpsRange == null ||
                                (fps.getLower() > selectFpsRange.getLower()))) {
                    selectFpsRange = fps;
                }
            }
        }

        return selectFpsRange;
    }
    /**
     * Holder whose class initializer creates the Camera2Controller on first access from
     * getInstance.
     */
    static class SingletonHolder {
        static final Camera2Controller instance = new Camera2Controller();
    }
}
