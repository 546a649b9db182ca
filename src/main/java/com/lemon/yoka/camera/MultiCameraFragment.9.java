package com.lemon.yoka.camera;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.ClickUtils;
import com.lemon.faceu.common.faceutils.TimeUtils;
import com.lemon.faceu.common.stats.PictureStats;
import com.lemon.faceu.plugin.camera.decorate.DecorateManager;
import com.lemon.faceu.plugin.camera.cameraview.CameraViewHelper;
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper;
import com.lemon.faceu.plugin.camera.event.FrameReporter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.camera.controller.main.anim.CaptureAnimController;
import com.lemon.yoka.camera.controller.main.capture.CaptureController;
import com.lemon.yoka.camera.controller.main.capture.CaptureState;
import com.lemon.yoka.camera.controller.main.filter.FilterController;
import com.lemon.yoka.camera.controller.main.setting.SettingCallback;
import com.lemon.yoka.camera.controller.main.setting.SettingController;
import com.lemon.yoka.mainpage.MainPageCallback;
import com.lemon.yoka.panel.pose.helper.PoseHelper;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.event.ReportManager;
import com.lemon.yoka.report.face.FaceAttrHelper;
import com.lemon.yoka.selection.EffectSelection;
import com.lemon.yoka.tracker.ActionTracker;
import com.lemon.yoka.upload.UploadInfoManager;
import com.lm.camerabase.detect.DetectResult;
import com.lm.components.task.TaskManager;
import com.lm.components.thread.TaskType;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.capture.CaptureAction;
import com.lm.fucamera.capture.BitmapHolder;
import com.lm.fucamera.capture.ImageProcessor;
import com.lm.fucamera.capture.PictureCapturer;
import com.lm.fucamera.legacy.CaptureSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera fragment that drives photo capture, video recording, countdown and their report events.
 * Many methods first ask PatchProxy about their method id. When it reports support, the call is
 * dispatched there and the body never runs.
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingCallback, MainPageCallback {

    private static final String TAG = "MultiCameraFragment";

    public static ChangeQuickRedirect changeQuickRedirect;

    RepeatingTimer countdownTimer;
    private CaptureController bottomPanelController;
    protected SettingController settingController;
    private FilterController filterController;
    private CaptureAnimController filterController2;

    // 是否需要展示录制的引导
    boolean showVideoTip = true;

    // 开始录制的时间
    protected long recordStartTime;

    // 录制持续时间
    protected long recordDuration;

    boolean hasPendingSave = false;

    private Animation rotateAnimation;

    private ImageView captureFlashView;

    private long countdownStartTime;
    int mDelayTime;
    int cameraDirection;
    boolean isRecording;

    protected long cameraInitTime;

    /**
     * Static, so the flag is shared by every instance of this fragment.
     */
    protected static boolean pictureCaptured = false;

    private String currentRatio;

    private boolean autoSaveEnabled;
    private boolean isEffectApplied;
    private boolean isCountdownRunning;
    private boolean isGuideShown;
    private boolean isCameraSwitched;
    private ImageProcessor leftPermission;
    private ImageProcessor hdPictureProcessor;

    private boolean hasTrackSource;
    private boolean hasPhotoTriggerSource;

    protected int cameraMode;
    private int currentSceneId;

    /**
     * Passed to createJsonInfo to pick the event payload for pictures or videos.
     */
    static final int TAKE_PICTURE = 1;
    static final int TAKE_VIDEO = 2;

    ValueAnimator recordAnimator;

    RepeatingTimer.TimerCallback countdownCallback;

    void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5450, new Class[0], Void.TYPE);
            return;
        }
        // The record is stopped before the view is released back to the helper.
        if (mFuCameraView != null) {
            mFuCameraView.getFuCameraCore().stopRecord();
            CameraViewHelper.instance.releaseView(mFuCameraView);
        }

        bottomBar.resetState();

        if (recordAnimator != null) {
            recordAnimator.cancel();
        }

        onRecordStopped();

        bottomBar.setVisibility(View.VISIBLE);

        // Cleared last, so isRecording stays true while the state above is being torn down.
        isRecording = false;
    }

    private void reportTakeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5451, new Class[0], Void.TYPE);
            return;
        }
        // Mode 1 sends no take_video event and does not restart the open_capture_time interval.
        if (cameraMode == 1) {
            return;
        }

        hasTrackSource = false;
        hasPhotoTriggerSource = false;
        JSONObject json = createJsonInfo(TAKE_VIDEO);

        long cameraWaitTime = System.currentTimeMillis() - cameraInitTime;
        try {
            json.put("open_capture_time", cameraWaitTime);
        } catch (JSONException ex) {
            Logger2.debug(TAG, ex.toString());
            ex.printStackTrace();
        }

        ReportManager.reportJson("take_video", json, ReportChannel.TOUTIAO);

        // Restarts the interval, so the next open_capture_time is measured from this video.
        cameraInitTime = TimeUtils.getCurrentMillis();
    }

    private void reportLongVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5452, new Class[0], Void.TYPE);
        } else {
            ReportManager.reportJson("take_long_video", createJsonInfo(TAKE_VIDEO), ReportChannel.TOUTIAO);
        }
    }

    private void reportLongVideoFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5453, new Class[0], Void.TYPE);
        } else {
            ReportManager.reportJson("take_long_video_finish", createJsonInfo(TAKE_VIDEO), ReportChannel.TOUTIAO);
        }
    }

    long startRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5454, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5454, new Class[0], Long.TYPE);
        }
        Logger2.info(TAG, "startRecord");
        if (!isVisibleState()) {
            return 0;
        }

        ActionTracker.getInstance().onTakePictureClick();

        forbidAllAction();

        recordStartTime = System.currentTimeMillis();
        recordDuration = 0;
        if (mFuCameraView != null && mFuCameraView.getFuCameraCore() != null) {
            // Stored video count saturates at 3. Stored values 0, 1 and 2 become 1, 2 and 3, and a
            // computed 4 is never written.
            int takeVideoCount = FuCore.getInstance().getAccount()
                    .getPrefs().getInt("USER_INFO_TAKE_VIDEO_COUNT_V2", 0) + 1;

            if (takeVideoCount <= 3) {
                FuCore.getInstance().getAccount().getPrefs().setInt("USER_INFO_TAKE_VIDEO_COUNT_V2", takeVideoCount);
            }

            isRecording = true;

            closeFlash();

            // A true result is treated as failure: stopRecording clears isRecording and 0 is
            // returned.
            if (filterController.startRecord(getContext(), mFuCameraView, cameraDirection, captureConfig)) {
                stopRecording();
                return 0;
            }

            isGuideShown = true;

            setMakeupActive(true);
        }

        if (settingController.isStatusOn(1)) {
            // Stickers are enabled for the rear camera, or for the front camera only when
            // isFlashSupported2() holds.
            if (!isFrontCamera() || isFlashSupported2()) {
                setStickerEnabled(true);
            }
        }

        // The return uses uptime while recordStartTime uses wall-clock time, so callers must
        // compare it with SystemClock.uptimeMillis(). A result of 0 means nothing started.
        return SystemClock.uptimeMillis();
    }

    void takePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5455, new Class[0], Void.TYPE);
        } else {
            captureAndSavePicture(null);
        }
    }

    void captureAndSavePicture(final Runnable onDone) {
        if (PatchProxy.isSupport(new Object[]{onDone}, this, changeQuickRedirect, false, 5456, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onDone}, this, changeQuickRedirect, false, 5456, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        if (!isSurfaceRefreshing()) {
            Logger2.info(TAG, "take picture before first frame receive");
            return;
        }

        // Double-click and camera-switch checks use an 800 ms window and are skipped in auto-save
        // mode.
        if (!autoSaveEnabled && ClickUtils.isFastDoubleClick(800)) {
            Logger2.info(TAG, "fast click, return");
            return;
        }

        if (!bottomPanelController.isCaptureReady()) {
            Logger2.info(TAG, "fast canCaptureNextPhoto, return");
            return;
        }

        if (!autoSaveEnabled && System.currentTimeMillis() - mSwitchDeadline <= 800) {
            Logger2.info(TAG, "change camera and take picture at once, return");
            return;
        }

        CaptureState.takePictureTime = System.currentTimeMillis();

        Logger2.info(TAG, "take picture begin!");
        // From here on, every early return must undo full-screen mode. The guards above run before
        // it is set.
        setFullScreenMode(true);
        hasPendingSave = false;
        if (isRecording) {
            setFullScreenMode(false);
            Logger2.info(TAG, "take picture videoRecorded");
            return;
        }

        if (!bottomBar.isClickable()) {
            setFullScreenMode(false);
            Logger2.info(TAG, "take picture is not clickable, skip");
            return;
        }

        PoseHelper.setPoseChecked(false);

        if (!isEffectShowing()) {
            EffectSelection.getInstance().lastSelectedId = "";
        }

        if (!bottomPanelController.isAutoSave() && closeEffectPanel()) {
            isCameraSwitched = true;
        }

        setCaptureEnabled(false);

        if (autoSaveEnabled || bottomPanelController.isAutoSave()) {
            captureFlashView.setVisibility(View.VISIBLE);
            captureFlashView.startAnimation(rotateAnimation);
        }

        ActionTracker.getInstance().onTakePictureClick();

        // Runs later on the main handler, so the view is checked again inside.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5538, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5538, new Class[0], Void.TYPE);
                    return;
                }
                if (mFuCameraView == null) {
                    setFullScreenMode(false);
                    Logger2.info(TAG, "gpuimageview is null!");
                    return;
                }

                // Set back to "preview" in handleCapturedBitmap on both success and failure.
                mEffectEngine.setClientState("capture");

                if (bottomPanelController.isAutoSave()) {
                    bottomPanelController.dimView();
                    Logger2.info(TAG, "startFastPhoto!");
                }

                currentRatio = getIso();

                // The stored count only grows while it is at most 6, so it stops at 7. For
                // example, 6 is written as 7, and 7 is left alone.
                int photoCount = FuCore.getInstance().getAccount()
                        .getPrefs().getInt("USER_INFO_TAKE_PICTURE_COUNT", 0);
                if (photoCount <= 6) {
                    FuCore.getInstance().getAccount().getPrefs().setInt("USER_INFO_TAKE_PICTURE_COUNT", photoCount + 1);
                }

                PictureStats.incrementPicCount(FuCore.getInstance().getVersionName());

                settingController.setGridEnabled(false);
                final long startTime = System.currentTimeMillis();

                // High quality is used when the device qualifies or when touch is enabled.
                final boolean isHqTakePicture = isHqTakePictureSupported() || isTouchEnabled();

                String spot = FuCore.getInstance().getCommonPrefs().getString("sys_setting_acne_spot", "false");
                // Only the exact string "true" enables removal. A missing or other value disables
                // it.
                boolean acneSpot = "true".equals(spot);
                mFuCameraView.getFuCameraCore().getBeautyParams().setAcneSpotRemoval(acneSpot);

                forbidAllAction();

                if (filterController2 != null) {
                    filterController2.playFadeInOut(mCaptureAnimView);
                }

                if (effectController != null) {
                    effectController.setEffectEnabled(false);
                }

                // bit 0 marks a high-quality capture
                int flags = isHqTakePicture ? 1 : 0;
                ImageProcessor imageProcess = isHqTakePicture ? hdPictureProcessor : leftPermission;

                // Bit 0 marks a high-quality capture, 0x10 is always set, 0x20 follows
                // autoSaveEnabled and 8 is added below. For example, a high-quality capture with
                // auto-save off and upload allowed gives 1 | 0x10 | 8 = 0x19.
                flags |= 0x10;
                if (autoSaveEnabled) {
                    flags |= 0x20;
                }

                // Feature extraction is off when auto-save is on and CaptureState.canUpload() is
                // false. Otherwise it still needs UploadInfoManager.shouldUpload and sharing to be
                // enabled.
                boolean shouldCaptureForFeatureExtracting = bottomPanelController.isAutoSave() && !CaptureState.canUpload() ? false : true;
                shouldCaptureForFeatureExtracting = shouldCaptureForFeatureExtracting && UploadInfoManager.shouldUpload(FaceDetector2.getInstance().getFrameCount(), isFrontCamera()) && VersionConfig.isSharedEnabled();

                // Only a stored value of exactly 1 turns this on.
                int saveOriginBitmap = (1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0)) ? 1 : 0;

                if (shouldCaptureForFeatureExtracting || saveOriginBitmap != 0) {
                    flags |= 8;
                }

                if (isHqTakePicture && !autoSaveEnabled) {
                    isEffectApplied = true;
                }

                final boolean needCollectionData = shouldCaptureForFeatureExtracting;
                // Direction and angle are read once here so the callback uses the orientation at
                // the moment of the click.
                final int direction = mDirectionDetector.getDirection();
                final int rotation = mDirectionDetector.getDetectedAngle();
                final boolean isHqTakePicture2 = isHqTakePicture;

                mMediaId = UUID.randomUUID().toString();

                // Snapshot of the scene id at request time, so the upload uses the scene the
                // picture was taken in, not a later one.
                final int tempSceneId = currentSceneId;
                PictureCapturer.Callback captureCallback = new PictureCapturer.Callback() {

                    @Override
                    public void onFrameCaptured(BitmapHolder frame, DetectResult detectResult) {
                        if (PatchProxy.isSupport(new Object[]{frame, detectResult}, this, changeQuickRedirect, false, 5539, new Class[]{BitmapHolder.class, DetectResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{frame, detectResult}, this, changeQuickRedirect, false, 5539, new Class[]{BitmapHolder.class, DetectResult.class}, Void.TYPE);
                            return;
                        }
                        // Despite its name, this field here receives the milliseconds from the
                        // capture request to frame delivery. reportCaptureEvent later sends it as
                        // save_time and HqTakePictureHelper.capturePicture receives it too.
                        countdownStartTime = System.currentTimeMillis() - startTime;
                        Logger2.info(TAG, "onCaptured: isNeedCollectionData=" + needCollectionData);

                        if (settingController.isStatusOn(6)) {
                            setStickerEnabled(false);
                        }

                        handleCapturedBitmap(onDone, direction, rotation, isHqTakePicture2, frame);

                        if (frame != null && needCollectionData) {
                            UploadInfoManager.enqueueUpload(frame, direction, mMediaId, System.currentTimeMillis(), isHqTakePicture2, detectResult, tempSceneId);
                        }

                        Logger2.debug(TAG, "mGenePicDuration = " + countdownStartTime);
                    }

                    // A failure goes through the same path with a null holder, so the UI restore
                    // and the failure report live in one place.
                    @Override
                    public void onCaptureFailed() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5540, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5540, new Class[0], Void.TYPE);
                        } else {
                            handleCapturedBitmap(onDone, direction, rotation, isHqTakePicture2, null);
                        }

                    }

                };


                CaptureAction action = new CaptureAction(flags, imageProcess, captureCallback);
                Logger2.info(TAG, "take picture processing!");

                CameraViewHelper.instance.startCapture(mFuCameraView, action);
            }
        };

        mMainHandler.post(task);
    }

    private void handleCapturedBitmap(final Runnable onDone, final int direction, final int rotation,
                                      final boolean isHqTakePicture2, final BitmapHolder bitmapHolder) {
        if (PatchProxy.isSupport(new Object[]{onDone, new Integer(direction), new Integer(rotation), new Byte(isHqTakePicture2 ? (byte) 1 : (byte) 0), bitmapHolder}, this, changeQuickRedirect, false, 5457, new Class[]{Runnable.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, BitmapHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onDone, new Integer(direction), new Integer(rotation), new Byte(isHqTakePicture2 ? (byte) 1 : (byte) 0), bitmapHolder}, this, changeQuickRedirect, false, 5457, new Class[]{Runnable.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, BitmapHolder.class}, Void.TYPE);
            return;
        }
        // Runs first on both success and failure, to undo the "capture" state set before the
        // request.
        mEffectEngine.setClientState("preview");

        // The report is posted at low priority and runs whether or not a bitmap arrived.
        TaskManager.postTaskWithPriority(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5541, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5541, new Class[0], Void.TYPE);
                    return;
                }
                reportCaptureEvent("take_picture");
                FrameReporter.getInstance().restart(createJsonInfo(TAKE_PICTURE));
            }
        }, "reportTakePicture", TaskType.LOW);

        // With no bitmap the decorate bitmap is reset and the UI is restored on the main handler.
        // The toast is skipped when the fragment is no longer attached to an activity.
        if (bitmapHolder == null) {
            Logger2.warning(TAG, "onCapturedEnd: bitmapHolder == null");
            DecorateManager.getInstance().initDecorateBitmap();

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5542, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5542, new Class[0], Void.TYPE);
                        return;
                    }
                    bottomPanelController.restoreView();
                    captureFlashView.clearAnimation();
                    captureFlashView.setVisibility(View.GONE);
                    setFullScreenMode(false);
                    recoverAllAction();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, "\u62cd\u7167\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return;
        }

        // init must run with the frame size before capturePicture uses it.
        HqTakePictureHelper.init(bitmapHolder.getWidth(), bitmapHolder.getHeight());

        HqTakePictureHelper.capturePicture(isHqTakePicture2, countdownStartTime, CameraViewHelper.instance.getCaptureParams(mFuCameraView));
        setPendingEffectWithSource(bitmapHolder, direction, rotation, getFilterName(), getFilterIntensity(), isHqTakePicture2);

        pictureCaptured = true;
        // Source flags are cleared after each report, so they describe only one capture.
        hasTrackSource = false;
        hasPhotoTriggerSource = false;

        // onDone is posted, not run inline, so it runs on the main thread after this method
        // returns.
        if (onDone != null) {
            mMainHandler.post(onDone);
        }
        setFullScreenMode(false);

    }

    public boolean isHqTakePictureSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5458, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5458, new Class[0], Boolean.TYPE);
        }
        CaptureSettings captureSettings = CameraViewHelper.instance.getCameraSettings(mFuCameraView);
        int cameraCount = SvrDeviceInfo.cameraInfo.cameraCount;
        boolean isHighQuality = isHighQuality(cameraCount);
        boolean deviceSupported = StringUtils.isDeviceSupported(FuCore.getInstance().getContext());
        boolean faceDetectEnabled = captureSettings != null && captureSettings.faceDetectEnabled;
        // Every condition must hold. A stored 1 for "sys.hqtakepicture.close" disables it, and
        // null capture settings count as face detection off.
        boolean disabled = (FuCore.getInstance().getCommonPrefs().getInt("sys.hqtakepicture.close", 0) == 1);
        return !disabled && isHighQuality && cameraCount > 0 && deviceSupported && faceDetectEnabled;
    }

    void reportCaptureEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5459, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5459, new Class[]{String.class}, Void.TYPE);
            return;
        }

        JSONObject json = createJsonInfo(TAKE_PICTURE);
        long diff = System.currentTimeMillis() - cameraInitTime;

        try {
            // A negative interval, as after a clock change, is reported as 0.
            json.put("open_capture_time", diff <= 0 ? 0 : diff);
            json.put("save_time", String.valueOf(countdownStartTime));
            // The returned object replaces json. If a put throws, the event is still sent with
            // whatever was added before.
            json = FaceAttrHelper.addFaceAttrs(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
            Logger2.warning(TAG, ex.toString());
        }

        ReportManager.reportJson(event, PoseHelper.attachPoseInfo(json), ReportChannel.TOUTIAO);
    }

    void startCountdown(int delaySeconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(delaySeconds)}, this, changeQuickRedirect, false, 5460, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delaySeconds)}, this, changeQuickRedirect, false, 5460, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Ignored while recording, so a countdown never overlaps a video.
        if (isRecording) {
            return;
        }

        setFullScreenMode(true);

        mDelayTime = delaySeconds;
        settingController.setGridEnabled(true);
        forbidAllAction();
        isCountdownRunning = true;
        countdownTimer = new RepeatingTimer(Looper.getMainLooper(), countdownCallback);
        // First tick fires immediately, then every 1000 ms on the main looper. For example, a
        // 3-second delay ticks at 0, 1000 and 2000 ms.
        countdownTimer.startRepeating(0, 1000);
    }

    void checkVideoTipSupport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5461, new Class[0], Void.TYPE);
            return;
        }
        boolean isAndroidSupportMinimumSDK = (Build.VERSION.SDK_INT >= 18);
        // Below API 18 the tip is turned off and the stored flag is set to 0, so the choice
        // persists.
        if (!isAndroidSupportMinimumSDK) {
            showVideoTip = false;
            FuCore.getInstance().getAccount().getPrefs().setInt("USER_INFO_NEED_SHOW_VIDEO_TIP", 0);
        }
    }

}
