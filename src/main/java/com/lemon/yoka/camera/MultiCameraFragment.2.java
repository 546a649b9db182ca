package com.lemon.yoka.camera;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.config.TakePicAndVideoCount;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.FacePointsEvent;
import com.lemon.faceu.common.event.SelectFilterEvent;
import com.lemon.faceu.common.event.ShowBodyTipsEvent;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.movie.EncoderEventPublisher;
import com.lemon.faceu.openglfilter.movie.VideoWriter;
import com.lemon.faceu.plugin.camera.event.FrameReporter;
import com.lemon.faceu.plugin.camera.grid.GridCameraManager;
import com.lemon.faceu.plugin.camera.misc.OverlayHelper;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.exception.PermissionDeniedException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.exposure.ExposureController;
import com.lemon.yoka.camera.controller.main.permission.PermissionController;
import com.lemon.yoka.camera.controller.main.recorder.RecorderController;
import com.lemon.yoka.camera.controller.main.save.FastPhotoController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.capture.RecorderReportManager;
import com.lemon.yoka.capture.StickerState;
import com.lemon.yoka.data.FuApplication;
import com.lemon.yoka.effect.FilterBtnManager;
import com.lemon.yoka.effect.EffectType;
import com.lemon.yoka.gallery.ui.GalleryEntryUI;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.camera2.CameraTypeManager;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.router.Router;
import com.lemon.yoka.scoreguide.ScoreGuide;
import com.lemon.yoka.uimodule.prompt.PromptParamsBuilder;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.lemon.yoka.userguide.UserGuideManager;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lemon.yoka.view.TextBgView;
import com.lemon.yoka.view.ToolBarLinearLayout;
import com.lemon.yoka.webjs.event.H5EntranceDataOkEvent;
import com.lm.camerabase.eventbus.CameraEvent;
import com.lm.camerabase.eventbus.Subscriber;
import com.lm.fucamera.event.FlagEvent;
import com.lm.fucamera.processor.PictureProcessor;
import com.lm.fucamera.render.FrameRender;
import com.lm.fucamera.scene.SceneDetectResult;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    /**
     * Static, so the value is shared by every instance of this fragment and outlives each one.
     */
    protected static boolean pictureCaptured;
    int cameraFacing;
    protected SettingListener settingController;
    private TextView countdownText;
    Animation countdownAnimation;
    RepeatingTimer countdownTimer;
    boolean isRecording;
    int cameraDirection;
    int currentDirection;
    private CameraTypeView cameraTypeView;
    private String clickSource;
    private String lastTakeTag;
    private boolean hasPhotoTriggerSource;
    private boolean hasTrackSource;
    private String currentEffectId;
    private long recordStartTime2;
    View rootView4;
    private ToolBarLinearLayout toolBar;
    private ScoreGuide scoreGuide;
    private TextView beautyBodyTipView;
    private boolean hasScheduledFaceCheck;
    private int beautyBodyBtnState;
    private TextView beautyLabel;
    private ExposureController beautyController;
    private PermissionController cameraPermissionHelper;
    private RecorderController recorderController;
    private FastPhotoController fastPhotoController;
    private HalfOvalSelectView halfOvalSelectView;
    private List<IEffectInfo> effectInfoList;
    private ImageView captureAnimView;
    private TextBgView sceneTipsView;
    int mDelayTime;
    public boolean isBusy = false;
    boolean showVideoTip = true;
    boolean isCameraBusy = false;
    private final int defaultRequestCode = 292;
    protected boolean isCountdownActive = true;
    public boolean isRecordingEnabled = false;
    private long countdownStartTime = -1L;
    protected boolean isPreviewReady = false;
    protected int cameraMode = 0;
    private boolean isEffectApplied = false;
    private boolean isCountdownRunning = false;
    private boolean waitingEncoderStop = false;
    private boolean isCameraSwitched = false;
    private long lastClickTime = 0L;
    private List<HalfOvalSelectView.OvalItem> filterItems = new ArrayList<>();
    /**
     * Initial scene id, used as the key into SceneFilterCache.sceneFilterMap until the scene
     * changes.
     */
    private int currentSceneId = 10000;

    private FastPhotoController.FastPhotoListener fastPhotoListener = new FastPhotoController.FastPhotoListener() {
        @Override
        public void onSaveStarted() {
            // Save callbacks are moved onto mainHandler before they touch the camera or views.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initCamera();
                }
            });
        }

        @Override
        public void onSaveResult(final boolean success, final String mediaType,
                                 final String mediaPath) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The views, full-screen mode and capture animation are restored whatever the
                    // result. The thumbnail, the report and the score guide run only on success.
                    fastPhotoController.restoreView();
                    setFullScreenMode(false);
                    recoverAllAction();
                    captureAnimView.clearAnimation();
                    captureAnimView.setVisibility(View.GONE);
                    isEffectApplied = false;
                    if (success) {
                        reportCaptureEvent("picture_save_picture");
                        loadPreviewThumb(mediaPath, 1, true);
                    }

                    if (effectController != null) {
                        effectController.setPanelHidden(true);
                    }

                    Logger2.info("MultiCameraFragment", "startFastPhoto end success: " + success);
                    if (success) {
                        scoreGuide.recordPictureSave();
                        scoreGuide.checkAndShowGuide();
                    }
                }
            });

        }
    };
    private ExposureController.ExposureListener beautyCallback = new ExposureController.ExposureListener() {
        @Override
        public void onLevelChanged(float level, int faceId) {
            setExposure(level);
        }

    };
    private boolean isEffectDisabled = false;
    private EffectCallback cacheListener = new EffectCallback() {
        @Override
        public void onEffectState(int state) {
            // Only state 5 is acted on. The scene id is read once so the animation and the list
            // refresh use the same scene.
            if (state == 5) {
                final int sceneId = currentSceneId;
                showSceneChangeAnim(sceneId);
                // The list is rebuilt around the filter saved under slot 5.
                Long curSelectedFilterId = SelectedFilterStorage.getInstance().getSavedId(5);
                updateFilterList(curSelectedFilterId, sceneId);
            }
        }

        @Override
        public void onEffectsCleared() {
        }

        @Override
        public void onEffectUpdated(IEffectInfo effectInfo) {
        }
    };
    private EventListener selectFilterListener = new EventListener() {
        @Override
        public boolean onEvent(Event evt) {
            // Filter selections are ignored while the fragment is not visible. Both paths return
            // false.
            if (!isVisibleState()) {
                return false;
            }

            SelectFilterEvent selectFilterEvent = (SelectFilterEvent) evt;

            updateFilterList(Long.valueOf(selectFilterEvent.getFilterId()), currentSceneId);

            return false;
        }
    };
    private EventListener eventListenerB = new EventListener() {
        @Override
        public boolean onEvent(Event evt) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Long curSelectedFilterId = SelectedFilterStorage.getInstance().getSavedId(5);

                    updateFilterList(curSelectedFilterId, currentSceneId);
                }
            });
            return false;
        }
    };
    // 滤镜圈滑动的监听，主要是对tool bar的属性修改
    private HalfOvalSelectView.OnItemSelectListener filterItemSelectListener = new HalfOvalSelectView.OnItemSelectListener() {
        @Override
        public void onSelected(int selectType, int newPosition) {
            Logger2.debug("MultiCameraFragment", "onItemSelectChanged() called with: position = [" + newPosition + "]");
            // Positions outside the current list are logged and dropped, so a list swapped during
            // a slide can't throw here.
            if (effectInfoList == null)
                return;
            if (newPosition < 0 || newPosition >= effectInfoList.size()) {
                Logger2.warning("MultiCameraFragment", "onItemSelectChanged: position=" + newPosition + " mRecommendFilterList.size()=" + effectInfoList.size());
                return;
            }
            IEffectInfo curSelectedFilter = effectInfoList.get(newPosition);
            // The filter is applied and reported only while the effect panel is hidden.
            if (!effectController.isPanelVisible()) {
                applyFilter(selectType, curSelectedFilter);

                Map<String, String> params = new HashMap<>();

                params.put("filter", curSelectedFilter.getDisplayName());
                params.put("filter_id", String.valueOf(curSelectedFilter.getResourceId()));
                SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(currentSceneId);
                params.put("filter_scene", sceneFilter != null ? sceneFilter.getRemarkName() : "");
                params.put("filter_scene_id", String.valueOf(currentSceneId));
                // During a selection, selectType 3 is reported as a click and anything else as a
                // switch. Outside a selection, the slide event is reported.
                if (halfOvalSelectView.isSelecting()) {
                    params.put("type", selectType == 3 ? "click" : "switch");
                    StatsManager.reportMap("click_special_effect_filter_rec", params);

                } else {
                    StatsManager.reportMap("switch_filter_rec_with_slide", params);
                }
            }
        }

        @Override
        public void onTouchDown() {
            StatsManager.reportWithChannels("click_special_effect_filter_rec_option",
                    (Map) buildFilterParams(currentSceneId), new ReportChannel[0]);
        }

        @Override
        public void onScroll(boolean fire, float per) {
            // alpha 代表滤镜和比例等顶部条的可见度
            float alpha;
            if (fire) {
                alpha = 1f - per;
            } else {
                alpha = per;
            }
            toolBar.setAlpha(alpha);
            // The bar intercepts touches whenever it is partly faded, so its items can't be tapped
            // mid-slide.
            toolBar.setInterceptTouchEvent(alpha < 1F);
            updateTextBgMargin(fire ? per : 1f - per);

            // 0.99 treats a nearly finished slide as finished: a full fade-in hides the bar items,
            // and a full fire resets the bar.
            if (!fire && per >= 0.99f) {
                effectController.hideBarItems();
            } else if (fire && per >= 0.99f) {
                effectController.resetBar();
            }
        }

        @Override
        public void onSelecting(int position) {
        }
    };
    private CameraTypeView.ChooseCameraTypeListener cameraTypeListener = new CameraTypeView.ChooseCameraTypeListener() {
        @Override
        public void onCameraTypeChanged(@CameraTypeView.CameraType final int type) {
            // Type 2 opens the operation deeplink and reports it. It never changes cameraMode or
            // the ratio.
            if (type == 2) {
                int operationId = cameraTypeView.getOperationId();
                CameraTypeManager.INSTANCE.markAnimShown(operationId);
                String deepLink = cameraTypeView.getOperationDeeplink();
                Uri uri = Uri.parse(deepLink);
                if (uri != null) {
                    Router.provider.getRouter().routeUri(uri).navigate(null, null, null);
                }
                Logger2.info("MultiCameraFragment", "chooseCameraType: operation deeplink=" + deepLink);
                Map<String, String> paramMap = new HashMap<>(2);
                paramMap.put("project", cameraTypeView.getOperationTitle());
                paramMap.put("url", cameraTypeView.getOperationDeeplink());
                StatsManager.getInstance().sendEvent("click_operation_option_main", paramMap,
                        new ReportChannel[]{ReportChannel.TOUTIAO});
                return;
            }
            // Choosing the current mode again does nothing.
            if (cameraMode == type) {
                return;
            }
            cameraMode = type;
            // Mode 1 uses ratio 1003 and shows the bar. Mode 0 and any other mode keep 1002.
            int ratioId = 1002;
            switch (cameraMode) {
                case 0:
                    effectController.setBarHidden(true);
                    break;
                case 1:
                    ratioId = 1003;
                    effectController.setBarHidden(false);
                    break;
                default:
                    break;

            }
            bottomBar.updateRatio(ratioId, cameraRatio);
        }

    };
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            countdownText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            countdownText.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A negative direction is ignored: nothing is applied, stored or toasted.
            if (currentDirection < 0) {
                return;
            }

            FilterCompat.setTwelveDegree(currentDirection);

            // The degree is stored wrapped in markup; direction 90 gives
            // "<faceu><camera><twelvedegree>90</twelvedegree></camera></faceu>".
            String info = String.format(Locale.getDefault(),
                    "<faceu><camera><twelvedegree>%d</twelvedegree></camera></faceu>",
                    Integer.valueOf(currentDirection));
            FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_CUSTOM_DEVICE_INFO", info);

            ToastHelper.makeText(
                    FuCore.getInstance().getContext(),
                    FuCore.getInstance().getContext().getString(R.string.str_device_saved),
                    1).show();
        }

    };
    private Subscriber captureSampleListener = new Subscriber() {
        @Override
        public boolean onEvent(CameraEvent event) {
            return false;
        }
    };
    private Boolean cachedFlag = null;
    GridCameraManager.ComposeListener gridListener = new GridCameraManager.ComposeListener() {
        @Override
        public void onComposeStart() {
            // Composing sets isBusy and hides the controls and preview. Only onComposeFailed
            // clears isBusy in this listener.
            isBusy = true;
            bottomBar.setButtonStatus(3);
            hideControls();
            pauseCameraPreview();
            bottomBar.setVisibility(View.GONE);
        }

        @Override
        public void onComposeSuccess(String imgPath) {
            saveVideo(imgPath);
        }

        @Override
        public void onComposeFailed() {
            isBusy = false;
            PromptParamsBuilder builder = new PromptParamsBuilder();
            builder.setContent(getString(R.string.str_compose_video_failed));
            builder.setPositive(getString(R.string.str_ok));
            builder.setCancelText(getString(R.string.str_cancel));
            builder.setNeedAnim(false);
            // The failure prompt is opened with request code 1001.
            startChildFragmentWithParams(1001, builder);
        }
    };
    private RecorderController.RecorderCallback encodeCallback = new RecorderController.RecorderCallback() {
        @Override
        public void onStartRecordError(Throwable t) {
            // Start errors recover the UI only for IOException and PermissionDeniedException; the
            // latter also asks for camera permission again.
            if (t instanceof IOException) {
                recoverAllAction();
            } else if (t instanceof PermissionDeniedException) {
                recoverAllAction();
                cameraPermissionHelper.requestPermission(getActivity());
            }
        }

        @Override
        public void onFfmpegError(Throwable t) {
            if (t instanceof PermissionDeniedException) {
                recoverAllAction();
                cameraPermissionHelper.requestPermission(getActivity());
            }
        }

        @Override
        public void onMovieError(Throwable t) {
            if (t instanceof PermissionDeniedException) {
                recoverAllAction();
                cameraPermissionHelper.requestPermission(getActivity());
            } else {
                // Every movie error recovers the UI. Permission errors also ask for camera
                // permission again.
                recoverAllAction();
            }
        }

        @Override
        public void setWaterMarkEnabled(boolean enabled) {
            // The watermark switch is stored in isPreviewReady.
            isPreviewReady = enabled;
        }

        @Override
        public void onRecordFinished(String outputPath) {
            // getView() is null once the view is gone, so the encoding tip is hidden only while
            // the view exists.
            View rootView = getView();
            if (rootView != null) {
                rootView.findViewById(R.id.tips_ffmpeg_encoding).setVisibility(View.INVISIBLE);
            }
            setPendingEffect(outputPath, cameraDirection, cameraFacing, getFilterName(), getFilterIntensity());
        }
    };
    // 倒计时每秒回调一次，计数到0时开始拍摄
    RepeatingTimer.TimerCallback countdownCallback = new RepeatingTimer.TimerCallback() {
        @Override
        public void onTick() {
            // Without the countdown view, the timer is stopped and full-screen mode is left
            // without capturing.
            if (countdownText == null) {
                setFullScreenMode(false);
                isCountdownRunning = false;
                countdownTimer.cancel();
                return;
            }

            if (!isVisibleState()) {
                recoverAllAction();
                isCountdownRunning = false;
                setFullScreenMode(false);
                countdownTimer.cancel();
            }

            if (mDelayTime == 0) {
                isCountdownRunning = false;
                setFullScreenMode(false);
                // At zero, an active panel starts the recording UI instead of a photo. Otherwise
                // setting 1 chooses onCaptureTrigger over a direct capture and save. The timer is
                // cancelled in every branch.
                if (isPanelActive()) {
                    beginRecordingUi();
                    countdownTimer.cancel();
                } else {
                    if (settingController.isStatusOn(1)) {
                        onCaptureTrigger();
                    } else {
                        captureAndSavePicture((Runnable) null);
                    }
                    countdownTimer.cancel();
                }
            } else {
                // The scale animation is loaded once and reused. It is cleared before each restart
                // so every second replays it from the start.
                if (countdownAnimation == null) {
                    countdownAnimation = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(),
                            R.anim.anim_text_scale);
                    countdownAnimation.setAnimationListener(animationListener);
                }
                countdownText.clearAnimation();
                countdownText.setText(String.valueOf(mDelayTime));
                countdownText.startAnimation(countdownAnimation);
                mDelayTime--;
            }
        }
    };
    EventListener hideSettingListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            // The grid is re-enabled on mainHandler, not in the event callback.
            mainHandler.post(afterCaptureAction);
            return false;
        }
    };
    EventListener codecCrashListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            // The encode error flag is set on the shared device info before the crash is reported.
            SvrDeviceInfo.recordInfo.hasEncodeError = true;
            VideoWriter.CrashEvent crashEvent = (VideoWriter.CrashEvent) event;
            RecorderReportManager.INSTANCE.reportMediaCodecEncodeFailed(crashEvent.w, crashEvent.h,
                    crashEvent.stage, crashEvent.throwClass, crashEvent.throwMessage);
            return false;
        }
    };
    EventListener settingShowListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (beautyController != null) {
                beautyController.hideView();
            }
            return false;
        }
    };
    Subscriber cameraCallbackB = new Subscriber() {
        @Override
        public boolean onEvent(final CameraEvent event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        OverlayHelper.hide(rootView4, getActivity());
                    }
                    // Only a disabled flag resets the camera: the preview is paused and the UI
                    // recovered before initCamera runs again. The overlay is hidden in both cases.
                    FlagEvent flagEvent = (FlagEvent) event;
                    if (!flagEvent.enabled) {
                        pauseCamera();
                        recoverAllAction();
                        setFullScreenMode(false);
                        initCamera();
                    }
                }
            });
            return false;
        }
    };
    Runnable afterCaptureAction = new Runnable() {
        @Override
        public void run() {
            settingController.setGridEnabled(true);
        }
    };
    ShutterButton.LongVideoListener shutterClickListener = new ShutterButton.LongVideoListener() {
        @Override
        public void onLongShutterDown() {
            if (isCountdownRunning) {
                // 倒计时过程中不开启录制
                return;
            }
            tryStartRecording();
        }

        @Override
        public void onRecordTick(long currentMs) {
            // The label starts only after the first full second, and seconds are floored. 3500 ms
            // shows "00:03" and 12000 ms shows "00:12"; single digits get a leading zero by hand.
            if (currentMs - recordBeginTime > 1000L) {
                int lessSeconds = (int) ((currentMs - recordBeginTime) / 1000L);
                if (lessSeconds <= 9) {
                    beautyLabel.setText(MessageFormat.format("00:0{0}", Integer.valueOf(lessSeconds)));
                } else {
                    beautyLabel.setText(MessageFormat.format("00:{0}", Integer.valueOf(lessSeconds)));
                }
            }
        }

        @Override
        public void onRecordStop(boolean reset) {
            setScanMode(reset);
        }
    };
    private long recordBeginTime = 0L;
    ShutterButton.NormalVideoListener shutterClickListener2 = new ShutterButton.NormalVideoListener() {
        @Override
        public void onRecordStart() {
            // Rotation and direction are taken at record start, so the saved video uses the
            // orientation from when recording began.
            if (mDirectionDetector != null) {
                cameraFacing = mDirectionDetector.getRotation();
                cameraDirection = mDirectionDetector.getDirection();
            }
            startFadeOutAnimation();
            // recordStartTime2 is the start time that the encoder stop handler compares with the
            // 800 ms limit.
            recordStartTime2 = startRecord();
            PoseTracker.setPoseChecked(false);
            // When closing the effect panel succeeds, isCameraSwitched is set; otherwise the last
            // selected sticker id is cleared.
            if (closeEffectPanel()) {
                isCameraSwitched = true;
            } else {
                StickerState.getInstance().lastSelectedId = "";
            }
        }

        @Override
        public void onRecordEnd() {
            // Without a tracked trigger source, the take is tagged as a shutter icon click.
            if (!hasTrackSource) {
                lastTakeTag = "click_icon";
            }
            finishRecording(recordStartTime2);
        }

        @Override
        public void onPhotoClick() {
            ShutterButton shutterButton = bottomBar.getShutterArea().getShutterButton();
            shutterButton.clearAnimation();

            // The small-state shutter uses its own scale animation. The running one is cleared
            // first so repeated taps restart it.
            Animation shutterAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), shutterButton.isInSmallState() ? R.anim.anim_small_shutter_scale : R.anim.anim_shutter_scale);
            shutterAnim.setInterpolator(new AccelerateInterpolator());
            shutterButton.startAnimation(shutterAnim);

            if (!hasPhotoTriggerSource) {
                clickSource = "click_icon";
            }
            UserGuideManager.getInstance().onTakePictureClick();
            if (effectController != null) {
                effectController.onBarShow();
            }
            // 根据定时设置决定倒计时秒数或直接拍摄
            if (settingController.getStatus(3) == 2) {
                // A timer status of 2 gives a 7-second countdown and 1 gives 3 seconds. Only with
                // the timer off do setting 1 and takePicture apply.
                startCountdown(7);
            } else if (settingController.getStatus(3) == 1) {
                startCountdown(3);
            } else if (settingController.isStatusOn(1)) {
                onCaptureTrigger();
            } else {
                takePicture();
            }
        }

        // Recording is blocked only when checkCameraPermission() returns true, after the UI is
        // recovered. Every other path marks the camera busy and returns false.
        @Override
        public boolean isRecordBlocked() {
            if (checkCameraPermission()) {
                recoverAllAction();
                return true;
            }
            isCameraBusy = true;
            if (isRecording) {
                return false;
            }
            return false;
        }
    };
    private MultiCameraFragment.FaceDetectListener innerListener = new MultiCameraFragment.FaceDetectListener(500L, true);
    private EventListener deviceInfoListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBeautyState();
                }
            });

            return false;
        }
    };
    EventListener faceDetectListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (mFuCameraView == null) {
                return false;
            }

            FacePointsEvent facePointsEvent = (FacePointsEvent) event;

            // Face-driven focus runs only for the rear camera and only while the focus view and
            // image container exist.
            if (isFrontCamera() || focusView == null || mGpuImageContainer == null) {
                return false;
            }
            // 最终的点坐标和人脸原始点坐标
            Point fpos = null;
            Point rawPos = null;
            // Width and height are read here and passed as finals, so the posted runnable uses the
            // size seen when the event arrived.
            final int width = mGpuImageContainer.getWidth();
            final int height = mGpuImageContainer.getHeight();
            PointF[] points = facePointsEvent.points;
            // With no face points, focus goes to the centre of the container and the raw point is
            // the same point. If the first point is null, fpos stays null and nothing is posted.
            if (points != null && facePointsEvent.points.length > 0) {
                if (facePointsEvent.points[0] != null) {
                    PointF firstPoint = facePointsEvent.points[0];
                    rawPos = new Point((int) firstPoint.x, (int) firstPoint.y);

                    // Raw face points are scaled by width / center.x. With width 1080 and center.x
                    // 540 the ratio is 2, so a raw point (200, 300) becomes (400, 600).
                    float ratio = (float) width / facePointsEvent.center.x;

                    fpos = new Point((int) (rawPos.x * ratio), (int) (rawPos.y * ratio));

                    // 0.175 is (1 - 0.65) / 2, the margin on each side of an image shrunk to 65%
                    // and centred. On a 1080-wide screen, x = 400 becomes 400 * 0.65 + 189 = 449.
                    if (1 == surfaceScaleMode) {
                        // 画面缩放到 65% 并居中时的坐标换算
                        fpos.x = (int) (fpos.x * 0.65f + ImmersiveUtils.getScreenWidth(getActivity()) * 0.175f);
                        fpos.y = (int) (fpos.y * 0.65f + ImmersiveUtils.getScreenHeight(getActivity()) * 0.175f);
                    }
                }
            } else {
                fpos = new Point();
                fpos.x = width / 2;
                fpos.y = height / 2;
            }
            if (fpos != null) {
                // With cameraRatio 2 the focus point is moved down by topOffset. rawPos is left
                // unchanged when it came from a face.
                if (cameraRatio == 2) {
                    fpos.y += CameraFilterBase.topOffset;
                }
                if (rawPos == null) {
                    rawPos = fpos;
                }
                final Point finalFpos = fpos;
                final Point finalRawPos = rawPos;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleTouchPoint(finalFpos, finalRawPos, width, height);
                    }
                });

            }

            return false;
        }

    };
    private View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With storage permission, the gallery opens on the "Camera" folder and returns paths.
            // Without it, only the permission check runs.
            if (PermissionUtils.hasPermissions(FuCore.getInstance().getContext(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {

                Logger2.info("MultiCameraFragment", "checkShowAudioPermission: already got storage permission");

                StatsManager.report("enter_import_album_select_page");

                Intent goGallery = new Intent(FuCore.getInstance().getContext(), GalleryEntryUI.class);
                goGallery.putExtra("folder_name", "Camera");
                goGallery.putExtra("enter_page", "photo_album_import_enter_gallery_page");
                goGallery.putExtra("query_media_type", 3);
                goGallery.putExtra("get_path_mode", true);
                startActivity(goGallery);

                UserGuideManager.getInstance().onMainFunctionClick();

            } else {

                checkStoragePermission();
            }
        }
    };
    private boolean pendingGalleryOpen = false;
    private boolean pendingAudioCheck = false;
    private EventListener eventListenerH = new EventListener() {
        @Override
        public boolean onEvent(Event evt) {
            if (evt instanceof H5EntranceDataOkEvent) {
                loadH5Icon();
            }

            // True is returned for every event, including ones that are not H5EntranceDataOkEvent.
            return true;
        }
    };
    /**
     * Encoder stop events are handled on mainHandler, because the handling touches views, toasts
     * and the recorder state.
     */
    private EventListener encoderStopListener = new EventListener() {
        @Override
        public boolean onEvent(final Event event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EncoderEventPublisher.EncoderStopEvent stopEvent = (EncoderEventPublisher.EncoderStopEvent) event;
                    // Stop events count only while waitingEncoderStop is set, the fragment is
                    // visible, the activity is attached and the reason is not RE_RECODE; any other
                    // event just stops recording. The flag is cleared on both paths, so a second
                    // stop event for the same recording falls into this branch.
                    if (!waitingEncoderStop || !isVisibleState()
                            || stopEvent.reason == EncoderEventPublisher.RecordSource.RE_RECODE
                            || getActivity() == null) {
                        waitingEncoderStop = false;
                        stopRecording();
                        return;
                    }

                    waitingEncoderStop = false;
                    Logger2.info("MultiCameraFragment", "receive encoder stop event.");

                    boolean isFfmpegEncoding = recorderController.isEncoding();
                    // 录制时长不足 800ms 时按拍照处理
                    if (!StringUtils.isEmpty(currentEffectId) && SystemClock.uptimeMillis() - recordStartTime2 > 800L) {
                        // On an invalid file this returns before the video report, the counters,
                        // isRecording and pictureCaptured are updated.
                        if (!IOUtil.isValidVideo(currentEffectId)) {
                            ToastHelper.makeTextById(getContext(), R.string.video_generate_failure, 1).show();
                            stopRecording();
                            return;
                        }

                        // While ffmpeg is still encoding, only the progress tip is shown;
                        // setPendingEffect then runs from onRecordFinished with the encoder's
                        // output path. Otherwise the recorded file is handed over right away.
                        if (isFfmpegEncoding) {
                            View rootView = getView();
                            if (rootView != null) {
                                rootView.findViewById(R.id.tips_ffmpeg_encoding).setVisibility(View.VISIBLE);
                            }
                        } else {
                            setPendingEffect(currentEffectId, cameraDirection, cameraFacing, getFilterName(), getFilterIntensity());
                        }

                        reportTakeVideo();
                        FrameReporter.getInstance().restart(createJsonInfo(2));

                        // The video tip is switched off both in this fragment and in the user
                        // config, so it stays off across launches.
                        showVideoTip = false;
                        FuCore.getInstance().getAccountInfoStorage().getUserConfig().setInt("USER_INFO_NEED_SHOW_VIDEO_TIP", 0);

                        TakePicAndVideoCount.incrementVideoCount(FuCore.getInstance().getVersionName());
                    } else {
                        Logger2.debug("MultiCameraFragment", "record length less than one second");
                        stopRecording();
                        if (!hasPhotoTriggerSource) {
                            clickSource = "click_icon";
                        }
                        takePicture();
                    }

                    isRecording = false;
                    pictureCaptured = true;
                }
            });

            return true;
        }
    };
    private EventListener beautyClickListener = new EventListener() {
        @Override
        public boolean onEvent(Event evt) {
            // A beauty click cancels the pending hide of the beauty-body button.
            mainHandler.removeCallbacks(hideBeautyBodyBtnRunnable);

            return false;
        }
    };
    private EventListener bodyTipsListener = new EventListener() {
        @Override
        public boolean onEvent(final Event evt) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShowBodyTipsEvent tipsEvent = (ShowBodyTipsEvent) evt;
                    // A hide request is ignored if the tip is already invisible. Otherwise the tip
                    // is hidden and its text is cleared too.
                    if (!tipsEvent.isShow) {
                        if (beautyBodyTipView.getVisibility() == View.INVISIBLE)
                            return;
                        beautyBodyTipView.setVisibility(View.INVISIBLE);
                        beautyBodyTipView.setText("");
                    } else {
                        // While the tip shows the "opened" text, the open guide counts as shown
                        // and the text is not replaced.
                        if (getString(R.string.str_tips_beauty_body_opened).equals(beautyBodyTipView.getText()
                                .toString())) {
                            // 属于打开状态不再展示打开引导
                            SysConfigStorage.getInstance().setInt("SYS_HAS_SHOW_BODY_OPEN_TIPS", 1);
                            return;
                        }
                        // The same text already visible is not set again.
                        if (beautyBodyTipView.getText().toString().equals(tipsEvent.mText) && beautyBodyTipView.getVisibility() == View.VISIBLE)
                            return;
                        beautyBodyTipView.setText(tipsEvent.mText);
                        beautyBodyTipView.setVisibility(View.VISIBLE);
                    }
                }
            });
            return false;
        }
    };
    /**
     * Plain processor: no resize rect and no preview render, only the shared picture render.
     */
    private PictureProcessor normalPictureProcessor = new PictureProcessor() {
        @Override
        public FrameRender createPictureRender(PictureProcessor.PictureInfo info) {
            return MultiCameraFragment.this.createPictureRender(info);
        }

        @Override
        public int[] getResizeRect(PictureProcessor.PictureInfo info) {
            return null;
        }

        @Override
        public FrameRender createPreviewRender(PictureProcessor.PictureInfo info) {
            return null;
        }
    };
    private PictureProcessor hdPictureProcessor = new PictureProcessor() {
        @Override
        public int[] getResizeRect(PictureProcessor.PictureInfo info) {
            int[] rect = null;
            // 按机型配置的高清图尺寸，向四周扩展裁剪区域
            Map hdPicResizeInfo = SvrDeviceInfo.cameraInfo.getHdPicResizeInfo();
            if (hdPicResizeInfo != null) {
                Point point = (Point) hdPicResizeInfo.get(info.imageWidth + "x" + info.imageHeight);
                if (point != null) {
                    rect = new int[]{-point.x, -point.y, info.imageWidth + point.x * 2, info.imageHeight + point.y * 2};
                }
            }
            // A null rect, when there is no config or no entry for this size, is what
            // normalPictureProcessor always returns.
            return rect;
        }

        @Override
        public FrameRender createPictureRender(PictureProcessor.PictureInfo info) {
            return MultiCameraFragment.this.createPictureRender(info);
        }

        @Override
        public FrameRender createPreviewRender(PictureProcessor.PictureInfo info) {
            return null;
        }
    };
    private FilterBtnManager.FilterBtnListener effectChangeListener = new FilterBtnManager.FilterBtnListener() {
        @Override
        public void onEffectSelected(EffectType effectType, boolean btnDown) {
            // Selecting the beauty effect cancels the pending hide of the beauty-body button.
            if (effectType == EffectType.BeautyType) {
                mainHandler.removeCallbacks(hideBeautyBodyBtnRunnable);
            }
        }
    };
    private Runnable hideBeautyBodyBtnRunnable = new Runnable() {
        @Override
        public void run() {
            // While beautyBodyBtnState is not 0, the runnable re-posts itself every 10 s. It stops
            // when the state reaches 0 or when removeCallbacks cancels it, as the beauty click and
            // BeautyType selection listeners do.
            if (beautyBodyBtnState == 0) {
                Logger2.debug("MultiCameraFragment", "mHideBeautyBodyBtnRunnable run() called, hide");
                hasScheduledFaceCheck = false;
                effectController.refreshBar();
            } else {
                mainHandler.postDelayed(this, 10000L);
            }
        }
    };
    private Runnable fadeSceneTipsRunnable = new Runnable() {
        @Override
        public void run() {
            // The scene id is read once, so the lookup and both log lines refer to the same scene.
            int sceneId = currentSceneId;
            SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
            // Without a cached filter for the scene, the tips are left as they are. With empty
            // tips text, they are hidden.
            if (sceneFilter == null) {
                Logger2.info("MultiCameraFragment",
                        "mFadeToDarkModeTvSceneTipsRunnable: sceneFilter==null, curScene=" + sceneId + " sceneStr="
                        + SceneDetectResult.getSceneName(sceneId));
                return;
            }
            if (StringUtils.isEmpty(sceneFilter.getTips())) {
                Logger2.info("MultiCameraFragment",
                        "mFadeToDarkModeTvSceneTipsRunnable: displayText==null, curScene=" + sceneId + " sceneStr="
                        + SceneDetectResult.getSceneName(sceneId));
                hideSceneTips();
                return;
            }
            // The running animation is cleared so the 250 ms fade-out starts fresh; the dark-mode
            // tips appear only when it ends.
            sceneTipsView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(),
                    R.anim.anim_scene_tips_fadeout);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    showDarkModeSceneTips();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            animation.setDuration(250L);
            sceneTipsView.startAnimation(animation);
        }
    };

    public MultiCameraFragment() {
        FuApplication.recordInit("MultiCameraFragment");
    }
}
