package com.lemon.yoka.camera;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.compatibility.CountryCodes;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.CompositionEvent;
import com.lemon.faceu.common.event.FilterSwitchEvent;
import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.launchlog.TimeMonitor;
import com.lemon.faceu.plugin.camera.grid.GridCameraManager;
import com.lemon.faceu.plugin.camera.grid.GridStatusView;
import com.lemon.faceu.plugin.camera.grid.GridTemplates;
import com.lemon.faceu.plugin.camera.event.FrameReporter;
import com.lemon.faceu.sdk.event.EventCenter;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.recorder.RecorderController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.data.FuApplication;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.panel.FilterSwitchController;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.view.CircleImageView;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lemon.yoka.view.ItemListView.ItemListView;
import com.lemon.yoka.view.ItemListView.SceneItem;
import com.lemon.yoka.view.TextBgView;
import com.lemon.yoka.view.ToolBarLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Camera screen that combines grid capture, scene-based filter recommendations, the composition
 * guide toggle and the gallery entry. As SettingHost it mirrors setting status 7 into
 * setStatusEnabled.
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CircleImageView avatarImage;
    private ImageView albumIcon;

    private ViewGroup galleryPreviewLayout;
    private TextView countdownText2;

    protected SettingListener settingController;

    private CameraTypeView cameraTypeView;

    private ViewGroup recordTimesLayout;
    private EffectsButton effectsButton;
    private boolean compositionEnabled;
    private TextView cameraSettingText;
    private ItemListView<SceneItem> itemListView;

    protected List<String> effectNames;

    TextView directionText;
    private TextView beautyLabel;
    private ImageView beautyIcon;
    private TextView beautyBodyTipView;

    GridStatusView gridStatusView;

    private HalfOvalSelectView halfOvalSelectView;

    private View baseLineView;

    protected long cameraInitTime;

    private ToolBarLinearLayout toolBar;

    private RecorderController filterController;

    private ImageView captureFlashView;
    private View bottomBarView;

    private Animation rotateAnimation;

    private TextBgView sceneTipsView;

    String talkerId = "";

    public int flashMode = 1;

    int sendType;

    int initialSendType;

    boolean isSwitchingCamera = false;

    protected int cameraMode;

    private int currentSceneId;

    private View bottomMaskView;

    private EffectCallback cacheListener;

    private EventListener selectFilterListener;

    private EventListener sceneRecommendFilterListener;

    private HalfOvalSelectView.OnItemSelectListener filterItemSelectListener;

    private CameraTypeView.ChooseCameraTypeListener cameraTypeListener;

    GridCameraManager.GridListener gridListener;

    private View.OnClickListener galleryClickListener;

    public void initViews(Bundle bundle) {
        // When PatchProxy reports a replacement registered for this method index, the call goes
        // there and the body below is skipped. Every method here follows this pattern with its own
        // index, so the index must stay unique per method.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 5363,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 5363,
                    new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // This is stamped before any other setup so the launch timing covers all of initViews.
            TimeMonitor.fragmentInitTime = System.currentTimeMillis();
            // This is true only when the assist value is exactly "true"; null or any other text
            // gives false.
            isSwitchingCamera = "true".equals(AssistProviderQuery.getAssistValue("pref_show_sticker_config"));
            initialSendType = 1;
            // -1 is the "not yet resolved" sentinel. Sources are tried in order: saved state, then
            // fragment arguments, then a fallback of 1 with an empty talkerId.
            sendType = -1;
            if (bundle != null) {
                sendType = bundle.getInt("send_type", -1);
                // getString returns null when the key is absent, so talkerId can be null here.
                talkerId = bundle.getString("talkerId");
                bundle.getInt("camera_type_view_cur_position", 2);
            }

            if (-1 == sendType && getArguments() != null) {
                // The default here is 0, not -1, so when arguments exist the fallback below only
                // fires if they explicitly carry -1. Missing arguments leave -1 in place.
                sendType = getArguments().getInt("send_type", 0);
                talkerId = getArguments().getString("talkerId");
            }

            // This is reached when neither source produced a value, for example with no saved
            // state and null arguments.
            if (-1 == sendType) {
                sendType = 1;
                talkerId = "";
            }

            // The pref flag makes the missing-country-code event fire at most once. After the
            // first report it is 1 and the check short-circuits.
            if (FuCore.getInstance().getCommonPrefs().getInt("sys_mcc_info_report", 0) == 0
                    && StringUtils.isEmpty(CountryCodes.getCountryCode())) {
                StatsManager.reportEvent("get_mcc_info_failed", ReportChannel.TOUTIAO);
                FuCore.getInstance().getCommonPrefs().setInt("sys_mcc_info_report", 1);
            }

            this.bottomBarView = rootView.findViewById(R.id.rl_multi_grid);
            // setupCameraGrid reads gridListener, flashMode and bottomBar, so these must be set
            // before this call.
            this.setupCameraGrid();
            cameraSettingText = (TextView) rootView.findViewById(R.id.tv_camera_setting);
            this.cameraSettingText.setAlpha(1.0F);
            // The nested post delays hideContent by two passes of the main loop, so it runs after
            // anything queued in between. Collapsing this into a single post changes that order.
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
            // adjustBaseLine reads toolBar, so toolBar must already be assigned when this runs.
            adjustBaseLine();

            bottomMaskView = rootView.findViewById(R.id.view_bottom_mask);

            albumIcon = (ImageView) rootView.findViewById(R.id.btn_open_gallery);
            albumIcon.setOnClickListener(galleryClickListener);
            avatarImage = (CircleImageView) rootView.findViewById(R.id.btn_open_gallery_preview);
            galleryPreviewLayout = (ViewGroup) rootView.findViewById(R.id.layout_open_gallery_preview);
            // The album icon and the preview layout share one click listener, so both open the
            // gallery the same way.
            galleryPreviewLayout.setOnClickListener(galleryClickListener);
            countdownText2 = (TextView) rootView.findViewById(R.id.tv_retouch);

            initLoadingAnimation();
            gridStatusView = (GridStatusView) rootView.findViewById(R.id.view_grid_status);
            cameraTypeView = (CameraTypeView) rootView.findViewById(R.id.view_camera_type);
            cameraTypeView.setChooseCameraTypeLsn(cameraTypeListener);
            beautyLabel = (TextView) rootView.findViewById(R.id.record_times);
            recordTimesLayout = (ViewGroup) rootView.findViewById(R.id.rl_record_times);
            beautyIcon = (ImageView) rootView.findViewById(R.id.record_times_red_point);
            effectsButton = (EffectsButton) rootView.findViewById(R.id.btn_composition);
            // Only a stored 1 means enabled; any other value, including the default 0, means off.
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
                        // Each click flips the state, persists it as 1 or 0, then posts
                        // CompositionEvent, so listeners see the value already saved.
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
            if (shouldShowSceneAnimation()){
                // INVISIBLE rather than GONE keeps the view's space in the layout while the scene
                // animation is due.
                halfOvalSelectView.setVisibility(View.INVISIBLE);
            }

            // This must run after halfOvalSelectView is looked up.
            adjustBottomLayout();
            halfOvalSelectView.setOnItemSelectListener(filterItemSelectListener);
            EventCenter.getInstance().register("UpdateSceneRecommendFilterEvent", sceneRecommendFilterListener);
            EventCenter.getInstance().register("SelectFilterEvent", selectFilterListener);

            DataCenter.getInstance().getTemplateStore().addCallback(cacheListener);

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
                        // The selected scene becomes current before the recommendation lookup. The
                        // scene map is keyed by scene id.
                        currentSceneId = p2.getSceneId();
                        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(currentSceneId);
                        // With no cached scene filter or no recommend list, nothing is applied and
                        // nothing is reported. The scene and filter-list updates below still run.
                        if (sceneFilter != null && sceneFilter.getRecommendFilterList() != null) {
                            Map<String, String> params =new HashMap<String, String>();
                            // Only the first recommended filter is applied. An empty list still
                            // reports the scene, just without applying a filter.
                            if (sceneFilter.getRecommendFilterList().size()>0){
                                IEffectInfo filter = DataCenter.getInstance().getTemplateStore()
                                        .getEffect(((Integer) sceneFilter.getRecommendFilterList().get(0)).intValue());
                                // from is 0, so the resulting FilterSwitchEvent has fromUser
                                // false.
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

                        // A Kotlin Function2 returning Unit accepts null from Java; the value is
                        // not used.
                        return null;
                    }

                }
            });
            // The scene list is hidden in the test environment and shown otherwise.
            if (VersionConfig.isTestEnv()) {
                itemListView.setVisibility(View.GONE);
            } else {
                itemListView.setVisibility(View.VISIBLE);
            }

            AccessibilityUtil.setDescription(this.albumIcon, "main_button_open_gallery");
            AccessibilityUtil.setDescription(this.cameraTypeView, "main_view_camera_type");
        }

    }

    private void initLoadingAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5364,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5364,
                    new Class[0], Void.TYPE);
        } else {
            this.rotateAnimation = AnimationUtils
                    .loadAnimation(FuCore.getInstance().getContext(), R.anim.refresh_loading_rotate_anim);
            // Each turn lasts one second.
            this.rotateAnimation.setDuration(1000L);
            // -1 is Animation.INFINITE and 1 is Animation.RESTART, so the spinner restarts from
            // the start and never stops on its own.
            this.rotateAnimation.setRepeatCount(-1);
            this.rotateAnimation.setRepeatMode(1);
        }

    }

    /**
     * Returns false for a null filter and for a filter that was switched to. Returns true only
     * when the filter has no unzip URL, meaning it was recorded as selected but not rendered.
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
            FuLog.i("MultiCameraFragment", "onApplyFilter: filter == null");
            return false;
        } else {
            // The selection is saved before the unzip check, so even a filter that cannot render
            // yet becomes the stored selection.
            SelectedFilterStorage.getInstance().selectFilter(filter);
            if (StringUtils.isEmpty(filter.getUnzipUrl())) {
                FuLog.w("MultiCameraFragment", "onApplyFilter: filter=" + filter.getDisplayName() + " filter.getUnzipUrl()=" + filter.getUnzipUrl());
                return true;
            } else {
                showPanel(15);
                FilterSwitchEvent event = new FilterSwitchEvent();
                event.effectId = filter.getResourceId();
                event.effectName = filter.getDisplayName();
                event.effectType = FuCore.getInstance().getContext().getString(R.string.str_filter);
                // Only from == 2 counts as a user action; other values, such as 0 from scene
                // selection, do not.
                event.fromUser = from == 2;
                EventCenter.getInstance().post(event);
                // This skips applyEffect when the resource is already applied, so re-selecting the
                // current filter does not reload it. The switch event is still posted.
                if (!FilterSwitchController.getInstance().isFilterApplied(filter.getResourceId())) {
                    applyEffect(filter);
                }

                return false;
            }
        }
    }

    private void updateGridLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5366,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5366,
                    new Class[0], Void.TYPE);
        } else {
            // Grid overlay size follows cameraRatio. 0 uses the full screen height. 1 uses 4:3,
            // for example width 1080 gives 1080 * 4 / 3.0 = 1440. Any other value gives a square
            // offset by topOffset + previewOffset.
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

    private void adjustBaseLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5367,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5367,
                    new Class[0], Void.TYPE);
        } else {
            // Changes apply only on devices reporting a notch height above 0; otherwise both views
            // keep their layout.
            int topHeight = ImmersiveUtils.getNotchHeight(this.getContext());
            if (topHeight > 0) {
                baseLineView.setVisibility(View.VISIBLE);
                // -1 is MATCH_PARENT, so the base line spans the full width and is exactly the
                // notch height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, topHeight);

                baseLineView.setLayoutParams(params);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
                // The toolbar is pulled up by 45% of the notch height, and the int cast truncates
                // toward zero. For example, 80 gives -36 and 90 gives -40.5, which becomes -40.
                layoutParams.topMargin = (int) (((float) topHeight) * -0.45F);
                toolBar.setLayoutParams(layoutParams);
            }

        }
    }

    public void setCameraType(int cameraType) {
        if (PatchProxy.isSupport(new Object[]{cameraType}, this, changeQuickRedirect, false,
                5368, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraType}, this, changeQuickRedirect, false,
                    5368, new Class[]{Integer.TYPE},
                    Void.TYPE);
        } else {
            cameraMode = cameraType;
            // Only mode 1 refreshes the scene status; other modes leave the current status as it
            // is.
            if (cameraMode == 1) {
                updateSceneMode();
            }

        }
    }

    private void updateSceneMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                5369, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    5369, new Class[0],
                    Void.TYPE);
        } else {
            if (settingController.isStatusOn(7)) {
                setStatusEnabled(true);
            } else {
                setStatusEnabled(false);
            }

        }
    }

    @Override
    public void onCameraReleased() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5370,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5370,
                    new Class[0], Void.TYPE);
        } else {
            super.onCameraReleased();
            // Capture stays disabled until onResetDone or onCameraOpenFailed turns it back on.
            this.setCaptureEnabled(false);
        }
    }

    @Override
    public void onResetDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5371,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5371,
                    new Class[0], Void.TYPE);
        } else {
            super.onResetDone();
            this.setCaptureEnabled(true);
            // This status is only switched on here, never off; updateSceneMode handles both
            // directions.
            if (settingController.isStatusOn(7)) {
                setStatusEnabled(true);
            }

            this.onCameraStart();
            // When the blur button is selected, the blur effect is put back on the renderer after
            // a reset. If the effect record is missing from the DAO, nothing is applied.
            if (blurCameraButton.isSelected()) {
                IEffectInfo blurInfo = DataCenter.getInstance().getEffectDao().getEffect(810096L);
                if (blurInfo != null) {
                    mFrameRenderer.setEffect(blurInfo);
                    mFrameRenderer.setEffectEnabled(blurInfo.getUnzipUrl(), true);
                }
            }

        }
    }

    @Override
    public void onCameraOpened() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5372,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5372,
                    new Class[0], Void.TYPE);
        } else {
            super.onCameraOpened();
            cameraInitTime = System.currentTimeMillis();
            // The direction listener is attached only when both the detector and the direction
            // text exist.
            if (mDirectionDetector != null && directionText != null) {
                mDirectionDetector.setDirectionListener(new CameraFragmentCallback());
            }

            this.updateBeautyState();
            // Background init is started on both open success and open failure, so startup work
            // does not depend on the camera opening.
            LaunchInitManager.getInstance().initInBackground();
            FuApplication.markLaunchStep("MultiCameraFragment onCameraInited");
        }
    }

    @Override
    public void onCameraOpenFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5373,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5373,
                    new Class[0], Void.TYPE);
        } else {
            super.onCameraOpenFailed();
            // Capture is re-enabled even though the camera failed to open, so the controls do not
            // stay disabled after the release path.
            this.setCaptureEnabled(true);
            LaunchInitManager.getInstance().initInBackground();
        }
    }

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

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5376,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5376,
                    new Class[0], Void.TYPE);
        } else {
            // The animation is cleared and the view hidden before super.onStop, so the scanning
            // effect does not come back visible on restart.
            this.captureFlashView.clearAnimation();
            this.captureFlashView.setVisibility(View.GONE);
            super.onStop();
        }

    }

    public void setupCameraGrid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5377,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5377,
                    new Class[0], Void.TYPE);
        } else {
            GridCameraManager.getInstance().setListener(this.gridListener);
            // The grid template is picked by flashMode, which is 1 unless it has been changed
            // before this runs.
            GridCameraManager.getInstance().setGridStruct(GridTemplates.getTemplate(this.flashMode));
            // The record duration is fixed at 15000 each time the grid is set up.
            this.bottomBar.setRecordDuration(15000.0F);
        }
    }
}
