package com.lemon.yoka.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkListener;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.capture.CaptureSetup;
import com.lemon.yoka.capture.CaptureSetup.CaptureParams;
import com.lemon.yoka.capture.StickerState;
import com.lemon.yoka.camera.controller.main.animation.AnimationHelper;
import com.lemon.yoka.camera.controller.main.save.FastPhotoController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lemon.yoka.view.TextBgView;
import com.lm.fucamera.scene.SceneDetector;
import com.lemon.yoka.webjs.H5EntranceController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Camera screen with the settings host and main page callbacks. It builds capture report params,
 * runs the scene scan animation with its recognition result, and asks for storage permission when
 * the album is opened.
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected SettingListener settingController;
    private ImageView albumIcon;
    private ViewGroup galleryPreviewLayout;
    boolean isRecording;
    int cameraDirection;
    protected long recordDuration;
    private String currentRatio;
    private ViewGroup bottomContainer;
    private String clickSource;
    private String lastTakeTag;
    private long recordStartTime2;
    private int filterIndex;
    private ImageView beautyIcon;
    private AnimationHelper filterController2;
    private FastPhotoController bottomPanelController;
    private boolean autoSaveEnabled;
    private boolean compositionEnabled;
    private HalfOvalSelectView halfOvalSelectView;
    private TextBgView sceneTipsView;
    private TextBgView bottomTextBgView;
    private TextView promptText;
    private LottieAnimationView lottieAnimation;
    protected String aspectRatio = "9:16";
    boolean showVideoTip = true;
    boolean hasPendingSave = false;
    private boolean isCameraSwitched;
    private int currentSceneId;
    private boolean isEffectDisabled;
    private boolean isCameraBusy;
    private boolean guideDone;

    void refreshVideoTip() {
        // The Robust patch check comes first in every method. If a patch is registered for this
        // method's id, the patched body runs instead and the code below is skipped. Boolean
        // arguments are passed boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5462, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is read or changed before the root view exists, so showVideoTip keeps its
        // previous value.
        if (rootView3 == null) {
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
        // Worked example with the flag on: a count of 0 or 1 gives no tip, and 2 through 6 shows
        // it. Above 6, or with the flag off, the tip is off. The flag defaults to 1 (show), and
        // the count defaults to 0.
        if (takeC <= 6 || !needShowTip) {
            showVideoTip = needShowTip && takeC > 1;
            return;
        }
        showVideoTip = false;
        FuCore.getInstance().getAccountInfoStorage().getPrefs().getInt("USER_INFO_NEED_SHOW_VIDEO_TIP", 0);
    }

    private String getFilterName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5463, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5463, new Class[0], String.class);
        } else if (faceFilter == null) {
            return "";
        } else {
            return faceFilter.getName();
        }
    }

    private float getFilterIntensity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5464, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5464, new Class[0], Float.TYPE)).floatValue();
        } else if (faceFilter == null) {
            return 0.0f;
        } else {
            return faceFilter.getIntensity();
        }
    }

    /**
     * Collects the current camera, setting and filter state into CaptureParams for one capture.
     * orientationMode is stored as given.
     */
    private CaptureParams buildRecordInfo(int orientationMode) {
        int makeupFlag = 1;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(orientationMode)}, this, changeQuickRedirect, false, 5465, new Class[]{Integer.TYPE}, CaptureParams.class)) {
            return (CaptureParams) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(orientationMode)}, this, changeQuickRedirect, false, 5465, new Class[]{Integer.TYPE}, CaptureParams.class);
        }
        CaptureParams params = new CaptureParams();
        params.orientationMode = orientationMode;
        params.settingOneOn = settingController.isStatusOn(1);
        params.settingFourOn = settingController.isStatusOn(4);
        params.faceLevelOn = settingController.getStatus(3) != 0;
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
        params.currentRatio = currentRatio;
        params.faceLevel = settingController.getStatus(3);
        params.compositionEnabled = compositionEnabled;
        String state;
        // bottomPanelController and settingController are dereferenced without checks. Both must
        // be set before a capture builds its params.
        if (bottomPanelController.isAutoSave()) {
            state = "on";
        } else {
            state = "off";
        }
        params.autoSaveState = state;
        // A missing pref counts as 1, and only exactly 1 means "on". Any other stored value yields
        // "off". The mirror flag below follows the same rule.
        if (FuCore.getInstance().getCommonPrefs().getInt("sys.delete.makeup.flag", 1) != 1) {
            makeupFlag = 0;
        }
        if (makeupFlag != 0) {
            state = "on";
        } else {
            state = "off";
        }
        params.deleteMakeupState = state;
        params.mirrorState = FuCore.getInstance().getCommonPrefs().getInt("sys.mirror.switch.flag", 1) == 1 ? "on" : "off";
        params.lastSelectedId = StickerState.getInstance().lastSelectedId;
        return params;
    }

    @Override
    public JSONObject createJsonInfo(int orientationMode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(orientationMode)}, this, changeQuickRedirect, false, 5466, new Class[]{Integer.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(orientationMode)}, this, changeQuickRedirect, false, 5466, new Class[]{Integer.TYPE}, JSONObject.class);
        }
        // applyParams works on the params object. The tags are read back from it afterwards, so
        // the next capture starts from whatever tags it left there.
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
        } else if (!isPageInactive()) {
            if (isCameraSwitched && effectController != null) {
                effectController.collapse();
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
        // Settings are closed before the base class handles the new mode.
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
            // 8 is View.GONE and 0 is View.VISIBLE, as used throughout this class.
            bottomContainer.setVisibility(8);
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
        // The 300 ms set here replaces the duration declared in the fadeout resource.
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
        // The flag is stored even when the bottom panel controller is not yet created. The
        // controller is updated only if it exists.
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
        // Reset so that the 0.8 reveal in the update listener fires exactly once per scan run.
        isEffectDisabled = false;
        lottieAnimation.setAnimation(filterIndex == 1 ? "camera_launch.json" : "focus_motion_06.json");
        hideSceneTipsText2();
        // Album and gallery preview stay unclickable for the whole scan. They are made clickable
        // again only in onAnimationEnd.
        albumIcon.setClickable(false);
        galleryPreviewLayout.setClickable(false);
        effectController.prepareScan();
        adjustBottomLayout();
        promptText.setVisibility(0);
        lottieAnimation.sZ();
        // With filterIndex 1 the scan runs 2000 ms using camera_launch.json. Otherwise it runs
        // 5000 ms using focus_motion_06.json. At the 0.8 reveal point below, that is 1600 ms or
        // 4000 ms in.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(filterIndex == 1 ? 2000L : 5000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5565, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5565, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // The Lottie progress follows the animator's fraction, so the Lottie file plays
                // over the animator's duration.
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
                // The half oval selector is forced visible at the end of the scan even if its own
                // reveal animation did not show it.
                if (halfOvalSelectView.getVisibility() != 0) {
                    halfOvalSelectView.setVisibility(0);
                }
            }
        });
        animator.setRepeatCount(0);
        effectController.prepareScan();
        animator.start();
    }

    /**
     * Shows the recognized scene name, then swaps it for that scene's tips. It also runs onFinish
     * once the half oval animation ends.
     */
    private void showRecognizeResult(final Runnable onFinish) {
        if (PatchProxy.isSupport(new Object[]{onFinish}, this, changeQuickRedirect, false, 5478, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onFinish}, this, changeQuickRedirect, false, 5478, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        Logger2.debug("MultiCameraFragment", "onScanAnimationWillCompleted() called with: runnable = [" + onFinish + "]");
        promptText.setVisibility(8);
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
                // onFinish runs only on the first completed reveal in this fragment. Later reveals
                // only refresh the effect options. onFinish must not be null.
                if (!guideDone) {
                    lottieAnimation.setVisibility(View.GONE);
                    onFinish.run();
                    if (filterIndex != 1) {
                        // After this, later scans in this fragment take the 2000 ms variant. The
                        // pref records that the user guide has been shown.
                        filterIndex = 1;
                        FuCore.getInstance().getCommonPrefs().setInt("sys_has_show_user_guide", 1);
                    }
                    guideDone = true;
                }
                effectController.refreshOptions();
            }
        });
        currentSceneId = SceneDetector.getInstance().getLastSceneId();
        final SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(currentSceneId);
        // When no SceneFilter is mapped for the scene id, the view keeps whatever text it already
        // holds. Only an empty view falls back to the unknown label below.
        if (sceneFilter != null) {
            bottomTextBgView.setText(sceneFilter.getDisplayWord());
        }
        // A scene with an empty display word also gets the unknown label, in light mode.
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
                    // The result label stays up 2000 ms after its entrance animation. Then it is
                    // replaced by the scene tips, but only if the tips text is non-empty.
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
                            bottomTextBgView.setVisibility(8);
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
                // The permission result arrives through NetworkListener callbacks.
                // onWifiStateChanged carries the granted flag, and onNetworkChanged asks again
                // with this same listener.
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
                        // The click entry is overwritten by each outcome: allow, refuse, then
                        // no_longer_remind when the denial is permanent. Only a permanent denial
                        // opens the settings dialog.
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
        // The H5 entry button is shown only while the H5 entrance controller has entries.
        return H5EntranceController.getInstance().hasEntries();
    }
}
