package com.lemon.yoka.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuStorageUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.plugin.camera.decorate.DecorateManager;
import com.lemon.faceu.plugin.camera.grid.GridTemplate;
import com.lemon.faceu.plugin.camera.grid.GridTemplates;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.recorder.RecorderController;
import com.lemon.yoka.camera.controller.main.save.FastPhotoController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.decorate.PictureDecorateFragment;
import com.lemon.yoka.decorate.VideoDecorateFragment;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.uimodule.activity.BaseActivity;
import com.lemon.yoka.userguide.UserGuideManager;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.lm.fucamera.provider.Frame2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Camera screen that takes a finished photo or recording and either saves it directly (auto-save)
 * or opens a decorate child fragment with the capture settings. It also routes deep links and
 * swipe gestures to the camera type, the effect panel or the half-oval selector.
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected SettingListener settingController;
    private TextView blurHintView;
    private CameraTypeView cameraTypeView;

    private boolean inputBlocked = false;
    int sendType;
    int initialSendType;
    String talkerId = "";
    protected boolean isCountdownActive;
    protected int cameraMode;
    protected boolean isPreviewReady;

    private HalfOvalSelectView halfOvalSelectView;
    private FastPhotoController bottomPanelController;
    private RecorderController filterController;


    String currentFilterName;
    //表示脸形程度
    float faceModeLevel;
    private String currentEffectId;
    private String currentRatio;
    protected long recordStartTime;
    protected long recordDuration;
    public int flashMode = 1;

    public boolean isBusy = false;
    private boolean captureInProgress = false;

    private boolean frontCameraMode = false;
    //外部输入的方向
    int pendingWidth;
    //相机的朝向
    int cameraFacing;
    //动画
    private ImageView captureFlashView;
    private Animation rotateAnimation;
    boolean hasPendingSave = false;

    private boolean intelligentFaceEnabled;

    ValueAnimator fadeAnimator;
    boolean isRecording;

    public void startFadeOutAnimation() {
        // When a replacement is registered for this method, it runs instead and the body below is
        // skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5431, new Class[0], Void.TYPE);
            return;
        }
        // Fades the controls from 1 to 0 over 500 ms. On end they are hidden and their alpha is
        // put back to 1, so the next showControls does not bring them back transparent.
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

                // Animator callbacks can still fire after the fragment is detached, so the UI is
                // touched only while an activity is attached.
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
        // Stored as an int. Only exactly 1 enables the feature; a missing key reads as 0 and
        // disables it.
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
        // Turning full-screen off also re-enables capture and lifts the activity's touch
        // interception before the result is handled.
        setFullScreenMode(false);
        // Auto-save writes the frame straight away and skips the decorate screen. The early return
        // means DecorateManager is not given this frame's bitmap.
        if (this.bottomPanelController.isAutoSave()) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5528, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5528, new Class[0], Void.TYPE);
                        return;
                    }
                    bottomPanelController.restoreView();
                }
            });
            this.bottomPanelController.savePicture(renderTextures, phoneOrigDegress, phoneDirection);
            return;
        }
        // The same bitmap is set as both the source and the decorate bitmap, so the decorate
        // screen starts from the unedited frame.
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
        // Only sendType 0 carries talkerId, and it starts the child with request 2 instead of 1.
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
        // cameraMode 1 is the long-video mode; the same test fills "is_long_video" below.
        if (this.cameraMode == 1) {
            this.reportLongVideoFinish();
        }

        if (this.bottomPanelController.isAutoSave()) {
            // An empty path only logs a warning. The controls are still shown below.
            if (!StringUtils.isNullOrEmpty(videoPath)) {
                this.captureFlashView.setVisibility(View.VISIBLE);
                this.captureFlashView.startAnimation(this.rotateAnimation);

                // The facing is read now, before the task is posted, so a camera switch during the
                // background save does not change how this file is handled.
                final int tmpDirection = this.cameraFacing;
                ThreadCenter.postTaskWithPriority(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5529, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5529, new Class[0], Void.TYPE);
                            return;
                        }
                        // Non-zero facing goes through convertVideo, while zero takes a plain
                        // copy. In both branches the thumbnail, scan, loading-hide and save report
                        // run only on success. A failed conversion only hides the loading
                        // animation.
                        if (tmpDirection != 0) {
                            VideoConverter.convertVideo(videoPath, tmpDirection, new VideoConverter.ConvertCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess3(String result) {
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

            // Controls come back at once; this does not wait for the background save to finish.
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
            bundle.putBoolean("is_mix_audio", mixAudio);
            bundle.putBoolean("is_watermark_already_add", isPreviewReady);
            bundle.putBoolean("is_long_video", this.cameraMode == 1);
            bundle.putInt("grid_id", flashMode);
            // Milliseconds to whole seconds, truncated: 4999 ms becomes 4.
            bundle.putInt("video_duration", (int) (recordDuration / 1000L));
            if (this.sendType == 0) {
                bundle.putString("talkerId", this.talkerId);
                this.startChildFragmentClass(4, VideoDecorateFragment.class, bundle);
            } else {
                this.startChildFragmentClass(3, VideoDecorateFragment.class, bundle);
            }

            // Controls fade out only on the decorate path.
            this.fadeOutView();
        }
    }

    private void reportVideoSave() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5435, new Class[0], Void.TYPE);
            return;
        }
        // Camera type 1 reports "long_video_save"; every other type reports "video_save_video".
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
        // Posted to the main handler because the converter and copy callbacks run on the IO task,
        // not the UI thread.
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
        GridTemplate grid = GridTemplates.getGridByPosition(positionSelected);
        // Id -1 marks the empty grid. It gets the green setting icon; any other grid gets the
        // white or dark "more" icon.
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
        // With a null bundle every tag is ignored, including "camera", which does not need the
        // bundle's contents to close the child fragment.
        if (null == bundle) {
            Logger2.info("URouter", "handleDeepLinkIntent bundle == null");
            return;
        }

        // For any of the four handled tags, an open child fragment is finished first so the link
        // acts on the camera screen itself.
        if (this.isSupportedDeepLink(tag) && null != this.childFragment) {
            this.childFragment.finish();
        }

        if ("filter".equals(tag) || "looks".equals(tag)) {
            if (null != this.effectController) {
                this.effectController.handleDeepLink(tag, bundle);
            }
        } else if ("pose".equals(tag)) {
            // "pose" switches the camera type to 0 before the effect controller handles the link.
            // The switch is skipped when already in mode 0 or when the type view is missing.
            if (this.cameraMode != 0 && null != this.cameraTypeView) {
                this.cameraTypeView.setCameraType(0);
            }

            if (null != this.effectController) {
                this.effectController.handleDeepLink(tag, bundle);
            }
        } else if ("camera".equals(tag)) {
            this.handleCameraDeepLink(bundle);
        }
    }

    private boolean isSupportedDeepLink(String scheme) {
        if (PatchProxy.isSupport(new Object[]{scheme}, this, changeQuickRedirect, false, 5439, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{scheme}, this, changeQuickRedirect, false, 5439, new Class[]{String.class}, Boolean.TYPE);
        }
        // Must list the same tags that handleDeepLink dispatches on, or a child fragment would
        // stay open over the camera.
        return "filter".equals(scheme) || "looks".equals(scheme) || "pose".equals(scheme) || "camera".equals(scheme);
    }

    private void handleCameraDeepLink(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 5440, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 5440, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (bundle != null && bundle.containsKey("mode")) {
            // Any mode other than "normal" selects type 1. A null value reads as "normal" and
            // gives 0. Without a "mode" key the type is left unchanged.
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
        // The countdown flag is always the inverse of isBusy at the time of the gesture.
        if (this.isBusy) {
            this.isCountdownActive = false;
        } else {
            this.isCountdownActive = true;
        }

        if (this.blurHintView.getVisibility() != View.GONE) {
            this.blurHintView.setVisibility(View.GONE);
        }

        // While the half-oval selector is visible, a long press steps it to the next item
        // (onGestureEnd steps to the previous one). The step is ignored while a selection is
        // already running, and the base gesture handling is skipped.
        if (this.halfOvalSelectView.getVisibility() == View.VISIBLE) {
            if (!this.halfOvalSelectView.isSelecting()) {
                this.halfOvalSelectView.selectNext();
            }
        } else {
            super.onLongPress();
            // With the settings panel open the gesture stops here, so the effect panel is not
            // restored under it.
            if (this.settingController.isPanelShowing()) {
                return;
            }

            // The effect panel changes only when not busy and not recording. Doing so also records
            // that the filter-switch guide has been seen.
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
            // Same flow as onLongPress, but it checks isContentShowing and resets the effect panel
            // instead of restoring it.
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
        // The duration is passed to setSyncTime only when isAuth is false.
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
        // Capture is re-enabled whatever the value of enable.
        this.setCaptureEnabled(true);
        BaseActivity baseActivity = null;
        if (getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) getActivity();
        }
        if (baseActivity != null) {
            baseActivity.setInterceptTouchEvent(enable, this);
        }
        // inputBlocked follows enable even when the activity is not a BaseActivity and no
        // interception was set.
        this.inputBlocked = enable;
    }

    @Override
    public void refreshH5Button() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5447, new Class[0], Void.TYPE);
            return;
        }
        super.refreshH5Button();
        // While recording, the controls are hidden instead of showing the camera type view.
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
        // The camera type may show only when no capture is running and the fragment is in its
        // visible state.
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
        // Wall-clock length of the recording, e.g. start 10000, now 13500 gives 3500 ms, later
        // sent as 3 s.
        this.recordDuration = System.currentTimeMillis() - this.recordStartTime;
        this.hasPendingSave = false;
        // Makeup is turned off before the recorder is stopped.
        this.setMakeupActive(false);
        this.currentEffectId = this.filterController.stopRecordAndGetPath(mFuCameraView, this.currentEffectId);

     }
}
