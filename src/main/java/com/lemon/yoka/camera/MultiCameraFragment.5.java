package com.lemon.yoka.camera;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.FacePointsEvent;
import com.lemon.faceu.common.event.ScreenSingleTagEvent;
import com.lemon.faceu.plugin.camera.grid.GridCameraManager;
import com.lemon.faceu.plugin.camera.grid.GridStatusView;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.animation.AnimationHelper;
import com.lemon.yoka.camera.controller.main.exposure.ExposureController;
import com.lemon.yoka.camera.controller.main.permission.PermissionController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.camera2.CameraTypeManager;
import com.lemon.yoka.camera2.OperationTypeData;
import com.lemon.yoka.capture.StickerState;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.gallery.cache.MediaModels;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lm.camerabase.eventbus.Subscriber;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.event.FlagEvent;
import com.lm.fucamera.provider.Frame2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    private static final String TAG = "MultiCameraFragment";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long BIGGER_SPRING_CAMERA_EFFECT_ID = 810096;
    private static final long SHUTTER_CLICK_DEBOUNCE_MS = 500;
    private static final int TYPE_PHOTO = 0;

    public boolean isBusy = false;

    protected SettingListener settingController;

    private AnimationHelper filterController2;

    protected int cameraMode;
    private long lastClickTime;
    private boolean isCameraSwitched;
    private boolean isCountdownRunning;
    /**
     * 最近媒体列表项
     */
    MediaModels.MediaItem galleryLoader;
    private PermissionController cameraPermissionHelper;

    String currentFilterName;
    private String clickSource;
    private boolean frontCameraMode = false;

    private TextView blurHintView;

    private EventListener beautyClickListener;
    private EventListener selectFilterListener;
    EventListener codecCrashListener;
    private EventListener mediaUpdateListener;
    private EventListener bodyTipsListener;
    EventListener faceDetectListener;
    private EventListener deviceInfoListener;
    private EventListener sceneRecommendFilterListener;
    private EventListener h5EntranceListener;
    EventListener hideSettingListener;
    private Subscriber captureSampleListener;
    private EventListener encoderStopListener;
    Subscriber flagEventSubscriber;
    Runnable afterCaptureAction;
    private FaceDetectListener innerListener;

    private boolean autoFocusEnabled = true;

    private ExposureController beautyController;

    private ViewGroup bottomContainer;
    private long recordStartTime2;
    private TextView beautyLabel;
    private ImageView beautyIcon;
    private CameraTypeView cameraTypeView;

    private HalfOvalSelectView halfOvalSelectView;
    EventListener settingShowListener;
    private EffectCallback cacheListener;
    boolean isRecording;
    GridStatusView gridStatusView;
    boolean flagPaused = false;
    boolean checkOnInvisible = true;

    @Override
    public void onSelectedChanged(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5378, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5378, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.onSelectedChanged(isSelected);

        boolean isScreenXHigher1 = cameraRatio == 1;
        boolean isScreenXHigher2 = cameraRatio == 2;
        boolean isScreenXHigher3 = cameraRatio == 3;
        boolean isBgHigherThanContent = false;//内容是否超出背景
        // White icons are used when the content overflows the background. Ratio 1 counts only in
        // front camera mode, while ratio 2, ratio 3 or a tall screen always count.
        if (isScreenXHigher1 && frontCameraMode) {
            isBgHigherThanContent = isScreenXHigher1;
        } else if (isScreenXHigher2 || isScreenXHigher3 || isScreenTall) {
            isBgHigherThanContent = true;
        }

        if (isBgHigherThanContent) {
            blurCameraButton.setBackgroundResource(blurCameraButton.isSelected() ? R.drawable.ic_focus_p_w : R.drawable.ic_focus_n_w);
        } else {
            blurCameraButton.setBackgroundResource(blurCameraButton.isSelected() ? R.drawable.ic_focus_p : R.drawable.ic_focus_n);
        }

        // Both branches below dereference this info, so the effect for this id must be present in
        // the effect store before the blur toggle is used.
        IEffectInfo beFog = DataCenter.getInstance().getEffectDao().getEffectInfo(BIGGER_SPRING_CAMERA_EFFECT_ID);
        if (isSelected) {
            long now = SystemClock.uptimeMillis();
            // Synthetic tap at the centre of the content area, not the whole view. For example,
            // width 1080, top rect 200 and content 1440 give x = 540, y = 200 + 720 = 920.
            MotionEvent downEvent = MotionEvent.obtain(
                    now,
                    now + 100,
                    MotionEvent.ACTION_DOWN,
                    cameraBgView.getMeasuredWidth() / 2,
                    cameraBgView.getTopRectHeight() + cameraBgView.getContentViewHeight() / 2,
                    0);
            // Goes through this class's onSingleTap, so it also clears the current effect, posts
            // ScreenSingleTagEvent and turns pose tracking off, and it can reach the capture
            // branches.
            onSingleTap(downEvent);
            //显示(光晕效果提示)
            blurHintView.setVisibility(View.VISIBLE);
            hideBlurHintLater();
        } else {
            blurHintView.setVisibility(View.GONE);
        }

        // The effect is applied only on selection, and it is applied before being enabled. On
        // deselection it is only disabled, through the same unzip URL.
        if (isSelected) {
            mFrameRenderer.applyEffect(beFog);
        }

        mFrameRenderer.setEffectEnabled(beFog.getUnzipUrl(), isSelected);

        String value = isSelected ? "open" : "close";
        StatsManager.reportKeyValue("click_setting_blur", "status", value);
        // The same "open"/"close" string is both reported and stored, so readers of
        // SYS_CAMERA_BLUR must expect those two values.
        FuCore.getInstance().getCommonPrefs().setString("SYS_CAMERA_BLUR", value);

    }

    /**
     * 光晕效果提示,几秒后消失
     */
    private void hideBlurHintLater() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5379, new Class[0], Void.TYPE);
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(
                FuCore.getInstance().getContext(), R.anim.fast_faded_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5512, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5512, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The fade animation alone leaves the view VISIBLE, so it is hidden explicitly
                // when the fade ends.
                if (blurHintView != null) {
                    blurHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        // Cancels a fade still running from an earlier call before the new delayed fade is queued.
        blurHintView.clearAnimation();
        blurHintView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5513, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5513, new Class[0], Void.TYPE);
                    return;
                }
                // Fades only if the hint is still shown after 2.5 s. A deselection in between sets
                // it GONE, and the fade is then skipped.
                if (blurHintView.getVisibility() == View.VISIBLE)
                    blurHintView.startAnimation(animation);
            }

        }, 2500);

    }

    int pendingWidth;
    int cameraFacing;

    public void setPendingEffect(String pendingEffect, int pendingWidth, int cameraFacing, String filterName, float faceModeLevel) {
        if (PatchProxy.isSupport(new Object[]{pendingEffect, new Integer(pendingWidth), new Integer(cameraFacing), filterName, new Float(faceModeLevel)}, this, changeQuickRedirect, false, 5380, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pendingEffect, new Integer(pendingWidth), new Integer(cameraFacing), filterName, new Float(faceModeLevel)}, this, changeQuickRedirect, false, 5380, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // Blur is turned off even when the fragment is not visible. In that case the early return
        // below keeps the old fields and nothing is queued.
        if (settingController.isStatusOn(6)) {
            setBlurEnabled(false);
        }

        if (!isVisibleState()) {
            return;
        }
        this.pendingWidth = pendingWidth;
        this.cameraFacing = cameraFacing;
        this.currentFilterName = filterName;
        this.faceModeLevel = faceModeLevel;
        GridCameraManager.getInstance().add(pendingEffect);
    }

    @Override
    public void onCameraSwitched() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5381, new Class[0], Void.TYPE);
            return;
        }
        settingController.onEnterPreview();
        updateBeautyState();
        // Records the wall-clock time of the switch.
        mSwitchDeadline = System.currentTimeMillis();
    }

    float faceModeLevel;

    @Override
    public void onTapEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5382, new Class[0], Void.TYPE);
            return;
        }
        //设置内容展开时不处理
        if (settingController.isContentExpanded()) {
            return;
        }
        super.onTapEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5383, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5383, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Posted for every touch event, before the setting controller gets a chance to intercept
        // it.
        EventBus.getInstance().post(new ScreenSingleTagEvent());
        boolean hasUsed = false;
        //设置项是否消耗当前手势
        if (settingController.onTouchIntercept(event)) {
            hasUsed = true;
        } else if (super.onTouchEvent(event)) {
            hasUsed = true;
        }
        return hasUsed;
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5384, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5384, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Every tap clears the effect and disables pose tracking, even when a later handler
        // consumes it.
        if (effectController != null) {
            effectController.clearEffect();
        }
        EventBus.getInstance().post(new ScreenSingleTagEvent());
        PoseTracker.setPoseEnabled(false);

        //处理点击设置内容的那一块的消耗
        if (settingController.onSettingTouch(event)) {
            return true;
        }

        if (halfOvalSelectView.getVisibility() == View.VISIBLE) {
            if (halfOvalSelectView.isSelecting() && halfOvalSelectView.startFadeOut()) {
                return true;
            }
        }

        //处理点击相机背景页的地方的消耗
        if (super.onSingleTap(event)) {
            return true;
        }

        clickSource = "click_blank";
        boolean hasTimer = settingController.isStatusOn(4);
        int countdownOption = settingController.getStatus(3);
        boolean useFlash = settingController.isStatusOn(1);
        // A running countdown swallows taps. clickSource has already been set to "click_blank" by
        // then.
        if (isCountdownRunning) {
            return true;
        }

        // With the timer on and the panel active, a tap toggles recording.
        if (hasTimer && isPanelActive()) {
            if (isRecording) {
                bottomBar.stopRecording();
            } else {
                tryStartRecording();
            }
        }

        // While recording, nothing below runs.
        if (isRecording) {
            return true;
        }

        //点击拍照区域
        if (hasTimer && cameraMode == TYPE_PHOTO) {
            if (countdownOption == 2) {
                startCountdown(7);
            } else if (countdownOption == 1) {
                startCountdown(3);
            } else {
                if (useFlash) {
                    onCaptureTrigger();
                } else {
                    captureAndSavePicture(null);
                }
            }
            return true;
        }

        if (!beautyController.isVisible()) {
            beautyController.onTouchDown(event);
        }
        // An unconsumed tap reaches the exposure controller only when it is hidden. The result is
        // true for the back camera only.
        return !isFrontCamera();
    }

    /**
     * 尝试开始录制
     */
    private void tryStartRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5385, new Class[0], Void.TYPE);
            return;
        }
        // Taps within 500 ms of lastClickTime are ignored. lastClickTime is reset in
        // onFragmentVisible, so a tap 400 ms after becoming visible is dropped and one at 600 ms
        // proceeds.
        if (System.currentTimeMillis() - lastClickTime <= SHUTTER_CLICK_DEBOUNCE_MS) {
            return;
        }
        // Without audio permission this only requests it and returns, so the user has to tap again
        // once it is granted.
        if (!PermissionUtils.hasPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})) {
            cameraPermissionHelper.requestPermission(getActivity());
            return;
        }
        // A showing effect panel is hidden and the switch flag is set. Otherwise the last sticker
        // selection is cleared.
        if (effectController.isEffectShowing()) {
            isCameraSwitched = true;
            onFilterHide();
        } else {
            StickerState.getInstance().lastSelectedId = "";
        }
        int countdownOption = settingController.getStatus(3);
        // Option 2 starts a 7 s countdown and option 1 a 3 s one. Any other value starts recording
        // at once.
        if (countdownOption == 2) {
            startCountdown(7);
        } else if (countdownOption == 1) {
            startCountdown(3);
        } else {
            beginRecordingUi();
        }
    }

    /**
     * 开始录制UI相关
     */
    private void beginRecordingUi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5386, new Class[0], Void.TYPE);
            return;
        }
        maybeShowPanel();
        // Facing and direction are captured at the moment recording starts. Without a detector the
        // previous values are kept.
        if (mDirectionDetector != null) {
            cameraFacing = mDirectionDetector.getCameraFacing();
            cameraDirection = mDirectionDetector.getDirection();
        }
        if (h5EntranceButton != null) {
            h5EntranceButton.setVisibility(View.GONE);
        }
        bottomBar.prepareRecording();
        // recordStartTime2 comes from startRecord, while recordBeginTime uses uptime. They are on
        // separate clocks and should not be compared.
        recordStartTime2 = startRecord();
        recordBeginTime = SystemClock.uptimeMillis();

        hideControls();
        cameraTypeView.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        filterController2.startAnimation(beautyIcon);
        beautyLabel.setText("00:00");
        // White text is used for ratio 0 and the non-fullscreen colour for every other ratio.
        if (cameraRatio == 0) {
            beautyLabel.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            beautyLabel.setTextColor(getContext().getResources().getColor(R.color.main_not_fullscreen_color));
        }
        // A fresh media id is made for each recording, before the report uses it.
        mMediaId = UUID.randomUUID().toString();
        reportLongVideo();
    }

    int cameraDirection;

    /**
     * 录制开始时间
     */
    private long recordBeginTime;


    public void setPendingEffectWithSource(Frame2 frame2, int pendingWidth, int cameraFacing, String filterName, float faceModeLevel, boolean isFrontCamera) {
        if (PatchProxy.isSupport(new Object[]{frame2, new Integer(pendingWidth), new Integer(cameraFacing), filterName, new Float(faceModeLevel), new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5387, new Class[]{Frame2.class, Integer.TYPE, Integer.TYPE, String.class, Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame2, new Integer(pendingWidth), new Integer(cameraFacing), filterName, new Float(faceModeLevel), new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5387, new Class[]{Frame2.class, Integer.TYPE, Integer.TYPE, String.class, Float.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Unlike setPendingEffect, there is no visibility check here, so the frame is always
        // handled.
        this.pendingWidth = pendingWidth;
        this.cameraFacing = cameraFacing;
        this.currentFilterName = filterName;
        this.faceModeLevel = faceModeLevel;
        handleCapturedPhoto(frame2, isFrontCamera, pendingWidth, cameraFacing);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5388, new Class[0], Void.TYPE);
            return;
        }
        // Every listener registered for this view is removed from both event buses before super
        // tears the view down. A pending afterCaptureAction is dropped as well.
        GridCameraManager.getInstance().clearListener();
        mMainHandler.removeCallbacks(afterCaptureAction);
        DataCenter.getInstance().getTemplateStore().removeCallback(cacheListener);
        EventBus.getInstance().removeListener("ClickBeautyEvent", beautyClickListener);
        EventBus.getInstance().removeListener("ShowBodyTipsEvent", bodyTipsListener);
        EventBus.getInstance().removeListener("SelectFilterEvent", selectFilterListener);
        EventBus.getInstance().removeListener("UpdateSceneRecommendFilterEvent", sceneRecommendFilterListener);
        EventBus.getInstance().removeListener("H5EntranceDataOkEvent", h5EntranceListener);
        EventBus.getInstance().removeListener("HideSettingContentEvent", hideSettingListener);
        EventBus.getInstance().removeListener("MediaUpdateEvent", mediaUpdateListener);
        EventBus.getInstance().removeListener(FacePointsEvent.ID, faceDetectListener);
        EventBus.getInstance().removeListener("UpdateDeviceInfoEvent", deviceInfoListener);
        EventBus.getInstance().removeListener("MediaCodecCrashEvent", codecCrashListener);
        EventBus.getInstance().removeListener("SettingContentShowTriggerEvent", settingShowListener);
        EventBus.getInstance().removeListener("EncoderStopEvent", encoderStopListener);
        com.lm.camerabase.eventbus.EventBus.getInstance().removeListener(FlagEvent.ID, flagEventSubscriber);
        com.lm.camerabase.eventbus.EventBus.getInstance().removeListener("CaptureSampleEvent", captureSampleListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Void.TYPE);
            return;
        }
        // The effect controller may be null and is released before super.onDestroy.
        if (effectController != null) {
            effectController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5390, new Class[0], Void.TYPE);
            return;
        }
        super.onFragmentVisible();
        Logger2.info(TAG, "onFragmentVisible");

        // Keeps the screen on while the camera page is visible.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The recent media thumbnail is loaded only when autoFocusEnabled is true.
        if (autoFocusEnabled) {
            loadRecentMedia();
        }
        flagPaused = false;
        checkOnInvisible = true;
        settingController.onCameraClose();
        recoverAllAction();
        if (effectController != null) {
            effectController.setPanelVisible(true);
        }
        showControls();
        bottomBar.onFragmentVisible();
        setFullScreenMode(false);
        refreshOnVisible();

        BaseActivity2.enterFullScreen((BaseActivity2) getActivity());

        gridStatusView.setMaskActive(true);

        refreshState();
        // This runs after showControls, so a busy state ends with the preview paused and the
        // controls hidden.
        if (isBusy) {
            pauseCameraPreview();
            bottomBar.setButtonStatus(3);
            hideControls();
        }

        // After 100 ms, blur is re-enabled when setting 7 is on. On the front camera this needs
        // flash support, and on the back camera it happens only outside photo mode.
        mMainHandler.postDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5514, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5514, new Class[0], Void.TYPE);
                    return;
                }
                if (settingController.isStatusOn(7)) {
                    if (isFrontCamera()) {
                        if (isFlashSupported2()) {
                            setBlurEnabled(true);
                        }
                    } else {
                        if (cameraMode != TYPE_PHOTO) {
                            setBlurEnabled(true);
                        }
                    }
                }
            }

        }, 100);
        animatedHintView.clearAnimation();
        animatedHintView.setVisibility(View.GONE);
        // Starts the shutter debounce window used by tryStartRecording.
        lastClickTime = System.currentTimeMillis();
        FaceDetector2.getInstance().addListener(innerListener);
        //添加操作位设置 添加运营的引流内容
        OperationTypeData operationTypeData = CameraTypeManager.INSTANCE.getCurrentType();
        if (operationTypeData != null) {
            // The item is reported only when its id differs from the one already shown. The title
            // and deeplink come from the view before showOperationItem2 replaces them.
            if (operationTypeData.getId() != cameraTypeView.getOperationId()) {
                Map<String, String> reportData = new HashMap<>(2);
                reportData.put("project", cameraTypeView.getOperationTitle());
                reportData.put("url", cameraTypeView.getOperationDeeplink());
                StatsManager.getInstance().sendEvent("show_operation_option_main", reportData, new ReportChannel[]{ReportChannel.TOUTIAO});
            }
            cameraTypeView.showOperationItem2(operationTypeData.getId(), operationTypeData.getTitle(), operationTypeData.getDeeplink(), operationTypeData.isHasShowAnim());
            // Advances the index so that the next time the fragment becomes visible, the next
            // operation type is shown.
            CameraTypeManager.INSTANCE.advanceIndex();
        }
    }

    private void loadRecentMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5391, new Class[0], Void.TYPE);
            return;
        }
        //获取最近照片
        ThreadCenter.postDelayedTaskWithPriority(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5515, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5515, new Class[0], Void.TYPE);
                    return;
                }
                // Without storage permission the task asks for it, unless a permission dialog is
                // already up, and loads nothing.
                if (!PermissionUtils.hasPermissions(FuCore.getInstance().getContext(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    if (!isPermissionDialogShowing()) {
                        checkStoragePermission();
                    }
                    return;
                }
                // The task helper is switched to tab 3 and sort 3 only when either one differs.
                if (CacheManager.getTaskHelper().getTabType() != 3
                        || CacheManager.getTaskHelper().getSortType() != 3) {
                    //设置加载的媒体和排序方式
                    CacheManager.getTaskHelper().setTabAndSort(3, 3);
                }
                //从缓存中获取
                MediaModels.MediaItem item = CacheManager.getTaskHelper().getRecentItem();
                // A null item leaves the current thumbnail untouched here.
                if (item != null) {
                    showRecentMedia(item);
                }
            }

        }, "item_get", TaskType.IO, 1200);
    }

    private void showRecentMedia(MediaModels.MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 5392, new Class[]{MediaModels.MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 5392, new Class[]{MediaModels.MediaItem.class}, Void.TYPE);
            return;
        }
        if (item != null) {
            // The thumbnail is reloaded only for a new item or a different dateAdded, which avoids
            // reloading the same picture each time the page becomes visible.
            if (galleryLoader == null || item.dateAdded != galleryLoader.dateAdded) {
                //更新最近一张图片
                galleryLoader = item;
                loadPreviewThumb(item.getDisplayName(), item.getType(), false);
            }
            Logger2.debug(TAG, "get recently media item = " + galleryLoader.getDisplayName() + "  type = " + galleryLoader.getType());
        } else {
            // The cached item is cleared, and the gallery icon is reset on the main thread.
            galleryLoader = null;
            mMainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5516, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5516, new Class[0], Void.TYPE);
                        return;
                    }
                    setGalleryIcon(null, 0, false);
                }
            });
            Logger2.debug(TAG, "get recently media item null");
        }
    }
}
