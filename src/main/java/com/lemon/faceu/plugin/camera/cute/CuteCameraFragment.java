/*
 * Hosts the live camera preview and routes beauty, deform, filter and exposure strengths from
 * stored settings into an effect engine. The effect engine, frame renderer and camera renderer are
 * built before construction finishes. Event bus listeners registered in onCreate and view
 * listeners registered in initView are each removed again in the matching teardown method. The
 * camera opens through mStartCameraTask, which creates the camera view once and opens the camera;
 * its callbacks post UI work to the main handler. Visibility changes pause or resume the filter
 * group on the render thread, and preview-size events tear the preview down and start it again
 * with updated picture modes. Permission failures lead to the system prompt and then, if the
 * permission is permanently denied, an in-app dialog.
 */
package com.lemon.faceu.plugin.camera.cute;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.crash.util.NpthLog;
import com.lemon.faceu.common.compatibility.DeviceStatus;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.config.BodyConfig;
import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.lemon.faceu.common.core.ForegroundTracker;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.ContentEvent;
import com.lemon.faceu.common.event.ReqResumeCameraEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.faceu.common.launchlog.LaunchTimeLog;
import com.lemon.faceu.common.launchlog.TimeMonitor;
import com.lemon.faceu.common.permission.PermissionManager;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterGroupBase;
import com.lemon.faceu.openglfilter.gpuimage.filtergroup.GPUImageFilterGroup;
import com.lemon.faceu.openglfilter.gpuimage.filtergroup.MultiGroupFilter;
import com.lemon.faceu.openglfilter.movie.IVideoRecorder;
import com.lemon.faceu.plugin.camera.capture.CameraRenderer;
import com.lemon.faceu.plugin.camera.capture.FrameRenderer;
import com.lemon.faceu.plugin.camera.capture.FuCameraParams;
import com.lemon.faceu.plugin.camera.capture.RenderCapability;
import com.lemon.faceu.plugin.camera.capture.VideoRecorderWrapper;
import com.lemon.faceu.plugin.camera.cameraview.CameraViewHelper;
import com.lemon.faceu.plugin.camera.event.CameraEventHandler;
import com.lemon.faceu.plugin.camera.event.FpsReporter;
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper;
import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lemon.faceu.plugin.camera.middleware.EffectStatus;
import com.lemon.faceu.plugin.camera.middleware.EffectStatusListener;
import com.lemon.faceu.plugin.camera.misc.GestureBgLayout;
import com.lemon.faceu.plugin.camera.misc.PreviewSize;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.NetworkListener;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lemon.pieffect.EffectEngineWrapper;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.res.R;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;
import com.lemon.yoka.uimodule.widget.ConfirmDialog3;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.config.GlobalFlags;
import com.lm.camerabase.detect.DirectionDetector;
import com.lm.camerabase.event.EventPublisher;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.camera.CameraParameters;
import com.lm.fucamera.detect.DirectionDetectorProvider;
import com.lm.fucamera.legacy.CameraSession;
import com.lm.fucamera.legacy.CaptureSettings;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.FuCameraHost;
import com.lm.fucamera.provider.FuCameraView;
import com.lm.fucamera.scene.SceneDetectResult;
import com.lm.fucamera.scene.SceneDetector;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview fragment that also serves as the RecordController and as the receiver of effect
 * tips from the engine wrapper; many empty public methods below are hooks that this class calls at
 * fixed points in the camera and gesture flow.
 */
public class CuteCameraFragment extends FullScreenFragment
        implements RecordController, EffectEngineWrapper.OnShowTipsListener {

    static final String TAG = "CuteCameraFragment";
    /**
     * Process-wide guard so initCameraStatics copies device camera flags into GlobalFlags only
     * once, however many fragment instances are created.
     */
    private static boolean sCameraConfigInited = false;
    public static final int CAMERA_OPEN_CODE = 108;

    CuteCameraCallback mCallback;
    protected DirectionDetector mDirectionDetector;
    /**
     * Volatile because it is read from render and camera callbacks as well as the main thread; it
     * is null before createCameraView and after a destroying release.
     */
    protected volatile FuCameraHost mFuCameraView;
    protected RelativeLayout mGpuImageContainer;
    protected GestureBgLayout mGestureBgLayout;
    ViewGroup mRootView;

    protected View mCaptureAnimView;
    private TextView mEffectTipsView;
    /**
     * Last config built by createCameraConfig; the preview-size listener later changes its picture
     * modes in place before restarting the camera.
     */
    private CameraParameters mCameraConfig;

    private ConfirmDialog3 mPermissionDialog;

    public static final int DELAY_MS = 1000;
    RepeatingTimer mRecycler;

    private EventListener mSmartBeautyListener;

    private RefreshSurfaceListener mRefreshSurfaceListener = null;
    private final CameraEventHandler mCameraEventHandler = new CameraEventHandler();

    /**
     * Id of the last deform preset applied; 0 means none, and onSmartBeautyUpdate then does
     * nothing.
     */
    private long mDeformId = 0;
    /**
     * Kept as a float so onScrollTo for type 1002 can re-apply the last exposure set through
     * setExposure.
     */
    float mExposureValue = 0.0f;

    private Runnable mHideTipsTask;

    /**
     * Holds the fragment only weakly, so the event bus registration does not keep a destroyed
     * fragment alive; the release always runs on the main thread.
     */
    private static class RequestResetCameraAllListener extends EventListener {

        private WeakReference<CuteCameraFragment> mFragmentRef = null;

        public RequestResetCameraAllListener(CuteCameraFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onEvent(Event event) {
            // A null referent means the fragment has been collected, and the event is ignored.
            final CuteCameraFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Logger2.info(TAG, "RequestResetCameraAllListener release start, fragment: " + fragment);
                        if (fragment.mFuCameraView != null) {
                            // A destroying release detaches the camera view from the container;
                            // the field is cleared again afterwards, which is harmless because the
                            // release already nulls it.
                            fragment.releaseCameraView(true);
                            fragment.mFuCameraView = null;
                            Logger2.info(TAG, "RequestResetCameraAllListener release end");
                        }
                    }
                };
                // Posting when called off the main thread keeps the view removal on the UI thread.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    fragment.mMainHandler.post(runnable);
                } else {
                    runnable.run();
                }
            }
            // Returns false for every event, as every listener here does.
            return false;
        }
    }

    RequestResetCameraAllListener mResetCameraListener = null;

    /**
     * Ignored while mResumed is false, which is the case while a camera permission request waits
     * for its answer. A forced resume also pauses the filter group, queued onto the camera view's render
     * thread.
     */
    private static class RequestResumeCameraListener extends EventListener {

        private WeakReference<CuteCameraFragment> mFragmentRef;

        public RequestResumeCameraListener(CuteCameraFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onEvent(Event event) {
            CuteCameraFragment fragment = mFragmentRef.get();
            if (fragment == null || !fragment.mResumed) {
                return false;
            }
            fragment.resumeCameraPreview();
            if (event instanceof ReqResumeCameraEvent) {
                final CuteCameraFragment finalFragment = fragment;
                final boolean force = ((ReqResumeCameraEvent) event).force;
                Logger2.info(TAG, "RequestResumeCameraListener call, pauseAudio: " + force);
                if (force) {
                    // The pause is queued onto the camera view's render thread so the filter group
                    // is only touched there; the fragment field is read when the task runs, not
                    // when it is queued.
                    CameraViewHelper.INSTANCE.queueEvent(fragment.mFuCameraView, new Runnable() {
                        @Override
                        public void run() {
                            GPUImageFilterGroupBase gpuGroup = finalFragment.mFilterGroup;
                            if (gpuGroup != null) {
                                gpuGroup.pause();
                            }
                        }
                    });
                }
            }
            return false;
        }
    }

    RequestResumeCameraListener mResumeCameraListener = null;

    private boolean mShowPermissionPrompt = true;
    /**
     * Starts as an empty group; paused and resumed on the render thread when the fragment becomes
     * invisible or visible.
     */
    protected GPUImageFilterGroupBase mFilterGroup = new GPUImageFilterGroup();

    /**
     * Static, so it survives across fragment instances; see markFirstLaunch.
     */
    private static boolean sFirstLaunch = false;
    private String mEnterFrom = "";

    private boolean mFrontCamera;
    protected Handler mMainHandler;
    protected EffectEngineController mEffectEngine;

    protected FrameRenderer mFrameRenderer;
    private CameraRenderer mCameraRenderer;

    /**
     * Fired with the engine's current effect list; it re-applies stored strengths for every
     * enabled effect with a nonzero id and rebuilds the detection flag string.
     */
    private EffectStatusListener mEffectStatusListener = new EffectStatusListener() {
        @Override
        public void onEffectStatus(List<EffectStatus> effects) {
            // Example: enabled effects with flags "a" and "b" give "a|b|" here, and the core
            // receives "a|b|ability_genderability_age"; disabled effects contribute nothing.
            StringBuilder detectFlags = new StringBuilder();
            for (EffectStatus effect : effects) {
                if (!effect.isDisable() && !StringUtils.isNullOrEmpty(effect.getDetectFlags())) {
                    detectFlags.append(effect.getDetectFlags()).append("|");
                }
                if (!effect.isDisable() && effect.getEffectID() != 0) {
                    // Re-applies the saved strength for this effect type and id, and records the
                    // pair for the FPS reporter.
                    onScrollTo(effect.getType(), (int) effect.getEffectID());
                    FpsReporter.getInstance().recordTypedValue(effect.getType(), (int) effect.getEffectID());
                }
            }
            // Skipped when no camera view or core exists yet, so flags collected before the view
            // is created are not sent.
            if (mFuCameraView != null && mFuCameraView.getFuCameraCore() != null) {
                mFuCameraView.getFuCameraCore().setDetectFlags(detectFlags + "ability_genderability_age");
            }
        }
    };

    {
        // Instance initializer, run before the constructor body: restores the stored camera facing
        // (pref value 1 means front) and wires the effect engine to both renderers so they exist
        // before onCreate.
        mFrontCamera = FuCore.getInstance().getAccountInfoStorage()
                .getPrefs().getInt("USER_INFO_USE_FRONT_CAMERA", 0) == 1;
        mMainHandler = new Handler(Looper.getMainLooper());
        mEffectEngine = new EffectEngineController(FuCore.getInstance().getContext());
        mEffectEngine.setScreenSize(FuUtil.getScreenWidth(), FuUtil.getScreenHeight());
        mFrameRenderer = new FrameRenderer(mEffectEngine);
        mCameraRenderer = new CameraRenderer(mEffectEngine);
        // The frame renderer receives the engine's effect callbacks, and the status listener above
        // receives effect lists.
        mEffectEngine.setEffectCallback(mFrameRenderer);
        mEffectEngine.setEffectStatusListener(mEffectStatusListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_cute_camera_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every registration made here is undone in onDestroy under the same event name.
        EventPublisher.getInstance().register(mCameraEventHandler);
        mResetCameraListener = new RequestResetCameraAllListener(this);
        EventBus.getInstance().addListener("ReqResetCameraAllEvent", mResetCameraListener);

        mResumeCameraListener = new RequestResumeCameraListener(this);
        EventBus.getInstance().addListener("ReqResumeCameraEvent", mResumeCameraListener);

        mRefreshSurfaceListener = new RefreshSurfaceListener(this);
        EventBus.getInstance().addListener("ReFreshSurfaceEvent", mRefreshSurfaceListener);

        mSmartBeautyListener = new EventListener() {
            @Override
            public boolean onEvent(Event event) {
                onSmartBeautyUpdate();
                return false;
            }
        };
        EventBus.getInstance().addListener("SmartBeautyUpdateEvent", mSmartBeautyListener);


        // Pref value 1 (also the default when unset) disables male makeup in the engine; any other
        // value enables it.
        int mDeleteMakeUpFlag = FuCore.getInstance().getCommonPrefs().getInt("sys.delete.makeup.flag", 1);
        boolean enable = mDeleteMakeUpFlag == 1 ? true : false;
        if (enable) {
            Logger2.info("jdoe", "onCreate: mDeleteMakeUpFlag=" + enable);
            //屏蔽男士美妆
            EffectEngineController.setMaleMakeupEnabled(false);
        } else {
            //恢复男士美妆
            Logger2.info("jdoe", "onCreate: mDeleteMakeUpFlag=" + enable);
            EffectEngineController.setMaleMakeupEnabled(true);
        }
    }

    /**
     * Re-applies the current deform preset with freshly loaded config when the smart beauty event
     * arrives; nothing happens until a deform id has been applied.
     */
    public void onSmartBeautyUpdate() {
        if (mDeformId != 0) {
            applyDeformEffect(mDeformId);
        }
    }

    /**
     * Only 0 through 100 inclusive are accepted; out-of-range values are logged and dropped, and
     * accepted values go to the frame renderer's frame interval.
     */
    public void setSharpenPercent(int sharpenPercent) {
        final int MAX_PERCENT = 100;
        final int MIN_PERCENT = 0;

        if (sharpenPercent < MIN_PERCENT || sharpenPercent > MAX_PERCENT) {
            Logger2.warning(TAG, "setSharpenPercent: illegal Sharpen Percent=" + sharpenPercent);
            return;
        }
        mFrameRenderer.setFrameInterval(sharpenPercent);
    }

    @Override
    public void onDestroy() {
        // The camera is closed only if a view was ever created; the engine is deinitialised last,
        // after all listeners that could drive it are removed.
        if (mFuCameraView!= null){
            CameraViewHelper.INSTANCE.closeCamera();
        }
        super.onDestroy();
        EventBus.getInstance().removeListener("ReqResetCameraAllEvent", mResetCameraListener);
        EventBus.getInstance().removeListener("ReqResumeCameraEvent", mResumeCameraListener);
        EventBus.getInstance().removeListener("ReFreshSurfaceEvent", mRefreshSurfaceListener);
        EventBus.getInstance().removeListener("SmartBeautyUpdateEvent", mSmartBeautyListener);
        EventPublisher.getInstance().unregister(mCameraEventHandler);
        mEffectEngine.deinit();
    }

    @CallSuper
    @Override
    public void initView(View root, Bundle savedInstanceState) {
        // Device status must be initialised before any camera code reads device info.
        DeviceStatus.init();
        mRootView = (ViewGroup) root;
        mGpuImageContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_activity_gpuimage_container);
        // The layout listener resizes the capture animation view to match the container; it is
        // removed in onDestroyView.
        mGpuImageContainer.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        mCaptureAnimView = mRootView.findViewById(R.id.photo_capture_anim_view);
        mGestureBgLayout = (GestureBgLayout) mRootView.findViewById(R.id.rl_empty_background);
        mEffectTipsView = (TextView) mRootView.findViewById(R.id.tv_effect_tips);
        // The gesture layout may be absent from the layout; touch forwarding is then simply not
        // wired.
        if (mGestureBgLayout != null) {
            mGestureBgLayout.setOnMultiTouchListener(mMultiTouchListener);
            mGestureBgLayout.setGestureLsn(mGestureListener);
        }
        ForegroundTracker.getInstance().addListener(mLifecycleListener);
        EventBus.getInstance().addListener(ContentEvent.ID, mRefreshEventListener);

        SceneDetector.getInstance().addListener(mPreviewStateListener);
    }

    @Override
    public void onDestroyView() {
        SceneDetector.getInstance().removeListener(mPreviewStateListener);
        mGpuImageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        EventBus.getInstance().removeListener(ContentEvent.ID, mRefreshEventListener);
        super.onDestroyView();

        ForegroundTracker.getInstance().removeListener(mLifecycleListener);
    }

    /**
     * 在onPause采取是否停止预览
     */
    @Override
    public void onPause() {
        super.onPause();
        // shouldPauseCamera returns true in this class, so the preview is released while keeping
        // the view for reuse.
        if (shouldPauseCamera()) {
            onBeforePause();
        } else {
            stopDirectionDetector();
        }
        // The timer is cancelled and dropped so a later resume starts without a stale instance.
        if (null != mRecycler) {
            mRecycler.cancel();
            mRecycler = null;
        }
        // Paired with the registration in onResume, so preview-size changes are handled only while
        // resumed.
        EventBus.getInstance().removeListener("CamerPreviewSizeChange", mPreviewSizeListener);
        mEffectEngine.pause();
    }

    private void stopDirectionDetector() {
        DirectionDetector detector = mDirectionDetector;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so at most one registration is
        // active.
        EventBus.getInstance().addListener("CamerPreviewSizeChange", mPreviewSizeListener);

        mEffectEngine.resume();
    }


    @Override
    public void setMirrorEnabled(boolean useFront) {
        if (mFuCameraView == null) {
            Logger2.error(TAG, "switch camera on mGpuImageView is null");
            return;
        }

        // A request for the current facing is ignored, so repeated taps do not reopen the camera.
        if (useFront == mFrontCamera) {
            Logger2.info(TAG, "is same camera, ignore it");
            return;
        }
        // Marks a window of 2000 ms after the switch starts, stored for code that reads
        // mSwitchDeadline.
        mSwitchDeadline = System.currentTimeMillis() + 2000;

        PreviewSize size = getPreviewSizeOrDefault();
        Point previewSize = new Point(size.getWidth(), size.getHeight());
        int frameRate = size.getFrameRate();

        // The facing is flipped before building the config so the reopen targets the other camera;
        // the capture callback then overwrites it with the facing actually reported.
        mFrontCamera = !mFrontCamera;
        final CameraParameters config = createCameraConfig(mFrontCamera, previewSize, frameRate);

        CameraViewHelper.INSTANCE.openCamera(mFuCameraView, config, new CameraSession.SessionCallback() {
            @Override
            public void onCaptured(CaptureSettings captureSettings) {
                mFrontCamera = captureSettings.flipped;
                mEffectEngine.setFrontCamera(captureSettings.flipped);
                FpsReporter.getInstance().setFrontCamera(captureSettings.flipped);
                // Preview restarts inside the capture callback, and onCameraSwitched is posted so
                // the hook runs on the main thread.
                CameraViewHelper.INSTANCE.startPreview(mFuCameraView);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCameraSwitched();
                    }
                });
            }

            @Override
            public void onCaptureFailed() {

            }
        });
    }

    public boolean shouldPauseCamera() {
        return true;
    }

    /**
     * Called by the engine wrapper with a duration in seconds; the tip and its hide timer are
     * handled on the main thread.
     */
    @Override
    public void onShowTips(String text, float duration) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mEffectTipsView.setText(text);
                mEffectTipsView.setVisibility(View.VISIBLE);
                // A single hide task is reused; removing it before reposting means a new tip
                // restarts the timer, for example 2.5 seconds gives a 2500 ms delay from the
                // latest tip.
                if (mHideTipsTask == null) {
                    mHideTipsTask = new Runnable() {
                        @Override
                        public void run() {
                            mEffectTipsView.setVisibility(View.GONE);
                        }
                    };
                }
                mMainHandler.removeCallbacks(mHideTipsTask);
                mMainHandler.postDelayed(mHideTipsTask, (long) (1000 * duration));
            }
        });
    }

    @Override
    public void onTipsCommand(String command, String value) {
    }

    private void hideEffectTips() {
        mEffectTipsView.setVisibility(View.GONE);
        mMainHandler.removeCallbacks(mHideTipsTask);
    }


    /**
     * Only filter slot 10 of the group is touched; if that slot is empty nothing changes.
     */
    private void updateFilterState(MultiGroupFilter mgroup) {
        GPUImageFilter gpuImageFilter = mgroup.getFilter(10);
        if (gpuImageFilter != null)
            gpuImageFilter.setEnable(mFilterEnabled);
    }

    /**
     * Removes the gesture listener unless the touchscreen pref is 1, so taps and swipes stop
     * reaching the hooks; the multi-touch listener stays attached.
     */
    @CallSuper
    public void forbidAllAction() {
        Logger2.error("CuteCameraFragment", "forbidAllAction");
        if (mFuCameraView != null && mGestureBgLayout != null) {
            boolean isTouchScreenOpen = FuCore.getInstance().getAccountInfoStorage()
                    .getPrefs().getInt("USER_INFO_IS_TOUCHSCREEN_OPEN", 0) == 1;
            if (!isTouchScreenOpen) {
                mGestureBgLayout.setGestureLsn(null);
            }
        }
        mEffectTipsView.setVisibility(View.GONE);
    }

    @CallSuper
    public void recoverAllAction() {
        Logger2.error("CuteCameraFragment", "recoverAllAction mFuCameraView: " + mFuCameraView + "  mRlEmptyBg: " + mGestureBgLayout );
        if (mFuCameraView != null && mGestureBgLayout != null) {
            mGestureBgLayout.setGestureLsn(mGestureListener);
        }
    }

    /**
     * Guard used by recording calls so they are silently dropped before the camera view and core
     * exist.
     */
    boolean hasFuCameraCore() {
        return mFuCameraView != null && mFuCameraView.getFuCameraCore() != null;
    }

    @Override
    public void setVideoRecorder(IVideoRecorder videoRecorder) {
        if (!hasFuCameraCore()) {
            return;
        }
        // The recorder is wrapped before reaching the core, which starts recording with the
        // wrapper.
        mFuCameraView.getFuCameraCore().startRecord(new VideoRecorderWrapper(videoRecorder));
    }

    @Override
    public void stopRecord() {
        if (!hasFuCameraCore()) {
            return;
        }
        mFuCameraView.getFuCameraCore().stopRecord();
    }

    /**
     * Chooses the HD full-screen size on devices flagged for HD preview, otherwise the standard
     * full-screen size; never null here.
     */
    public PreviewSize getPreviewSize() {
        if (isHdDevice()) {
            return PreviewSize.HD_FullScreen;
        }
        return PreviewSize.FullScreen;
    }

    /**
     * Copies noise reduction and mirroring from device info into global flags; the new
     * preview-size calculation flag is only ever switched on here, never off.
     */
    private void initCameraStatics() {
        if (!sCameraConfigInited) {
            GlobalFlags.noiseReduction = SvrDeviceInfo.cameraInfo.noiseReduction;
            GlobalFlags.mirrored = SvrDeviceInfo.cameraInfo.mirrored;
            boolean mEnableNewPreviewSizeCalc = FuCore.getInstance().getCommonPrefs().getInt("sys_enable_new_preview_size_calc", 0) == 1;
            if (mEnableNewPreviewSizeCalc){
                ConfigManager.getFeatureFlags().useNewPreviewSizeCalc = mEnableNewPreviewSizeCalc;
            }
            sCameraConfigInited = true;
        }
    }

    @NonNull
    private CameraParameters createCameraConfig(boolean facingFront, Point previewSize, int frameRate) {
        final int rawWidth = previewSize.x;
        final int rawHeight = previewSize.y;
        Point highest = previewSize;

        // Example: a request equal to FullScreen's width and height becomes HD_FullScreen's size,
        // WideScreen becomes HD_WideScreen, and any other size passes through unchanged.
        if (rawWidth == PreviewSize.FullScreen.getWidth() &&
                rawHeight == PreviewSize.FullScreen.getHeight()) {
            highest = new Point(PreviewSize.HD_FullScreen.getWidth(),
                    PreviewSize.HD_FullScreen.getHeight());
        } else if (rawWidth == PreviewSize.WideScreen.getWidth() &&
                rawHeight == PreviewSize.WideScreen.getHeight()) {
            highest = new Point(PreviewSize.HD_WideScreen.getWidth(),
                    PreviewSize.HD_WideScreen.getHeight());
        }
        // Side effect: the global tracking flag is set to the same high-quality result that goes
        // into the params.
        boolean highQuality = RenderCapability.trackingEnabled = isHighQuality(SvrDeviceInfo.cameraInfo.captureType);
        final int width = highest.x;
        final int height = highest.y;
        mCameraConfig = new FuCameraParams(facingFront,
                width, height, frameRate,
                highQuality, isExtraQualityEnabled());

        return mCameraConfig;
    }


    //onPause之前执行的函数
    public void onBeforePause() {
        // Releases the preview while keeping the camera view, so the next start reuses it.
        releaseCameraView(false);
    }

    //释放Preview
    public void releaseCameraView(boolean isDestroy) {
        onBeforeRelease();
        DirectionDetector tempDirectionDetector = mDirectionDetector;
        if (isDestroy) {
            CameraViewHelper.INSTANCE.release(mFuCameraView, false);
            mGpuImageContainer.removeView((View) mFuCameraView);
            mFuCameraView = null;
        } else{
            CameraViewHelper.INSTANCE.release(mFuCameraView, true);
        }
        onCameraReleased();
    }

    /**
     * 暂停摄像头数据回传
     */
    public void pauseCameraPreview() {
        CameraSession session = CameraViewHelper.INSTANCE.getCameraSession(mFuCameraView);
        if (session == null) {
            return;
        }
        if (SvrDeviceInfo.cameraInfo.releaseRendererOnPause && !isHighQuality(SvrDeviceInfo.cameraInfo.captureType)) {
            mWaitingResume = true;
            session.clearRenderer();
        } else {
            session.pause();
            session.stop();
        }
    }

    /**
     * 恢复摄像头数据回传
     */
    public void resumeCameraPreview() {
        CameraSession session = CameraViewHelper.INSTANCE.getCameraSession(mFuCameraView);
        if (session == null) {
            return;
        }
        if (mWaitingResume) {
            mWaitingResume = false;
            session.releaseRenderer();
        } else {
            session.resume();
        }
    }


    //Release操作完成后执行的操作
    @CallSuper
    public void onCameraReleased() {
        // Clears the flag that the content-event listener sets, so getSurfaceRefreshing reports
        // false after every release.
        mSurfaceRefreshing = false;
    }

    @Override
    public void toggleCamera() {
        // Makes an existing view visible before starting, because the start task returns early if
        // the camera is already open.
        if (mFuCameraView != null) {
            ((View) mFuCameraView).setVisibility(View.VISIBLE);
        }
        mStartCameraTask.run();
    }

    /**
     * Camera start sequence; it returns early if the camera is already open or the fragment has no
     * activity, and only creates a view if none exists.
     */
    Runnable mStartCameraTask = new Runnable() {
        @Override
        public void run() {
            initCameraStatics();

            if (CameraViewHelper.INSTANCE.isCameraOpened(mFuCameraView)) {
                return;
            }
            LaunchTimeLog.logBegin("Cute Camera open");
            CuteCameraFragment.this.onCameraOpening();
            TimeMonitor.cameraInitBeginTime = System.currentTimeMillis();

            // The direction detector is created and started once per fragment and reused on later
            // starts.
            if (mDirectionDetector == null) {
                mDirectionDetector = DirectionDetectorProvider.getDirectionDetector(FuCore.getInstance().getContext());
                mDirectionDetector.start();
            }
            FaceDetector2.getInstance().setPaused(false);

            Logger2.info(TAG, "init camera");
            PreviewSize previewSize = getPreviewSizeOrDefault();
            final Point size = new Point(previewSize.getWidth(),
                    previewSize.getHeight());
            int frameRate = previewSize.getFrameRate();

            Activity activity = getActivity();
            if (activity == null) {
                Logger2.error(TAG, "init runnable fragment getactivity null");
                return;
            }
            // Closes whatever camera the shared helper has open before opening for this view.
            CameraViewHelper.INSTANCE.closeCamera();
            createCameraView(size);
            CameraParameters config = createCameraConfig(mFrontCamera, size, frameRate);
            CameraViewHelper.INSTANCE.openCamera(mFuCameraView, config, new CameraSession.SessionCallback() {
                @Override
                public void onCaptured(CaptureSettings captureSettings) {
                    // Results arriving after the view is destroyed or detached are dropped, so no
                    // state changes on a dead fragment.
                    if (isContentViewDestroyed() || getActivity() == null) {
                        return;
                    }
                    if (TimeMonitor.cameraInitTime == 0) {
                        TimeMonitor.cameraInitTime = System.currentTimeMillis();
                    }
                    LaunchTimeLog.logBegin("Cute Camera open");

                    mFrontCamera = captureSettings.flipped;
                    FpsReporter.getInstance().setFrontCamera(captureSettings.flipped);
                    // Marks the camera usable; checkCameraPermission relies on this flag to decide
                    // whether to prompt.
                    mCameraReady = true;

                    Logger2.info(TAG, "initCamera succeed");
                    reportLaunchCamera("success");

                    if (TimeMonitor.cameraInitTime == 0) {
                        TimeMonitor.cameraInitTime = System.currentTimeMillis();
                    }
                    CameraViewHelper.INSTANCE.startPreview(mFuCameraView);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted task rechecks attachment because the fragment can be
                            // removed between the capture callback and this run.
                            if (!isAdded()) {
                                return;
                            }
                            CuteCameraFragment.this.onCameraOpened();
                            if (mCallback != null) {
                                mCallback.onCameraReady();
                            }
                        }
                    });
                    // Exposure and facing are pushed to the engine after preview starts, using the
                    // facing the session reports.
                    mEffectEngine.applyExposure();
                    mEffectEngine.setFrontCamera(captureSettings.flipped);
                }

                @Override
                public void onCaptureFailed() {
                    if (isContentViewDestroyed() || getActivity() == null) {
                        return;
                    }
                    reportLaunchCamera("failed");
                    // A failure clears readiness so the posted check can start a permission
                    // request.
                    mCameraReady = false;

                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // mShowPermissionPrompt is cleared when the in-app dialog is declined
                            // and set again by onCameraResumed when the app goes to the
                            // background.
                            if (mShowPermissionPrompt) {
                                checkCameraPermission();
                            }

                            Logger2.error(TAG, "initCamera failed");
                            CuteCameraFragment.this.onCameraOpenFailed();
                        }
                    });
                }
            });

            LaunchTimeLog.logEnd("Cute Camera open");
        }
    };

    @CallSuper
    public void onCameraOpening() {

    }

    //Cam打开成功后执行的函数，例如反馈，显示/隐藏部分UI的操作
    @CallSuper
    public void onCameraOpened() {

    }

    //Cam打开失败后执行的函数，例如反馈，显示/隐藏部分UI的操作
    public void onCameraOpenFailed() {
    }

    /**
     * Weakly held, like the other static listeners; asks the camera core to draw a frame, and does
     * nothing when the fragment or view is gone.
     */
    private static class RefreshSurfaceListener extends EventListener {

        private WeakReference<CuteCameraFragment> mFragmentRef;

        public RefreshSurfaceListener(CuteCameraFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onEvent(Event event) {
            CuteCameraFragment fragment = mFragmentRef.get();
            if (fragment == null || fragment.mFuCameraView == null) {
                return false;
            }
            fragment.mFuCameraView.getFuCameraCore().requestRender();
            return false;
        }
    }

    /**
     * Receives camera readiness, face detection, double tap and beauty state; each is delivered on
     * the main thread from the posted tasks in this class.
     */
    public interface CuteCameraCallback {

        void onCameraReady();

        void onFaceDetected();

        void onDoubleTap();

        void onBeautyToggled(boolean isOpen);
    }

    @Override
    public void setCameraCallback(CuteCameraCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setZoomLevel(float level) {
        // The level goes straight to the helper with the current view, which may be null before
        // the camera starts.
        CameraViewHelper.INSTANCE.setZoom(mFuCameraView, level);
    }

    /**
     * Forwards gestures to the hooks as the code maps them: long press goes to onTouchMove,
     * release after long press to onActionUp, swipe left to onLongPress and swipe right to
     * onGestureEnd.
     */
    GestureBgLayout.GestureEventListener mGestureListener = new GestureBgLayout.GestureEventListener() {
        @Override
        public boolean onSingleTap(MotionEvent e) {
            Logger2.error("CuteCameraFragment", "onSingleTap");
            return CuteCameraFragment.this.onSingleTap(e);
        }

        @Override
        public void onDoubleTap() {
            if (mCallback != null) {
                mCallback.onDoubleTap();
            }

            onTapEnd();
        }

        @Override
        public void onScroll2(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        }

        @Override
        public void onScale2(float scale) {
            onPinchZoom(scale);
        }

        @Override
        public void onShowPress2() {
            onShowPress();
        }

        @Override
        public void onLongPress2() {
            onTouchMove();
        }

        @Override
        public void onLongPressUp() {
            Logger2.error("CuteCameraFragment", "onActionUp");
            onActionUp();
        }

        @Override
        public void onSwipeLeft() {
            onLongPress();
        }

        @Override
        public void onSwipeRight() {
            onGestureEnd();
        }
    };

    private GestureBgLayout.MultiTouchListener mMultiTouchListener = new GestureBgLayout.MultiTouchListener() {

        @Override
        public void onMultiTouch(
                final int n, final int[] ids, final int[] ids2,
                final float[] x, final float[] y, final float[] x2,
                final float[] y2, final long timeStamp) {
            // Multi-touch point arrays are handed to the effect engine unchanged with their count
            // and timestamp.
            mEffectEngine.onMultiTouch(n, ids, ids2, x, y, x2, y2, timeStamp);
        }

        @Override
        public void onMultiTouchEnd() {

        }
    };

    public void onPinchZoom(float scale) {

    }

    public void onTapEnd() {

    }

    public void onLongPress() {

    }

    public void onActionUp() {

    }

    public void onTouchMove() {

    }

    public void onGestureEnd() {

    }

    public void onShowPress() {

    }

    public void onBeforeRelease() {

    }

    public void onFaceDetected() {

    }

    public void onBeautyToggled(boolean isOpen) {

    }


    public void onEffectChanged(int category) {
    }

    public void onCameraSwitched() {

    }

    @CallSuper
    public boolean onSingleTap(MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        if (isFocusEnabled()) {
            // Raw screen coordinates are used, with the container size given so the helper can map
            // the point into the preview.
            Point focusPoint = new Point((int) event.getRawX(), (int) event.getRawY());
            CameraViewHelper.INSTANCE.focusAt(mFuCameraView, focusPoint, mGpuImageContainer.getWidth(), mGpuImageContainer.getHeight());
        }
    }

    @Override
    public void onTouchUp(MotionEvent e) {
        // Metering is skipped unless isAutoMeteringEnabled passes; the stats event is sent only
        // after a metering call.
        if (!isAutoMeteringEnabled()) {
            return;
        }
        CameraViewHelper.INSTANCE.meterAt(mFuCameraView, (int) e.getRawX(), (int) e.getRawY(), mGpuImageContainer.getWidth(), mGpuImageContainer.getHeight());
        StatsManager.reportEvent("touch_auto_metring");
    }

    @CallSuper
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void setBeautifyEnabled(boolean enabled) {
        CameraViewHelper.INSTANCE.setBeautifyEnabled(mFuCameraView, enabled);
    }

    @Override
    public void setFaceShapeEnabled(boolean enabled) {
        // The face-shape switch is stored in mGestureEnabled; onFragmentVisible sets it false and
        // onFragmentInvisible sets it true.
        mGestureEnabled = enabled;
    }

    @Override
    public void setStickerEnabled(boolean enabled) {
        CameraViewHelper.INSTANCE.setStickerEnabled(mFuCameraView, enabled);
    }

    @Override
    public void setMakeupEnabled(boolean enabled) {
        CameraViewHelper.INSTANCE.setMakeupEnabled(mFuCameraView, enabled);
    }

    public void setMakeupActive(boolean enabled) {
        mMakeupActive = enabled;
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        // Walks the engine's current effects; types 3, 15 and 5 and any effect with id 0 are left
        // as they are, and every other effect is set to the negation of the argument.
        List<EffectStatus> effectStatuses = mEffectEngine.getEffectStatuses();
        for (EffectStatus status : effectStatuses) {
            int type = status.getType();
            int currentId = status.getEffectID();
            if (type != 3 && type != 15
                    && type != 5 && currentId != 0) {
                mEffectEngine.setEffectEnabled(status.getPath(), !enabled);
            }
        }
    }

    @Override
    public void setLightEnabled(boolean enabled) {
        mLightEnabled = enabled;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // While visible the engine is in the preview client state, and the face-shape and light
        // flags are cleared.
        mEffectEngine.setClientState("preview");
        setFaceShapeEnabled(false);
        setLightEnabled(false);
        EffectEngineWrapper.setOnShowTipsListener(this);
        // The filter group is resumed on the render thread, matching the pause queued in
        // onFragmentInvisible.
        CameraViewHelper.INSTANCE.queueEvent(mFuCameraView, new Runnable() {
            @Override
            public void run() {
                if (mFilterGroup != null) {
                    mFilterGroup.resume();
                }
            }
        });
        // The camera is started only when the third-party login check passes; otherwise the method
        // stops after the setup above.
        if (!FuCore.getInstance().isThirdPartyLogin()) {
            return;
        }
        initCamera();
        // markFirstLaunch returns false on the first visible call in the process, so the explicit
        // resume runs only on later calls.
        if (markFirstLaunch()) {
            resumeCameraPreview();
        }
    }

    /**
     * Reuses an existing view when its preview restarts; if restarting fails, or no view exists,
     * the camera goes through the full start task.
     */
    public void initCamera() {
        if (mFuCameraView != null) {
            if (!CameraViewHelper.INSTANCE.startPreview(mFuCameraView)) {
                Logger2.info(TAG, "initCamera by start failed~~");
                CameraViewHelper.INSTANCE.closeCamera();
                toggleCamera();
            }
        } else {
            Logger2.info(TAG, "initCamera by no fucamera view~~");
            toggleCamera();
        }
    }

    @Override
    public void onFragmentInvisible(FuFragment fragment) {
        super.onFragmentInvisible(fragment);
        CameraViewHelper.INSTANCE.queueEvent(mFuCameraView, new Runnable() {
            @Override
            public void run() {
                if (mFilterGroup != null) {
                    mFilterGroup.pause();
                }
            }
        });
        EffectEngineWrapper.setOnShowTipsListener(null);
        setFaceShapeEnabled(true);
        setLightEnabled(true);
        // Launch timing is reported only when the ads flag is unset and report parameters are
        // available.
        if (!TimeMonitor.adsJumped) {
            HashMap<String, Object> reportParams = TimeMonitor.getReportParams();

            if (reportParams != null) {
                StatsManager.reportParamsWithChannels("launch_app_time",
                        reportParams, new ReportChannel[]{ReportChannel.TOUTIAO});
            }
        }


    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public void createCameraView(Point size) {
        // Core settings and the renderer are set before the view is added, and the container is
        // emptied first so the camera view is its only child, at index 0; an existing view is left
        // as it is.
        if (mFuCameraView == null) {
            mFuCameraView = new FuCameraView(getActivity());
            mFuCameraView.getFuCameraCore().setPreviewSize(size.x, size.y);
            mFuCameraView.getFuCameraCore().setRenderCapability(new RenderCapability());
            mFuCameraView.getFuCameraCore().setCameraRenderer(mCameraRenderer);
            onLayoutChanged();
            mFuCameraView.setFaceDetectListener(mFaceDetectListener);
            mGpuImageContainer.removeAllViews();
            mGpuImageContainer.addView((View) mFuCameraView, 0,
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
            mFuCameraView.setFrameRender(mFrameRenderer);
        }
    }

    public boolean isFocusEnabled() {
        return mFocusEnabled;
    }

    /**
     * Requires mMeteringEnabled and capture settings for the current view; the result is then the
     * settings' mirrored flag, and false when there are no settings.
     */
    public boolean isAutoMeteringEnabled() {
        if (!mMeteringEnabled) {
            return false;
        }
        CaptureSettings config = CameraViewHelper.INSTANCE.getCaptureSettings(mFuCameraView);
        if (config != null) {
            return config.mirrored;
        }
        return false;
    }

    public void onLayoutChanged() {
    }


    public void setEnterFrom(String from) {
        mEnterFrom = from;
    }


    /**
     * Nothing is reported unless an entry source was set through setEnterFrom.
     */
    private void reportLaunchCamera(String status) {
        if (!TextUtils.isEmpty(mEnterFrom)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("enter_from", mEnterFrom);
            params.put("status", status);

            StatsManager.reportWithChannels("launch_camera",
                    params, new ReportChannel[]{ReportChannel.TOUTIAO});
        }
    }

    /**
     * Returns true whenever the camera is not ready, whether or not a request was started; a
     * request starts only when the in-app dialog is not showing.
     */
    public boolean checkCameraPermission() {
        if (!mCameraReady) {
            if (!mPermissionDialogShowing) {
                requestCameraPermission();
            }
            return true;
        }
        return false;
    }


    private void requestCameraPermission() {
        // Returns at once if the camera permission is already granted, so no prompt is shown.
        if (PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[]{Manifest.permission.CAMERA})) {
            Logger2.info(TAG, "requestCameraPermission: already got camera permission");
            return;
        }
        // Cleared so RequestResumeCameraListener ignores resume events while the system prompt is
        // open; the listener callback sets it back.
        mResumed = false;
        Activity activity = getActivity();

        if (activity != null) {
            final Map<String, String> params = new HashMap<>();
            params.put("permission", "camera");

            // The listener's onWifiStateChanged carries the outcome: false means rejected, and a
            // permanently denied permission also opens the in-app dialog; onNetworkChanged repeats
            // the request with the same listener.
            PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, new NetworkListener() {
                @Override
                public void onWifiStateChanged(boolean isOpen) {
                    mResumed = true;
                    if (!isOpen) {
                        if (PermissionUtils.isPermanentlyDenied(activity, Manifest.permission.CAMERA)) {
                            String text = getActivity().getResources().getString(R.string.str_camera_permission_closed);
                            showPermissionDialog(text, "camera");
                        }
                        StatsManager.reportWithChannels("click_reject_sys_popup", params, new ReportChannel[]{ReportChannel.TOUTIAO});
                    } else {
                        StatsManager.reportWithChannels("click_allow_sys_popup", params, new ReportChannel[]{ReportChannel.TOUTIAO});
                    }
                }

                @Override
                public void onNetworkChanged() {
                    PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, this);
                }
            });
            StatsManager.reportWithChannels("show_target_sys_popup", params, new ReportChannel[]{ReportChannel.TOUTIAO});
        }
    }


    /**
     * Request code matched in onFragmentResult.
     */
    protected final int mPermissionRequestCode = 291;
    /**
     * Starts true so no permission prompt appears before the first open attempt fails.
     */
    protected boolean mCameraReady = true;
    protected boolean mPermissionDialogShowing = false;


    /**
     * Checks the dialog instance, while mPermissionDialogShowing is also cleared by
     * onFragmentResult.
     */
    public boolean isPermissionDialogShowing() {
        return mPermissionDialog != null;
    }

    public void showPermissionDialog(String tips, final String permission) {
        // At most one dialog at a time; a second call while one exists does nothing.
        if (mPermissionDialog != null) {
            return;
        }
        mPermissionDialog = new ConfirmDialog3(getContext());
        mPermissionDialog.setOnOkClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionManager.goToAppSettings(getActivity());

                FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_STICKER_RECOMMEND_SHOULD_SHOW", 1);
                mPermissionDialog.dismiss();
            }
        });

        mPermissionDialog.setTitleText(tips);
        mPermissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back cannot dismiss the dialog;
                // the OK button is the way out.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Dismissal clears both the showing flag and the instance, which re-enables
        // checkCameraPermission and showPermissionDialog.
        mPermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPermissionDialogShowing = false;
                mPermissionDialog = null;
            }
        });
        mPermissionDialog.setCanceledOnTouchOutside(false);
        mPermissionDialog.setOkText(getString(R.string.str_open_mic_perm));
        mPermissionDialog.show();
        mPermissionDialogShowing = true;

        Map<String, String> params = new HashMap<>();
        params.put("permission", permission);
        StatsManager.reportWithChannels("show_target_own_popup",
                params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle result, Bundle extras) {
        super.onFragmentResult(requestCode, resultCode, result, extras);
        // OK opens app settings and sets the recommendation pref to 1; any other result stops
        // further permission prompts until onCameraResumed re-arms them and sets the pref to 0.
        if (mPermissionRequestCode == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                PermissionManager.goToAppSettings(getActivity());
                FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_STICKER_RECOMMEND_SHOULD_SHOW", 1);

                Map<String, String> params = new HashMap<>();
                params.put("permission", "camera");
                StatsManager.reportWithChannels("click_allow_own_popup",
                        params, new ReportChannel[]{ReportChannel.TOUTIAO});
            } else {
                mShowPermissionPrompt = false;
                FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_STICKER_RECOMMEND_SHOULD_SHOW", 0);
            }

            mPermissionDialogShowing = false;
        }
    }

    /**
     * Runs when the app goes to the background; if the camera is still not ready, prompting is
     * allowed again for the next failure.
     */
    public void onCameraResumed() {
        if (!mCameraReady) {
            mShowPermissionPrompt = true;
        }
    }

    public static boolean isHdDevice() {
        return SvrDeviceInfo.cameraInfo.hdPreview;
    }


    /**
     * An unset pref (read as Integer.MAX_VALUE) counts as high quality; otherwise only a stored 1
     * does.
     */
    public static boolean isHighQuality(int cameraType) {
        if (FuCore.getInstance()
                .getAccountInfoStorage()
                .getPrefs()
                .getInt("USER_INFO_IS_HIGH_QUALITY", Integer.MAX_VALUE)
                == Integer.MAX_VALUE) {
            return true;
        }

        return FuCore.getInstance()
                .getAccountInfoStorage()
                .getPrefs()
                .getInt("USER_INFO_IS_HIGH_QUALITY", 0) == 1;
    }

    public boolean getSurfaceRefreshing() {
        return mSurfaceRefreshing;
    }

    /**
     * Volatile because pause and resume can run from different threads; set only by the
     * renderer-clearing pause path.
     */
    private volatile boolean mWaitingResume = false;
    protected boolean mResumed = true;
    private boolean mSurfaceRefreshing = false;

    boolean mLightEnabled = false;
    boolean mBeautyEnabled = true;
    boolean mMakeupActive = false;
    boolean mGestureEnabled = false;
    public boolean mFilterEnabled = false;
    protected boolean mStickerEnabled = false;
    protected int mFaceMode = 0;
    public boolean mFocusEnabled = true;
    public boolean mMeteringEnabled = true;

    @Override
    public void setSoundEnabled(boolean enabled) {
        if (mFuCameraView != null) {
            mFuCameraView.getFuCameraCore().setSoundEnabled(enabled);
        }
    }

    /**
     * Reads the current ISO as a string; a runtime failure is logged and an empty string returned.
     */
    public String getIso() {
        try {
            return (String) CameraViewHelper.INSTANCE.getParameter(mFuCameraView, "cur-iso");
        } catch (RuntimeException ex) {
            NpthLog.logCatchError(new Exception("getISO() exception", ex));
            return "";
        }
    }

    public static boolean isHqTakePicture() {
        return HqTakePictureHelper.isHqCaptureWith2XType();
    }

    /**
     * Re-applies a stored strength by effect type; -1 is rejected, and unknown types are logged
     * and ignored.
     */
    public void onScrollTo(int detailType, int id) {
        if (detailType == -1) {
            Logger2.error(TAG, "EffectInfo can't obtainDetailId!!");
            return;
        }
        // Style type 15 reads two strengths, keyed by "Sytle_Makeup" or "Sytle_Filter" followed by
        // the id, and applies them to the makeup and filter parts.
        if (detailType == 15) {
            int makeupPercent = FilterStrengthManager.getInstance().get(
                    "Sytle_Makeup" + id, detailType);
            mEffectEngine.setEffectPercentage(
                    "Sytle_Makeup", makeupPercent);
            int filterPercent = FilterStrengthManager.getInstance().get(
                    "Sytle_Filter" + id, detailType);
            mEffectEngine.setEffectPercentage(
                    "Sytle_Filter", filterPercent);
        } else if (detailType == 4) {
            applyDeformEffect(id);
        } else if (detailType == 21) {
            applyBodyDeform();
        } else if (detailType == 1002) {
            // Type 1002 re-applies the stored exposure value, not a looked-up strength.
            setExposure(mExposureValue);
        } else {
            String effectPath = null;
            switch (detailType) {
                case 3:
                    effectPath = "Internal_Beauty";
                    break;
                case 18:
                    effectPath = "Internal_WhiteningFilter";
                    break;
                case 5:
                    effectPath = "Internal_Filter";
                    break;
                case 6:
                    effectPath = "Internal_Lips";
                    break;
                case 7:
                    effectPath = "Internal_Blusher";
                    break;
                case 8:
                    effectPath = "Internal_Brow";
                    break;
                case 9:
                    effectPath = "Internal_Features";
                    break;
                case 13:
                    effectPath = "Internal_Complexion";
                    break;
                case 14:
                    effectPath = "Internal_LegDistortion";
                    break;

                default:
                    Logger2.warning(TAG, "updateSetPercentage: unhandle detailType=" + detailType);
                    break;
            }

            if (StringUtils.isNullOrEmpty(effectPath)) {
                return;
            }
            // The strength key is the bare id; for example type 5 with id 12 reads key "12" for
            // type 5 and applies it to Internal_Filter.
            int percent = FilterStrengthManager.getInstance().get("" + id, detailType);
            mEffectEngine.setEffectPercentage(effectPath, percent);
        }
    }

    //TODO 请记住,美形传进来的detailType值为4
    private void applyDeformEffect(long id) {
        // Stored so onSmartBeautyUpdate can re-apply the same preset; each of the 18 levels from
        // the loaded config is then pushed to its engine path.
        mDeformId = id;
        FaceAdjustConfigData.FaceAdjustItem item = FaceAdjustConfigData.loadConfig(id);
        mEffectEngine.setEffectPercentage("Internal_Deform_Eye",
                item.bigEyeLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_Face",
                item.faceLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_Chin",
                item.jawLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_Nose",
                item.thinNoseLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_Forehead",
                item.foreheadLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_CutFace",
                item.cutFaceLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_SmallFace",
                item.smallFaceLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_MovNose",
                item.longNoseLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_ZoomMouth",
                item.mouthLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_CornerEye",
                item.eyeCornersLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_MouthCorner",
                item.mouthCornersLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_Zoom_Cheekbone",
                item.thinCheekBoneLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_Zoom_Jawbone",
                item.thinMandibleLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_MovMouth",
                item.shrunkLevel);
        mEffectEngine.setEffectPercentage("Internal_ImproveLooks_BrightenEye",
                item.eyeLevel);
        mEffectEngine.setEffectPercentage("Internal_ImproveLooks_BrightenTeeth",
                item.lowerFaceLevel);
        mEffectEngine.setEffectPercentage("Internal_ImproveLooks_RemovePouch",
                item.faceShapeLevel);
        mEffectEngine.setEffectPercentage("Internal_ImproveLooks_RemoveNasolabialFolds",
                item.decorLevel);
    }

    private void applyBodyDeform() {
        // Loads the saved body levels and sends six of them to the engine, one per body deform
        // path.
        BodyConfig.BodyLevels levels = BodyConfig.loadLevels();
        mEffectEngine.setEffectPercentage("Internal_Deform_WholeBody", levels.wholeLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_ShrinkHead", levels.smallHeadLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_StretchLeg", levels.longLegLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_SlimLeg", levels.thinLegLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_SlimWaist", levels.thinWaistLevel);
        mEffectEngine.setEffectPercentage("Internal_Deform_EnlargeChest", levels.chestLevel);
    }

    /**
     * Maps a style code to one engine path and passes the second argument directly as its
     * percentage; unknown codes change nothing.
     */
    public void applyImproveLooks(int improveStyle, int id) {
        String effectPath = null;
        switch (improveStyle) {
            case 90001:
                effectPath = "Internal_Deform_Face";
                break;
            case 90002:
                effectPath = "Internal_Deform_CutFace";
                break;
            case 90003:
                effectPath = "Internal_Deform_SmallFace";
                break;
            case 90004:
                effectPath = "Internal_Deform_Eye";
                break;
            case 90005:
                effectPath = "Internal_Deform_Nose";
                break;
            case 90006:
                effectPath = "Internal_Deform_Chin";
                break;
            case 90007:
                effectPath = "Internal_Deform_Forehead";
                break;
            case 90008:
                effectPath = "Internal_Deform_MovNose";
                break;
            case 90009:
                effectPath = "Internal_Deform_ZoomMouth";
                break;
            case 90010:
                effectPath = "Internal_Deform_MouthCorner";
                break;
            case 90011:
                effectPath = "Internal_Deform_CornerEye";
                break;
            case 90012:
                effectPath = "Internal_Deform_Zoom_Cheekbone";
                break;
            case 90013:
                effectPath = "Internal_Deform_Zoom_Jawbone";
                break;
            case 90014:
                effectPath = "Internal_Deform_MovMouth";
                break;
            case 90015:
                effectPath = "Internal_ImproveLooks_BrightenEye";
                break;
            case 90016:
                effectPath = "Internal_ImproveLooks_BrightenTeeth";
                break;
            case 90017:
                effectPath = "Internal_ImproveLooks_RemovePouch";
                break;
            case 900018:
                effectPath = "Internal_ImproveLooks_RemoveNasolabialFolds";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(effectPath)) {
            mEffectEngine.setEffectPercentage(effectPath, id);
        }
    }

    public void setExposure(float value) {
        this.mExposureValue = value;
        // The float is truncated toward zero for the engine, for example 37.8 becomes 37 and -2.5
        // becomes -2.
        mEffectEngine.setEffectPercentage("Internal_Exposure",
                (int) this.mExposureValue);
    }

    protected boolean mIsCutOutMode;

    /**
     * Detection callbacks are posted to the main thread before the hooks and the external callback
     * run.
     */
    public CameraControl.FaceDetectListener mFaceDetectListener = new CameraControl.FaceDetectListener() {
        @Override
        public void onFaceDetected(final Rect rect, final PointF[] points) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CuteCameraFragment.this.onFaceDetected();
                    handleFaceRects(rect, points);
                    if (mCallback != null) {
                        mCallback.onFaceDetected();
                    }
                }
            });
        }


        void handleFaceRects(Rect rect, PointF[] points) {
        }

        @Override
        public void onFaceDetectStart() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // At detection start the current beauty flag is reported to the hook and then
                    // to the callback.
                    CuteCameraFragment.this.onBeautyToggled(mBeautyEnabled);
                    syncBeautyState();
                    if (mCallback != null) {
                        mCallback.onBeautyToggled(mBeautyEnabled);
                    }
                }
            });
        }


        void syncBeautyState() {
            if (mBeautyEnabled) {
                boolean makeupActive = mMakeupActive;
            }
        }


    };

    /**
     * Acts only when the container size differs from the last one seen; the first non-zero layout
     * always triggers because both fields start at 0.
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            int width = mGpuImageContainer.getWidth();
            int height = mGpuImageContainer.getHeight();
            if (width != mLayoutWidth || height != mLayoutHeight) {
                mLayoutWidth = width;
                mLayoutHeight = height;
                onLayoutChanged();

                RelativeLayout.LayoutParams gpuImageParams = (RelativeLayout.LayoutParams) mGpuImageContainer.getLayoutParams();
                RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams) mCaptureAnimView.getLayoutParams();
                // Example: a 1080 by 1920 container gives the capture animation view height 1920
                // and the container's top margin, so it covers the preview exactly.
                animParams.height = height;
                animParams.topMargin = gpuImageParams.topMargin;
                mCaptureAnimView.setLayoutParams(animParams);
            }
        }
    };
    int mLayoutWidth;
    int mLayoutHeight;
    /**
     * Entering the foreground runs onCameraOpenedEvent; entering the background runs
     * onCameraResumed, which may re-arm the permission prompt.
     */
    ForegroundTracker.ForegroundListener mLifecycleListener = new ForegroundTracker.ForegroundListener() {
        @Override
        public void onEnterForeground() {
            onCameraOpenedEvent();
        }

        @Override
        public void onEnterBackground() {
            onCameraResumed();
        }
    };

    public void onCameraOpenedEvent() {
    }

    EventListener mRefreshEventListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            // Runs on the main thread: marks the surface as refreshing, which onCameraReleased
            // clears, and then calls onResetDone.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSurfaceRefreshing = true;
                    onResetDone();
                }
            });
            return false;
        }
    };

    public void onResetDone() {
    }

    public void onSceneDetected(int sceneType, SceneDetectResult result, List<SceneDetectResult> data) {

    }

    private SceneDetector.SceneDetectListener mPreviewStateListener = new SceneDetector.SceneDetectListener() {
        @Override
        public void onSceneDetected(final int sceneType, final SceneDetectResult result,
                                    final List<SceneDetectResult> data) {
            // Scene results are passed to the hook on the main thread with the values captured
            // when the callback fired.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CuteCameraFragment.this.onSceneDetected(sceneType, result, data);
                }
            });
        }
    };

    /**
     * 标记是否首次进入相机
     */
    private boolean markFirstLaunch() {
        // Returns the previous static value and then sets it, so only the first call in the
        // process returns false.
        boolean isFirstLaunch = sFirstLaunch;
        sFirstLaunch = true;
        return isFirstLaunch;
    }

    protected long mSwitchDeadline = 0;

    public boolean isExtraQualityEnabled() {
        return false;
    }

    @NonNull
    public PreviewSize getPreviewSizeOrDefault() {
        PreviewSize sizeAll = getPreviewSize();
        if (sizeAll == null) {
            if (isHdDevice()) {
                sizeAll = PreviewSize.HD_FullScreen;
            } else {
                sizeAll = PreviewSize.FullScreen;
            }
        }
        return sizeAll;
    }

    /**
     * Restarts the camera for a new preview size: releases while keeping the view, updates picture
     * modes and tracking on the stored config, then initCamera restarts the preview or reopens the
     * camera.
     */
    private EventListener mPreviewSizeListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            onBeforePause();
            if (mCameraConfig != null) {
                ((FuCameraParams) mCameraConfig).setPictureModes(isHighQuality(SvrDeviceInfo.cameraInfo.captureType), isExtraQualityEnabled());
                RenderCapability.trackingEnabled = isHighQuality(SvrDeviceInfo.cameraInfo.captureType) || isExtraQualityEnabled();
            }
            initCamera();
            return false;
        }
    };
}
