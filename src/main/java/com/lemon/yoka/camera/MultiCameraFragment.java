/*
 * Drives the main multi-grid camera page. It turns shutter, tap, long-press and volume-key input
 * into photo captures, countdowns and video recordings, then hands each finished photo or clip to
 * GridCameraManager or to a decorate page. A photo passes through captureAndSavePicture, a
 * CaptureAction on the camera view, handleCapturedBitmap and handleCapturedPhoto, which either
 * saves it through FastPhotoController or opens PictureDecorateFragment. A clip passes through
 * beginRecordingUi, startRecord and RecorderController, and the EncoderStopEvent listener decides
 * whether it is kept as video or retaken as a photo. Scene detection fills a half-oval list of
 * recommended filters, shows scene tips and plays a scan animation for the first few detections.
 * Listeners added in onCreate and initView are removed in onDestroy and onDestroyView, and the
 * shared flags isRecording, isCountdownRunning, flagPaused and isBusy decide which input is
 * accepted at any moment.
 */
package com.lemon.yoka.camera;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.plugin.camera.grid.GridCameraManager;
import com.lemon.faceu.plugin.camera.grid.GridStatusView;
import com.lemon.faceu.plugin.camera.view.CompositionView;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.yoka.camera.controller.main.animation.AnimationHelper;
import com.lemon.yoka.camera.controller.main.exposure.ExposureController;
import com.lemon.yoka.camera.controller.main.permission.PermissionController;
import com.lemon.yoka.camera.controller.main.recorder.RecorderController;
import com.lemon.yoka.camera.controller.main.save.FastPhotoController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.effect.EffectController;
import com.lemon.yoka.effect.EffectController.EffectType;
import com.lemon.yoka.effect.FilterBtnManager;
import com.lemon.yoka.gallery.cache.MediaModels;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.mainpage.MainPageProvider;
import com.lemon.yoka.mainpage.TipView;
import com.lemon.yoka.scoreguide.ScoreGuide;
import com.lemon.yoka.uimodule.view.CircleImageView;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lemon.yoka.view.ItemListView.ItemListView;
import com.lemon.yoka.view.TextBgView;
import com.lemon.yoka.view.ToolBarLinearLayout;
import com.lm.camerabase.eventbus.Subscriber;
import com.lm.fucamera.provider.ViewLayout;
import com.meituan.robust.ChangeQuickRedirect;
import java.util.List;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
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
import com.lemon.faceu.plugin.camera.misc.OverlayHelper;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.exception.PermissionDeniedException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.capture.RecorderReportManager;
import com.lemon.yoka.capture.StickerState;
import com.lemon.yoka.data.FuApplication;
import com.lemon.yoka.gallery.ui.GalleryEntryUI;
import com.lemon.yoka.camera2.CameraTypeManager;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.router.Router;
import com.lemon.yoka.uimodule.prompt.PromptParamsBuilder;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.lemon.yoka.userguide.UserGuideManager;
import com.lemon.yoka.webjs.event.H5EntranceDataOkEvent;
import com.lm.fucamera.event.FlagEvent;
import com.lm.fucamera.render.FrameRender;
import com.lm.fucamera.scene.SceneDetectResult;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import android.app.Activity;
import android.os.Bundle;
import com.lemon.faceu.plugin.camera.grid.GridTemplates;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.yoka.camera.controller.main.setting.SettingPanel;
import com.lemon.yoka.camera.controller.main.shutter.MainShutterController;
import com.lemon.yoka.view.ItemListView.SceneItem;
import android.widget.RelativeLayout;
import com.lemon.dataprovider.DataCenter;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.compatibility.CountryCodes;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.event.CompositionEvent;
import com.lemon.faceu.common.event.FilterSwitchEvent;
import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.launchlog.TimeMonitor;
import com.lemon.faceu.sdk.event.EventCenter;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.panel.FilterSwitchController;
import com.meituan.robust.PatchProxy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.Manifest;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.lemon.faceu.common.event.ScreenSingleTagEvent;
import com.lemon.yoka.camera2.OperationTypeData;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.provider.Frame2;
import java.util.UUID;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.event.CameraRatioChangeEvent;
import com.lemon.faceu.common.image.ImageLoader;
import com.lemon.faceu.common.image.ImageParams;
import com.lemon.faceu.common.permission.PermissionManager;
import com.lemon.faceu.plugin.camera.cameraview.CameraViewHelper;
import com.lemon.faceu.sdk.image.ImageLoadService;
import com.lemon.yoka.gallery.bitmap.BitmapUtil;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lm.fucamera.legacy.CaptureSettings;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import com.lemon.faceu.plugin.camera.grid.GridTemplate;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.lemon.faceu.common.faceutils.FuStorageUtil;
import com.lemon.faceu.plugin.camera.decorate.DecorateManager;
import com.lemon.yoka.decorate.PictureDecorateFragment;
import com.lemon.yoka.decorate.VideoDecorateFragment;
import com.lemon.yoka.uimodule.activity.BaseActivity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import com.lemon.faceu.common.faceutils.FastClickUtils;
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper;
import com.lemon.yoka.camera.controller.main.save.PicSaveController;
import com.lemon.yoka.face.FaceAttrReportHelper;
import com.lemon.yoka.upload.UploadInfoManager;
import com.lm.camerabase.detect.DetectResult;
import com.lm.fucamera.capture.CaptureAction;
import com.lm.fucamera.provider.RenderView;
import org.json.JSONException;
import org.json.JSONObject;
import com.lemon.ltcommon.permission.NetworkListener;
import com.lemon.yoka.capture.CaptureSetup;
import com.lemon.yoka.capture.CaptureSetup.CaptureParams;
import com.lm.fucamera.scene.SceneDetector;
import com.lemon.yoka.webjs.H5EntranceController;
import android.annotation.SuppressLint;
import android.opengl.Matrix;
import android.support.annotation.Nullable;
import com.lemon.yoka.view.ItemListView.SceneItemImpl;
import com.lm.components.thread.ThreadPoolManager;
import com.lm.fucamera.render.NormalFrameRender;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import android.hardware.Camera;
import com.lemon.faceu.common.compatibility.LocalCameraInfo;
import com.lemon.yoka.smartbeauty.SmartBeautyFacade;
import com.lm.camerabase.detect.DetectEngine;
import com.lm.camerabase.detect.DirectionDetector;

/**
 * Host callbacks arrive through SettingHost, from the setting panel, and through MainPageListener.
 * onAttach refuses any activity that is not a MainPageProvider, so this page only works inside
 * such a host.
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    /**
     * Consulted by the PatchProxy.isSupport guards that open many methods here. When it supports a
     * method, PatchProxy.accessDispatch runs instead and the rest of that method's body is
     * skipped, so a change to such a body has no effect while a redirect for it is installed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "MultiCameraFragment";
    static final int MODE_PHOTO_TAB = 2;
    static final int MODE_VIDEO_TAB = 3;
    static final int MODE_EFFECT_TAB = 4;
    static final int MODE_MORE_TAB = 5;

    /**
     * Same value as request code 12, which onFragmentResult handles by clearing captureInProgress;
     * that lets canShowCameraType return true again.
     */
    static final int REQUEST_CODE_PERMISSION = 12;
    public static final int DEFAULT_PREVIEW_WIDTH = 2000;
    public static final int DEFAULT_PREVIEW_HEIGHT = 3250;
    public static final int DEFAULT_FRAME_RATE = 66;
    public static final int DEFAULT_BITRATE_KEY_VALUE = 8888;
    static final int REQUEST_CODE_SECONDARY = 13;
    /**
     * Same value as the request code gridListener.onComposeFailed uses for its retry prompt.
     * onFragmentResult composes again on result -1 and otherwise reapplies the current grid
     * template.
     */
    public static final int REQUEST_CODE_EFFECT = 1001;
    public static final String RESTORE_EFFECT_BAR = "restore_effect_bar";

    static final int STATE_IDLE = 1;

    /**
     * Static, so this value is shared by every instance and outlives any one fragment within the
     * process.
     * Static, so the value is shared by every instance of this fragment and outlives each one.
     */
    protected static boolean pictureCaptured = false;

    private static final String MIX_AUDIO_KEY = "is_mix_audio";
    /**
     * Saved and restored under MIX_AUDIO_KEY and handed to the video decorate page.
     */
    private boolean isMixAudio;
    /**
     * 1 while the preview is drawn shrunk to 65% and centred (the renderer's face mode 1); touch
     * and face points are then mapped into that area.
     */
    int surfaceScaleMode;
    /**
     * Set when the grid template changes: 1 for the default template (id -1), else 0.
     */
    private int gridSelectedFlag;
    /**
     * Skips one preview pause when the page turns invisible; cleared once used.
     */
    private boolean skipPause;
    /**
     * The scene-detection state, reset to 0 when the page is created.
     */
    private int sceneState;
    /**
     * Passed to RecorderController.startRecord as "record without sound".
     */
    private boolean captureConfig;
    /**
     * The camera-type bar position restored from the saved state; -1 when there is none.
     */
    private int savedCameraTypePosition = -1;
    private static final int MAX_PROGRESS = 100;

    //外部输入的方向
    int pendingWidth;

    //相机的朝向
    int cameraFacing;

    // Module

    // 热修复开关
    protected SettingListener settingController;
    /**
     * Cast from the host activity in onAttach. A host that is not a MainPageProvider makes
     * onAttach throw ClassCastException, so this field is non-null once the fragment is attached.
     */
    MainPageProvider fragCameraCallback;
    /**
     * Resolved by initViews from the saved state, then from the arguments, falling back to 1. The
     * value 0 sends the decorate pages a talkerId and opens them under request codes 2 (picture)
     * and 4 (video); any other value uses 1 and 3.
     */
    int sendType;
    /**
     * Set to 1 by initViews and passed unchanged as send_exit in the bundles for both decorate
     * pages.
     */
    int initialSendType;
    /**
     * Read by applyEffectParam. When the second bar is visible, the three progress values go to
     * mFilterGroup together; otherwise only the given position is applied as the first value.
     */
    SeekBar[] seekBars;
    TextView[] seekBarLabels;


    // 布局
    private View bottomBarView;
    /**
     * Toggles compositionEnabled from initViews. The new state is saved under
     * sys_camera_composition, posted as a CompositionEvent and reported, and buildRecordInfo sends
     * it as showGuideLine.
     */
    private EffectsButton effectsButton; // 魔法按钮
    /**
     * Shown instead of galleryPreviewLayout while no thumbnail is loaded. setGalleryIcon brings it
     * back whenever a thumbnail bitmap is null or recycled.
     */
    private ImageView albumIcon;
    private CircleImageView avatarImage;
    /**
     * Holds the thumbnail. Its width minus 2 px is the target size in loadPreviewThumb, and it
     * shares albumIcon's click listener, which opens the gallery.
     */
    private ViewGroup galleryPreviewLayout;
    /**
     * Shows the seconds left during a countdown. If this is null when a tick arrives,
     * countdownCallback cancels the timer and leaves full-screen mode.
     */
    private TextView countdownText;
    /**
     * Loaded on the first countdown tick and reused afterwards. animationListener keeps
     * countdownText visible only while the animation plays.
     */
    Animation countdownAnimation;

    // 状态标志
    RepeatingTimer countdownTimer;
    /**
     * Set by startRecord before the recorder starts; cleared by recoverAllAction, stopRecording
     * and the encoder-stop handler. While it is true, blank taps, most key presses and picture
     * capture are refused, and face handling skips the body-beauty update.
     */
    boolean isRecording;
    /**
     * Orientation read from mDirectionDetector when a recording starts and passed to
     * RecorderController.startRecord. getPostProcessor also overwrites it while building the
     * front-camera flip render.
     */
    int cameraDirection;
    /**
     * Last angle posted by CameraFragmentCallback, -1 when undetectable. clickListener refuses
     * negative values, so an unknown angle is never saved.
     */
    int currentDirection;

    // 开始录制的时间
    protected long recordStartTime;

    // 录制持续时间
    protected long recordDuration;
    /**
     * Returned by isFrontCameraActive; captureAndSavePicture and finishRecording clear it.
     */
    boolean hasPendingSave = false;
    /**
     * Time the camera last opened, or of the last take_video report. The difference from now is
     * reported as open_capture_time.
     */
    protected long cameraInitTime;

    // 动画
    ValueAnimator fadeAnimator;
    /**
     * Capture mode chosen on the camera type bar: 0 (TYPE_PHOTO) for photos and 1 for long video,
     * which makes isPanelActive true. Type 2 from the bar is an operation entry and is never
     * stored here.
     */
    protected int cameraMode = 0;
    private CompositionView compositionView; // 九宫格
    private com.lemon.yoka.view.CameraTypeView cameraTypeView; // 拍摄模式选取条
    /**
     * Holds the recording timer. beginRecordingUi shows it; showControls and setScanMode hide it
     * again.
     */
    private ViewGroup bottomContainer;
    /**
     * True once a thumbnail bitmap is loaded into avatarImage; showControls then shows
     * galleryPreviewLayout instead of albumIcon.
     */
    private boolean galleryImageReady;
    private TipView tipView; // 提示文字
    /**
     * Follows the controls: setControlsAlpha sets its alpha, and setControlsVisible shows or
     * removes it together with the bottom bar.
     */
    private TextView countdownText2;
    private TextView cameraSettingText;
    /**
     * Sized to the preview for the current ratio by updateGridLayout, and refreshed by
     * applyGridItem whenever a grid template is applied.
     */
    GridStatusView gridStatusView; // 九宫格
    protected List<String> effectNames;
    /**
     * Shown only on screens with a notch, where adjustBaseLine makes it exactly the notch height.
     */
    private View baseLineView;
    /**
     * updateCameraLayout makes it visible only at camera ratio 0.
     */
    private View bottomMaskView;

    // 内部状态，用以辅助控制UI显示逻辑
    private String clickSource;
    /**
     * Trigger tag for videos (click_icon, click_blank or click_volumn), sent as primaryTag by
     * buildRecordInfo. clickSource plays the same role for photos as secondaryTag, and
     * createJsonInfo copies both back from the applied params.
     */
    private String lastTakeTag;

    // 记录点击源
    private boolean hasPhotoTriggerSource;

    // 记录点击方式
    private boolean hasTrackSource;
    /**
     * After finishRecording, holds the output path returned by stopRecordAndGetPath. The
     * encoder-stop handler checks that it is non-empty and a valid video before adding it to the
     * grid.
     */
    private String currentEffectId;
    /**
     * Uptime in ms returned by startRecord, or 0 when startRecord returned early. The encoder-stop
     * handler treats a clip of 800 ms or less from this point as a photo tap.
     */
    private long recordStartTime2;
    /**
     * Bound only when the account pref USER_INFO_SHOW_PHONE_DIRECTION is 1. onCameraOpened
     * installs the direction listener only when this is non-null, because CameraFragmentCallback
     * writes to it.
     */
    TextView directionText;

    /**
     * 最近媒体列表项
     */
    MediaModels.MediaItem galleryLoader;
    /**
     * While this container is VISIBLE, handleTouchPoint applies no focus.
     */
    ViewGroup animContainer;
    /**
     * Copy of sys_has_show_user_guide. The value 1 picks the camera_launch.json asset and a 2000
     * ms scan; anything else picks focus_motion_06.json and 5000 ms. The first completed scan
     * result sets it to 1 and persists it.
     */
    private int filterIndex;
    /**
     * Its alpha and touch interception follow the half-oval scroll in
     * filterItemSelectListener.onScroll, and adjustBaseLine pulls it up on notched screens.
     */
    private ToolBarLinearLayout toolBar;
    /**
     * Shown when the blur button is selected and faded out by hideBlurHintLater after 2.5 s; long
     * press and gesture end hide it at once.
     */
    private TextView blurHintView;
    private Animation sceneChangeAnim;
    private TextView beautyBodyTipView;
    /**
     * Guards the 10 s hide timer for the body-beauty button. handleFaceCount posts
     * hideBeautyBodyBtnRunnable only while this is false and then sets it; the runnable clears it
     * after refreshing the bar.
     */
    private boolean hasScheduledFaceCheck;
    /**
     * Last value passed to showBeautyBodyIcon2. It is true only when faces are present on a back
     * camera whose GPU passes LocalCameraInfo.isSupportedGpu.
     */
    private boolean isTorchOn;
    /**
     * Face count of the latest detection result. hideBeautyBodyBtnRunnable refreshes the bar only
     * when it is 0, and otherwise tries again 10 s later.
     */
    private int beautyBodyBtnState;
    /**
     * Set once the smart-beauty guide is scheduled, so later face results do not schedule it
     * again.
     */
    private boolean hasCheckedSmartBeauty;
    /**
     * Reloaded from SYS_ENABLE_INTELLIGENT_FACE (1 means on) in every onResume. While it is true,
     * FaceDetectListener skips the smart-beauty check.
     */
    private boolean intelligentFaceEnabled;
    /**
     * Passes level changes from ExposureController to setExposure; the face id is not passed on.
     */
    private ExposureController.ExposureListener beautyCallback = new ExposureController.ExposureListener() {
        @Override
        public void onLevelChanged(float level, int faceId) {
            setExposure(level);
        }

    };
    /**
     * Latch for one scan animation. startScanAnimation clears it, and the first update at or past
     * 80 % sets it while calling showRecognizeResult, so each scan shows its result once.
     */
    private boolean isEffectDisabled = false;
    /**
     * Listener on the template store. When the store reports state 5, it replays the scene-change
     * animation for the current scene and rebuilds the recommended list around the filter saved
     * for slot 5; other states are ignored.
     */
    private EffectCallback cacheListener = new EffectCallback() {
        @Override
        public void onEffectState(int state) {
            if (state == 5) {
                final int sceneId = currentSceneId;
                showSceneChangeAnim(sceneId);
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
    /**
     * Handles SelectFilterEvent only while the page is visible, rebuilding the recommended list
     * with the chosen filter in front. It returns false in every case.
     */
    private EventListener selectFilterListener = new EventListener() {
        @Override
        public boolean onEvent(Event evt) {
            if (!isVisibleState()) {
                return false;
            }

            SelectFilterEvent selectFilterEvent = (SelectFilterEvent) evt;

            // Passing the event's filter id as categoryId makes updateFilterList put that filter
            // first and skip auto-selecting item 0.
            updateFilterList(Long.valueOf(selectFilterEvent.getFilterId()), currentSceneId);

            return false;
        }
    };
    /**
     * Rebuilds the recommended list around the filter saved for slot 5 when scene recommendations
     * change. The work is posted to mainHandler instead of running on the posting thread.
     */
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
        // Called with the position chosen on the half-oval list. Positions outside effectInfoList
        // are logged and ignored. A valid position applies the filter and reports it, but only
        // while the effect panel is closed.
        @Override
        public void onSelected(int selectType, int newPosition) {
            Logger2.debug("MultiCameraFragment", "onItemSelectChanged() called with: position = [" + newPosition + "]");
            if (effectInfoList == null)
                return;
            // updateFilterList calls this with position 0 even when the list ended up empty. With
            // size 0, position 0 is out of range, so nothing is applied.
            if (newPosition < 0 || newPosition >= effectInfoList.size()) {
                Logger2.warning("MultiCameraFragment", "onItemSelectChanged: position=" + newPosition + " mRecommendFilterList.size()=" + effectInfoList.size());
                return;
            }
            IEffectInfo curSelectedFilter = effectInfoList.get(newPosition);
            // While the effect panel is open, a selection here neither applies nor reports a
            // filter.
            if (!effectController.isPanelVisible()) {
                applyFilter(selectType, curSelectedFilter);

                Map<String, String> params = new HashMap<>();

                params.put("filter", curSelectedFilter.getDisplayName());
                params.put("filter_id", String.valueOf(curSelectedFilter.getResourceId()));
                SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(currentSceneId);
                params.put("filter_scene", sceneFilter != null ? sceneFilter.getRemarkName() : "");
                params.put("filter_scene_id", String.valueOf(currentSceneId));
                // A selection made while the list is in its selecting state reports
                // click_special_effect_filter_rec, with type click for selectType 3 and switch
                // otherwise. Other selections report switch_filter_rec_with_slide.
                if (halfOvalSelectView.isSelecting()) {
                    params.put("type", selectType == 3 ? "click" : "switch");
                    StatsManager.reportMap("click_special_effect_filter_rec", params);

                } else {
                    StatsManager.reportMap("switch_filter_rec_with_slide", params);
                }
            }
        }

        // Each touch on the list reports the recommended filters of the current scene.
        @Override
        public void onTouchDown() {
            StatsManager.reportWithChannels("click_special_effect_filter_rec_option",
                    (Map) buildFilterParams(currentSceneId), new ReportChannel[0]);
        }

        // Fades the tool bar in step with the half-oval scroll. Example: firing with per 0.3 gives
        // alpha 0.7 and margin progress 0.3; not firing with per 0.3 gives alpha 0.3 and progress
        // 0.7. Below alpha 1 the tool bar intercepts touches, so its buttons cannot be pressed
        // mid-scroll.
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
            toolBar.setInterceptTouchEvent(alpha < 1F);
            updateTextBgMargin(fire ? per : 1f - per);

            // At 99 % or more of the scroll, the bar items are hidden when not firing and the bar
            // is reset when firing; between the two ends the bar is left as it is.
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
        // Type 2 is an operation entry: its deep link is opened and reported, and the capture mode
        // stays as it was. Choosing the current mode again does nothing. Otherwise the mode is
        // stored, and the bottom bar switches to ratio id 1002 (photo and other modes) or 1003
        // (mode 1).
        @Override
        public void onCameraTypeChanged(@CameraTypeView.CameraType final int type) {
            if (type == 2) {
                int operationId = cameraTypeView.getOperationId();
                CameraTypeManager.INSTANCE.markAnimShown(operationId);
                String deepLink = cameraTypeView.getOperationDeeplink();
                Uri uri = Uri.parse(deepLink);
                if (uri != null) {
                    Router.Companion.getProvider().getRouter().routeUri(uri).navigate(null, null, null);
                }
                Logger2.info("MultiCameraFragment", "chooseCameraType: operation deeplink=" + deepLink);
                Map<String, String> paramMap = new HashMap<>(2);
                paramMap.put("project", cameraTypeView.getOperationTitle());
                paramMap.put("url", cameraTypeView.getOperationDeeplink());
                StatsManager.getInstance().sendEvent("click_operation_option_main", paramMap,
                        new ReportChannel[]{ReportChannel.TOUTIAO});
                return;
            }
            if (cameraMode == type) {
                return;
            }
            cameraMode = type;
            int ratioId = 1002;
            switch (cameraMode) {
                case 0:
                    // Photo mode hides the effect bar; long-video mode shows it.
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
    /**
     * Keeps countdownText visible only while one scale animation plays, so each second's number
     * appears and disappears with its own animation.
     */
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
    /**
     * Saves the current phone direction as the device's twelve-degree setting, both through
     * FilterCompat and, wrapped in the XML string below, under SYS_INFO_CUSTOM_DEVICE_INFO.
     * Example: direction 90 stores a twelvedegree element holding 90 inside the camera element,
     * and a toast confirms the save.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The undetectable value -1, and any other negative angle, is refused here.
            if (currentDirection < 0) {
                return;
            }

            FilterCompat.setTwelveDegree(currentDirection);

            String info = String.format(Locale.getDefault(),
                    "<faceu><camera><twelvedegree>%d</twelvedegree></camera></faceu>",
                    Integer.valueOf(currentDirection));
            FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_CUSTOM_DEVICE_INFO", info);

            ToastHelper.makeText(
                    FuCore.getInstance().getContext(),
                    FuCore.getInstance().getContext().getString(R.string.str_device_saved),
                    Toast.LENGTH_LONG).show();
        }

    };
    /**
     * Filter name at capture time, taken from getFilterName and sent to both decorate pages as
     * face_mode_name.
     */
    String currentFilterName;

    //表示脸形程度
    float faceModeLevel;
    private Subscriber captureSampleListener = new Subscriber() {
        @Override
        public boolean onEvent(com.lm.camerabase.eventbus.Event event) {
            return false;
        }
    };

    /**
     * Cache for hasFrontFlash: null until the first query, then kept for the fragment's lifetime,
     * including the false stored when the camera query throws.
     */
    private Boolean cachedFlag = null;
    /**
     * Recording time label. beginRecordingUi sets it to 00:00, and the long-video tick updates it
     * once more than a second has passed.
     */
    private TextView beautyLabel;
    /**
     * Red dot that blinks during recording; showControls and setScanMode stop its animation.
     */
    private ImageView beautyIcon;
    /**
     * True from startCountdown until the countdown fires, aborts, or the page turns invisible.
     * While it is set, blank taps, key presses, touch moves and a long-press recording start are
     * ignored.
     */
    private boolean isCountdownRunning = false;
    private boolean isGuideShown;
    /**
     * Exposure control created in initControllers. An unclaimed blank tap calls its onTouchDown
     * while it is hidden, and settingShowListener hides it when the setting content opens.
     */
    private ExposureController beautyController;

    // 设置控制器
    private PermissionController cameraPermissionHelper;
    /**
     * RecorderController created with encodeCallback. startRecord starts recording through it,
     * finishRecording stops it and gets the output path, and the encoder-stop handler asks it
     * whether encoding is still running.
     */
    private RecorderController filterController;
    /**
     * AnimationHelper used for the recording-dot blink, the thumbnail bounce, the capture fade and
     * stopping those animations.
     */
    private AnimationHelper filterController2;
    /**
     * FastPhotoController built around bottomBar and fastPhotoListener. It saves photos directly
     * when auto-save is on and decides whether another capture may start.
     */
    private FastPhotoController bottomPanelController;
    /**
     * Set when starting a capture or a recording had to close an open effect panel; hideGuide
     * clears it while the page is visible.
     */
    private boolean isCameraSwitched = false;
    /**
     * Stamped in onFragmentVisible. tryStartRecording ignores calls within
     * SHUTTER_CLICK_DEBOUNCE_MS (500 ms) of it, so the tap that made the page visible cannot also
     * start a recording.
     */
    private long lastClickTime = 0L;
    private EventListener mediaUpdateListener;
    /**
     * Auto-save setting, read from sys.auto.save.selected (default 1, on) and changed through
     * setFrontEnabled. When it is on, captures skip the 800 ms double-click and camera-switch
     * guards and add flag 0x20.
     */
    private boolean autoSaveEnabled;
    /**
     * Guide-line state restored from sys_camera_composition (1 means on) and toggled by
     * effectsButton.
     */
    private boolean compositionEnabled;
    private HalfOvalSelectView halfOvalSelectView;
    /**
     * Rebuilt from effectInfoList on every updateFilterList call; item i shows the icon of entry i
     * in effectInfoList.
     */
    private List<HalfOvalSelectView.OvalItem> filterItems = new ArrayList<>();
    /**
     * Recommended filters in display order. An index from the half-oval list addresses this list
     * directly, so it and filterItems must always be rebuilt together.
     */
    private List<IEffectInfo> effectInfoList;
    /**
     * Time of the last scene change. onSceneDetected ignores new scenes for 2000 ms after it.
     */
    private long lastEffectTime;
    /**
     * Scene whose recommendations are shown. It starts at 10000 and changes through scene
     * detection, the scene list and the scan result.
     */
    private int currentSceneId = 10000;

    //动画
    private ImageView captureFlashView;
    /**
     * Endless one-second rotation built by initLoadingAnimation and played on captureFlashView
     * while photos or videos are being saved.
     */
    private Animation rotateAnimation;
    /**
     * List of detected scenes. Picking one applies that scene's first recommended filter and
     * refreshes the recommendations. It is hidden in the test environment and while the beauty
     * panel is open.
     */
    private ItemListView<com.lemon.yoka.view.ItemListView.SceneItem> itemListView;

    // 拍摄模式提示
    private TextBgView sceneTipsView;
    /**
     * Large scene name shown during the scan animation. showSceneChangeAnim acts only while this
     * view is GONE, and adjustBottomLayout places it at 144/708 of the animation container's
     * height above the container's bottom.
     */
    private TextBgView bottomTextBgView;
    /**
     * Prompt shown during the scan animation and hidden when the result appears.
     */
    private TextView promptText;
    private LottieAnimationView animContainer2;
    /**
     * Seconds still to show. Each countdown tick shows the value and then decrements it; the tick
     * that finds 0 fires the capture.
     */
    int mDelayTime;
    protected boolean isTakingPicture = false;
    private boolean isPaused = false;
    String pageSource = "";
    public int currentMode = 1;
    boolean isSwitching = false;
    public boolean isGridShown = false;
    private boolean firstResume = true;
    private boolean isViewCreated = false;
    public long selectedEffectId = -1L;
    private boolean hasShownTip = false;
    private boolean hasReportedLaunch = false;
    protected String previewRatio = "9:16";
    boolean isLongPress = false;
    boolean canTakePicture = true;
    boolean isSaving = false;
    boolean isFirstFrame = true;
    private int layoutOffset;
    protected boolean isFragmentVisible;
    public boolean fromExternal;
    private long lastSwitchTime;
    protected boolean isCameraOpened;
    protected int rotationDegree;
    private boolean hasStartedPreview;
    GridCameraManager.ComposeListener gridCallback;
    /**
     * Recorder error and completion callbacks. Each error branch resets the UI with
     * recoverAllAction, and permission denials also prompt for the microphone permission.
     * onFfmpegError acts only on permission denials.
     */
    private RecorderController.RecorderCallback encodeCallback = new RecorderController.RecorderCallback() {
        @Override
        public void onStartRecordError(Throwable t) {
            if (t instanceof IOException) {
                recoverAllAction();
            } else if (t instanceof PermissionDeniedException) {
                recoverAllAction();
                cameraPermissionHelper.checkShowAudioPermission(getActivity());
            }
        }

        @Override
        public void onFfmpegError(Throwable t) {
            if (t instanceof PermissionDeniedException) {
                recoverAllAction();
                cameraPermissionHelper.checkShowAudioPermission(getActivity());
            }
        }

        @Override
        public void onMovieError(Throwable t) {
            if (t instanceof PermissionDeniedException) {
                recoverAllAction();
                cameraPermissionHelper.checkShowAudioPermission(getActivity());
            } else {
                recoverAllAction();
            }
        }

        // Stored in isPreviewReady, which saveVideo passes as is_watermark_already_add.
        @Override
        public void setWaterMarkEnabled(boolean enabled) {
            isPreviewReady = enabled;
        }

        // Completes the case the encoder-stop handler leaves open while RecorderController is
        // still encoding. It hides the encoding tip that handler showed and adds the output to the
        // grid through setPendingEffect.
        @Override
        public void onRecordFinished(String outputPath) {
            View rootView = getView();
            if (rootView != null) {
                rootView.findViewById(R.id.tips_ffmpeg_encoding).setVisibility(View.INVISIBLE);
            }
            setPendingEffect(outputPath, cameraDirection, cameraFacing, getFilterName(), getFilterIntensity());
        }
    };
    // 倒计时每秒回调一次，计数到0时开始拍摄
    RepeatingTimer.TimerCallback countdownCallback = new RepeatingTimer.TimerCallback() {
        // Runs on each timer tick. The first two checks abort the countdown when the views are
        // gone or the page is no longer visible. Example with startCountdown(3): the ticks show 3,
        // 2 and 1, and the fourth tick, finding 0, starts a recording in long-video mode or takes
        // a photo.
        @Override
        public void onTick() {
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
                return;
            }

            if (mDelayTime == 0) {
                isCountdownRunning = false;
                setFullScreenMode(false);
                // In long-video mode the countdown ends by starting the recording UI. In photo
                // mode, flash status 1 sends the photo through onCaptureTrigger, which may light
                // the screen first.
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
                // Loaded once, then reused for every later tick and countdown.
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
    /**
     * Re-enables the grid through afterCaptureAction when the setting content is hidden; the post
     * moves the call onto mainHandler.
     */
    EventListener hideSettingListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            mainHandler.post(afterCaptureAction);
            return false;
        }
    };
    EventListener codecCrashListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            // The next recordings use the ffmpeg recorder (as RecorderController does); then the crash is reported.
            SvrDeviceInfo.recordInfo.useFFmpeg = true;
            VideoWriter.CrashEvent crashEvent = (VideoWriter.CrashEvent) event;
            RecorderReportManager.INSTANCE.reportMediaCodecEncodeFailed(crashEvent.w, crashEvent.h,
                    crashEvent.stage, crashEvent.throwClass, crashEvent.throwMessage);
            return false;
        }
    };
    /**
     * Hides the exposure control when the setting content is triggered to show.
     */
    EventListener settingShowListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (beautyController != null) {
                beautyController.hide();
            }
            return false;
        }
    };
    /**
     * Handles the camera FlagEvent on mainHandler. The front-light overlay is hidden on every
     * event. An event with enabled false also pauses the preview, resets the UI and full-screen
     * mode, and initialises the camera again.
     */
    Subscriber cameraCallbackB = new Subscriber() {
        @Override
        public boolean onEvent(final com.lm.camerabase.eventbus.Event event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        OverlayHelper.hide(frontLightView, getActivity());
                    }
                    FlagEvent flagEvent = (FlagEvent) event;
                    if (!flagEvent.enabled) {
                        pauseCameraPreview();
                        recoverAllAction();
                        setFullScreenMode(false);
                        initCamera();
                    }
                }
            });
            return false;
        }
    };
    /**
     * Re-enables the grid. onCaptureTrigger runs it directly when the screen flash is used, and
     * hideSettingListener posts it; onDestroyView removes pending posts of it from mMainHandler.
     */
    Runnable afterCaptureAction = new Runnable() {
        @Override
        public void run() {
            settingController.setGridEnabled(true);
        }
    };
    /**
     * Long-press shutter callbacks for long video. A long press starts recording unless a
     * countdown is running, each tick updates the time label, and the stop callback either
     * finishes the recording or only restores the controls.
     */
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
            // Example: 5400 ms after recordBeginTime gives 5 and shows 00:05; 12000 ms shows
            // 00:12. Nothing changes during the first second, so the label keeps the 00:00 set by
            // beginRecordingUi.
            if (currentMs - recordBeginTime > 1000L) {
                int lessSeconds = (int) ((currentMs - recordBeginTime) / 1000L);
                if (lessSeconds <= 9) {
                    beautyLabel.setText(MessageFormat.format("00:0{0}", Integer.valueOf(lessSeconds)));
                } else {
                    beautyLabel.setText(MessageFormat.format("00:{0}", Integer.valueOf(lessSeconds)));
                }
            }
        }

        // reset true finishes the recording through setScanMode; false only shows the controls
        // again.
        @Override
        public void onRecordStop(boolean reset) {
            setScanMode(reset);
        }
    };

    /**
     * 录制开始时间
     */
    private long recordBeginTime = 0L;
    ShutterButton.NormalVideoListener shutterClickListener2 = new ShutterButton.NormalVideoListener() {
        // Reads the phone rotation and direction before recording, fades the controls out, starts
        // the recording and closes any open effect panel. If no panel was closed, the last
        // selected sticker id is cleared for the report.
        @Override
        public void onRecordStart() {
            if (mDirectionDetector != null) {
                cameraFacing = mDirectionDetector.getRotation();
                cameraDirection = mDirectionDetector.getDirection();
            }
            startFadeOutAnimation();
            recordStartTime2 = startRecord();
            PoseTracker.setPoseChecked(false);
            if (closeEffectPanel()) {
                isCameraSwitched = true;
            } else {
                StickerState.getInstance().lastSelectedId = "";
            }
        }

        // Without a volume-key or blank-tap trigger, the clip is attributed to the shutter icon.
        // Finishing then stops the recorder, using the uptime start returned by startRecord.
        @Override
        public void onRecordEnd() {
            if (!hasTrackSource) {
                lastTakeTag = "click_icon";
            }
            finishRecording(recordStartTime2);
        }

        // Plays the shutter press animation and records the trigger. Timer status 2 starts a 7 s
        // countdown and status 1 a 3 s one. Without a timer, flash status 1 goes through
        // onCaptureTrigger and anything else takes the picture at once.
        @Override
        public void onPhotoClick() {
            ShutterButton shutterButton = bottomBar.getShutterArea().getShutterButton();
            shutterButton.clearAnimation();

            // The shutter in its small state uses its own scale animation; both use an
            // accelerating interpolator.
            Animation shutterAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), shutterButton.isInSmallState() ? R.anim.anim_small_shutter_scale : R.anim.anim_shutter_scale);
            shutterAnim.setInterpolator(new AccelerateInterpolator());
            shutterButton.startAnimation(shutterAnim);

            // A volume key or blank tap sets hasPhotoTriggerSource first, so only a press with no
            // recorded trigger is attributed to the icon.
            if (!hasPhotoTriggerSource) {
                clickSource = "click_icon";
            }
            UserGuideManager.getInstance().onTakePictureClick();
            if (effectController != null) {
                effectController.onBarShow();
            }
            // 根据定时设置决定倒计时秒数或直接拍摄
            if (settingController.getStatus(3) == 2) {
                startCountdown(7);
            } else if (settingController.getStatus(3) == 1) {
                startCountdown(3);
            } else if (settingController.isStatusOn(1)) {
                onCaptureTrigger();
            } else {
                takePicture();
            }
        }

        // Asked before a recording starts. When checkCameraPermission returns true, the UI is
        // reset and recording is blocked; otherwise isCameraBusy is set and recording may go
        // ahead.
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
    /**
     * Face detection listener with a 500 ms no-face timeout, timed from construction.
     * onFragmentVisible adds it to FaceDetector2 and onFragmentInvisible removes it.
     */
    private MultiCameraFragment.FaceDetectListener innerListener = new MultiCameraFragment.FaceDetectListener(500L, true);
    /**
     * Refreshes soft-light availability on mainHandler when device info is updated.
     */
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
    /**
     * Turns the first face point of a FacePointsEvent into a focus point on the back camera.
     * Points are scaled by the container width divided by the event's center.x. Example: width
     * 1080 and center.x 720 give 1.5, so (400, 300) becomes (600, 450). With no points at all, the
     * container centre is used.
     */
    EventListener faceDetectListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (mFuCameraView == null) {
                return false;
            }

            FacePointsEvent facePointsEvent = (FacePointsEvent) event;

            // The front camera, or missing focus or preview views, ends handling here without
            // focusing.
            if (isFrontCamera() || focusView == null || mGpuImageContainer == null) {
                return false;
            }
            // 最终的点坐标和人脸原始点坐标
            Point fpos = null;
            Point rawPos = null;
            final int width = mGpuImageContainer.getWidth();
            final int height = mGpuImageContainer.getHeight();
            PointF[] points = facePointsEvent.points;
            if (points != null && facePointsEvent.points.length > 0) {
                // A non-empty array whose first entry is null leaves fpos null, so nothing is
                // posted.
                if (facePointsEvent.points[0] != null) {
                    PointF firstPoint = facePointsEvent.points[0];
                    rawPos = new Point((int) firstPoint.x, (int) firstPoint.y);

                    float ratio = (float) width / facePointsEvent.center.x;

                    fpos = new Point((int) (rawPos.x * ratio), (int) (rawPos.y * ratio));

                    // Example on a 1080 x 1920 screen: 600 x 0.65 + 189 gives 579, and 450 x 0.65
                    // + 336 truncates to 628.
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
                // At camera ratio 2 the y value is shifted down by CameraFilterBase.topOffset.
                if (cameraRatio == 2) {
                    fpos.y += CameraFilterBase.topOffset;
                }
                // Without a raw face point, the scaled point also serves as the touch point passed
                // to the camera.
                if (rawPos == null) {
                    rawPos = fpos;
                }
                final Point finalFpos = fpos;
                final Point finalRawPos = rawPos;
                // Focus is applied on mainHandler. The width and height are captured now, so the
                // handler uses the sizes the point was scaled against.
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
    private View.OnClickListener clickListener2;
    /**
     * Set by isRecordBlocked, startScanAnimation and onSceneDetected. While it is true,
     * shouldShowSceneAnimation returns false and updateFilterList replaces the list with setItems
     * instead of updateItems.
     */
    boolean isCameraBusy = false;
    /**
     * Set once the first scan result finishes, or once a scene is handled without the animation.
     * Until then, a non-animated scene update is refused while isCameraBusy is set.
     */
    private boolean guideDone;
    /**
     * Reloads the H5 icon when H5EntranceDataOkEvent arrives, and returns true. It is subscribed
     * in onCreate and removed in onDestroy, so it outlives the view.
     */
    private EventListener eventListenerH = new EventListener() {
        @Override
        public boolean onEvent(com.lemon.faceu.sdk.event.Event evt) {
            if (evt instanceof H5EntranceDataOkEvent) {
                loadH5Icon();
            }

            return true;
        }
    };
    /**
     * Decides on mainHandler what a stopped encoder produced. A stop that is not being waited for,
     * or that arrives while the page is hidden, without an activity, or from a re-record, only
     * stops recording. Otherwise a clip longer than 800 ms with a valid file is kept, and anything
     * shorter is retaken as a photo.
     */
    private EventListener encoderStopListener = new EventListener() {
        @Override
        public boolean onEvent(final Event event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EncoderEventPublisher.EncoderStopEvent stopEvent = (EncoderEventPublisher.EncoderStopEvent) event;
                    if (!waitingEncoderStop || !isVisibleState()
                            || stopEvent.reason == EncoderEventPublisher.RecordSource.RE_RECODE
                            || getActivity() == null) {
                        waitingEncoderStop = false;
                        stopRecording();
                        return;
                    }

                    // Cleared first, so a second stop event for the same recording is treated as
                    // not waited for.
                    waitingEncoderStop = false;
                    Logger2.info("MultiCameraFragment", "receive encoder stop event.");

                    // While RecorderController is still encoding, only the encoding tip is shown
                    // here and onRecordFinished adds the file later; otherwise the file is added
                    // at once.
                    boolean isFfmpegEncoding = filterController.isEncoding();
                    // 录制时长不足 800ms 时按拍照处理
                    if (!StringUtils.isEmpty(currentEffectId) && SystemClock.uptimeMillis() - recordStartTime2 > 800L) {
                        // A file that fails IOUtil.isValidVideo shows a failure toast and is
                        // dropped after the recording is stopped.
                        if (!IOUtil.isValidVideo(currentEffectId)) {
                            ToastHelper.makeTextById(getContext(), R.string.video_generate_failure, Toast.LENGTH_LONG).show();
                            stopRecording();
                            return;
                        }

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

                        // After the first kept video, the recording tip is switched off for the
                        // account.
                        showVideoTip = false;
                        FuCore.getInstance().getAccountInfoStorage().getUserConfig().setInt("USER_INFO_NEED_SHOW_VIDEO_TIP", 0);

                        TakePicAndVideoCount.incrementVideoCount(FuCore.getInstance().getVersionName());
                    } else {
                        // Example: a stop 500 ms after startRecord lands here. The recorder is
                        // stopped and a picture is taken instead, attributed to the icon unless
                        // another trigger was recorded. An empty output path lands here too.
                        Logger2.debug("MultiCameraFragment", "record length less than one second");
                        stopRecording();
                        if (!hasPhotoTriggerSource) {
                            clickSource = "click_icon";
                        }
                        takePicture();
                    }

                    // Kept clips and clips retaken as photos both end here, with recording cleared
                    // and pictureCaptured set.
                    isRecording = false;
                    pictureCaptured = true;
                }
            });

            return true;
        }
    };
    /**
     * Cancels the pending hide of the body-beauty button when the beauty button is clicked.
     */
    private EventListener beautyClickListener = new EventListener() {
        @Override
        public boolean onEvent(Event evt) {
            mainHandler.removeCallbacks(hideBeautyBodyBtnRunnable);

            return false;
        }
    };
    /**
     * Shows or hides the body-beauty tip on mainHandler. Hiding an already hidden tip does
     * nothing. Showing is skipped when the opened tip is on screen, which also sets
     * SYS_HAS_SHOW_BODY_OPEN_TIPS, or when the same text is already visible.
     */
    private EventListener bodyTipsListener = new EventListener() {
        @Override
        public boolean onEvent(final Event evt) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShowBodyTipsEvent tipsEvent = (ShowBodyTipsEvent) evt;
                    if (!tipsEvent.isShow) {
                        if (beautyBodyTipView.getVisibility() == View.INVISIBLE)
                            return;
                        beautyBodyTipView.setVisibility(View.INVISIBLE);
                        beautyBodyTipView.setText("");
                    } else {
                        if (getString(R.string.str_tips_beauty_body_opened).equals(beautyBodyTipView.getText()
                                .toString())) {
                            // 属于打开状态不再展示打开引导
                            SysConfigStorage.getInstance().setInt("SYS_HAS_SHOW_BODY_OPEN_TIPS", 1);
                            return;
                        }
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
     * Capture layout for high-quality photos. It can enlarge the capture rectangle per device and
     * flips front-camera frames through getPostProcessor; it supplies no preview render.
     */
    private ViewLayout hdPictureProcessor = new ViewLayout() {
        // Looks up padding for the image size under a WxH key in the device's hd resize table and
        // enlarges the rectangle by it on every side. Example: 1080x1440 with padding (16, 24)
        // gives {-16, -24, 1112, 1488}. With no table, or no entry for the size, it returns null.
        @Override
        public int[] computeViewport(ViewLayout.Geometry info) {
            int[] rect = null;
            // 按机型配置的高清图尺寸，向四周扩展裁剪区域
            Map hdPicResizeInfo = SvrDeviceInfo.cameraInfo.getHdPicResizeInfo();
            if (hdPicResizeInfo != null) {
                Point point = (Point) hdPicResizeInfo.get(info.imageWidth + "x" + info.imageHeight);
                if (point != null) {
                    rect = new int[]{-point.x, -point.y, info.imageWidth + point.x * 2, info.imageHeight + point.y * 2};
                }
            }
            return rect;
        }

        @Override
        public FrameRender createFrameRender(ViewLayout.Geometry info) {
            return MultiCameraFragment.this.getPostProcessor(info);
        }

        @Override
        public FrameRender createPreviewRender(ViewLayout.Geometry info) {
            return null;
        }
    };
    /**
     * Opening the beauty bar cancels the pending hide of the body-beauty button.
     */
    private FilterBtnManager.FilterBtnListener effectChangeListener = new FilterBtnManager.FilterBtnListener() {
        @Override
        public void onEffectSelected(EffectType effectType, boolean btnDown) {
            if (effectType == EffectType.BeautyType) {
                mainHandler.removeCallbacks(hideBeautyBodyBtnRunnable);
            }
        }
    };
    /**
     * Runs 10 s after faces first trigger it. With no face in the latest result, it refreshes the
     * bar and lets handleFaceCount schedule it again; with faces, it checks again every 10 s.
     */
    private Runnable hideBeautyBodyBtnRunnable = new Runnable() {
        @Override
        public void run() {
            if (beautyBodyBtnState == 0) {
                Logger2.debug("MultiCameraFragment", "mHideBeautyBodyBtnRunnable run() called, hide");
                hasScheduledFaceCheck = false;
                effectController.refreshBar();
            } else {
                mainHandler.postDelayed(this, 10000L);
            }
        }
    };
    /**
     * Created in onCreate. Successful fast saves record a save and may show the score guide.
     */
    private ScoreGuide scoreGuide;
    /**
     * True while a grid compose runs. gridListener.onComposeStart sets it; saveVideo, compose
     * failure and handleCapturedPhoto clear it. While it is true, refreshState hides the controls
     * and onFragmentVisible keeps the preview paused.
     */
    public boolean isBusy = false;

    // 是否需要展示录制的引导
    boolean showVideoTip = true;
    /**
     * Same value as request code 292, for which onFragmentResult opens the app settings on result
     * -1 and clears the permission dialog flag.
     */
    private final int defaultRequestCode = 292;
    /**
     * Set by long press and gesture end to the opposite of isBusy. Those gestures switch the
     * effect panel only when it is true and no recording is running.
     */
    protected boolean isCountdownActive = true;
    /**
     * Set to true when closing the effect or filter panel restores the bottom bar after a type
     * change.
     */
    public boolean isRecordingEnabled = false;
    /**
     * Milliseconds from the capture request to the rendered frame, -1 before the first capture. It
     * is passed to HqTakePictureHelper and reported as save_time.
     */
    private long countdownStartTime = -1L;
    /**
     * Receives the recorder's watermark flag and is passed to the video decorate page as
     * is_watermark_already_add.
     */
    protected boolean isPreviewReady = false;
    /**
     * Set for a high-quality capture without auto-save. The next onFragmentInvisible then leaves
     * the controls as they are and clears it; fast-save results also clear it.
     */
    private boolean isEffectApplied = false;
    /**
     * True from a successful recorder start until the encoder-stop handler runs. It separates the
     * stop that ends this recording from unrelated ones.
     */
    private boolean waitingEncoderStop = false;

    /**
     * Fast-save callbacks. The start calls initCamera on mainHandler. The result, also on
     * mainHandler, ends the capture state, unlocks the UI and stops the spinner; on success it
     * reports the save, updates the thumbnail with a bounce and feeds the score guide.
     */
    private FastPhotoController.FastPhotoListener fastPhotoListener = new FastPhotoController.FastPhotoListener() {
        @Override
        public void onSaveStarted() {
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
                    bottomPanelController.onCaptureFinish();
                    setFullScreenMode(false);
                    recoverAllAction();
                    captureFlashView.clearAnimation();
                    captureFlashView.setVisibility(View.GONE);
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
    /**
     * Grid compose callbacks. The start locks the page and pauses the preview, a success hands the
     * composed file to saveVideo, and a failure unlocks the page and asks, under request code
     * 1001, whether to retry.
     */
    GridCameraManager.ComposeListener gridListener = new GridCameraManager.ComposeListener() {
        @Override
        public void onComposeStart() {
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
            startChildFragmentWithParams(1001, builder);
        }
    };
    /**
     * Opens the gallery import page for camera media when storage permission is granted; otherwise
     * it requests the permission and does not open the page.
     */
    private View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PermissionUtils.hasPermissions(FuCore.getInstance().getContext(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {

                Logger2.info("MultiCameraFragment", "checkShowAudioPermission: already got storage permission");

                StatsManager.reportToutiao("enter_import_album_select_page");

                Intent goGallery = new Intent(FuCore.getInstance().getContext(), GalleryEntryUI.class);
                goGallery.putExtra("folder_name", "Camera");
                goGallery.putExtra("enter_page", "photo_album_import_enter_gallery_page");
                // Uses the same value 3 as the media configuration in loadRecentMedia.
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
    /**
     * Capture layout for ordinary photos. The capture rectangle is left as it is, and only the
     * front-camera flip from getPostProcessor applies.
     */
    private ViewLayout normalPictureProcessor = new ViewLayout() {
        @Override
        public FrameRender createFrameRender(ViewLayout.Geometry info) {
            return MultiCameraFragment.this.getPostProcessor(info);
        }

        @Override
        public int[] computeViewport(ViewLayout.Geometry info) {
            return null;
        }

        @Override
        public FrameRender createPreviewRender(ViewLayout.Geometry info) {
            return null;
        }
    };
    /**
     * Fades the scene tips out over 250 ms; the fade's end calls onSceneAnimationEnd, which shows
     * the scene's tips in dark mode. A scene missing from the cache is only logged, and a scene
     * without tips hides the tip view instead.
     */
    private Runnable fadeSceneTipsRunnable = new Runnable() {
        @Override
        public void run() {
            int sceneId = currentSceneId;
            SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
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
                hideSceneTipsText2();
                return;
            }
            sceneTipsView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(),
                    R.anim.anim_scene_tips_fadeout);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    onSceneAnimationEnd();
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

    /**
     * Pref key of the selected grid template id; selectRect writes the same literal key.
     */
    private static final String SHP_MULTI_RECT = "USER_INFO_MULTI_RECT_SELECTED_ID";
    /**
     * Selected grid template id. onCreate reads it from SHP_MULTI_RECT (default 1) and selectRect
     * replaces it; GridTemplates.getTemplate(flashMode) supplies both the grid and the camera
     * ratio index.
     */
    public int flashMode = 1;
    /**
     * Ratio label of the current grid, sent as effectId in capture reports. onCreate uses
     * getAspectRatioRound, so id 3 starts as Round, while selectRect's getAspectRatio gives 1:1
     * for the same id.
     */
    protected String aspectRatio = "9:16";

    // 当前选中的多宫格布局 id
    private boolean frontCameraMode = false;
    /**
     * White overlay that onCaptureTrigger shows as a screen flash for the front camera. It is
     * hidden after the capture, on FlagEvent, and when the page turns invisible.
     */
    View frontLightView;
    private LottieAnimationView lottieAnimation;

    /**
     * Reads notch, grid, auto-save and guide state, and subscribes the encoder-stop and H5
     * listeners, which onDestroy removes. The grid id is read before its ratio index and label,
     * because both depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any notch sets frontCameraMode, which later selects the light icon set at ratio 1.
        int notchHeight = ImmersiveUtils.getNotchHeight(getActivity());
        if(notchHeight > 0) {
            frontCameraMode = true;
        } else {
            frontCameraMode = false;
        }

        flashMode = FuCore.getInstance().getCommonPrefs().getInt(SHP_MULTI_RECT, 1);
        cameraRatio = GridTemplates.getTemplate(flashMode).getRatioIndex();
        // Camera id 1 is CAMERA_FACING_FRONT, so the ratio switch in getAspectRatioRound applies
        // here. Example: grid id 2 gives 1:1 and id 3 gives Round.
        aspectRatio = getAspectRatioRound(1, flashMode);

        // Auto-save is on when sys.auto.save.selected has never been written.
        autoSaveEnabled = 1 == FuCore.getInstance().getCommonPrefs().getInt("sys.auto.save.selected", 1);

        filterIndex = FuCore.getInstance().getCommonPrefs().getInt("sys_has_show_user_guide", 0);
        scoreGuide = new ScoreGuide(getActivity());
        EventBus.getInstance().subscribe("H5EntranceDataOkEvent", eventListenerH);
        EventBus.getInstance().subscribe("EncoderStopEvent", encoderStopListener);

        FuApplication.doNothing(TAG + " onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds the host callback and calls the preview-start hook; onDetach calls the stop hook after
     * detaching the effect controller.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragCameraCallback = (MainPageProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IFragCameraCallback");
        }

        // onPreviewStart is empty in this class, so only a subclass override does anything here.
        onPreviewStart();
    }

    @Override
    public void onDetach() {
        if (effectController != null) {
            effectController.onDetach();
        }
        onPreviewStop();
        super.onDetach();
    }

    /**
     * Hides the gallery entry, guide lines, camera type bar, composition button and bottom bar,
     * and calls the setting panel's onResume; showControls reverses this.
     */
    @Override
    public void hideControls() {
        super.hideControls();
        settingController.onResume();
        albumIcon.setVisibility(View.GONE);
        compositionView.setCompositionVisible(false);
        galleryPreviewLayout.setVisibility(View.INVISIBLE);
        cameraTypeView.setVisibility(View.GONE);

        effectsButton.setVisibility(View.GONE);

        setControlsVisible(false);
    }

    /**
     * Applies one alpha to every control that fades with the page; startFadeOutAnimation drives it
     * from 1 to 0 before a recording.
     */
    @Override
    public void setControlsAlpha(float alpha) {
        super.setControlsAlpha(alpha);
        settingController.onSlideOffset(alpha);
        albumIcon.setAlpha(alpha);
        galleryPreviewLayout.setAlpha(alpha);
        countdownText2.setAlpha(alpha);
        bottomBarView.setAlpha(alpha);
        effectsButton.setAlpha(alpha);
        bottomContainer.setAlpha(alpha);
    }

    /**
     * Restores the controls: the album icon when no thumbnail is loaded, otherwise the thumbnail;
     * the effect bar in long-video mode; and the camera type bar only when no effect panel is
     * showing. The recording timer is hidden and its dot stops blinking.
     */
    @Override
    public void showControls() {
        super.showControls();
        settingController.onPause();

        if (!galleryImageReady) {
            albumIcon.setVisibility(View.VISIBLE);
        } else {
            galleryPreviewLayout.setVisibility(View.VISIBLE);
        }

        if (isPanelActive()) {
            effectController.setBarHidden(false);
        }

        if (!isEffectShowing()) {
            cameraTypeView.setVisibility(View.VISIBLE);
        }

        effectsButton.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        filterController2.stopAnimation(beautyIcon);

        compositionView.setCompositionVisible(true);

        // refreshState then hides the bottom bar again if a compose is running.
        refreshState();
    }

    /**
     * Saves the mix-audio choice under is_mix_audio, which initView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("is_mix_audio", isMixAudio);
    }

    /**
     * Builds the controllers that need rootView. bottomBar is created before FastPhotoController
     * because that controller is built around it, and the auto-save choice is applied at once.
     */
    private void initControllers() {
        beautyController = new ExposureController(rootView, previewOffset, beautyCallback);

        bottomBar = new MainShutterController(rootView, previewOffset);
        cameraPermissionHelper = new PermissionController();

        filterController = new RecorderController(encodeCallback);
        filterController2 = new AnimationHelper(getContext());

        bottomPanelController = new FastPhotoController(bottomBar, fastPhotoListener);
        bottomPanelController.setInstantCapture(autoSaveEnabled);
    }

    /**
     * Runs initControllers first, because initViews uses bottomBar for the grid duration and
     * SettingPanel is created before initViews posts a call to it. The event subscriptions made
     * here are removed in onDestroyView.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initControllers();

        settingController = new SettingPanel(rootView, this, isScreenTall);

        frontLightView = rootView.findViewById(R.id.fl_front_increase_light);
        countdownText = (TextView) rootView.findViewById(R.id.tv_frag_camera_time_lapse_number);
        compositionView = (CompositionView) rootView.findViewById(R.id.camera_compositionview);
        tipView = (TipView) rootView.findViewById(R.id.tipview);
        itemListView = (ItemListView) rootView.findViewById(R.id.item_list_view);
        toolBar = (ToolBarLinearLayout) rootView.findViewById(R.id.rl_camera_tool);
        blurHintView = (TextView) rootView.findViewById(R.id.tv_camera_blur);
        blurHintView.setSelected(false);
        lottieAnimation = (LottieAnimationView) rootView.findViewById(R.id.lottie_view);
        animContainer = (ViewGroup) rootView.findViewById(R.id.anim_container);
        bottomTextBgView= (TextBgView) rootView.findViewById(R.id.anim_tv);
        promptText = (TextView) rootView.findViewById(R.id.tv_scene_recognize);

        // Without saved state, mix audio stays false.
        if (savedInstanceState != null) {
            isMixAudio = savedInstanceState.getBoolean("is_mix_audio", false);
        }

        sceneState = 0;
        sceneChangeAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(),R.anim.anim_scene_tips_fadein);
        sceneChangeAnim.setDuration(500);

        initViews(savedInstanceState);
        bottomBar.setListeners(shutterClickListener2, shutterClickListener);
        // checkVideoTipSupport runs before refreshVideoTip, so on a device below API 18 the tip
        // pref is already cleared when it is read.
        checkVideoTipSupport();
        refreshVideoTip();
        // The phone-direction debug view is shown only when the account pref
        // USER_INFO_SHOW_PHONE_DIRECTION is 1.
        if(FuCore.getInstance().getAccountInfoStorage().getPrefs().getInt("USER_INFO_SHOW_PHONE_DIRECTION", 0) == 1) {
            rootView.findViewById(R.id.vs_phone_direction).setVisibility(View.VISIBLE);
            directionText = (TextView) rootView.findViewById(R.id.tv_phone_direction);
            directionText.setOnClickListener(clickListener);
        }

        effectController.setBarCallback(effectChangeListener);

        EventBus.getInstance().subscribe("HideSettingContentEvent", hideSettingListener);
        EventBus.getInstance().subscribe(FacePointsEvent.ID, faceDetectListener);
        EventBus.getInstance().subscribe("UpdateDeviceInfoEvent", deviceInfoListener);
        EventBus.getInstance().subscribe("MediaCodecCrashEvent", codecCrashListener);
        EventBus.getInstance().subscribe("SettingContentShowTriggerEvent", settingShowListener);

        // These two use the camera base's own event bus and are unsubscribed from it in
        // onDestroyView.
        com.lm.camerabase.eventbus.EventBus.getInstance().subscribe(FlagEvent.ID, cameraCallbackB);
        com.lm.camerabase.eventbus.EventBus.getInstance().subscribe("CaptureSampleEvent", captureSampleListener);

        // reload the latest gallery media whenever the media store changes
        mediaUpdateListener = new EventListener() {
            @Override
            public boolean onEvent(com.lemon.faceu.sdk.eventbus.Event event) {
                loadRecentMedia();
                return false;
            }
        };
        EventBus.getInstance().subscribe("MediaUpdateEvent", mediaUpdateListener);

        EventBus.getInstance().subscribe("ClickBeautyEvent", beautyClickListener);
        EventBus.getInstance().subscribe("ShowBodyTipsEvent", bodyTipsListener);
    }

    /**
     * Sent to the decorate pages only when sendType is 0. initViews sets it from saved state or
     * arguments and resets it to empty when falling back to send type 1.
     */
    String talkerId = "";

    /**
     * True when the assist provider value pref_show_sticker_config is the string true.
     */
    boolean isSwitchingCamera = false;

    /**
     * Resolves the send type and talker, then binds the main page's views and listeners. Example:
     * no saved state and no send_type argument give sendType 1 and an empty talker; saved state
     * with send_type 0 keeps 0 and its talker.
     */
    public void initViews(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 5363,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 5363,
                    new Class[]{Bundle.class}, Void.TYPE);
        } else {
            TimeMonitor.fragmentInitTime = System.currentTimeMillis();
            isSwitchingCamera = "true".equals(AssistProviderQuery.getAssistValue("pref_show_sticker_config"));
            initialSendType = 1;
            sendType = -1;
            if (bundle != null) {
                sendType = bundle.getInt("send_type", -1);
                talkerId = bundle.getString("talkerId");
                // The camera type position is restored only from saved state, and defaults to 2
                // when the key is missing.
                savedCameraTypePosition = bundle.getInt("camera_type_view_cur_position", 2);
            }

            // Arguments are read only while sendType is still -1. A missing key there yields 0, so
            // the fallback below needs either no arguments or an explicit -1.
            if (-1 == sendType && getArguments() != null) {
                sendType = getArguments().getInt("send_type", 0);
                talkerId = getArguments().getString("talkerId");
            }

            if (-1 == sendType) {
                sendType = 1;
                talkerId = "";
            }

            // A missing country code is reported once, because sys_mcc_info_report is set after
            // the first report.
            if (FuCore.getInstance().getCommonPrefs().getInt("sys_mcc_info_report", 0) == 0
                    && StringUtils.isEmpty(CountryCodes.getCountryCode())) {
                StatsManager.reportEvent("get_mcc_info_failed", ReportChannel.TOUTIAO);
                FuCore.getInstance().getCommonPrefs().setInt("sys_mcc_info_report", 1);
            }

            // Bottom bar area that setControlsVisible shows or removes and whose alpha
            // setControlsAlpha sets.
            this.bottomBarView = rootView.findViewById(R.id.rl_multi_grid);
            // Registers the grid listener and the template for flashMode with GridCameraManager
            // and sets the 15 s duration on bottomBar, so bottomBar must already exist.
            this.setupCameraGrid();
            cameraSettingText = (TextView) rootView.findViewById(R.id.tv_camera_setting);
            this.cameraSettingText.setAlpha(1.0F);
            // Two nested posts delay hideContent until a second pass through mMainHandler, after
            // any work queued behind the first post has run.
            this.mMainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5553,
                            new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5553,
                                new Class[0], Void.TYPE);
                    } else {
                        MultiCameraFragment.this.mMainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5554,
                                        new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5554,
                                            new Class[0], Void.TYPE);
                                } else {
                                    MultiCameraFragment.this.settingController.hideContent();
                                }

                            }
                        });
                    }
                }
            });
            effectNames = new ArrayList<>();
            baseLineView = rootView.findViewById(R.id.view_base_line);
            // Needs toolBar, which initView binds before this call.
            adjustBaseLine();

            bottomMaskView = rootView.findViewById(R.id.view_bottom_mask);

            albumIcon = (ImageView) rootView.findViewById(R.id.btn_open_gallery);
            albumIcon.setOnClickListener(galleryClickListener);
            avatarImage = (CircleImageView) rootView.findViewById(R.id.btn_open_gallery_preview);
            galleryPreviewLayout = (ViewGroup) rootView.findViewById(R.id.layout_open_gallery_preview);
            galleryPreviewLayout.setOnClickListener(galleryClickListener);
            countdownText2 = (TextView) rootView.findViewById(R.id.tv_retouch);

            // Prepares the spinner animation that saves play on captureFlashView.
            initLoadingAnimation();
            gridStatusView = (GridStatusView) rootView.findViewById(R.id.view_grid_status);
            cameraTypeView = (CameraTypeView) rootView.findViewById(R.id.view_camera_type);
            cameraTypeView.setChooseCameraTypeLsn(cameraTypeListener);
            // A negative position means there was no saved state, so the bar keeps its own
            // default.
            if (savedCameraTypePosition >= 0) {
                cameraTypeView.moveToPosition(savedCameraTypePosition);
            }
            beautyLabel = (TextView) rootView.findViewById(R.id.record_times);
            bottomContainer = (ViewGroup) rootView.findViewById(R.id.rl_record_times);
            beautyIcon = (ImageView) rootView.findViewById(R.id.record_times_red_point);
            effectsButton = (EffectsButton) rootView.findViewById(R.id.btn_composition);
            compositionEnabled = FuCore.getInstance().getCommonPrefs().getInt("sys_camera_composition", 0) == 1;
            effectsButton.setOnClickEffectButtonListener(new EffectsButton.OnClickEffectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClickEffect() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5573,
                            new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5573,
                                new Class[0], Void.TYPE);
                    } else {
                        // The new state is saved, broadcast and reported as open or close.
                        compositionEnabled = !compositionEnabled;
                        effectsButton.setSelected(compositionEnabled);
                        FuCore.getInstance().getCommonPrefs().setInt("sys_camera_composition", compositionEnabled ? 1 : 0);
                        EventCenter.getInstance().post(new CompositionEvent(compositionEnabled));
                        StatsManager.reportPair("click_action_guide_line_option", "action", compositionEnabled ? "open" : "close");
                    }

                }
            });
            captureFlashView = (ImageView) rootView.findViewById(R.id.iv_scanning);
            sceneTipsView = (TextBgView) rootView.findViewById(R.id.tv_scene_tips);
            sceneTipsView.setVisibility(View.INVISIBLE);
            beautyBodyTipView = (TextView) rootView.findViewById(R.id.tv_body_detect);
            halfOvalSelectView = (HalfOvalSelectView) rootView.findViewById(R.id.view_half_oval_icon_list);
            // While the scan intro may still run, the selector starts hidden; the scan animation's
            // end shows it again.
            if (shouldShowSceneAnimation()){
                halfOvalSelectView.setVisibility(View.INVISIBLE);
            }

            adjustBottomLayout();
            halfOvalSelectView.setOnItemSelectListener(filterItemSelectListener);
            EventCenter.getInstance().register("UpdateSceneRecommendFilterEvent", eventListenerB);
            EventCenter.getInstance().register("SelectFilterEvent", selectFilterListener);

            // Removed again in onDestroyView.
            DataCenter.getInstance().getTemplateStore().addListener(cacheListener);

            // Picking a scene stores it, applies its first recommended filter and reports the
            // scene with its filters. It then replays the scene animation and rebuilds the
            // recommended list around the filter saved for slot 5.
            itemListView.setOnItemSelectListener(new Function2<Integer, SceneItem, Unit>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Unit invoke(Integer p1, SceneItem p2) {
                    if (PatchProxy.isSupport(new Object[]{p1, p2}, this, changeQuickRedirect,
                            false, 5587, new Class[]{Integer.class, SceneItem.class},
                            Unit.class)) {
                        return (Unit) PatchProxy.accessDispatch(new Object[]{p1, p2}, this,
                                changeQuickRedirect, false, 5587,
                                new Class[]{Integer.class, SceneItem.class},
                                Unit.class);
                    } else {
                        currentSceneId = p2.getSceneId();
                        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(currentSceneId);
                        if (sceneFilter != null && sceneFilter.getRecommendFilterList() != null) {
                            Map<String, String> params =new HashMap<String, String>();
                            // An empty recommendation list still reports the scene, only without
                            // applying a filter.
                            if (sceneFilter.getRecommendFilterList().size()>0){
                                IEffectInfo filter = DataCenter.getInstance().getTemplateStore()
                                        .getEffectById(((Integer) sceneFilter.getRecommendFilterList().get(0)).intValue());
                                applyFilter(0, filter);
                            }
                            params.put("filter_scene",sceneFilter.getRemarkName());
                            params.put("filter_scene_id",String.valueOf(sceneFilter.getSceneId()));
                            fillFilterParams(params,sceneFilter.getRecommendFilterList());
                            StatsManager.reportMap("click_filter_scene_recognition",params);
                        }
                        updateScene(p2.getSceneId(), System.currentTimeMillis());
                        Long selectedId = SelectedFilterStorage.getInstance().getSavedId(5);
                        updateFilterList(selectedId, p2.getSceneId());

                        return null;
                    }

                }
            });
            // The scene list is hidden in the test environment, and onEffectCleared keeps it
            // hidden there too.
            if (VersionConfig.isTestEnv()) {
                itemListView.setVisibility(View.GONE);
            } else {
                itemListView.setVisibility(View.VISIBLE);
            }

            AccessibilityUtil.setDescription(this.albumIcon, "main_button_open_gallery");
            AccessibilityUtil.setDescription(this.cameraTypeView, "main_view_camera_type");
        }

    }

    /**
     * One-second rotation repeated endlessly (repeat count -1) and restarted each cycle.
     * captureFlashView plays it during saves, and hideLoadingAnimation stops it.
     */
    private void initLoadingAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5364,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5364,
                    new Class[0], Void.TYPE);
        } else {
            this.rotateAnimation = AnimationUtils
                    .loadAnimation(FuCore.getInstance().getContext(), R.anim.refresh_loading_rotate_anim);
            this.rotateAnimation.setDuration(1000L);
            this.rotateAnimation.setRepeatCount(-1);
            this.rotateAnimation.setRepeatMode(1);
        }

    }

    /**
     * Stores the filter as selected and applies it. Returns false for a null filter. Returns true
     * for a filter without an unzip URL, which is selected but not switched to. Otherwise posts a
     * FilterSwitchEvent, with fromUser set only when from is 2, and returns false.
     */
    private boolean applyFilter(int from, IEffectInfo filter) {
        Object[] args = new Object[]{Integer.valueOf(from), filter};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, 5365,
                new Class[]{Integer.TYPE, IEffectInfo.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(from), filter}, this,
                    changeQuickRedirect, false, 5365, new Class[]{Integer.TYPE, IEffectInfo.class},
                    Boolean.TYPE)).booleanValue();
        } else if (filter == null) {
            Logger2.i("MultiCameraFragment", "onApplyFilter: filter == null");
            return false;
        } else {
            SelectedFilterStorage.getInstance().selectFilter(filter);
            if (StringUtils.isEmpty(filter.getUnzipUrl())) {
                Logger2.w("MultiCameraFragment", "onApplyFilter: filter=" + filter.getDisplayName() + " filter.getUnzipUrl()=" + filter.getUnzipUrl());
                return true;
            } else {
                FilterSwitchController.getInstance().selectSlot(15);
                FilterSwitchEvent event = new FilterSwitchEvent();
                event.filterId = filter.getDisplayName();
                event.filterName = FuCore.getInstance().getContext().getString(R.string.str_filter);
                event.fromUser = from == 2;
                EventCenter.getInstance().post(event);
                // An open panel selects the filter itself; otherwise it is applied here. The switch
                // event is still posted.
                if (!FilterSwitchController.getInstance().selectId(filter.getResourceId())) {
                    onEffectInfoChanged(filter);
                }

                return false;
            }
        }
    }

    /**
     * Sizes gridStatusView to the preview: the full screen height at ratio 0, four thirds of the
     * width at ratio 1 (a width of 1080 gives 1440), and a square otherwise, lowered by topOffset
     * plus previewOffset.
     */
    private void updateGridLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5366,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5366,
                    new Class[0], Void.TYPE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.gridStatusView.getLayoutParams();
            layoutParams.width = FuUtil.getScreenWidth();
            layoutParams.topMargin = 0;
            if (this.cameraRatio == 0) {
                layoutParams.height = FuUtil.getScreenHeight();
            } else if (this.cameraRatio == 1) {
                layoutParams.height = (int) (FuUtil.getScreenWidth() * 4 / 3.0F);
            } else {
                layoutParams.height = FuUtil.getScreenWidth();
                layoutParams.topMargin = this.topOffset + this.previewOffset;
            }

            this.gridStatusView.setLayoutParams(layoutParams);
        }

    }

    /**
     * On a notched screen the baseline takes the notch height and the tool bar moves up by 45 % of
     * it. Example: an 80 px notch gives an 80 px baseline and a tool bar top margin of -36.
     */
    private void adjustBaseLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5367,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5367,
                    new Class[0], Void.TYPE);
        } else {
            int topHeight = ImmersiveUtils.getNotchHeight(this.getContext());
            if (topHeight > 0) {
                baseLineView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, topHeight);

                baseLineView.setLayoutParams(params);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
                layoutParams.topMargin = (int) (((float) topHeight) * -0.45F);
                toolBar.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Mode 1 also re-derives the sticker state from setting status 7.
     */
    public void setCameraType(int cameraType) {
        if (PatchProxy.isSupport(new Object[]{cameraType}, this, changeQuickRedirect, false,
                5368, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraType}, this, changeQuickRedirect, false,
                    5368, new Class[]{Integer.TYPE},
                    Void.TYPE);
        } else {
            cameraMode = cameraType;
            if (cameraMode == 1) {
                updateSceneMode();
            }

        }
    }

    /**
     * Sticker rendering is on exactly when setting status 7 is on.
     */
    private void updateSceneMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                5369, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    5369, new Class[0],
                    Void.TYPE);
        } else {
            if (settingController.isStatusOn(7)) {
                setStickerEnabled(true);
            } else {
                setStickerEnabled(false);
            }

        }
    }

    /**
     * The shutter is disabled while the camera is released; onResetDone, onFuCameraReady and
     * setFullScreenMode enable it again.
     */
    @Override
    public void onCameraReleased() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5370,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5370,
                    new Class[0], Void.TYPE);
        } else {
            super.onCameraReleased();
            this.setCaptureEnabled(false);
        }
    }

    /**
     * After a camera reset, the shutter is enabled, status 7 turns stickers back on, and a
     * selected blur button reapplies the effect with the same id as
     * BIGGER_SPRING_CAMERA_EFFECT_ID.
     */
    @Override
    public void onResetDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5371,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5371,
                    new Class[0], Void.TYPE);
        } else {
            super.onResetDone();
            this.setCaptureEnabled(true);
            if (settingController.isStatusOn(7)) {
                setStickerEnabled(true);
            }

            this.onCameraStart();
            if (blurCameraButton.isSelected()) {
                IEffectInfo blurInfo = DataCenter.getInstance().getEffectDao().getEffectById(810096L);
                if (blurInfo != null) {
                    mFrameRenderer.applyEffectInfo(blurInfo);
                    mFrameRenderer.setEffectEnabled(blurInfo.getUnzipUrl(), true);
                }
            }

        }
    }

    /**
     * Stamps cameraInitTime for the open_capture_time reports, installs the direction listener
     * only when the debug direction label exists, refreshes soft light and starts background init.
     */
    @Override
    public void onCameraOpened() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5372,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5372,
                    new Class[0], Void.TYPE);
        } else {
            super.onCameraOpened();
            cameraInitTime = System.currentTimeMillis();
            if (mDirectionDetector != null && directionText != null) {
                mDirectionDetector.setDirectionListener(new CameraFragmentCallback());
            }

            this.updateBeautyState();
            LaunchInitManager.getInstance().initInBackground();
            FuApplication.markLaunchStep("MultiCameraFragment onCameraInited");
        }
    }

    /**
     * The shutter is still enabled after a failed open, and background init still starts.
     */
    @Override
    public void onCameraOpenFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5373,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5373,
                    new Class[0], Void.TYPE);
        } else {
            super.onCameraOpenFailed();
            this.setCaptureEnabled(true);
            LaunchInitManager.getInstance().initInBackground();
        }
    }

    /**
     * Lays out the controls for the current ratio each time the fragment starts.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5374,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5374,
                    new Class[0], Void.TYPE);
        } else {
            super.onStart();
            this.updateCameraLayout();
        }
    }

    /**
     * Resets the bottom bar with ratio id 1002, pauses the recorder and stops frame reporting.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5375,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5375,
                    new Class[0], Void.TYPE);
        } else {
            super.onPause();
            this.bottomBar.reset(1002);
            this.filterController.onPause();
            FrameReporter.getInstance().stop();
        }
    }

    /**
     * Stops the saving spinner before the base class stops.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5376,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5376,
                    new Class[0], Void.TYPE);
        } else {
            this.captureFlashView.clearAnimation();
            this.captureFlashView.setVisibility(View.GONE);
            super.onStop();
        }

    }

    /**
     * Used by initViews; applyGridItem repeats the same listener and duration setup when a
     * template is chosen.
     */
    public void setupCameraGrid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5377,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5377,
                    new Class[0], Void.TYPE);
        } else {
            GridCameraManager.getInstance().setListener(this.gridListener);
            GridCameraManager.getInstance().setGridStruct(GridTemplates.getTemplate(this.flashMode));
            this.bottomBar.setRecordDuration(15000.0F);
        }
    }
    /**
     * Effect id that onSelectedChanged applies and enables together with the blur button;
     * onResetDone uses the same value as a literal.
     */
    private static final long BIGGER_SPRING_CAMERA_EFFECT_ID = 810096;
    /**
     * Minimum gap tryStartRecording requires between lastClickTime and a recording start.
     */
    private static final long SHUTTER_CLICK_DEBOUNCE_MS = 500;
    /**
     * Value of cameraMode for photo mode.
     */
    private static final int TYPE_PHOTO = 0;
    /**
     * Gates loading the latest gallery item in onFragmentVisible and showing the controls in
     * refreshState.
     */
    private boolean autoFocusEnabled = true;
    /**
     * Set by a volume-key press that triggered a capture. While it is set, further key downs are
     * swallowed; the key up releases the shutter and clears it. recoverAllAction and
     * onFragmentVisible also clear it.
     */
    boolean flagPaused = false;
    /**
     * Set in onFragmentVisible; while it is true, onFragmentInvisible closes the filter panel.
     */
    boolean checkOnInvisible = true;

    /**
     * Handles the blur button. It picks the icon set; when selected, it focuses on the content
     * centre, shows the hint and enables the blur effect, and when deselected it hides the hint
     * and disables the effect. The choice is reported and saved as open or close under
     * SYS_CAMERA_BLUR.
     */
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
        // Light (_w) icons are used at ratios 2 and 3, on tall screens, and at ratio 1 on notched
        // screens; otherwise the dark icons are used.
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

        // Both branches below use this info; when the effect for this id is missing from the
        // effect store, the renderer is left untouched.
        IEffectInfo beFog = DataCenter.getInstance().getEffectDao().getEffectById(BIGGER_SPRING_CAMERA_EFFECT_ID);
        if (isSelected) {
            long now = SystemClock.uptimeMillis();
            // A synthetic ACTION_DOWN at the horizontal centre of the background and the vertical
            // centre of its content area, with an event time 100 ms after its down time.
            MotionEvent downEvent = MotionEvent.obtain(
                    now,
                    now + 100,
                    MotionEvent.ACTION_DOWN,
                    cameraBgView.getMeasuredWidth() / 2,
                    cameraBgView.getTopRectHeight() + cameraBgView.getContentViewHeight() / 2,
                    0);
            // Goes through the base class's onSingleTap only, so it focuses (with the blur
            // animation) but never reaches this class's capture branches.
            super.onSingleTap(downEvent);
            //显示(光晕效果提示)
            blurHintView.setVisibility(View.VISIBLE);
            hideBlurHintLater();
        } else {
            blurHintView.setVisibility(View.GONE);
        }

        // The effect info is applied only when turning on; enabling and disabling both go through
        // setEffectEnabled with its unzip URL.
        if (isSelected && beFog != null) {
            mFrameRenderer.applyEffectInfo(beFog);
        }

        if (beFog != null) {
            mFrameRenderer.setEffectEnabled(beFog.getUnzipUrl(), isSelected);
        }

        String value = isSelected ? "open" : "close";
        StatsManager.reportKeyValue("click_setting_blur", "status", value);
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
        blurHintView.clearAnimation();
        blurHintView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5513, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5513, new Class[0], Void.TYPE);
                    return;
                }
                if (blurHintView.getVisibility() == View.VISIBLE)
                    blurHintView.startAnimation(animation);
            }

        }, 2500);

    }

    public void setPendingEffect(String pendingEffect, int pendingWidth, int cameraFacing, String filterName, float faceModeLevel) {
        if (PatchProxy.isSupport(new Object[]{pendingEffect, new Integer(pendingWidth), new Integer(cameraFacing), filterName, new Float(faceModeLevel)}, this, changeQuickRedirect, false, 5380, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pendingEffect, new Integer(pendingWidth), new Integer(cameraFacing), filterName, new Float(faceModeLevel)}, this, changeQuickRedirect, false, 5380, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        if (settingController.isStatusOn(6)) {
            setBlurMode(false);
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
        mSwitchDeadline = System.currentTimeMillis();
    }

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
        if (effectController != null) {
            effectController.onBarShow();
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
        if (isCountdownRunning) {
            return true;
        }

        if (hasTimer && isPanelActive()) {
            if (isRecording) {
                bottomBar.stopRecording();
            } else {
                tryStartRecording();
            }
        }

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
        if (System.currentTimeMillis() - lastClickTime <= SHUTTER_CLICK_DEBOUNCE_MS) {
            return;
        }
        if (!PermissionUtils.hasPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})) {
            cameraPermissionHelper.checkShowAudioPermission(getActivity());
            return;
        }
        if (effectController.isEffectPanelShown()) {
            isCameraSwitched = true;
            onFilterHide();
        } else {
            StickerState.getInstance().lastSelectedId = "";
        }
        int countdownOption = settingController.getStatus(3);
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
        if (mDirectionDetector != null) {
            cameraFacing = mDirectionDetector.getCameraFacing();
            cameraDirection = mDirectionDetector.getDirection();
        }
        if (h5EntranceButton != null) {
            h5EntranceButton.setVisibility(View.GONE);
        }
        bottomBar.prepareRecording();
        recordStartTime2 = startRecord();
        recordBeginTime = SystemClock.uptimeMillis();

        hideControls();
        cameraTypeView.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        filterController2.startBlink(beautyIcon);
        beautyLabel.setText("00:00");
        if (cameraRatio == 0) {
            beautyLabel.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            beautyLabel.setTextColor(getContext().getResources().getColor(R.color.main_not_fullscreen_color));
        }
        mMediaId = UUID.randomUUID().toString();
        reportLongVideo();
    }


    public void setPendingEffectWithSource(Frame2 frame2, int pendingWidth, int cameraFacing, String filterName, float faceModeLevel, boolean isFrontCamera) {
        if (PatchProxy.isSupport(new Object[]{frame2, new Integer(pendingWidth), new Integer(cameraFacing), filterName, new Float(faceModeLevel), new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5387, new Class[]{Frame2.class, Integer.TYPE, Integer.TYPE, String.class, Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame2, new Integer(pendingWidth), new Integer(cameraFacing), filterName, new Float(faceModeLevel), new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5387, new Class[]{Frame2.class, Integer.TYPE, Integer.TYPE, String.class, Float.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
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
        GridCameraManager.getInstance().clearListener();
        mMainHandler.removeCallbacks(afterCaptureAction);
        DataCenter.getInstance().getTemplateStore().removeListener(cacheListener);
        EventBus.getInstance().removeListener("ClickBeautyEvent", beautyClickListener);
        EventBus.getInstance().removeListener("ShowBodyTipsEvent", bodyTipsListener);
        EventBus.getInstance().removeListener("SelectFilterEvent", selectFilterListener);
        EventBus.getInstance().removeListener("UpdateSceneRecommendFilterEvent", eventListenerB);
        EventBus.getInstance().removeListener("HideSettingContentEvent", hideSettingListener);
        EventBus.getInstance().removeListener("MediaUpdateEvent", mediaUpdateListener);
        EventBus.getInstance().removeListener(FacePointsEvent.ID, faceDetectListener);
        EventBus.getInstance().removeListener("UpdateDeviceInfoEvent", deviceInfoListener);
        EventBus.getInstance().removeListener("MediaCodecCrashEvent", codecCrashListener);
        EventBus.getInstance().removeListener("SettingContentShowTriggerEvent", settingShowListener);
        com.lm.camerabase.eventbus.EventBus.getInstance().unsubscribe(FlagEvent.ID, cameraCallbackB);
        com.lm.camerabase.eventbus.EventBus.getInstance().unsubscribe("CaptureSampleEvent", captureSampleListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Void.TYPE);
            return;
        }
        if (effectController != null) {
            effectController.onDestroy();
        }
        EventBus.getInstance().removeListener("H5EntranceDataOkEvent", eventListenerH);
        EventBus.getInstance().removeListener("EncoderStopEvent", encoderStopListener);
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

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (autoFocusEnabled) {
            loadRecentMedia();
        }
        flagPaused = false;
        checkOnInvisible = true;
        settingController.onCameraClose();
        recoverAllAction();
        if (effectController != null) {
            effectController.setPanelHidden(false);
        }
        showControls();
        bottomBar.onFragmentVisible();
        setFullScreenMode(false);
        refreshState();

        BaseActivity2.enterFullScreen((BaseActivity2) getActivity());

        gridStatusView.setMaskActive(true);

        refreshState();
        if (isBusy) {
            pauseCameraPreview();
            bottomBar.setButtonStatus(3);
            hideControls();
        }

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
                            setBlurMode(true);
                        }
                    } else {
                        if (cameraMode != TYPE_PHOTO) {
                            setBlurMode(true);
                        }
                    }
                }
            }

        }, 100);
        captureFlashView.clearAnimation();
        captureFlashView.setVisibility(View.GONE);
        lastClickTime = System.currentTimeMillis();
        FaceDetector2.getInstance().addListener(innerListener);
        //添加操作位设置 添加运营的引流内容
        OperationTypeData operationTypeData = CameraTypeManager.INSTANCE.getCurrentType();
        if (operationTypeData != null) {
            if (operationTypeData.getId() != cameraTypeView.getOperationId()) {
                Map<String, String> reportData = new HashMap<>(2);
                reportData.put("project", cameraTypeView.getOperationTitle());
                reportData.put("url", cameraTypeView.getOperationDeeplink());
                StatsManager.getInstance().sendEvent("show_operation_option_main", reportData, new ReportChannel[]{ReportChannel.TOUTIAO});
            }
            cameraTypeView.showOperationItem2(operationTypeData.getId(), operationTypeData.getTitle(), operationTypeData.getDeeplink(), operationTypeData.getHasShowAnim());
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
                if (!PermissionUtils.hasPermissions(FuCore.getInstance().getContext(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    if (!isPermissionDialogShowing()) {
                        checkStoragePermission();
                    }
                    return;
                }
                // The task helper is switched to query mode 3 and media type 3 only when either one differs.
                if (CacheManager.getTaskHelper().getQueryMode() != 3
                        || CacheManager.getTaskHelper().getMediaType() != 3) {
                    //设置加载的媒体和排序方式
                    CacheManager.getTaskHelper().configure(3, 3);
                }
                //从缓存中获取
                MediaModels.MediaItem item = CacheManager.getTaskHelper().getCurrentMedia();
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
            if (galleryLoader == null || item.dateAdded != galleryLoader.dateAdded) {
                //更新最近一张图片
                galleryLoader = item;
                loadPreviewThumb(item.getDisplayName(), item.getType(), false);
            }
            Logger2.debug(TAG, "get recently media item = " + galleryLoader.getDisplayName() + "  type = " + galleryLoader.getType());
        } else {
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
    private boolean captureInProgress = false;
    private boolean waitingForResult = false;

    private void loadPreviewThumb(String filePath, int type, boolean animate) {
        int width = galleryPreviewLayout.getWidth() - 2;
        String sourceType = "";
        int rotation = 0;
        ImageParams.FileSize size = null;
        if (type == 1) {
            sourceType = "file://";
            rotation = com.lemon.faceu.common.faceutils.BitmapUtil.readExifRotation(filePath);
            size = new ImageParams.FileSize();
            PointF scaledSize = BitmapUtil.getFitSizeFromFile(width, width, filePath);
            size.height = (int) scaledSize.y;
            size.width = (int) scaledSize.x;
        } else if (type == 2) {
            sourceType = "video://";
            size = new ImageParams.VideoSize();
            size.width = width;
            size.height = width;
            ((ImageParams.VideoSize) size).frameIndex = 3;
        }

        final int fRotation = rotation;
        ImageLoader.getInstance().load(sourceType.concat(filePath), size, CacheFactory.getCommonCache(),
                new ImageLoadService.ImageLoadCallback() {
            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        galleryImageReady = true;
                        setGalleryIcon(bitmap, fRotation, animate);
                        albumIcon.setVisibility(View.GONE);
                        if (!controlsHidden)
                            galleryPreviewLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private void setGalleryIcon(Bitmap bitmap, int rotation, boolean animate) {
        if (bitmap == null || bitmap.isRecycled()) {
            String cause = "";
            if (bitmap == null) {
                cause = " bitmap == null ";
            } else {
                cause = " bitmap.isRecycled ";
            }
            com.bytedance.crash.util.NpthLog.logCatchError(new Throwable(cause));
            Logger2.debug("MultiCameraFragment", " setGalleryBtnIcon -- failure : " + cause);
            galleryImageReady = false;
            galleryPreviewLayout.setVisibility(View.GONE);
            albumIcon.setVisibility(View.VISIBLE);
            return;
        }
        // only right-angle orientations need the bitmap rotated
        if (rotation == 90 || rotation == 270 || rotation == 180) {
            bitmap = BitmapUtil.rotateBitmap(bitmap, rotation);
        }
        filterController2.stopAnimation(galleryPreviewLayout);
        avatarImage.setImageBitmap(bitmap);
        if (animate)
            filterController2.playScaleBounce(galleryPreviewLayout);
    }

    private boolean isFlashSupported2() {
        CaptureSettings settings = CameraViewHelper.INSTANCE.getCaptureSettings(mFuCameraView);
        return settings != null && settings.flipped && (SvrDeviceInfo.cameraInfo.supportFrontFlash || (Build.VERSION.SDK_INT >= 24 && hasFrontFlash())) && settings.fullScreen;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasFrontFlash() {

        if (cachedFlag != null) {
            return cachedFlag;
        }
        cachedFlag = false;
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == 0) {
                    cachedFlag = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Logger2.info("MultiCameraFragment", "getCameraCharacteristics isFrontFlashAvailable ： " + cachedFlag);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.errorWithTrace("MultiCameraFragment", "getCameraCharacteristics has exception ", e);
        }
        return cachedFlag;
    }

    void refreshState() {
        if (!isBusy && autoFocusEnabled) {
            setControlsVisible(true);
        } else {
            setControlsVisible(false);
        }
    }

    @Override
    public void onFragmentInvisible(FuFragment prevFragment) {
        onCameraPause();
        if (getActivity() == null) {
            return;
        }
        if (isPanelActive() && isRecording) {
            waitingEncoderStop = false;
            bottomBar.stopGuide();
            bottomBar.reset(1003);
        }
        Logger2.info("MultiCameraFragment", "onFragmentInvisible");
        setFullScreenMode(false);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (countdownTimer != null) {
            isCountdownRunning = false;
            countdownTimer.cancel();
        }
        if (checkOnInvisible) {
            closeFilterPanel();
        }
        if (!skipPause) {
            pauseCameraPreview();
        } else {
            skipPause = false;
        }
        if (isEffectApplied) {
            isEffectApplied = false;
        } else {
            hideControls();
        }
        bottomPanelController.onCaptureFinish();
        bottomBar.resumeLayout();
        setStickerEnabled(false);
        OverlayHelper.hide(frontLightView, getActivity());
        if (effectController != null) {
            effectController.showBarItems();
        }
        FaceDetector2.getInstance().removeListener(innerListener);
        super.onFragmentInvisible(prevFragment);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle resultArgs, Bundle extras) {
        switch (requestCode) {
            case 108:
                break;
            case 1:
            case 3:
                resumeCameraPreview();
                applyDefaultGridItem();
                bottomBar.prepareLayout();
                break;
            case 2:
            case 4:
                resumeCameraPreview();
                break;
            case 12:
                captureInProgress = false;
                break;
            case 1001:
                if (-1 == resultCode) {
                    pauseCameraPreview();
                    GridCameraManager.getInstance().compose();
                } else {
                    applyDefaultGridItem();
                }
                break;
            case 5:
                resumeCameraPreview();
                waitingForResult = false;
                break;
        }

        if (requestCode == 1 || requestCode == 5) {
            onCameraStart();
        }
        if (requestCode == 1 || requestCode == 3) {
            refreshVideoTip();
        } else if (requestCode == 292) {
            if (-1 == resultCode) {
                PermissionManager.goToAppSettings(getActivity());
                Map<String, String> properties = new HashMap<>();
                properties.put("permission", "mic");
                StatsManager.reportWithChannels("click_allow_own_popup", properties,
                        new ReportChannel[]{ReportChannel.TOUTIAO});
            }
            cameraPermissionHelper.permissionDialogShowing = false;
        }
        super.onFragmentResult(requestCode, resultCode, resultArgs, extras);
    }

    @Override
    public void setFragmentInvisible() {
        super.setFragmentInvisible();
    }

    @Override
    public void forbidAllAction() {
        super.forbidAllAction();
        settingController.forbidAllAction();
    }

    @Override
    public void recoverAllAction() {
        super.recoverAllAction();
        settingController.recoverAllAction();
        countdownText.setVisibility(View.INVISIBLE);
        isRecording = false;
        flagPaused = false;
        bottomBar.recoverAllAction();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    void applyEffectParam(int position) {
        if (seekBars[1].getVisibility() != View.VISIBLE) {
            mFilterGroup.setFirstValue(position);
        } else {
            seekBarLabels[0].setText(MessageFormat.format("value: {0}", seekBars[0].getProgress()));
            mFilterGroup.setValues(seekBars[0].getProgress(), seekBars[1].getProgress(), seekBars[2].getProgress());
        }

    }

    @Override
    public void updateCameraLayout() {
        super.updateCameraLayout();
        boolean isIgnoredRatio = cameraRatio == 1;
        boolean isRatio1920 = cameraRatio == 2;
        boolean isRatio9958 = cameraRatio == 3;
        boolean use1986Theme = isRatio1920 || isRatio9958 || (isIgnoredRatio && frontCameraMode) || isScreenTall;
        if (effectController != null) {
            effectController.setContainerId(cameraRatio);
        }

        switchCameraButton.setBackgroundResource(use1986Theme ? R.drawable.ic_turn_n_w : R.drawable.ic_turn_n);
        blurCameraButton.setBackgroundResource(use1986Theme ?
                (blurCameraButton.isSelected() ? R.drawable.ic_focus_p_w : R.drawable.ic_focus_n_w) :
                (blurCameraButton.isSelected() ? R.drawable.ic_focus_p : R.drawable.ic_focus_n));

        if (settingController != null) {
            settingController.onSettingChanged(2, use1986Theme ? R.drawable.ic_more_n_w : R.drawable.ic_more_n);
        }

        albumIcon.setBackgroundResource(cameraRatio != 0 ? R.drawable.ic_album_n_w : R.drawable.ic_album_n);
        galleryPreviewLayout.setBackgroundResource(use1986Theme ? R.drawable.bg_picture_preview_black : R.drawable.bg_picture_preview);

        CameraRatioChangeEvent event = new CameraRatioChangeEvent();
        event.ratioChanged = cameraRatio != 0;
        EventBus.getInstance().post(event);
        bottomBar.updateCameraRatio(cameraRatio);

        if (cameraRatio == 0) {
            bottomMaskView.setVisibility(View.VISIBLE);
        } else {
            bottomMaskView.setVisibility(View.GONE);
        }
        if (use1986Theme) {
            effectsButton.setBackgroundResource(R.drawable.ic_line_p_w);
        } else {
            effectsButton.setBackgroundResource(R.drawable.ic_line_p);
        }

        if (isRatio9958) {
            halfOvalSelectView.setHoverBackgroundColor(Color.WHITE);
        } else {
            applySceneHoverColor(SceneFilterCache.sceneFilterMap.get(currentSceneId));
        }

        ViewGroup.MarginLayoutParams gestureParams = (ViewGroup.MarginLayoutParams) mGestureBgLayout.getLayoutParams();

        RelativeLayout.LayoutParams mgParams = (RelativeLayout.LayoutParams) mGpuImageContainer.getLayoutParams();

        RelativeLayout.LayoutParams beautyLayout = (RelativeLayout.LayoutParams) beautyBodyTipView.getLayoutParams();
        // center the tip vertically on the preview container
        beautyLayout.topMargin = mgParams.topMargin + (mgParams.height - beautyLayout.height) / 2;

        int countdownTextHeight = countdownText.getHeight();
        if (countdownTextHeight == 0) {
            countdownTextHeight = FuUtil.dipToPx(140.0F);
        }

        ViewGroup.MarginLayoutParams countdownParams = (ViewGroup.MarginLayoutParams) countdownText.getLayoutParams();

        float gestureBgTop = gestureParams.topMargin + (gestureParams.height - countdownTextHeight) / 2.0f;
        countdownParams.topMargin = (int) gestureBgTop;

        compositionView.setLayoutParams(mGestureBgLayout.getLayoutParams());

        beautyController.updatePosition(isScreenTall, cameraRatio);

        adjustBottomLayout();

        cameraTypeView.setFullscreen(cameraRatio == 0);

        itemListView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemListView.getLayoutParams();
                int destTopMargin = cameraBgView.getContentViewHeight() / 2 + cameraBgView.getTargetRectTopHeight()
                        - itemListView.getMeasuredHeight() / 2;
                if (lp.topMargin == 0) {
                    lp.topMargin = destTopMargin;
                    itemListView.setLayoutParams(lp);
                } else {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(lp.topMargin, destTopMargin);
                    valueAnimator.setDuration(200L);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animValue) {
                            lp.topMargin = (Integer) animValue.getAnimatedValue();
                            itemListView.setLayoutParams(lp);
                        }
                    });
                    valueAnimator.start();

                }
            }
        });
    }// 相机权限控制器

    protected boolean interactionLocked = false;
    private boolean inputBlocked = false;
    private boolean isVideoMode = false;// 定时拍摄倒数显示

    private boolean effectChanged;

    private void adjustBottomLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5405, new Class[0], Void.TYPE);
            return;
        }

        int margin = cameraBgView.getTargetRectBottomHeight();
        if (cameraRatio == 3) {
            margin -= FuUtil.dipToPx(66.0F);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomTextBgView.getLayoutParams();
        params.bottomMargin = animContainer.getMeasuredHeight() * 144 / 708;
        bottomTextBgView.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) animContainer.getLayoutParams();
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params2.bottomMargin = margin;
        animContainer.setLayoutParams(params2);

        animContainer.setVisibility(View.VISIBLE);

        halfOvalSelectView.setPaddingBottom(margin);

        updateTextBgMargin(0.0F);
    }

    private void updateTextBgMargin(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 5406, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 5406, new Class[]{float.class}, Void.TYPE);
            return;
        }

        int margin = cameraBgView.getTargetRectBottomHeight();
        if (cameraRatio == 3) {
            margin -= FuUtil.dipToPx(66.0F);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sceneTipsView.getLayoutParams();
        layoutParams.bottomMargin = (int) (margin + HalfOvalSelectView.BOTTOM_HEIGHT + HalfOvalSelectView.SELECTED_RADIUS * 2 + HalfOvalSelectView.SPACING + HalfOvalSelectView.SPACING * progress);
        sceneTipsView.setLayoutParams(layoutParams);
    }

    @Override
    public void onSizeChanged2(int size, int ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size), new Integer(ratio)}, this, changeQuickRedirect, false, 5407, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size), new Integer(ratio)}, this, changeQuickRedirect, false, 5407, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        selectRect(size, ratio);
        updateCameraRatio(GridTemplates.getTemplate(ratio).getRatioIndex(), false);
    }

    /**
     * 多宫格选择布局
     */
    private boolean selectRect(int ratioIndex, int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratioIndex), new Integer(id)}, this, changeQuickRedirect, false, 5408, new Class[]{int.class, int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(ratioIndex), new Integer(id)}, this, changeQuickRedirect, false, 5408, new Class[]{int.class, int.class}, Boolean.TYPE);
        }

        String preRatio = this.getAspectRatio(ratioIndex, this.flashMode);
        this.flashMode = id;

        FuCore.getInstance().getCommonPrefs().setInt("USER_INFO_MULTI_RECT_SELECTED_ID", id);
        GridTemplate template = GridTemplates.getTemplate(id);
        aspectRatio = getAspectRatio(ratioIndex, id);

        boolean isDefaultGridMode = (template.getId() == -1);
        selectGridItem(template);

        if (isDefaultGridMode) {
            settingController.onSettingChanged(2, R.drawable.camera_setting_green);
        } else {
            boolean isTall = isScreenTall
                    || this.cameraRatio == 2
                    || (this.cameraRatio == 1 && this.frontCameraMode)
                    || (this.cameraRatio == 3);
            settingController.onSettingChanged(2,
                    isTall ? R.drawable.ic_more_n_w : R.drawable.ic_more_n);
        }


        return !aspectRatio.equals(preRatio);
    }

    void selectGridItem(GridTemplate gridStruct) {
        if (PatchProxy.isSupport(new Object[]{gridStruct}, this, changeQuickRedirect, false, 5409, new Class[]{GridTemplate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gridStruct}, this, changeQuickRedirect, false, 5409, new Class[]{GridTemplate.class}, Void.TYPE);
            return;
        }
        this.applyGridItem(gridStruct, true);
    }

    void applyGridItem(GridTemplate gridStruct, boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{gridStruct, new Byte(immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5410, new Class[]{GridTemplate.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gridStruct, new Byte(immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5410, new Class[]{GridTemplate.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        int flag = gridStruct.getId() == -1 ? 1 : 0;
        if (gridSelectedFlag != flag) {
            gridSelectedFlag = flag;
        }

        if (immediately) {
            GridCameraManager.getInstance().setGridStruct(gridStruct);
            bottomBar.setButtonStatus(0);
            bottomBar.setRecordDuration(15000.0F);
            refreshState();
        } else {
            bottomBar.setButtonStatus(0);
            bottomBar.setRecordDuration(15000.0F);
        }

        GridCameraManager.getInstance().setListener(this.gridListener);
        gridStatusView.setVisibility(View.VISIBLE);
        gridStatusView.update(cameraRatio);
    }

    @Override
    public void updateCameraRatio(int ratioLevel, boolean anim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratioLevel), new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5411, new Class[]{int.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratioLevel), new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5411, new Class[]{int.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.cameraRatio != ratioLevel) {
            setCaptureEnabled(false);
        }

        super.updateCameraRatio(ratioLevel, anim);
        updateGridLayout();
    }

    @Override
    public void prepareCameraSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5412, new Class[0], Void.TYPE);
            return;
        }
        super.prepareCameraSwitch();
        this.cameraTypeView.setSwitchAble(false);
        setCaptureEnabled(false);
    }

    @Override
    public void onFuCameraReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5413, new Class[0], Void.TYPE);
            return;
        }
        super.onFuCameraReady();
        this.cameraTypeView.setSwitchAble(true);
        setCaptureEnabled(true);
    }

    public void setCaptureEnabled(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5414, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5414, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.bottomBar.setShutterEnabled(flag);
    }

    void applyDefaultGridItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5415, new Class[0], Void.TYPE);
            return;
        }
        this.selectGridItem(GridCameraManager.getInstance().getGridStruct());
    }

    @Override
    public void onTypeChanged(EffectType effectType) {
        if (PatchProxy.isSupport(new Object[]{effectType}, this, changeQuickRedirect, false, 5416, new Class[]{EffectType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectType}, this, changeQuickRedirect, false, 5416, new Class[]{EffectType.class}, Void.TYPE);
            return;
        }
        super.onTypeChanged(effectType);

        settingController.onShow();

        effectChanged = true;
        bottomBar.resetState();

        if (effectController != null) {
            effectController.showEffectBar();
        }
        hideSceneTipsText2();
        halfOvalSelectView.setVisibility(View.INVISIBLE);

        if (effectType == EffectType.BeautyType) {
            itemListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onEffectSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5417, new Class[0], Void.TYPE);
            return;
        }
        super.onEffectSelected();
    }

    @Override
    public void onEffectCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5418, new Class[0], Void.TYPE);
            return;
        }

        if (effectController != null) {
            effectController.showEffectBar();
        }

        if (!isRecording) {
            super.onEffectCleared();
        }

        if (!StringUtils.isEmpty(sceneTipsView.getText().toString())) {
            sceneTipsView.setDarkMode(true);
            sceneTipsView.setAlpha(0.6f);
            sceneTipsView.setVisibility(View.VISIBLE);
        }
        halfOvalSelectView.setVisibility(View.VISIBLE);

        if (!VersionConfig.isTestEnv()) {
            itemListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFilterChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5419, new Class[0], Void.TYPE);
            return;
        }
        if (isEffectShowing()) {
            settingController.onReset();
        }
        super.onFilterChanged();
    }

    @Override
    public boolean closeEffectPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5420, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5420, new Class[0], Boolean.TYPE);
        }
        if (effectChanged) {
            effectChanged = false;
            isRecordingEnabled = true;
            bottomBar.restoreState();
        }

        return super.closeEffectPanel();
    }

    @Override
    public void onFilterHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5421, new Class[0], Void.TYPE);
            return;
        }
        PoseTracker.setPoseChecked(true);

        closeEffectPanel();
    }

    @Override
    public boolean closeFilterPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5422, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5422, new Class[0], Boolean.TYPE);
        }
        if (effectChanged) {
            effectChanged = false;
            isRecordingEnabled = true;
            bottomBar.restoreState();
        }
        return super.closeFilterPanel();
    }

    @Override
    public void onLevelChanged(int level, boolean callback2VM) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level), new Byte(callback2VM ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5423, new Class[]{int.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level), new Byte(callback2VM ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5423, new Class[]{int.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onLevelChanged(level, callback2VM);
    }

    // 整体控制布局遮挡状态
    private void setControlsVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5424, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5424, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (visible) {
            bottomBarView.setVisibility(View.VISIBLE);
        } else {
            bottomBarView.setVisibility(View.GONE);
        }
        this.settingController.setZoomEnabled(visible);
        this.countdownText2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5425, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5425, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }
        if (inputBlocked) {
            return true;
        }

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && isVideoMode && childFragment == null) {
            return true;
        }

        if (interactionLocked) {
            return true;
        }

        if (!isVisibleState()) {
            return super.onKeyDown(keyCode, event);
        }

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && isFrontCameraSupported()) {
            return super.onKeyDown(keyCode, event);
        }

        if (isCountdownRunning) {
            return true;
        }

        if (flagPaused) {
            return true;
        }

        if (isRecording && !isPanelActive()) {
            return true;
        }

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_BACK) && isRecording && this.isPanelActive()) {
            bottomBar.stopRecording();
            return true;
        }

        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (settingController.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }

        settingController.onKeyDown(keyCode, event);

        if (!this.mCameraReady || this.cameraPermissionHelper.permissionDialogShowing) {
            return super.onKeyDown(keyCode, event);
        }

        // 音量键按下：拍照或开始录制，松开时在 onKeyUp 中处理
        flagPaused = true;
        clickSource = "click_volumn";
        hasPhotoTriggerSource = true;
        lastTakeTag = "click_volumn";
        hasTrackSource = true;

        if (this.isPanelActive()) {
            this.tryStartRecording();
        } else {
            bottomBar.pressShutter();
        }

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5426, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5426, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }
        if (inputBlocked) {
            return true;
        }

        if (!isVisibleState()) {
            return super.onKeyUp(keyCode, event);
        }

        if (flagPaused) {
            flagPaused = false;
            bottomBar.releaseShutter();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    private void maybeShowPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5427, new Class[0], Void.TYPE);
            return;
        }
        boolean isPanelEnabled = false;

        if (!this.isFrontCamera() && settingController.isStatusOn(6)) {
            isPanelEnabled = true;
        }

        if (settingController.isStatusOn(7)) {
            isPanelEnabled = true;
        }

        if (isPanelEnabled) {
            this.setStickerEnabled(true);
        }
    }

    void onCaptureTrigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5428, new Class[0], Void.TYPE);
            return;
        }
        long delay = 500;
        boolean shouldPlayAnim = false;

        if (isHqTakePictureSupported() || isExtraQualityEnabled()) {
            if (settingController.isStatusOn(7)) {
                this.setStickerEnabled(true);
            } else if (settingController.isStatusOn(6)) {
                if (!isFrontCamera()) {
                    this.setMakeupEnabled(true);
                    delay = 200;
                } else {
                    if (isFlashSupported2()) {
                        this.setStickerEnabled(true);
                        delay = 200;
                    } else {
                        shouldPlayAnim = true;
                    }
                }
            }
        } else {
            if (!isFrontCamera()) {
                this.setStickerEnabled(true);
            } else {
                if (isFrontCamera()) {
                    shouldPlayAnim = true;
                }
            }
        }

        if (shouldPlayAnim) {
            this.setStickerEnabled(true);

            // 闪屏
            frontLightView.setBackgroundColor(Color.WHITE);
            OverlayHelper.show(frontLightView, getActivity(), mainHandler);

            afterCaptureAction.run();
        }

        this.forbidAllAction();
        final boolean _shouldPlayAnim = shouldPlayAnim;
        mainHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect; // 热修复开关

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5525, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5525, new Class[0], Void.TYPE);
                    return;
                }
                if (getActivity() != null) {
                    captureAndSavePicture(null);
                    if (_shouldPlayAnim) {
                        OverlayHelper.hide(frontLightView, getActivity());
                    }
                }
            }
        }, delay);
    }

    @Override
    public void onTouchMove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5429, new Class[0], Void.TYPE);
            return;
        }
        if (isCountdownRunning) {
            return;
        }

        PoseTracker.setPoseChecked(false);

        // 触摸事件先关闭展开面板
        closeEffectPanel();

        if (settingController.isStatusOn(4) && isPanelActive()) {
            if (isRecording) {
                bottomBar.stopRecording();
            } else {
                this.tryStartRecording();
            }
        } else if (settingController.isStatusOn(4)) {
            lastTakeTag = "click_blank";
            hasTrackSource = true;
            clickSource = "click_blank";
            hasPhotoTriggerSource = true;
            bottomBar.pressShutter();
        }
    }

    @Override
    public void onActionUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5430, new Class[0], Void.TYPE);
            return;
        }
        if (settingController.isStatusOn(4)) {
            if (!flagPaused) {
                if (isRecording) {
                    bottomBar.releaseShutter();
                }
            }
        }
    }

    @Override
    public int getCameraStatus() {
        return cameraRatio;
    }
    private String currentRatio;

    public void startFadeOutAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5431, new Class[0], Void.TYPE);
            return;
        }
        fadeAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        fadeAnimator.setDuration(500L).start();
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5526, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5526, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }

                if (MultiCameraFragment.this.getActivity() != null) {
                    MultiCameraFragment.this.setControlsAlpha(((Float)animation.getAnimatedValue()).floatValue());
                }
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5527, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5527, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                if (MultiCameraFragment.this.getActivity() == null) {
                    return;
                }
                MultiCameraFragment.this.hideControls();
                MultiCameraFragment.this.setControlsAlpha(1.0F);
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5432, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        isPaused = false;
        intelligentFaceEnabled = 1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_ENABLE_INTELLIGENT_FACE", 0);

    }

    /**
     * 处理拍照功能
     *
     * @param renderTextures 原始图片帧
     */
    private void handleCapturedPhoto(final Frame2 renderTextures, boolean saveToAlbum, final int
            phoneDirection, final int phoneOrigDegress) {
        if (PatchProxy.isSupport(new Object[]{renderTextures, new Byte(saveToAlbum ? (byte) 1 : (byte) 0), new Integer(phoneDirection), new Integer(phoneOrigDegress)}, this, changeQuickRedirect, false, 5433, new Class[]{Frame2.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{renderTextures, new Byte(saveToAlbum ? (byte) 1 : (byte) 0), new Integer(phoneDirection), new Integer(phoneOrigDegress)}, this, changeQuickRedirect, false, 5433, new Class[]{Frame2.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        setFullScreenMode(false);
        if (this.bottomPanelController.isAutoSave()) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5528, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5528, new Class[0], Void.TYPE);
                        return;
                    }
                    bottomPanelController.onCaptureFinish();
                }
            });
            this.bottomPanelController.savePicture(renderTextures, phoneOrigDegress, phoneDirection);
            return;
        }
        Bitmap bitmapTmp = renderTextures.getBitmap();
        DecorateManager.getInstance().setBitmap(bitmapTmp);
        DecorateManager.getInstance().setDecorateBitmap(bitmapTmp);
        DecorateManager.getInstance().setDecorateProcessor(renderTextures);

        this.isBusy = false;
        Bundle bundle = new Bundle();
        bundle.putInt("send_type", this.sendType);
        bundle.putInt("send_exit", this.initialSendType);
        bundle.putInt("phoneDirection", phoneDirection);
        bundle.putInt("phoneOrigDegress", phoneOrigDegress);
        bundle.putInt("camera_ratio", this.cameraRatio);
        bundle.putString("face_mode_name", this.currentFilterName);
        bundle.putString("face_mode_level", String.valueOf(this.faceModeLevel));
        bundle.putBoolean("come_from_multi_camera", true);
        bundle.putFloat("content_ratio", this.getCameraStatus());
        bundle.putBoolean("with_bottom_animation", false);
        bundle.putBoolean("need_set_content", true);
        if (this.sendType == 0) {
            bundle.putString("talkerId", this.talkerId);
            this.startChildFragmentClass(2, PictureDecorateFragment.class, bundle);
        } else {
            this.startChildFragmentClass(1, PictureDecorateFragment.class, bundle);
        }
    }

    /**
     * 处理录制视频的保存
     */
    private void saveVideo(final String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 5434, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 5434, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.isBusy = false;
        if (this.cameraMode == 1) {
            this.reportLongVideoFinish();
        }

        if (this.bottomPanelController.isAutoSave()) {
            if (!StringUtils.isNullOrEmpty(videoPath)) {
                this.captureFlashView.setVisibility(View.VISIBLE);
                this.captureFlashView.startAnimation(this.rotateAnimation);

                final int tmpDirection = this.cameraFacing;
                ThreadCenter.postTaskWithPriority(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5529, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5529, new Class[0], Void.TYPE);
                            return;
                        }
                        if (tmpDirection != 0) {
                            VideoConverter.convertVideo(videoPath, tmpDirection, new VideoConverter.ConvertCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(String result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5530, new Class[]{String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5530, new Class[]{String.class}, Void.TYPE);
                                        return;
                                    }
                                    loadPreviewThumb(result, 2, true);
                                    FuStorageUtil.scanFile(result);
                                    hideLoadingAnimation();
                                    reportVideoSave();
                                }

                                @Override
                                public void onFailure() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5531, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5531, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    hideLoadingAnimation();
                                }

                            });
                        } else {
                            String destFilePath = VideoConverter.copyVideoFile(videoPath, null);
                            if (!StringUtils.isNullOrEmpty(destFilePath)) {
                                loadPreviewThumb(destFilePath, 2, true);
                                FuStorageUtil.scanFile(destFilePath);
                                hideLoadingAnimation();
                                reportVideoSave();
                            }
                        }

                    }
                }, "automatic save video", TaskType.IO);
            } else {
                Logger2.warning("MultiCameraFragment", "saveVideo: videoPath is Empty");
            }

            this.showControls();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("send_type", this.sendType);
            bundle.putInt("send_exit", this.initialSendType);
            bundle.putString("video_path", videoPath);
            bundle.putInt("phoneDirection", this.pendingWidth);
            bundle.putInt("phoneOrigDegress", this.cameraFacing);
            bundle.putInt("camera_ratio", this.cameraRatio);
            bundle.putString("face_mode_name", this.currentFilterName);
            bundle.putString("face_mode_level", String.valueOf(this.faceModeLevel));
            bundle.putBoolean("come_from_multi_camera", true);
            bundle.putBoolean("control_volume", this.isFrontCameraSupported());
            bundle.putBoolean("is_mix_audio", isMixAudio);
            bundle.putBoolean("is_watermark_already_add", isPreviewReady);
            bundle.putBoolean("is_long_video", this.cameraMode == 1);
            bundle.putInt("grid_id", flashMode);
            bundle.putInt("video_duration", (int) (recordDuration / 1000L));
            if (this.sendType == 0) {
                bundle.putString("talkerId", this.talkerId);
                this.startChildFragmentClass(4, VideoDecorateFragment.class, bundle);
            } else {
                this.startChildFragmentClass(3, VideoDecorateFragment.class, bundle);
            }

            this.fadeOutView();
        }
    }

    private void reportVideoSave() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5435, new Class[0], Void.TYPE);
            return;
        }
        if (this.cameraTypeView.getCameraType() == 1) {
            StatsManager.reportJson("long_video_save", this.createJsonInfo(2), ReportChannel.TOUTIAO);
        } else {
            StatsManager.reportJson("video_save_video", this.createJsonInfo(2), ReportChannel.TOUTIAO);
        }

    }


    private void hideLoadingAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5436, new Class[0], Void.TYPE);
            return;
        }
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5532, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5532, new Class[0], Void.TYPE);
                    return;
                }
                captureFlashView.clearAnimation();
                captureFlashView.setVisibility(View.GONE);
            }
        });
    }

    private void selectGrid(int positionSelected) {
        if (PatchProxy.isSupport(new Object[]{positionSelected}, this, changeQuickRedirect, false, 5437, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{positionSelected}, this, changeQuickRedirect, false, 5437, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        GridTemplate grid = GridTemplates.getTemplate(positionSelected);
        boolean isEmptyGrid = grid.getId() == -1;
        this.selectGridItem(grid);
        this.settingController.onOrientationChanged(positionSelected);
        if (isEmptyGrid) {
            this.settingController.onSettingChanged(2, R.drawable.camera_setting_green);
        } else {
            // light icon on tall screens and on the 2 and 1 ratios (the latter only in front camera mode)
            boolean isWhite = (this.isScreenTall || this.cameraRatio == 2
                    || this.cameraRatio == 1 && this.frontCameraMode);
            this.settingController.onSettingChanged(2, isWhite ? R.drawable.ic_more_n_w : R.drawable.ic_more_n);
        }

    }


    /**
     * 处理Camera UI的外链激活
     */
    public void handleDeepLink(String tag, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{tag, bundle}, this, changeQuickRedirect, false, 5438, new Class[]{String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, bundle}, this, changeQuickRedirect, false, 5438, new Class[]{String.class, Bundle.class}, Void.TYPE);
            return;
        }
        if (null == bundle) {
            Logger2.info("URouter", "handleDeepLinkIntent bundle == null");
            return;
        }

        if (this.isSupportedDeepLink(tag) && null != this.childFragment) {
            this.childFragment.finish();
        }

        if ("filter".equals(tag) || "looks".equals(tag)) {
            if (null != this.effectController) {
                this.effectController.restoreState(tag, bundle);
            }
        } else if ("pose".equals(tag)) {
            if (this.cameraMode != 0 && null != this.cameraTypeView) {
                this.cameraTypeView.setCameraType(0);
            }

            if (null != this.effectController) {
                this.effectController.restoreState(tag, bundle);
            }
        } else if ("camera".equals(tag)) {
            this.handleCameraDeepLink(bundle);
        }
    }

    private boolean isSupportedDeepLink(String scheme) {
        if (PatchProxy.isSupport(new Object[]{scheme}, this, changeQuickRedirect, false, 5439, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{scheme}, this, changeQuickRedirect, false, 5439, new Class[]{String.class}, Boolean.TYPE);
        }
        return "filter".equals(scheme) || "looks".equals(scheme) || "pose".equals(scheme) || "camera".equals(scheme);
    }

    private void handleCameraDeepLink(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 5440, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 5440, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (bundle != null && bundle.containsKey("mode")) {
            String mode = bundle.getString("mode", "normal");
            int newType = !"normal".equals(mode) ? 1 : 0;
            if (this.cameraTypeView != null) {
                this.cameraTypeView.setCameraType(newType);
            }
        }

    }

    @Override
    public void onLongPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5441, new Class[0], Void.TYPE);
            return;
        }
        if (this.isBusy) {
            this.isCountdownActive = false;
        } else {
            this.isCountdownActive = true;
        }

        if (this.blurHintView.getVisibility() != View.GONE) {
            this.blurHintView.setVisibility(View.GONE);
        }

        if (this.halfOvalSelectView.getVisibility() == View.VISIBLE) {
            if (!this.halfOvalSelectView.isSelecting()) {
                this.halfOvalSelectView.selectNext();
            }
        } else {
            super.onLongPress();
            if (this.settingController.isPanelShowing()) {
                return;
            }

            if (this.isCountdownActive && !this.isRecording) {
                this.restoreEffectPanel();
                FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_SWITCH_FILTER_GUIDE_TIPED", 1);
                UserGuideManager.getInstance().onMainFunctionClick();
            }

        }
    }

    @Override
    public void onGestureEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5442, new Class[0], Void.TYPE);
            return;
        }
        if (this.isBusy) {
            this.isCountdownActive = false;
        } else {
            this.isCountdownActive = true;
        }

        if (this.blurHintView.getVisibility() != View.GONE) {
            this.blurHintView.setVisibility(View.GONE);
        }

        if (this.halfOvalSelectView.getVisibility() == View.VISIBLE) {
            if (!this.halfOvalSelectView.isSelecting()) {
                this.halfOvalSelectView.selectPrevious();
            }
        } else {
            super.onGestureEnd();
            if (this.settingController.isContentShowing()) {
                return;
            }

            if (this.isCountdownActive && !this.isRecording) {
                this.resetEffectPanel();
                FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_SWITCH_FILTER_GUIDE_TIPED", 1);
                UserGuideManager.getInstance().onMainFunctionClick();
            }

        }
    }

    @Override
    public void onDurationChanged(long dirtion, boolean isAuth) {
        if (PatchProxy.isSupport(new Object[]{new Long(dirtion), new Byte(isAuth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5443, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dirtion), new Byte(isAuth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5443, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onDurationChanged(dirtion, isAuth);
        if (!isAuth) {
            FuUtil.setSyncTime(dirtion);
        }

    }

    @Override
    public void onDuration(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5444, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5444, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        super.onDuration(time);

    }

    @Override
    public void onCameraResumed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5445, new Class[0], Void.TYPE);
            return;
        }
        super.onCameraResumed();

    }

    public void setFullScreenMode(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5446, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5446, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.setCaptureEnabled(true);
        BaseActivity baseActivity = null;
        if (getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) getActivity();
        }
        if (baseActivity != null) {
            baseActivity.setInterceptTouchEvent(enable, this);
        }
        this.inputBlocked = enable;
    }

    @Override
    public void refreshH5Button() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5447, new Class[0], Void.TYPE);
            return;
        }
        super.refreshH5Button();
        if (this.isRecording) {
            this.hideControls();
        } else if (this.isVisibleState()) {
            this.cameraTypeView.setVisibility(View.VISIBLE);
        }

    }

    private boolean canShowCameraType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5448, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5448, new Class[0], Boolean.TYPE);
        }
        return !this.captureInProgress && this.isVisibleState();
    }

    void finishRecording(long dirtion) {
        if (PatchProxy.isSupport(new Object[]{new Long(dirtion)}, this, changeQuickRedirect, false, 5449, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dirtion)}, this, changeQuickRedirect, false, 5449, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        recoverAllAction();
        this.bottomBar.onRecordFinish();

        this.currentRatio = this.getIso();
        this.recordDuration = System.currentTimeMillis() - this.recordStartTime;
        this.hasPendingSave = false;
        this.setMakeupActive(false);
        this.currentEffectId = this.filterController.stopRecordAndGetPath(mFuCameraView, this.currentEffectId);

     }

    static final int TAKE_PICTURE = 1;
    static final int TAKE_VIDEO = 2;

    ValueAnimator recordAnimator;

    void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5450, new Class[0], Void.TYPE);
            return;
        }
        if (mFuCameraView != null) {
            mFuCameraView.getFuCameraCore().stopRecord();
            CameraViewHelper.INSTANCE.releaseView(mFuCameraView);
        }

        bottomBar.resetState();

        if (recordAnimator != null) {
            recordAnimator.cancel();
        }

        recoverAllAction();

        bottomBar.setVisibility(View.VISIBLE);

        isRecording = false;
    }

    private void reportTakeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5451, new Class[0], Void.TYPE);
            return;
        }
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

        StatsManager.reportJson("take_video", json, ReportChannel.TOUTIAO);

        cameraInitTime = FuUtil.getCurrentMillis();
    }

    private void reportLongVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5452, new Class[0], Void.TYPE);
        } else {
            StatsManager.reportJson("take_long_video", createJsonInfo(TAKE_VIDEO), ReportChannel.TOUTIAO);
        }
    }

    private void reportLongVideoFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5453, new Class[0], Void.TYPE);
        } else {
            StatsManager.reportJson("take_long_video_finish", createJsonInfo(TAKE_VIDEO), ReportChannel.TOUTIAO);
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

        UserGuideManager.getInstance().onTakePictureClick();

        forbidAllAction();

        recordStartTime = System.currentTimeMillis();
        recordDuration = 0;
        if (mFuCameraView != null && mFuCameraView.getFuCameraCore() != null) {
            int takeVideoCount = FuCore.getInstance().getAccountInfoStorage()
                    .getPrefs().getInt("USER_INFO_TAKE_VIDEO_COUNT_V2", 0) + 1;

            if (takeVideoCount <= 3) {
                FuCore.getInstance().getAccountInfoStorage().getPrefs().setInt("USER_INFO_TAKE_VIDEO_COUNT_V2", takeVideoCount);
            }

            isRecording = true;

            closeFlash();

            if (filterController.startRecord(getContext(), mFuCameraView, cameraDirection, captureConfig)) {
                stopRecording();
                return 0;
            }

            waitingEncoderStop = true;

            setMakeupActive(true);
        }

        if (settingController.isStatusOn(1)) {
            if (!isFrontCamera() || isFlashSupported2()) {
                setStickerEnabled(true);
            }
        }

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
        if (!getSurfaceRefreshing()) {
            Logger2.info(TAG, "take picture before first frame receive");
            return;
        }

        if (!autoSaveEnabled && FastClickUtils.isFastDoubleClick(800)) {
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

        PicSaveController.takePictureTime = System.currentTimeMillis();

        Logger2.info(TAG, "take picture begin!");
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

        PoseTracker.setPoseChecked(false);

        if (!isEffectShowing()) {
            StickerState.getInstance().lastSelectedId = "";
        }

        if (!bottomPanelController.isAutoSave() && closeEffectPanel()) {
            isCameraSwitched = true;
        }

        setCaptureEnabled(false);

        if (autoSaveEnabled || bottomPanelController.isAutoSave()) {
            captureFlashView.setVisibility(View.VISIBLE);
            captureFlashView.startAnimation(rotateAnimation);
        }

        UserGuideManager.getInstance().onTakePictureClick();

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

                mEffectEngine.setClientState("capture");

                if (bottomPanelController.isAutoSave()) {
                    bottomPanelController.onCaptureStart();
                    Logger2.info(TAG, "startFastPhoto!");
                }

                currentRatio = getIso();

                int photoCount = FuCore.getInstance().getAccountInfoStorage()
                        .getPrefs().getInt("USER_INFO_TAKE_PICTURE_COUNT", 0);
                if (photoCount <= 6) {
                    FuCore.getInstance().getAccountInfoStorage().getPrefs().setInt("USER_INFO_TAKE_PICTURE_COUNT", photoCount + 1);
                }

                TakePicAndVideoCount.incrementPicCount(FuCore.getInstance().getVersionName());

                settingController.setGridEnabled(false);
                final long startTime = System.currentTimeMillis();

                final boolean isHqTakePicture = isHqTakePictureSupported() || isExtraQualityEnabled();

                String spot = FuCore.getInstance().getCommonPrefs().getString("sys_setting_acne_spot", "false");
                boolean acneSpot = "true".equals(spot);
                mFuCameraView.getFuCameraCore().getBeautyParams().setAcneSpotRemoval(acneSpot);

                forbidAllAction();

                if (filterController2 != null) {
                    filterController2.playFadeInOut(mCaptureAnimView);
                }

                if (effectController != null) {
                    effectController.hideBarItems();
                }

                // bit 0 marks a high-quality capture
                int flags = isHqTakePicture ? 1 : 0;
                ViewLayout imageProcess = isHqTakePicture ? hdPictureProcessor : normalPictureProcessor;

                flags |= 0x10;
                if (autoSaveEnabled) {
                    flags |= 0x20;
                }

                // Feature extraction is off when auto-save is on and PicSaveController.canUpload() is
                // false. Otherwise it still needs UploadInfoManager.shouldUpload and sharing to be
                // enabled.
                boolean shouldCaptureForFeatureExtracting = bottomPanelController.isAutoSave() && !PicSaveController.canUpload() ? false : true;
                shouldCaptureForFeatureExtracting = shouldCaptureForFeatureExtracting && UploadInfoManager.shouldUpload(FaceDetector2.getInstance().getFrameCount(), isFrontCamera()) && VersionConfig.isShareEnabled();

                int saveOriginBitmap = (1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0)) ? 1 : 0;

                if (shouldCaptureForFeatureExtracting || saveOriginBitmap != 0) {
                    flags |= 8;
                }

                if (isHqTakePicture && !autoSaveEnabled) {
                    isEffectApplied = true;
                }

                final boolean needCollectionData = shouldCaptureForFeatureExtracting;
                final int direction = mDirectionDetector.getDirection();
                final int rotation = mDirectionDetector.getDetectedAngle();
                final boolean isHqTakePicture2 = isHqTakePicture;

                mMediaId = UUID.randomUUID().toString();

                final int tempSceneId = currentSceneId;
                RenderView.RenderListener captureCallback = new RenderView.RenderListener() {

                    @Override
                    public void onRenderFrame(Frame2 frame, DetectResult detectResult) {
                        if (PatchProxy.isSupport(new Object[]{frame, detectResult}, this, changeQuickRedirect, false, 5539, new Class[]{Frame2.class, DetectResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{frame, detectResult}, this, changeQuickRedirect, false, 5539, new Class[]{Frame2.class, DetectResult.class}, Void.TYPE);
                            return;
                        }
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

                    @Override
                    public void onRenderDone() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5540, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5540, new Class[0], Void.TYPE);
                        } else {
                            handleCapturedBitmap(onDone, direction, rotation, isHqTakePicture2, null);
                        }

                    }

                };


                CaptureAction action = new CaptureAction(flags, imageProcess, captureCallback);
                Logger2.info(TAG, "take picture processing!");

                CameraViewHelper.INSTANCE.startCapture(mFuCameraView, action);
            }
        };

        mMainHandler.post(task);
    }

    private void handleCapturedBitmap(final Runnable onDone, final int direction, final int rotation,
                                      final boolean isHqTakePicture2, final Frame2 bitmapHolder) {
        if (PatchProxy.isSupport(new Object[]{onDone, new Integer(direction), new Integer(rotation), new Byte(isHqTakePicture2 ? (byte) 1 : (byte) 0), bitmapHolder}, this, changeQuickRedirect, false, 5457, new Class[]{Runnable.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Frame2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onDone, new Integer(direction), new Integer(rotation), new Byte(isHqTakePicture2 ? (byte) 1 : (byte) 0), bitmapHolder}, this, changeQuickRedirect, false, 5457, new Class[]{Runnable.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Frame2.class}, Void.TYPE);
            return;
        }
        mEffectEngine.setClientState("preview");

        ThreadCenter.postTaskWithPriority(new Runnable() {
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
                    bottomPanelController.onCaptureFinish();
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

        HqTakePictureHelper.init(bitmapHolder.getWidth(), bitmapHolder.getHeight());

        HqTakePictureHelper.capturePicture(isHqTakePicture2, countdownStartTime, CameraViewHelper.INSTANCE.getCaptureParams(mFuCameraView));
        setPendingEffectWithSource(bitmapHolder, direction, rotation, getFilterName(), getFilterIntensity(), isHqTakePicture2);

        pictureCaptured = true;
        hasTrackSource = false;
        hasPhotoTriggerSource = false;

        if (onDone != null) {
            mMainHandler.post(onDone);
        }
        setFullScreenMode(false);

    }

    public boolean isHqTakePictureSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5458, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5458, new Class[0], Boolean.TYPE);
        }
        CaptureSettings captureSettings = CameraViewHelper.INSTANCE.getCameraSettings(mFuCameraView);
        int cameraCount = SvrDeviceInfo.cameraInfo.cameraNum;
        boolean isHighQuality = isHighQuality(cameraCount);
        boolean deviceSupported = StringUtils.isDeviceSupported(FuCore.getInstance().getContext());
        boolean faceDetectEnabled = captureSettings != null && captureSettings.faceDetectEnabled;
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
            json.put("open_capture_time", diff <= 0 ? 0 : diff);
            json.put("save_time", String.valueOf(countdownStartTime));
            json = FaceAttrReportHelper.addFaceAttrs(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
            Logger2.warning(TAG, ex.toString());
        }

        StatsManager.reportJson(event, PoseTracker.attachPoseInfo(json), ReportChannel.TOUTIAO);
    }

    void startCountdown(int delaySeconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(delaySeconds)}, this, changeQuickRedirect, false, 5460, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delaySeconds)}, this, changeQuickRedirect, false, 5460, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (isRecording) {
            return;
        }

        setFullScreenMode(true);

        mDelayTime = delaySeconds;
        settingController.setGridEnabled(true);
        forbidAllAction();
        isCountdownRunning = true;
        countdownTimer = new RepeatingTimer(Looper.getMainLooper(), countdownCallback);
        countdownTimer.startRepeating(0, 1000);
    }

    void checkVideoTipSupport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5461, new Class[0], Void.TYPE);
            return;
        }
        boolean isAndroidSupportMinimumSDK = (Build.VERSION.SDK_INT >= 18);
        if (!isAndroidSupportMinimumSDK) {
            showVideoTip = false;
            FuCore.getInstance().getAccountInfoStorage().getPrefs().setInt("USER_INFO_NEED_SHOW_VIDEO_TIP", 0);
        }
    }

    void refreshVideoTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5462, new Class[0], Void.TYPE);
            return;
        }
        if (rootView == null) {
            return;
        }
        boolean needShowTip;
        int tip = FuCore.getInstance().getAccountInfoStorage().getPrefs().getInt("USER_INFO_NEED_SHOW_VIDEO_TIP", 1);
        if (tip == 1) {
            needShowTip = true;
        } else {
            needShowTip = false;
        }
        int takeC = FuCore.getInstance().getAccountInfoStorage().getPrefs().getInt("USER_INFO_TAKE_PICTURE_COUNT", 0);
        if (takeC <= 6 || !needShowTip) {
            showVideoTip = needShowTip && takeC > 1;
            return;
        }
        showVideoTip = false;
        FuCore.getInstance().getAccountInfoStorage().getPrefs().setInt("USER_INFO_NEED_SHOW_VIDEO_TIP", 0);
    }

    private String getFilterName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5463, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5463, new Class[0], String.class);
        } else if (faceFilter == null) {
            return "";
        } else {
            return faceFilter.getGlslName();
        }
    }

    private float getFilterIntensity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5464, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5464, new Class[0], Float.TYPE)).floatValue();
        } else if (faceFilter == null) {
            return 0.0f;
        } else {
            return faceFilter.getParameterValue();
        }
    }

    private CaptureParams buildRecordInfo(int orientationMode) {
        int makeupFlag = 1;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(orientationMode)}, this, changeQuickRedirect, false, 5465, new Class[]{Integer.TYPE}, CaptureParams.class)) {
            return (CaptureParams) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(orientationMode)}, this, changeQuickRedirect, false, 5465, new Class[]{Integer.TYPE}, CaptureParams.class);
        }
        CaptureParams params = new CaptureParams();
        params.orientationMode = orientationMode;
        params.flashOn = settingController.isStatusOn(1);
        params.touchingScreen = settingController.isStatusOn(4);
        params.extraFlag = settingController.getStatus(3) != 0;
        params.disableBeauty = isHdDevice();
        params.useFrontCamera = isFrontCamera();
        params.directionDetector = mDirectionDetector;
        params.orientation = cameraDirection;
        params.effectId = aspectRatio;
        params.secondaryTag = clickSource;
        params.primaryTag = lastTakeTag;
        params.durationMillis = recordDuration;
        params.traceId = filterName;
        params.mMediaId = mMediaId;
        params.baseFilter = faceFilter;
        params.iso = currentRatio;
        params.faceLevel = settingController.getStatus(3);
        params.showGuideLine = compositionEnabled;
        String state;
        if (bottomPanelController.isAutoSave()) {
            state = "on";
        } else {
            state = "off";
        }
        params.autoSave = state;
        if (FuCore.getInstance().getCommonPrefs().getInt("sys.delete.makeup.flag", 1) != 1) {
            makeupFlag = 0;
        }
        if (makeupFlag != 0) {
            state = "on";
        } else {
            state = "off";
        }
        params.maleMakeupCancel = state;
        params.frontMirror = FuCore.getInstance().getCommonPrefs().getInt("sys.mirror.switch.flag", 1) == 1 ? "on" : "off";
        params.optionType = StickerState.getInstance().lastSelectedId;
        return params;
    }

    @Override
    public JSONObject createJsonInfo(int orientationMode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(orientationMode)}, this, changeQuickRedirect, false, 5466, new Class[]{Integer.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(orientationMode)}, this, changeQuickRedirect, false, 5466, new Class[]{Integer.TYPE}, JSONObject.class);
        }
        CaptureParams params = buildRecordInfo(orientationMode);
        CaptureSetup.applyParams(params);
        clickSource = params.secondaryTag;
        lastTakeTag = params.primaryTag;
        return params.resultJson;
    }

    @Override
    boolean isTouchBlocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5467, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5467, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return settingController.isLocked();
    }

    public void hideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5468, new Class[0], Void.TYPE);
        } else if (isVisibleState()) {
            if (isCameraSwitched && effectController != null) {
                effectController.isFilterPanelShown();
            }
            isCameraSwitched = false;
        }
    }

    @Override
    public void onModeChanged(int mode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 5469, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 5469, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        settingController.onSettingClosed();
        super.onModeChanged(mode);
    }

    @Override
    public void onPositionChanged(int cameraPosition, int percent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cameraPosition), Integer.valueOf(percent)}, this, changeQuickRedirect, false, 5470, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cameraPosition), Integer.valueOf(percent)}, this, changeQuickRedirect, false, 5470, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            applyImproveLooks(cameraPosition, percent);
        }
    }

    private void closeFlash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5471, new Class[0], Void.TYPE);
        } else {
            settingController.setGridEnabled(false);
        }
    }

    private void setScanMode(boolean startScan) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(startScan ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5472, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(startScan ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5472, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (startScan) {
            finishRecording(recordStartTime2);
            bottomContainer.setVisibility(View.GONE);
            filterController2.stopAnimation(beautyIcon);
        } else {
            showControls();
        }
    }

    private void updateBeautyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5473, new Class[0], Void.TYPE);
        } else {
            settingController.setSoftLightEnabled(isFlashSupported2());
        }
    }

    public void fadeOutView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5474, new Class[0], Void.TYPE);
            return;
        }
        Animation fadeOut = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), R.anim.fadeout);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5563, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5563, new Class[]{Animation.class}, Void.TYPE);
                } else if (MultiCameraFragment.this.getActivity() != null && !MultiCameraFragment.this.isRemoving()) {
                    MultiCameraFragment.this.bottomBar.hide();
                }
            }
        });
        fadeOut.setDuration(300);
        bottomBar.startAnimation(fadeOut);
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5475, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5475, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            updateSceneMode();
        }
    }

    @Override
    public void setFrontEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5476, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5476, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        autoSaveEnabled = enabled;
        if (bottomPanelController != null) {
            bottomPanelController.setAutoSave(autoSaveEnabled);
        }
    }

    @Override
    public boolean isFlashSupported() {
        return isRecording;
    }

    @Override
    public boolean isFrontCameraActive() {
        return hasPendingSave;
    }

    private void startScanAnimation(final Runnable onFinish) {
        if (PatchProxy.isSupport(new Object[]{onFinish}, this, changeQuickRedirect, false, 5477, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onFinish}, this, changeQuickRedirect, false, 5477, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        isCameraBusy = true;
        isEffectDisabled = false;
        lottieAnimation.setAnimation(filterIndex == 1 ? "camera_launch.json" : "focus_motion_06.json");
        hideSceneTipsText2();
        albumIcon.setClickable(false);
        galleryPreviewLayout.setClickable(false);
        effectController.hideBarItems();
        adjustBottomLayout();
        promptText.setVisibility(View.VISIBLE);
        lottieAnimation.playAnimation();
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(filterIndex == 1 ? 2000L : 5000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5565, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5565, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                lottieAnimation.setProgress(animation.getAnimatedFraction());
                // Reveal the recognition result once, shortly before the scan animation ends
                if (animation.getAnimatedFraction() >= 0.8d && !isEffectDisabled) {
                    isEffectDisabled = true;
                    showRecognizeResult(onFinish);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5566, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5566, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                albumIcon.setClickable(true);
                galleryPreviewLayout.setClickable(true);
                if (halfOvalSelectView.getVisibility() != View.VISIBLE) {
                    halfOvalSelectView.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.setRepeatCount(0);
        effectController.hideBarItems();
        animator.start();
    }

    private void showRecognizeResult(final Runnable onFinish) {
        if (PatchProxy.isSupport(new Object[]{onFinish}, this, changeQuickRedirect, false, 5478, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onFinish}, this, changeQuickRedirect, false, 5478, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        Logger2.debug("MultiCameraFragment", "onScanAnimationWillCompleted() called with: runnable = [" + onFinish + "]");
        promptText.setVisibility(View.GONE);
        halfOvalSelectView.playAnimation(new HalfOvalSelectView.AnimationCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5567, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5567, new Class[0], Void.TYPE);
                } else {
                    halfOvalSelectView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5568, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5568, new Class[0], Void.TYPE);
                    return;
                }
                if (!guideDone) {
                    lottieAnimation.setVisibility(View.GONE);
                    onFinish.run();
                    if (filterIndex != 1) {
                        filterIndex = 1;
                        FuCore.getInstance().getCommonPrefs().setInt("sys_has_show_user_guide", 1);
                    }
                    guideDone = true;
                }
                effectController.showBarItems();
            }
        });
        currentSceneId = SceneDetector.getInstance().getLastSceneId();
        final SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(currentSceneId);
        if (sceneFilter != null) {
            bottomTextBgView.setText(sceneFilter.getDisplayWord());
        }
        if (bottomTextBgView.getText().toString().isEmpty()) {
            sceneTipsView.setDarkMode(false);
            bottomTextBgView.setText(R.string.recognize_unknow);
        }
        this.bottomTextBgView.animateIn(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5569, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5569, new Class[]{Animator.class}, Void.TYPE);
                } else {
                    bottomTextBgView.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5570, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5570, new Class[0], Void.TYPE);
                                return;
                            }
                            if (sceneFilter != null) {
                                sceneTipsView.setDarkMode(true);
                                sceneTipsView.setText(sceneFilter.getTips());
                            }
                            bottomTextBgView.setVisibility(View.GONE);
                            if (!sceneTipsView.getText().toString().isEmpty()) {
                                sceneTipsView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 2000);
                }
            }
        });
    }

    private void checkStoragePermission() {
        final Activity activity;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5479, new Class[0], Void.TYPE);
        } else if (PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            Logger2.info("MultiCameraFragment", "checkShowAudioPermission: already got storage permission");
        } else {
            activity = getActivity();
            if (activity != null) {
                final Map<String, String> permissionLog = new HashMap<>();
                permissionLog.put("permission", "storage");
                permissionLog.put("enter_from", "album");
                PermissionUtils.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new NetworkListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNetworkChanged() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5572, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5572, new Class[0], Void.TYPE);
                            return;
                        }
                        PermissionUtils.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this);
                    }

                    @Override
                    public void onWifiStateChanged(boolean isConnected) {
                        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isConnected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5571, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isConnected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5571, new Class[]{Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        boolean hasGranted = isConnected;
                        if (hasGranted) {
                            permissionLog.put("click", "allow");
                            return;
                        }
                        permissionLog.put("click", "refuse");
                        if (PermissionUtils.isPermanentlyDenied(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            permissionLog.put("click", "no_longer_remind");
                            showPermissionDialog(getActivity().getResources().getString(R.string.str_open_sdcard_perm_request), "storage");
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean shouldShowH5Button() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5480, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5480, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return H5EntranceController.getInstance().hasEntries();
    }

    @Override
    public void hideH5Button() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5481, new Class[0], Void.TYPE);
            return;
        }
        super.hideH5Button();
        // Hidden with GONE, so the camera type switch also stops taking layout space.
        this.cameraTypeView.setVisibility(View.GONE);
    }

    @Override
    public boolean isPanelActive() {
        return this.cameraMode == 1;
    }

    @Override
    public boolean canShowEffectPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5482, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5482, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isPanelActive() && this.isRecording;
    }

    @Override
    public void onSmartBeautyUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5483, new Class[0], Void.TYPE);
        } else {
            super.onSmartBeautyUpdate();
        }
    }

    private FrameRender getPostProcessor(ViewLayout.Geometry config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 5484, new Class[]{ViewLayout.Geometry.class}, FrameRender.class)) {
            return (FrameRender) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 5484, new Class[]{ViewLayout.Geometry.class}, FrameRender.class);
        } else if (!isFrontCamera()) {
            return null;
        } else {
            boolean enableMirror = FuCore.getInstance().getCommonPrefs().getInt("sys.mirror.switch.flag", 1) != 0;
            if (!enableMirror) {
                Logger2.info("MultiCameraFragment", "getPostProcessor: enableMirror == false");
                // flip the frame around its center to undo the front camera mirroring
                float[] updateMatrix = new float[16];
                Matrix.setIdentityM(updateMatrix, 0);
                Matrix.translateM(updateMatrix, 0, 0.5f, 0.5f, 0.0f);
                // This also stores the display rotation in cameraDirection, as a side effect of
                // building the render: the rotation in degrees turned into DirectionDetector's
                // direction (0 to 3).
                this.cameraDirection = (this.cameraFacing / 90 + 1) % 4;
                if (this.cameraDirection == 1 || this.cameraDirection == 3) {
                    Matrix.scaleM(updateMatrix, 0, 1.0f, -1.0f, 1.0f);
                } else {
                    Matrix.scaleM(updateMatrix, 0, -1.0f, 1.0f, 1.0f);
                }
                Matrix.translateM(updateMatrix, 0, -0.5f, -0.5f, 0.0f);
                return new NormalFrameRender(updateMatrix);
            }
            return null;
        }
    }

    private void updateFacePointer(DetectResult detectResult) {
        if (!PatchProxy.isSupport(new Object[]{detectResult}, this, changeQuickRedirect, false, 5485, new Class[]{DetectResult.class}, Void.TYPE)) {
            if (!(isFrontCamera() || this.focusView == null || this.mGpuImageContainer == null)) {
                Point point = null;
                final int width = this.mGpuImageContainer.getWidth();
                final int height = this.mGpuImageContainer.getHeight();
                Point focusPoint;
                if (detectResult != null && detectResult.faceCount > 0) {
                    point = new Point(detectResult.faceRect.centerX(), detectResult.faceRect.centerY());
                    // map the face center from detection space into view space
                    float displayWidth = ((float) width) / detectResult.width;
                    focusPoint = new Point((int) (point.x * displayWidth), (int) (point.y * displayWidth));
                    if (1 == this.surfaceScaleMode) {
                        focusPoint.x = (int) (focusPoint.x * 0.65f + ImmersiveUtils.getScreenWidth(getActivity()) * 0.175f);
                        focusPoint.y = (int) (focusPoint.y * 0.65f + ImmersiveUtils.getContentHeight(getActivity()) * 0.175f);
                    }
                } else {
                    focusPoint = new Point();
                    focusPoint.x = width / 2;
                    focusPoint.y = height / 2;
                }
                if (this.cameraRatio == 2) {
                    focusPoint.y += CameraFilterBase.topOffset;
                }
                final Point focusTarget = focusPoint;
                final Point touchPoint = point == null ? focusPoint : point;
                this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5583, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5583, new Class[0], Void.TYPE);
                        } else {
                            MultiCameraFragment.this.handleTouchPoint(focusTarget, touchPoint, width, height);
                        }
                    }
                });
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{detectResult}, this, changeQuickRedirect, false, 5485, new Class[]{DetectResult.class}, Void.TYPE);
        }
    }

    private void handleTouchPoint(Point point, Point touchPoint, int viewWidth, int viewHeight) {
        if (!PatchProxy.isSupport(new Object[]{point, touchPoint, new Integer(viewWidth), new Integer(viewHeight)}, this, changeQuickRedirect, false, 5486, new Class[]{Point.class, Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            boolean animating = false;
            if (this.animContainer != null) {
                // While the animation container is showing, no focus is
                // applied.
                animating = this.animContainer.getVisibility() == View.VISIBLE;
            }
            if (this.mGpuImageContainer != null && point.y > this.mGpuImageContainer.getTop() && point.y < this.mGpuImageContainer.getBottom() && !animating) {
                this.focusView.focusAt(point.x, point.y);
                CameraViewHelper.Companion.applyTouchFocus(this.mFuCameraView, touchPoint, viewWidth, viewHeight);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{point, touchPoint, new Integer(viewWidth), new Integer(viewHeight)}, this, changeQuickRedirect, false, 5486, new Class[]{Point.class, Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onSceneDetected(int detectCode, final SceneDetectResult sceneDetectResult, final List<SceneDetectResult> list) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(detectCode), sceneDetectResult, list}, this, changeQuickRedirect, false, 5487, new Class[]{Integer.TYPE, SceneDetectResult.class, List.class}, Void.TYPE)) {
            super.onSceneDetected(detectCode, sceneDetectResult, list);
            int convertId = sceneDetectResult.getConvertId();
            if (this.currentSceneId == convertId) {
                return;
            }
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastEffectTime < 2000) {
                return;
            }
            if (this.halfOvalSelectView.isSelecting()) {
                return;
            }
            if (SceneFilterCache.sceneFilterMap.get(convertId) == null) {
                Logger2.info("MultiCameraFragment", "onSceneDetect: sceneFilter==null, newScene=" + convertId + " sceneStr=" + SceneDetectResult.getSceneName(convertId));
                return;
            }
            this.currentSceneId = convertId;
            reportSceneRecognition(sceneDetectResult, list);
            updateScene(convertId, currentTimeMillis);
            final Runnable refreshTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5586, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5586, new Class[0], Void.TYPE);
                    } else {
                        MultiCameraFragment.this.refreshSceneList(list);
                    }
                }
            };
            if (shouldShowSceneAnimation()) {
                updateFilterList(applySceneRecommendFilter(convertId), convertId);
                startScanAnimation(refreshTask);
                SysConfigStorage.getInstance().setInt("SYS_SCENE_DETECT_ANIMATION_SHOW_COUNT", SysConfigStorage.getInstance().getInt("SYS_SCENE_DETECT_ANIMATION_SHOW_COUNT", 0) + 1);
                return;
            }
            boolean canRefresh = (this.isCameraBusy && this.guideDone) || !this.isCameraBusy;
            this.isCameraBusy = true;
            this.guideDone = true;
            if (canRefresh) {
                updateFilterList(SelectedFilterStorage.getInstance().getSavedId(5), convertId);
                refreshTask.run();
                return;
            }
            Logger2.warning("MultiCameraFragment", "onSceneDetect: can not refresh list cause animation have not finish");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(detectCode), sceneDetectResult, list}, this, changeQuickRedirect, false, 5487, new Class[]{Integer.TYPE, SceneDetectResult.class, List.class}, Void.TYPE);
        }
    }

    private boolean shouldShowSceneAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5488, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5488, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isOldUserFlagOne = FuCore.getInstance().isOldUserFlagOne();
        int showCount = SysConfigStorage.getInstance().getInt("SYS_SCENE_DETECT_ANIMATION_SHOW_COUNT", 0);
        if (!this.isCameraBusy && showCount < 3 && !isOldUserFlagOne) {
            return true;
        }
        return false;
    }

    private void showBeautyBodyIcon2(boolean showBodyIcon) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(showBodyIcon ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5489, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            Logger2.debug("MultiCameraFragment", "showBeautyBodyIcon() called with: showBodyIcon = [" + showBodyIcon + "]");
            this.effectController.setBarEnabled(showBodyIcon);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Byte(showBodyIcon ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5489, new Class[]{Boolean.TYPE}, Void.TYPE);
    }

    @Nullable
    private Long applySceneRecommendFilter(int sceneId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sceneId)}, this, changeQuickRedirect, false, 5490, new Class[]{Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(sceneId)}, this, changeQuickRedirect, false, 5490, new Class[]{Integer.TYPE}, Long.class);
        }
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        Long resourceId = null;
        if (sceneFilter != null && sceneFilter.getRecommendFilterList() != null && !sceneFilter.getRecommendFilterList().isEmpty()) {
            int intValue = ((Integer) sceneFilter.getRecommendFilterList().get(0)).intValue();
            IEffectInfo info = DataCenter.getInstance().getTemplateStore().getEffectById(intValue);
            if (info == null) {
                Logger2.warning("MultiCameraFragment", "applySceneRecommendFilter: can not find effect,id=" + intValue);
                return null;
            }
            applyFilter(0, info);
            resourceId = info.getResourceId();
        }
        return resourceId;
    }

    private void reportSceneRecognition(final SceneDetectResult sceneDetectResult, final List<SceneDetectResult> list) {
        if (!PatchProxy.isSupport(new Object[]{sceneDetectResult, list}, this, changeQuickRedirect, false, 5491, new Class[]{SceneDetectResult.class, List.class}, Void.TYPE)) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5588, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5588, new Class[0], Void.TYPE);
                        return;
                    }
                    Map<String, String> buildFilterParams = MultiCameraFragment.this.buildFilterParams(sceneDetectResult.getConvertId());
                    StringBuilder remarkNames = new StringBuilder();
                    StringBuilder sceneIds = new StringBuilder();
                    StringBuilder originalIds = new StringBuilder();
                    StringBuilder sceneNames = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(list.get(i).getConvertId());
                        if (sceneFilter != null) {
                            // A separator goes before every entry after the first one appended.
                            if (originalIds.length() > 0) {
                                remarkNames.append(",");
                                sceneIds.append(",");
                                originalIds.append(",");
                                sceneNames.append(",");
                            }
                            remarkNames.append(sceneFilter.getRemarkName());
                            sceneIds.append(sceneFilter.getSceneId());
                            originalIds.append(list.get(i).getOriginalId());
                            sceneNames.append(SceneDetectResult.getSceneName(list.get(i).getOriginalId()));
                        }
                    }
                    buildFilterParams.put("filter_scene_id_cv", String.valueOf(sceneDetectResult.getOriginalId()));
                    buildFilterParams.put("filter_scene_cv", SceneDetectResult.getSceneName(sceneDetectResult.getOriginalId()));
                    buildFilterParams.put("filter_scenes_cv", sceneNames.toString());
                    buildFilterParams.put("filter_scene_ids_cv", originalIds.toString());
                    buildFilterParams.put("filter_scenes", remarkNames.toString());
                    buildFilterParams.put("filter_scene_ids", sceneIds.toString());
                    buildFilterParams.put("filter_scene_cnt", String.valueOf(list.isEmpty() ? 1 : list.size()));
                    StatsManager.reportMap("filter_scene_recognition", buildFilterParams);
                }
            }, "", TaskType.NETWORK, 0L);
        } else {
            PatchProxy.accessDispatch(new Object[]{sceneDetectResult, list}, this, changeQuickRedirect, false, 5491, new Class[]{SceneDetectResult.class, List.class}, Void.TYPE);
        }
    }

    @SuppressLint({"CheckResult"})
    private void refreshSceneList(final List<SceneDetectResult> sceneList) {
        if (!PatchProxy.isSupport(new Object[]{sceneList}, this, changeQuickRedirect, false, 5492, new Class[]{List.class}, Void.TYPE)) {
            Observable.just(sceneList).subscribeOn(Schedulers.computation()).map(new Function<List<SceneDetectResult>, List<SceneItem>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public List<SceneItem> apply(List<SceneDetectResult> list) throws Exception {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 5591, new Class[]{List.class}, List.class)) {
                        return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 5591, new Class[]{List.class}, List.class);
                    }
                    List<SceneItem> items = new ArrayList<>(sceneList.size());
                    for (SceneDetectResult sceneDetectResult : sceneList) {
                        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneDetectResult.getConvertId());
                        if (sceneFilter != null) {
                            items.add(new SceneItemImpl(sceneDetectResult, sceneFilter));
                        }
                    }
                    return items;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SceneItem>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(List<SceneItem> list) throws Exception {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 5589, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 5589, new Class[]{List.class}, Void.TYPE);
                    } else {
                        MultiCameraFragment.this.itemListView.setItems(list);
                    }
                }
            }, new Consumer<Throwable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 5590, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 5590, new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        throwable.printStackTrace();
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{sceneList}, this, changeQuickRedirect, false, 5492, new Class[]{List.class}, Void.TYPE);
        }
    }

    private void updateScene(int sceneId, long time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sceneId), new Long(time)}, this, changeQuickRedirect, false, 5493, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sceneId), new Long(time)}, this, changeQuickRedirect, false, 5493, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        this.lastEffectTime = time;
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (this.cameraRatio != 3) {
            applySceneHoverColor(sceneFilter);
        }
        showSceneChangeAnim(sceneId);
    }

    private void applySceneHoverColor(SceneFilter sceneFilter) {
        if (!PatchProxy.isSupport(new Object[]{sceneFilter}, this, changeQuickRedirect, false, 5494, new Class[]{SceneFilter.class}, Void.TYPE)) {
            int color = -1;
            if (sceneFilter != null) {
                try {
                    color = Color.parseColor(sceneFilter.getBackgroundColor());
                } catch (Exception e) {
                }
                this.halfOvalSelectView.setHoverBackgroundColor(color);
                return;
            }
            this.halfOvalSelectView.setHoverBackgroundColor(-1);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{sceneFilter}, this, changeQuickRedirect, false, 5494, new Class[]{SceneFilter.class}, Void.TYPE);
    }

    private void hideSceneTipsText2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5495, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug("MultiCameraFragment", "hideSceneTipsText() called");
        this.sceneTipsView.clearAnimation();
        this.sceneTipsView.setVisibility(View.GONE);
        this.mainHandler.removeCallbacks(this.fadeSceneTipsRunnable);
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(this.currentSceneId);
        if (sceneFilter != null) {
            this.sceneTipsView.setText(sceneFilter.getTips());
        }
    }

    private void onSceneAnimationEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5496, new Class[0], Void.TYPE);
            return;
        }
        int sceneId = this.currentSceneId;
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (sceneFilter == null) {
            Logger2.info("MultiCameraFragment", "onAnimationEnd: sceneFilter==null, curScene=" + sceneId + " sceneStr=" + SceneDetectResult.getSceneName(sceneId));
            return;
        }
        String tips = sceneFilter.getTips();
        if (StringUtils.isEmpty(tips)) {
            hideSceneTipsText2();
            return;
        }
        this.bottomTextBgView.setVisibility(View.GONE);
        this.sceneTipsView.setVisibility(View.VISIBLE);
        this.sceneTipsView.setText(tips);
        this.sceneTipsView.setDarkMode(true);
    }



    private void showSceneChangeAnim(int sceneId) {
        if (PatchProxy.isSupport(new Object[]{sceneId}, this, changeQuickRedirect, false, 5497,
                new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sceneId}, this, changeQuickRedirect, false, 5497,
                    new Class[]{int.class}, Void.TYPE);
            return;
        }
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (sceneFilter == null) {
            Logger2.info("MultiCameraFragment", "showSceneChangeAnim: sceneFilter == null");
            return;
        }
        if (halfOvalSelectView.getVisibility() != View.VISIBLE || bottomTextBgView.getVisibility() != View.GONE) {
            Logger2.info("MultiCameraFragment", "showSceneChangeAnim: mHalfOvalSelectView invisible");
            return;
        }
        mainHandler.removeCallbacks(fadeSceneTipsRunnable);

        String sceneName = sceneFilter.getDisplayWord();

        boolean shouldNotAni = true;
        if (!StringUtils.isEmpty(sceneName)) {
            shouldNotAni = false;
            if (!guideDone) {
                bottomTextBgView.setText(sceneName);
            }
            sceneTipsView.clearAnimation();
            sceneTipsView.setVisibility(View.VISIBLE);
            sceneTipsView.setText(sceneName);
            sceneTipsView.setAlpha(1f);
            sceneTipsView.setDarkMode(false);
            sceneTipsView.startAnimation(sceneChangeAnim);
        }
        if (shouldNotAni) {
            onSceneAnimationEnd();
        } else {
            mainHandler.postDelayed(fadeSceneTipsRunnable, 250 + 3000);
        }
    }


    private void updateFilterList(Long categoryId, int sceneId) {
        if (PatchProxy.isSupport(new Object[]{categoryId, sceneId}, this, changeQuickRedirect, false, 5498,
                new Class[]{Long.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryId, sceneId}, this, changeQuickRedirect, false, 5498,
                    new Class[]{Long.class, int.class}, Void.TYPE);
            return;
        }
        if (effectInfoList == null) {
            effectInfoList = new ArrayList<>();
        }

        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (sceneFilter == null) {
            return;
        }
        List<Integer> recommedFiltersList = sceneFilter.getRecommendFilterList();

        if (recommedFiltersList == null || recommedFiltersList.isEmpty()) {
            return;
        }

        IEffectInfo curFilter = null;
        int maxSize = 5;
        if (categoryId != null) {
            curFilter = DataCenter.getInstance().getTemplateStore().getEffectById(categoryId);
            if (curFilter != null) {
                maxSize = 4;
            }
        }

        effectInfoList.clear();

        for (int i = 0; i < recommedFiltersList.size(); i++) {
            if (categoryId == null || categoryId != recommedFiltersList.get(i).intValue()) {
                if (effectInfoList.size() >= maxSize) {
                    break;
                }
            } else {
                continue;
            }
            IEffectInfo tmpEff = DataCenter.getInstance().getTemplateStore().getEffectById(recommedFiltersList.get(i).intValue());
            if (tmpEff != null) {
                effectInfoList.add(tmpEff);
            }
        }

        boolean shouldSelectFirst = true;

        if (curFilter != null) {
            effectInfoList.add(0, curFilter);
            shouldSelectFirst = false;
        }

        filterItems.clear();
        for (int i = 0; i < effectInfoList.size(); i++) {
            HalfOvalSelectView.OvalItem ovalItem =
                    new HalfOvalSelectView.OvalItem(effectInfoList.get(i).getIconUrl());
            filterItems.add(ovalItem);
        }

        if (isCameraBusy) {
            halfOvalSelectView.setItems(filterItems, shouldSelectFirst ? false : true);
        } else {

            halfOvalSelectView.updateItems(filterItems);
        }

        boolean showed = 1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_HAS_SHOW_FILTER_RECOMMEND_GUIDE", 0);

        if (!showed) {
            FuCore.getInstance().getCommonPrefs().setInt("SYS_HAS_SHOW_FILTER_RECOMMEND_GUIDE", 1);

        }

        if (shouldSelectFirst) {
            filterItemSelectListener.onSelected(0,0);
        }
    }

    private Map<String, String> buildFilterParams(int sceneId) {
        if (PatchProxy.isSupport(new Object[]{sceneId}, this, changeQuickRedirect, false, 5499,
                new Class[]{int.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{sceneId}, this, changeQuickRedirect, false, 5499,
                    new Class[]{int.class}, Map.class);
        }
        Map<String, String> filterParams = new HashMap<>();
        filterParams.put("filters", "");
        filterParams.put("filter_ids", "");
        filterParams.put("filter_scene", "");
        filterParams.put("filter_scene_id", String.valueOf(sceneId));

        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (sceneFilter == null) {
            return filterParams;
        }

        filterParams.put("filter_scene", sceneFilter.getRemarkName());

        List<Integer> recommedFiltersList = sceneFilter.getRecommendFilterList();

        if (recommedFiltersList != null) {
            fillFilterParams(filterParams, recommedFiltersList);
        }

        return filterParams;
    }

    private boolean fillFilterParams(Map<String, String> filterParams, List<Integer> categoryIds) {
        if (PatchProxy.isSupport(new Object[]{filterParams, categoryIds}, this, changeQuickRedirect, false, 5500,
                new Class[]{Map.class, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filterParams, categoryIds}, this, changeQuickRedirect, false, 5500,
                    new Class[]{Map.class, List.class}, Boolean.TYPE)).booleanValue();
        }
        StringBuilder paramFilterIdBuilder = new StringBuilder();
        StringBuilder paramFilterCateBuilder = new StringBuilder();
        for (int i = 0; i < categoryIds.size(); i++) {

            IEffectInfo eff = DataCenter.getInstance().getTemplateStore().getEffectById(categoryIds.get(i).intValue());
            if (eff != null) {
                paramFilterIdBuilder.append(eff.getResourceId());
                paramFilterCateBuilder.append(eff.getDisplayName());
            } else {

                return false;
            }
            if (i != categoryIds.size() - 1) {
                paramFilterCateBuilder.append(",");
                paramFilterIdBuilder.append(",");
            }
        }

        filterParams.put("filters", paramFilterCateBuilder.toString());
        filterParams.put("filter_ids", paramFilterIdBuilder.toString());

        return true;
    }

    private String getAspectRatio(int cameraId, int aspectRatio) {
        String ratioStr = "9:16";
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            switch (aspectRatio) {
                case 0:
                    ratioStr = "9:16";
                    break;
                case 1:
                    ratioStr = "3:4";
                    break;
                case 2:
                    ratioStr = "1:1";
                    break;
                case 3:
                    ratioStr = "1:1";
                    break;
                case 4:
                    ratioStr = "16:9";
                    break;
                default:
                    break;
            }
        }
        return ratioStr;
    }

    private String getAspectRatioRound(int cameraId, int aspectRatio) {
        String ratioStr = "9:16";
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            switch (aspectRatio) {
                case 0:
                    ratioStr = "9:16";
                    break;
                case 1:
                    ratioStr = "3:4";
                    break;
                case 2:
                    ratioStr = "1:1";
                    break;
                case 3:
                    ratioStr = "Round";
                    break;
                case 4:
                    ratioStr = "16:9";
                    break;
                default:
                    break;
            }
        }
        return ratioStr;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_camera_main;
    }

    public boolean isFrontCameraSupported() {
        return false;
    }

    public boolean isSceneChangeEnabled() {
        return false;
    }

    public void onPreviewStart() {

    }

    public void onPreviewStop() {

    }

    class FaceDetectListener implements DetectEngine.ResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int lastFaceCount = 0;
        private boolean hasFaceAppeared = false;
        private long noFaceTimeoutMs = 1000;
        private long noFaceStartTime = 0;

        FaceDetectListener(long timeoutMs, boolean startTimingImmediately) {
            this.noFaceTimeoutMs = timeoutMs;
            if (startTimingImmediately) {
                this.noFaceStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onResult(DetectResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5598,
                    new Class[]{DetectResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5598,
                        new Class[]{DetectResult.class}, Void.TYPE);
                return;
            }

            beautyBodyBtnState = result.faceCount;

            if (result.faceCount > 0) {

                handleFaceCount(result.faceCount);

                if (!hasCheckedSmartBeauty && !intelligentFaceEnabled) {
                    if (isFrontCamera() && SmartBeautyFacade.getInstance().isNotSupported() && !VersionConfig.isAdEnabled()) {
                        mainHandler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5604, new Class[0],
                                        Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5604, new Class[0],
                                            Void.TYPE);
                                    return;
                                }
                                Logger2.info("MultiCameraFragment", "run: postSmartBeautyCheck");

                                if (isFrontCamera() && !hasCheckedSmartBeauty && SmartBeautyFacade.getInstance().isNotSupported()) {
                                    scheduleSmartBeautyGuide();
                                    hasCheckedSmartBeauty = true;
                                } else {
                                    Logger2.info("MultiCameraFragment", "onFaceFirstAppeared: isUseFrontCamera=" + isFrontCamera() + " checkSmartBeauty="
                                            + hasCheckedSmartBeauty + " needBeautyReco=" + SmartBeautyFacade.getInstance().isNotSupported());
                                }
                            }
                        }, 1000);
                    }
                }
            }

            if (!hasFaceAppeared && result.faceCount > 0) {
                hasFaceAppeared = true;
                handleFirstFace(result);
            }

            if (!hasFaceAppeared) {
                if (noFaceStartTime == 0) {
                    noFaceStartTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - noFaceStartTime >= noFaceTimeoutMs) {
                    onNoFaceTimeout();
                    hasFaceAppeared = true;
                }
            }

            if (result.faceCount != lastFaceCount) {
                updateFaceCount(result.faceCount);
                lastFaceCount = result.faceCount;
            }
        }

        private void handleFaceCount(int faceCount) {
            if (PatchProxy.isSupport(new Object[]{faceCount}, this, changeQuickRedirect, false, 5599,
                    new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{faceCount}, this, changeQuickRedirect, false, 5599,
                        new Class[]{int.class}, Void.TYPE);
                return;
            }

            if (isRecording) {
                return;
            }
            if (faceCount > 0) {
                boolean shouldOpenTorch = true;
                if (isFrontCamera() || !LocalCameraInfo.isSupportedGpu()) {
                    shouldOpenTorch = false;
                }
                if (!hasScheduledFaceCheck || shouldOpenTorch != isTorchOn) {
                    isTorchOn = shouldOpenTorch;
                    if (!hasScheduledFaceCheck) {
                        hasScheduledFaceCheck = true;
                        mainHandler.postDelayed(hideBeautyBodyBtnRunnable, 10 * 1000);
                    }
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5605, new Class[0],
                                    Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5605, new Class[0],
                                        Void.TYPE);
                                return;
                            }
                            showBeautyBodyIcon2(isTorchOn);
                        }
                    });
                }
            }
        }

        private void scheduleSmartBeautyGuide() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5600, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5600, new Class[0],
                        Void.TYPE);
                return;
            }

            mainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5606, new Class[0],
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5606, new Class[0],
                                Void.TYPE);
                        return;
                    }
                    FragmentActivity host = getActivity();
                    if (host != null) {
                        SmartBeautyFacade.getInstance().startGuide(host, 19);
                    }

                }
            }, 1000);
        }


        void handleFirstFace(DetectResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5601,
                    new Class[]{DetectResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5601,
                        new Class[]{DetectResult.class}, Void.TYPE);
                return;
            }
            updateFacePointer(result);
        }


        void onNoFaceTimeout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5602, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5602, new Class[0],
                        Void.TYPE);
                return;
            }
            updateFacePointer((DetectResult) null);
        }


        void updateFaceCount(int faceCount) {
            if (PatchProxy.isSupport(new Object[]{faceCount}, this, changeQuickRedirect, false, 5603,
                    new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{faceCount}, this, changeQuickRedirect, false, 5603,
                        new Class[]{int.class}, Void.TYPE);
                return;
            }
            onEffectChanged(faceCount);
        }
    }

    public void onCameraStart() {
    }

    public void onCameraPause() {
    }

    public void onCameraStop() {
    }

    public void onFilterShow() {
    }

    class CameraFragmentCallback implements DirectionDetector.OnDirectionChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDirectionChanged(final int angle) {
            if (PatchProxy.isSupport(new Object[]{angle}, this, changeQuickRedirect, false, 5607,
                    new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{angle}, this, changeQuickRedirect, false, 5607,
                        new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5608,
                            new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5608,
                                new Class[0], Void.TYPE);
                        return;
                    }
                    // -1 means the direction could not be detected
                    directionText.setText(String.format(Locale.CHINA, angle == -1 ? "角度不可识别，请反馈" : "手机旋转角度：%d", angle));

                    currentDirection = angle;
                }
            });
        }
    }
}
