package com.lemon.yoka.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.FacePointsEvent;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.plugin.camera.grid.GridTemplates;
import com.lemon.faceu.plugin.camera.view.CompositionView;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.animation.AnimationHelper;
import com.lemon.yoka.camera.controller.main.exposure.ExposureController;
import com.lemon.yoka.camera.controller.main.permission.PermissionController;
import com.lemon.yoka.camera.controller.main.recorder.RecorderController;
import com.lemon.yoka.camera.controller.main.save.FastPhotoController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.camera.controller.main.setting.SettingPanel;
import com.lemon.yoka.camera.controller.main.shutter.MainShutterController;
import com.lemon.yoka.data.FuApplication;
import com.lemon.yoka.effect.FilterBtnManager;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.mainpage.MainPageProvider;
import com.lemon.yoka.mainpage.TipView;
import com.lemon.yoka.scoreguide.ScoreGuide;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.ItemListView.ItemListView;
import com.lemon.yoka.view.ItemListView.SceneItem;
import com.lemon.yoka.view.TextBgView;
import com.lemon.yoka.view.ToolBarLinearLayout;
import com.lm.camerabase.eventbus.Subscriber;
import com.lm.fucamera.event.FlagEvent;

/**
 * Camera fragment whose host activity must implement MainPageProvider. Settings and gallery
 * controls are built in initView, so hideControls, showControls and setControlsAlpha must only run
 * after it.
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {

    private static final String SHP_MULTI_RECT = "USER_INFO_MULTI_RECT_SELECTED_ID";
    private static final String TAG = "MultiCameraFragment";

    public int flashMode = 1;
    private int filterIndex;
    protected String aspectRatio = "9:16";

    private boolean frontCameraMode = false;
    private boolean galleryImageReady;
    private TextBgView bottomTextBgView;
    private FastPhotoController bottomPanelController;
    private View bottomBarView;
    private ImageView beautyIcon;
    private TextView blurHintView;
    private ImageView albumIcon;
    private CompositionView compositionView;
    private ExposureController beautyController;
    private Animation sceneChangeAnim;
    private PermissionController cameraPermissionHelper;
    private CameraTypeView cameraTypeView;
    private TipView tipView;
    TextView directionText;
    View frontLightView;
    private RecorderController filterController;
    private AnimationHelper animationHelper;
    private TextView countdownText;
    private TextView countdownText2;
    private ItemListView<SceneItem> itemListView;
    private EffectsButton effectsButton;
    private LottieAnimationView lottieAnimation;
    private ViewGroup animContainer;
    private ToolBarLinearLayout toolBar;
    private TextView promptText;
    private boolean autoSaveEnabled;
    private ViewGroup galleryPreviewLayout;
    private ViewGroup bottomContainer;
    private ScoreGuide fastPhotoHelper;
    MainPageProvider fragCameraCallback;
    protected SettingListener settingController;

    private FastPhotoController.FastPhotoListener bottomPanelListener;
    private ExposureController.ExposureListener beautyCallback;
    View.OnClickListener clickListener;
    private Subscriber captureSampleListener;
    private RecorderController.RecordCallback encodeCallback;
    EventListener hideSettingListener;
    EventListener codecCrashListener;
    EventListener settingShowListener;
    Subscriber cameraCallbackB;
    ShutterButton.LongVideoListener shutterClickListener;
    ShutterButton.ShutterListener shutterClickListener2;
    private EventListener deviceInfoListener;
    EventListener faceDetectListener;
    private EventListener eventListenerH;
    private EventListener encoderStopListener;
    private EventListener beautyClickListener;
    private EventListener bodyTipsListener;
    private FilterBtnManager.FilterBtnListener effectChangeListener;

    private EventListener mediaUpdateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a notch taller than zero switches frontCameraMode on. Zero or a negative height
        // leaves it off.
        int notchHeight = ImmersiveUtils.getNotchHeight(getActivity());
        if(notchHeight > 0) {
            frontCameraMode = true;
        } else {
            frontCameraMode = false;
        }

        // The stored grid template id (default 1) has to be loaded before the two lines below,
        // which derive cameraRatio and aspectRatio from it.
        flashMode = FuCore.getInstance().getCommonPrefs().getInt(SHP_MULTI_RECT, 1);
        cameraRatio = GridTemplates.getTemplate(flashMode).getRatio();
        aspectRatio = getAspectRatioRound(1, flashMode);

        // Stored as an int where only 1 means enabled. A missing preference defaults to 1, so
        // auto-save starts on. initControllers reads this flag, so it must be set first.
        autoSaveEnabled = 1 == FuCore.getInstance().getCommonPrefs().getInt("sys.auto.save.selected", 1);

        // Read from the "sys_has_show_user_guide" preference, defaulting to 0 when absent.
        filterIndex = FuCore.getInstance().getCommonPrefs().getInt("sys_has_show_user_guide", 0);
        fastPhotoHelper = new ScoreGuide(getActivity());
        // These two subscriptions are made once per fragment, not per view, so they outlive view
        // recreation.
        EventBus.getInstance().subscribe("H5EntranceDataOkEvent", eventListenerH);
        EventBus.getInstance().subscribe("EncoderStopEvent", encoderStopListener);

        FuApplication.doNothing(TAG + " onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is rethrown with a message naming the activity, so attaching to a host that
            // does not implement MainPageProvider fails here, not later.
            fragCameraCallback = (MainPageProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IFragCameraCallback");
        }

        // Preview starts on attach and is stopped again in onDetach.
        onPreviewStart();
    }

    @Override
    public void onDetach() {
        // effectController is null-checked here. When present, it is detached before the preview
        // stops.
        if (effectController != null) {
            effectController.onDetach();
        }
        onPreviewStop();
        super.onDetach();
    }

    @Override
    public void hideControls() {
        super.hideControls();
        settingController.onResume();
        albumIcon.setVisibility(View.GONE);
        compositionView.setCompositionVisible(false);
        // INVISIBLE rather than GONE keeps the preview's layout space while controls are hidden.
        galleryPreviewLayout.setVisibility(View.INVISIBLE);
        cameraTypeView.setVisibility(View.GONE);

        effectsButton.setVisibility(View.GONE);

        setControlsVisible(false);
    }

    @Override
    public void setControlsAlpha(float alpha) {
        super.setControlsAlpha(alpha);
        // The settings panel follows the same alpha through its slide offset, so it fades with the
        // other controls.
        settingController.onSlideOffset(alpha);
        albumIcon.setAlpha(alpha);
        galleryPreviewLayout.setAlpha(alpha);
        countdownText2.setAlpha(alpha);
        bottomBarView.setAlpha(alpha);
        effectsButton.setAlpha(alpha);
        bottomContainer.setAlpha(alpha);
    }

    @Override
    public void showControls() {
        super.showControls();
        settingController.onPause();

        // Exactly one of the album icon or the gallery preview is shown, depending on whether a
        // gallery image is ready.
        if (!galleryImageReady) {
            albumIcon.setVisibility(View.VISIBLE);
        } else {
            galleryPreviewLayout.setVisibility(View.VISIBLE);
        }

        // An open panel takes precedence over the effect list, which is hidden.
        if (isPanelActive()) {
            effectController.setVisible(false);
        }

        if (!isEffectShowing()) {
            cameraTypeView.setVisibility(View.VISIBLE);
        }

        effectsButton.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        animationHelper.stopAnimation(beautyIcon);

        compositionView.setCompositionVisible(true);

        refreshState();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // This key must match the one read back in initView. A restored bundle without it yields
        // false.
        savedInstanceState.putBoolean("is_mix_audio", isMixAudio);
    }

    private void initControllers() {
        beautyController = new ExposureController(rootView3, previewOffset, beautyCallback);

        // bottomBar must exist before FastPhotoController is built from it and before initView
        // attaches shutter listeners to it.
        bottomBar = new MainShutterController(rootView3, previewOffset);
        cameraPermissionHelper = new PermissionController();

        filterController = new RecorderController(encodeCallback);
        animationHelper = new AnimationHelper(getContext());

        bottomPanelController = new FastPhotoController(bottomBar, bottomPanelListener);
        bottomPanelController.setInstantCapture(autoSaveEnabled);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Controllers are created first because bottomBar.setListeners below and the settings
        // panel depend on them.
        initControllers();

        settingController = new SettingPanel(rootView3, this, isScreenTall);

        frontLightView = rootView3.findViewById(R.id.fl_front_increase_light);
        countdownText = (TextView) rootView3.findViewById(R.id.tv_frag_camera_time_lapse_number);
        compositionView = (CompositionView) rootView3.findViewById(R.id.camera_compositionview);
        tipView = (TipView) rootView3.findViewById(R.id.tipview);
        itemListView = (ItemListView) rootView3.findViewById(R.id.item_list_view);
        toolBar = (ToolBarLinearLayout) rootView3.findViewById(R.id.rl_camera_tool);
        blurHintView = (TextView) rootView3.findViewById(R.id.tv_camera_blur);
        // The blur hint starts unselected on every view creation.
        blurHintView.setSelected(false);
        lottieAnimation = (LottieAnimationView) rootView3.findViewById(R.id.lottie_view);
        animContainer = (ViewGroup) rootView3.findViewById(R.id.anim_container);
        bottomTextBgView= (TextBgView) rootView3.findViewById(R.id.anim_tv);
        promptText = (TextView) rootView3.findViewById(R.id.tv_scene_recognize);

        if (savedInstanceState != null) {
            isMixAudio = savedInstanceState.getBoolean("is_mix_audio", false);
        }

        sceneState = 0;
        sceneChangeAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(),R.anim.anim_scene_tips_fadein);
        // Fade length is fixed at 500 ms regardless of the duration in the animation resource.
        sceneChangeAnim.setDuration(500);

        initViews(savedInstanceState);
        bottomBar.setListeners(shutterClickListener2, shutterClickListener);
        checkVideoTipSupport();
        refreshVideoTip();
        // The direction hint is inflated only when the account preference equals 1. Otherwise
        // directionText stays unset.
        if(FuCore.getInstance().getAccountInfoStorage().getPrefs().getInt("USER_INFO_SHOW_PHONE_DIRECTION", 0) == 1) {
            rootView3.findViewById(R.id.vs_phone_direction).setVisibility(View.VISIBLE);
            directionText = (TextView) rootView3.findViewById(R.id.tv_phone_direction);
            directionText.setOnClickListener(clickListener);
        }

        effectController.setListener(effectChangeListener);

        EventBus.getInstance().subscribe("HideSettingContentEvent", hideSettingListener);
        EventBus.getInstance().subscribe(FacePointsEvent.ID, faceDetectListener);
        EventBus.getInstance().subscribe("UpdateDeviceInfoEvent", deviceInfoListener);
        EventBus.getInstance().subscribe("MediaCodecCrashEvent", codecCrashListener);
        EventBus.getInstance().subscribe("SettingContentShowTriggerEvent", settingShowListener);

        // FlagEvent and CaptureSampleEvent go through the camera-base event bus, not the app bus
        // used above, so they must be subscribed here.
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
}
