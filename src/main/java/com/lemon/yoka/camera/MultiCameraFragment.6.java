package com.lemon.yoka.camera;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.event.CameraRatioChangeEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.image.ImageLoader;
import com.lemon.faceu.common.image.ImageParams;
import com.lemon.faceu.common.permission.PermissionManager;
import com.lemon.faceu.plugin.camera.cameraview.CameraViewHelper;
import com.lemon.faceu.plugin.camera.grid.GridCameraManager;
import com.lemon.faceu.plugin.camera.misc.OverlayHelper;
import com.lemon.faceu.plugin.camera.view.CompositionView;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.image.ImageLoadCallbacks;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.animation.AnimationHelper;
import com.lemon.yoka.camera.controller.main.exposure.ExposureController;
import com.lemon.yoka.camera.controller.main.permission.PermissionController;
import com.lemon.yoka.camera.controller.main.save.FastPhotoController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.gallery.bitmap.BitmapUtil;
import com.lemon.yoka.gallery.bitmap.ExifUtil;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.uimodule.view.CircleImageView;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lemon.yoka.view.ItemListView.ItemListView;
import com.lemon.yoka.view.ItemListView.SceneItem;
import com.lm.facedetect.FaceDetectManager;
import com.lm.fucamera.legacy.CaptureSettings;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {

    // Module
    protected SettingListener settingController;

    SeekBar[] seekBars;
    TextView[] seekBarLabels;

    private EffectsButton effectsButton;

    private ImageView albumIcon;
    private CircleImageView avatarImage;
    private ViewGroup galleryPreviewLayout;

    private TextView countdownText;
    RepeatingTimer countdownTimer;
    boolean isRecording;

    private CompositionView compositionView;

    private CameraTypeView cameraTypeView;

    private boolean galleryImageReady;

    private View bottomMaskView;

    View rootView4;

    private TextView beautyBodyTipView;

    private ExposureController beautyController;
    private PermissionController cameraPermissionHelper;
    private AnimationHelper filterController2;
    private FastPhotoController bottomPanelController;

    private HalfOvalSelectView halfOvalSelectView;

    private ItemListView<SceneItem> itemListView;

    public boolean isBusy = false;
    private boolean autoFocusEnabled = true;
    private boolean captureInProgress = false;
    private boolean frontCameraMode = false;
    private boolean waitingForResult = false;

    boolean flagPaused = false;
    boolean checkOnInvisible = true;
    private boolean isEffectApplied;

    private boolean isCountdownRunning;

    private boolean isGuideShown;

    private int currentSceneId;

    private Boolean cachedFlag;

    private FaceDetectListener innerListener;

    private void loadPreviewThumb(String filePath, int type, boolean animate) {
        // The thumbnail is requested two pixels narrower than the preview frame. Type 1 loads a
        // file and type 2 a video frame; any other type leaves the prefix empty and the size null.
        int width = galleryPreviewLayout.getWidth() - 2;
        String sourceType = "";
        int rotation = 0;
        ImageParams.Size size = null;
        if (type == 1) {
            sourceType = "file://";
            // Only files carry EXIF rotation; the video branch keeps rotation at 0.
            rotation = ExifUtil.getRotationDegrees(filePath);
            size = new ImageParams.Size();
            PointF scaledSize = BitmapUtil.getScaledSize(width, width, filePath);
            size.height = (int) scaledSize.y;
            size.width = (int) scaledSize.x;
        } else if (type == 2) {
            sourceType = "video://";
            size = new ImageParams.VideoSize();
            size.width = width;
            size.height = width;
            ((ImageParams.VideoSize) size).frameIndex = 3;
        }

        // Copied into a final local so the anonymous callback can capture it.
        final int fRotation = rotation;
        ImageLoader.getInstance().loadImage(sourceType.concat(filePath), size, CacheFactory.getCommonCache(),
                new ImageLoadCallbacks.Callback() {
            @Override
            public void onImageLoaded(String url, Bitmap bitmap) {
                // The loader may call back off the main thread, so all view changes are posted to
                // the main handler.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        galleryImageReady = true;
                        setGalleryIcon(bitmap, fRotation, animate);
                        albumIcon.setVisibility(View.GONE);
                        // The preview frame is shown only while controls are not hidden; the
                        // bitmap is still set, so it appears once the controls return.
                        if (!controlsHidden)
                            galleryPreviewLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private void setGalleryIcon(Bitmap bitmap, int rotation, boolean animate) {
        // A null or recycled bitmap is reported, marks the gallery image as not ready and falls
        // back to the plain album icon.
        if (bitmap == null || bitmap.isRecycled()) {
            String cause = "";
            if (bitmap == null) {
                cause = " bitmap == null ";
            } else {
                cause = " bitmap.isRecycled ";
            }
            com.bytedance.crash.k.j.n(new Throwable(cause));
            Logger2.debug("MultiCameraFragment", " setGalleryBtnIcon -- failure : " + cause);
            galleryImageReady = false;
            galleryPreviewLayout.setVisibility(View.GONE);
            albumIcon.setVisibility(View.VISIBLE);
            return;
        }
        // only right-angle orientations need the bitmap rotated
        if (rotation == 90 || rotation == 270 || rotation == 180) {
            bitmap = BitmapUtil.rotate(bitmap, rotation);
        }
        // The previous bounce is reset before the new bitmap goes in, so each bounce starts from
        // rest.
        filterController2.resetAnimation(galleryPreviewLayout);
        avatarImage.setImageBitmap(bitmap);
        if (animate)
            filterController2.playScaleBounce(galleryPreviewLayout);
    }

    private boolean isFlashSupported2() {
        CaptureSettings settings = CameraViewHelper.instance.getCaptureSettings(mFuCameraView);
        // Needs capture settings that are flipped and full screen, plus front flash from device
        // info or, on API 24 and up, from the camera query. The version check comes first, so the
        // camera2 lookup never runs below 24.
        return settings != null && settings.isFlipped && (SvrDeviceInfo.cameraInfo.supportFrontFlash || (Build.VERSION.SDK_INT >= 24 && hasFrontFlash())) && settings.isFullScreen;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasFrontFlash() {

        // The lookup runs at most once per fragment. It is set to false before querying, so an
        // exception or no matching camera caches false.
        if (cachedFlag != null) {
            return cachedFlag;
        }
        cachedFlag = false;
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // LENS_FACING 0 is LENS_FACING_FRONT. The loop does not stop at the first match,
                // so the last front camera listed decides the cached value.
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
        // Controls are shown only when the fragment is not busy and auto focus is enabled;
        // otherwise they are hidden.
        if (!isBusy && autoFocusEnabled) {
            setControlsVisible(true);
        } else {
            setControlsVisible(false);
        }
    }

    @Override
    public void onFragmentInvisible(FuFragment prevFragment) {
        // The camera is paused before the activity check, so it pauses even when the fragment is
        // already detached.
        onCameraPause();
        if (getActivity() == null) {
            return;
        }
        if (isPanelActive() && isRecording) {
            isGuideShown = false;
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
        // skipPause suppresses a single preview pause and is cleared once used.
        if (!skipPause) {
            pauseCameraPreview();
        } else {
            skipPause = false;
        }
        // isEffectApplied likewise keeps the controls visible for one invisibility only.
        if (isEffectApplied) {
            isEffectApplied = false;
        } else {
            hideControls();
        }
        bottomPanelController.restoreView();
        bottomBar.resumeLayout();
        setStickerEnabled(false);
        OverlayHelper.hide(rootView4, getActivity());
        if (effectController != null) {
            effectController.release();
        }
        // The face detect listener is removed on every invisibility and must be added again when
        // the fragment returns.
        FaceDetectManager.getInstance().removeListener(innerListener);
        super.onFragmentInvisible(prevFragment);
    }

    @Override
    public void prepareResults(int requestCode, int resultCode, Bundle resultArgs, Bundle extras) {
        // Codes 1 and 3 also restore the default grid item and bottom layout; 2 and 4 only resume
        // the UI; 108 does nothing here. Codes not listed reach only the checks below and the
        // superclass.
        switch (requestCode) {
            case 108:
                break;
            case 1:
            case 3:
                resumeCameraUi();
                applyDefaultGridItem();
                bottomBar.prepareLayout();
                break;
            case 2:
            case 4:
                resumeCameraUi();
                break;
            case 12:
                captureInProgress = false;
                break;
            case 1001:
                // -1 is Activity.RESULT_OK: the grid is confirmed with the preview paused, and any
                // other result restores the default grid item.
                if (-1 == resultCode) {
                    pauseCameraPreview();
                    GridCameraManager.getInstance().confirmGrid();
                } else {
                    applyDefaultGridItem();
                }
                break;
            case 5:
                resumeCameraUi();
                waitingForResult = false;
                break;
        }

        // Codes 1 and 5 restart the camera after the switch above has resumed the UI.
        if (requestCode == 1 || requestCode == 5) {
            onCameraStart();
        }
        if (requestCode == 1 || requestCode == 3) {
            refreshVideoTip();
        } else if (requestCode == 292) {
            // Only a confirmed result opens the app settings page and reports the microphone
            // permission click. The dialog flag is cleared whatever the result.
            if (-1 == resultCode) {
                PermissionManager.goToAppSettings(getActivity());
                Map<String, String> properties = new HashMap<>();
                properties.put("permission", "mic");
                StatsManager.reportWithChannels("click_allow_own_popup", properties,
                        new ReportChannel[]{ReportChannel.TOUTIAO});
            }
            cameraPermissionHelper.permissionDialogShowing = false;
        }
        super.prepareResults(requestCode, resultCode, resultArgs, extras);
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
        // Clears recording state and stops any running countdown so no capture fires after actions
        // are restored.
        countdownText.setVisibility(View.INVISIBLE);
        isRecording = false;
        flagPaused = false;
        bottomBar.recoverAllAction();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    void applyEffectParam(int position) {
        // The visibility of the second seek bar selects the mode: hidden applies the effect by
        // index, visible applies all three bar values as levels.
        if (seekBars[1].getVisibility() != View.VISIBLE) {
            mFilterGroup.setEffectIndex(position);
        } else {
            seekBarLabels[0].setText(MessageFormat.format("value: {0}", seekBars[0].getProgress()));
            mFilterGroup.applyLevels(seekBars[0].getProgress(), seekBars[1].getProgress(), seekBars[2].getProgress());
        }

    }

    @Override
    public void updateCameraLayout() {
        super.updateCameraLayout();
        boolean isIgnoredRatio = cameraRatio == 1;
        boolean isRatio1920 = cameraRatio == 2;
        boolean isRatio9958 = cameraRatio == 3;
        // The white icon set is used for ratios 2 and 3, for ratio 1 only with the front camera,
        // and on tall screens. Ratio 0 is the default ratio.
        boolean use1986Theme = isRatio1920 || isRatio9958 || (isIgnoredRatio && frontCameraMode) || isScreenTall;
        if (effectController != null) {
            effectController.updateRatio(cameraRatio);
        }

        switchCameraButton.setBackgroundResource(use1986Theme ? R.drawable.ic_turn_n_w : R.drawable.ic_turn_n);
        blurCameraButton.setBackgroundResource(use1986Theme ?
                (blurCameraButton.isSelected() ? R.drawable.ic_focus_p_w : R.drawable.ic_focus_n_w) :
                (blurCameraButton.isSelected() ? R.drawable.ic_focus_p : R.drawable.ic_focus_n));

        if (settingController != null) {
            settingController.onSettingChanged(2, use1986Theme ? R.drawable.ic_more_n_w : R.drawable.ic_more_n);
        }

        // The album icon switches to white for any non-default ratio, unlike the icons above.
        albumIcon.setBackgroundResource(cameraRatio != 0 ? R.drawable.ic_album_n_w : R.drawable.ic_album_n);
        galleryPreviewLayout.setBackgroundResource(use1986Theme ? R.drawable.bg_picture_preview_black : R.drawable.bg_picture_preview);

        CameraRatioChangeEvent event = new CameraRatioChangeEvent();
        event.isDefaultRatio = cameraRatio == 0;
        EventBus.getInstance().post(event);
        bottomBar.updateCameraRatio(cameraRatio);

        // The bottom mask is shown only at the default ratio.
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
            applySceneFilter(SceneFilterCache.sceneFilterMap.get(currentSceneId));
        }

        ViewGroup.MarginLayoutParams gestureParams = (ViewGroup.MarginLayoutParams) mGestureBgLayout.getLayoutParams();

        RelativeLayout.LayoutParams mgParams = (RelativeLayout.LayoutParams) mGpuImageContainer.getLayoutParams();

        RelativeLayout.LayoutParams beautyLayout = (RelativeLayout.LayoutParams) beautyBodyTipView.getLayoutParams();
        // center the tip vertically on the preview container
        beautyLayout.topMargin = mgParams.topMargin + (mgParams.height - beautyLayout.height) / 2;

        int countdownTextHeight = countdownText.getHeight();
        // Before the first layout the height is still 0, so 140 dp is used as the expected height.
        if (countdownTextHeight == 0) {
            countdownTextHeight = FuUtil.dipToPx(140.0F);
        }

        ViewGroup.MarginLayoutParams countdownParams = (ViewGroup.MarginLayoutParams) countdownText.getLayoutParams();

        // For example, a gesture area at 100 that is 1000 high with a 140 pixel text gives 100 +
        // 430 = 530.
        float gestureBgTop = gestureParams.topMargin + (gestureParams.height - countdownTextHeight) / 2.0f;
        countdownParams.topMargin = (int) gestureBgTop;

        // The composition view gets the gesture layout's params object itself, so both views share
        // one instance.
        compositionView.setLayoutParams(mGestureBgLayout.getLayoutParams());

        beautyController.updatePosition(isScreenTall, cameraRatio);

        adjustBottomLayout();

        cameraTypeView.setFullscreen(cameraRatio == 0);

        // Posted so the list has been measured before its height is used for centering.
        itemListView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemListView.getLayoutParams();
                // For example, content height 1200, target rect top 100 and list height 300 give
                // 600 + 100 - 150 = 550.
                int destTopMargin = cameraBgView.getContentViewHeight() / 2 + cameraBgView.getTargetRectTopHeight()
                        - itemListView.getMeasuredHeight() / 2;
                // A top margin of 0 means the list was never placed, so it jumps into position;
                // later ratio changes slide it over 200 ms.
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
    }
}
