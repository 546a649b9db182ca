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

/**
 * This fragment holds the camera page's views, state flags and listeners, and serves as both a
 * settings host and a main-page listener.
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    /**
     * The Robust hot-patch library uses this field to redirect methods to patch code, so keep it
     * public, static and under this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String TAG = "MultiCameraFragment";
    /**
     * Tab modes run from 2 to 5; currentMode starts at 1, which matches none of these tabs.
     */
    static final int MODE_PHOTO_TAB = 2;
    static final int MODE_VIDEO_TAB = 3;
    static final int MODE_EFFECT_TAB = 4;
    static final int MODE_MORE_TAB = 5;

    /**
     * Request codes 12, 13 and 1001 must stay distinct so that results coming back can be told
     * apart by code alone.
     */
    static final int REQUEST_CODE_PERMISSION = 12;
    /**
     * The default preview is 2000 x 3250, a ratio of 8:13 (2000/250 = 8, 3250/250 = 13), which is
     * not the "9:16" default held in previewRatio.
     */
    public static final int DEFAULT_PREVIEW_WIDTH = 2000;
    public static final int DEFAULT_PREVIEW_HEIGHT = 3250;
    public static final int DEFAULT_FRAME_RATE = 66;
    public static final int DEFAULT_BITRATE_KEY_VALUE = 8888;
    static final int REQUEST_CODE_SECONDARY = 13;
    public static final int REQUEST_CODE_EFFECT = 1001;
    public static final String RESTORE_EFFECT_BAR = "restore_effect_bar";

    static final int STATE_IDLE = 1;

    /**
     * Static, so this value is shared by every instance and outlives any one fragment within the
     * process.
     */
    protected static boolean pictureCaptured;

    private static final String MIX_AUDIO_KEY = "is_mix_audio";
    private static final int MAX_PROGRESS = 100;
    int pendingWidth;

    int cameraFacing;
    protected SettingListener settingController;
    MainPageProvider fragCameraCallback;
    int sendType;
    int initialSendType;
    SeekBar[] seekBars;
    TextView[] seekBarLabels;


    // 布局
    private View bottomBarView;
    private EffectsButton effectsButton; // 魔法按钮
    private ImageView albumIcon;
    private CircleImageView avatarImage;
    private ViewGroup galleryPreviewLayout;
    private TextView countdownText;
    Animation countdownAnimation;

    // 状态标志
    RepeatingTimer countdownTimer;
    boolean isRecording;
    int cameraDirection;
    int currentDirection;

    protected long recordStartTime;
    protected long recordDuration;
    private boolean hasPendingSave;
    protected long cameraInitTime;

    // 动画
    ValueAnimator fadeAnimator;
    private String cameraMode;
    private CompositionView compositionView; // 九宫格
    private com.lemon.yoka.view.CameraTypeView cameraTypeView; // 拍摄模式选取条
    private ViewGroup bottomContainer;

    private boolean galleryImageReady;
    private TipView tipView; // 提示文字
    private TextView countdownText2;
    private TextView cameraSettingText;
    GridStatusView gridStatusView; // 九宫格
    protected List<String> effectNames;
    private View baseLineView;
    private View bottomMaskView;
    private String clickSource;
    private String lastTakeTag;
    private boolean hasPhotoTriggerSource;
    private boolean hasTrackSource;
    private String currentEffectId;
    private long recordStartTime2;
    View rootView4;
    TextView directionText;
    MediaModels.MediaItem galleryLoader;
    private ViewGroup animContainer;
    private int filterIndex;
    private ToolBarLinearLayout toolBar;
    private TextView blurHintView;
    private Animation sceneChangeAnim;
    private ScoreGuide fastPhotoHelper;
    private TextView beautyBodyTipView;
    private boolean hasScheduledFaceCheck;
    private boolean isTorchOn;
    private int beautyBodyBtnState;
    private boolean hasCheckedSmartBeauty;
    private boolean intelligentFaceEnabled;
    private ExposureController.ExposureListener bottomPanelListener;
    private FastPhotoController.FastPhotoListener beautyCallback;
    private boolean isEffectDisabled;
    private EffectCallback cacheListener;
    private EventListener selectFilterListener;
    private EventListener eventListenerB;
    private HalfOvalSelectView.OnItemSelectListener filterItemSelectListener;
    private CameraTypeView.ChooseCameraTypeListener cameraTypeListener;
    Animation.AnimationListener animationListener;
    View.OnClickListener clickListener;
    String currentFilterName;
    float faceModeLevel;
    private Subscriber captureSampleListener;
    /**
     * This is boxed, so it can hold null as a third state besides true and false; unboxing it
     * while null throws a NullPointerException.
     */
    private Boolean cachedFlag;
    private TextView beautyLabel;
    private ImageView beautyIcon;
    private boolean isCountdownRunning;
    private boolean isGuideShown;
    private ExposureController beautyController;
    private PermissionController cameraPermissionHelper;
    private RecorderController filterController;
    private AnimationHelper filterController2;
    private FastPhotoController bottomPanelController;

    private boolean isCameraSwitched;
    private long lastClickTime;
    private EventListener mediaUpdateListener;
    private boolean autoSaveEnabled;
    private boolean compositionEnabled;
    private HalfOvalSelectView halfOvalSelectView;
    private List<HalfOvalSelectView.OvalItem> filterItems;
    private List<IEffectInfo> effectInfoList;
    private long lastEffectTime;
    private int currentSceneId;
    private ImageView captureFlashView;
    private Animation rotateAnimation;
    private ItemListView<com.lemon.yoka.view.ItemListView.SceneItem> itemListView;

    // 拍摄模式提示
    private TextBgView sceneTipsView;
    private TextBgView bottomTextBgView;
    private TextView promptText;
    private LottieAnimationView animContainer2;
    int mDelayTime;
    /**
     * The capture, pause and switch flags from here on all start false, while canTakePicture and
     * isFirstFrame start true.
     */
    protected boolean isTakingPicture = false;
    private boolean isPaused = false;
    /**
     * Starts as an empty string, not null, so it can be read before any source is set without a
     * null check.
     */
    String pageSource = "";
    /**
     * Starts at 1 and is public, so code outside this class can read or change the mode.
     */
    public int currentMode = 1;
    boolean isSwitching = false;
    public boolean isGridShown = false;
    /**
     * Starts true before the first resume.
     */
    private boolean firstResume = true;
    /**
     * Starts false.
     */
    private boolean isViewCreated = false;
    /**
     * Starts at -1 and is public.
     */
    public long selectedEffectId = -1L;
    private boolean hasShownTip = false;
    private boolean hasReportedLaunch = false;
    /**
     * The default ratio is kept as the text "9:16", not as two numbers.
     */
    protected String previewRatio = "9:16";
    boolean isLongPress = false;
    boolean canTakePicture = true;
    boolean isSaving = false;
    boolean isFirstFrame = true;
    /**
     * This final field has no initializer, so every constructor must assign it exactly once or the
     * class will not compile.
     */
    private final int layoutOffset;
    protected boolean isFragmentVisible;
    public boolean fromExternal;
    private long lastSwitchTime;
    protected boolean isCameraOpened;
    protected int rotationDegree;
    private boolean hasStartedPreview;
    GridCameraManager.Callback gridCallback;
    private RecorderController.RecorderCallback encodeCallback;
    RepeatingTimer.TimerCallback countdownCallback;
    EventListener hideSettingListener;
    EventListener codecCrashListener;
    EventListener settingShowListener;
    Subscriber cameraCallbackB;
    Runnable afterCaptureAction;
    ShutterButton.LongVideoListener shutterClickListener;
    private long recordBeginTime;
    ShutterButton.NormalVideoListener shutterClickListener2;
    private MultiCameraFragment.FaceDetectListener innerListener;
    private EventListener deviceInfoListener;
    EventListener faceDetectListener;
    private View.OnClickListener clickListener2;
    private boolean isCameraBusy;
    private boolean guideDone;
    private EventListener eventListenerH;
    private EventListener encoderStopListener;
    private EventListener beautyClickListener;
    private EventListener bodyTipsListener;
    private ViewLayout leftPermission;
    private ViewLayout hdPictureProcessor;
    private FilterBtnManager.FilterBtnListener effectChangeListener;
    private Runnable hideBeautyBodyBtnRunnable;
    private Runnable hideFilterNameTask;
}
