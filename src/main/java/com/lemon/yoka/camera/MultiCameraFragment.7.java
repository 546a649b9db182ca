package com.lemon.yoka.camera;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.plugin.camera.grid.GridCameraManager;
import com.lemon.faceu.plugin.camera.grid.GridStatusView;
import com.lemon.faceu.plugin.camera.grid.GridTemplate;
import com.lemon.faceu.plugin.camera.grid.GridTemplates;
import com.lemon.faceu.plugin.camera.misc.OverlayHelper;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.permission.PermissionController;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.effect.EffectType;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lemon.yoka.view.ItemListView.ItemListView;
import com.lemon.yoka.view.ItemListView.SceneItem;
import com.lemon.yoka.view.TextBgView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 多区域拍摄相机界面
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    public static ChangeQuickRedirect changeQuickRedirect; // 热修复开关

    protected SettingListener settingController; // 设置控制器
    private PermissionController cameraPermissionHelper;// 相机权限控制器

    protected boolean interactionLocked = false;
    private boolean inputBlocked = false;

    public int flashMode = 1; // 当前选中的多宫格布局 id

    private boolean frontCameraMode = false;
    private boolean isVideoMode = false;

    private CameraTypeView cameraTypeView;
    private TextView countdownText2;// 定时拍摄倒数显示

    private boolean effectChanged;// 内部状态，用以辅助控制UI显示逻辑

    private String clickSource; // 记录点击源
    private boolean hasPhotoTriggerSource;
    private String lastTakeTag; // 记录点击方式
    private boolean hasTrackSource;

    protected String aspectRatio = "9:16";

    GridStatusView gridStatusView;
    ViewGroup animContainer;

    View rootView4;
    Runnable afterCaptureAction;

    boolean flagPaused = false;
    private boolean isCountdownRunning;
    public boolean isRecordingEnabled;
    boolean isRecording;

    GridCameraManager.ComposeListener gridListener;

    private ItemListView<SceneItem> itemListView;
    private TextBgView sceneTipsView, bottomTextBgView;
    private HalfOvalSelectView halfOvalSelectView;

    private View bottomBarView;

    private void adjustBottomLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5405, new Class[0], Void.TYPE);
            return;
        }

        // With cameraRatio 3 the bar area is 66dp shorter. updateTextBgMargin repeats this
        // calculation, so the two must be changed together.
        int margin = cameraBgView.getTargetRectBottomHeight();
        if (cameraRatio == 3) {
            margin -= FuUtil.dipToPx(66.0F);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomTextBgView.getLayoutParams();
        // Integer math multiplies before dividing to keep precision, e.g. a measured height of 708
        // gives 144 and 1416 gives 288. The container must already be measured; a height of 0
        // gives a margin of 0.
        params.bottomMargin = animContainer.getMeasuredHeight() * 144 / 708;
        bottomTextBgView.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) animContainer.getLayoutParams();
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params2.bottomMargin = margin;
        animContainer.setLayoutParams(params2);

        animContainer.setVisibility(View.VISIBLE);

        halfOvalSelectView.setPaddingBottom(margin);

        // Progress 0 puts the scene tips in their resting position above the selector.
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
        // Stack from the bottom: camera margin, selector base height, selected item diameter, then
        // SPACING times (1 + progress). Progress 0 leaves one spacing and 1 leaves two. The cast
        // truncates the fraction.
        layoutParams.bottomMargin = (int) (margin + HalfOvalSelectView.BOTTOM_HEIGHT + HalfOvalSelectView.SELECTED_RADIUS * 2 + HalfOvalSelectView.SPACING + HalfOvalSelectView.SPACING * progress);
        sceneTipsView.setLayoutParams(layoutParams);
    }

    @Override
    public void onSizeChanged2(int size, int ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size), new Integer(ratio)}, this, changeQuickRedirect, false, 5407, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size), new Integer(ratio)}, this, changeQuickRedirect, false, 5407, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // The second argument is used as a grid template id: selectRect stores it in flashMode,
        // and it is looked up again in GridTemplates to get the ratio index passed on. selectRect
        // runs first so flashMode and aspectRatio are already updated when setCameraRatio2 lays
        // out the grid.
        selectRect(size, ratio);
        setCameraRatio2(GridTemplates.getTemplate(ratio).getRatioIndex(), false);
    }

    /**
     * 多宫格选择布局
     */
    private boolean selectRect(int ratioIndex, int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratioIndex), new Integer(id)}, this, changeQuickRedirect, false, 5408, new Class[]{int.class, int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(ratioIndex), new Integer(id)}, this, changeQuickRedirect, false, 5408, new Class[]{int.class, int.class}, Boolean.TYPE);
        }

        // Read the previous aspect ratio before flashMode is overwritten, because getAspectRatio
        // uses the id still stored there. Moving this below the assignment would make the return
        // value always false.
        String preRatio = this.getAspectRatio(ratioIndex, this.flashMode);
        this.flashMode = id;

        FuCore.getInstance().getCommonPrefs().setInt("USER_INFO_MULTI_RECT_SELECTED_ID", id);
        GridTemplate template = GridTemplates.getTemplate(id);
        aspectRatio = getAspectRatio(ratioIndex, id);

        // Template id -1 is the default grid mode. It gets its own settings icon, while every
        // other template picks an icon by the isTall test below.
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


        // True only when the new id gives a different aspect-ratio string for the same ratioIndex.
        // Two templates with the same ratio return false even though the grid changed.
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

        // gridSelectedFlag is 1 only for the default template (id -1) and 0 for all others.
        int flag = gridStruct.getId() == -1 ? 1 : 0;
        if (gridSelectedFlag != flag) {
            gridSelectedFlag = flag;
        }

        // Only the immediate path installs the template into the shared GridCameraManager and
        // calls refreshState. The other path resets the bottom bar and leaves the manager's
        // current template as it is.
        if (immediately) {
            GridCameraManager.getInstance().setGridStruct(gridStruct);
            bottomBar.setButtonStatus(0);
            bottomBar.setRecordDuration(15000.0F);
            refreshState();
        } else {
            bottomBar.setButtonStatus(0);
            bottomBar.setRecordDuration(15000.0F);
        }

        // Both paths rebind the listener and refresh the status view, so the view always shows the
        // current cameraRatio.
        GridCameraManager.getInstance().setListener(this.gridListener);
        gridStatusView.setVisibility(View.VISIBLE);
        gridStatusView.update(cameraRatio);
    }

    @Override
    public void setCameraRatio2(int ratioLevel, boolean anim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratioLevel), new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5411, new Class[]{int.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratioLevel), new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5411, new Class[]{int.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The shutter is disabled only when the ratio actually changes. onFuCameraReady enables it
        // again, so calling this with the current ratio leaves the shutter untouched.
        if (this.cameraRatio != ratioLevel) {
            setCaptureEnabled(false);
        }

        super.setCameraRatio2(ratioLevel, anim);
        updateGridLayout();
    }

    @Override
    public void prepareCameraSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5412, new Class[0], Void.TYPE);
            return;
        }
        super.prepareCameraSwitch();
        // Switching and shooting stay off from here until onFuCameraReady turns both back on.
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
        // Applies again the template the manager already holds, through the immediate path, so the
        // bottom bar, listener and status view are rebuilt without changing the template.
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

        // Marks that the bottom bar was reset. The next closeEffectPanel or closeFilterPanel
        // restores it once and clears the flag.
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

        // The base cleanup is skipped while recording. The effect bar and selector below are shown
        // in either case.
        if (!isRecording) {
            super.onEffectCleared();
        }

        // Scene tips are shown again only when they hold text, so an empty label stays hidden.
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
        // Settings are reset before the base class handles the change, and only while an effect is
        // showing.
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
        // The flag makes restoreState run at most once per resetState, whichever panel closes
        // first.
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
        // Marks the pose as checked before closing. onTouchMove clears the mark.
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
        // Bottom bar, zoom and countdown text are always hidden or shown together.
        this.countdownText2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5425, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5425, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }
        // The order of these checks matters. Blocked input and locked interaction swallow every
        // key, and volume keys are consumed in video mode when no overlay is open.
        if (inputBlocked) {
            return true;
        }

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && isVideoMode && activeOverlay == null) {
            return true;
        }

        if (interactionLocked) {
            return true;
        }

        if (!isKeyHandlingEnabled()) {
            return super.onKeyDown(keyCode, event);
        }

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && isFrontCameraSupported()) {
            return super.onKeyDown(keyCode, event);
        }

        if (isCountdownRunning) {
            return true;
        }

        // flagPaused stays set from a volume press until the matching key-up, so repeats while the
        // key is held are ignored.
        if (flagPaused) {
            return true;
        }

        // When recording with no active panel every key is consumed. Because of this, the next
        // check only runs while recording with an active panel, and there volume or back stops the
        // recording.
        if (isRecording && !isPanelActive()) {
            return true;
        }

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_BACK) && isRecording && this.isPanelActive()) {
            bottomBar.stopRecording();
            return true;
        }

        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is first offered to the settings controller; only if it declines does the
                // base class get it.
                if (settingController.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }

        // Volume keys are always passed to the settings controller, but its result does not stop
        // the capture below.
        settingController.onKeyDown(keyCode, event);

        if (!this.mCameraReady || this.cameraPermissionHelper.permissionDialogShowing) {
            return super.onKeyDown(keyCode, event);
        }

        // 音量键按下：拍照或开始录制，松开时在 onKeyUp 中处理
        flagPaused = true;
        // Tags the shot as triggered by a volume key. onKeyUp clears flagPaused and releases the
        // shutter.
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

        if (!isKeyHandlingEnabled()) {
            return super.onKeyUp(keyCode, event);
        }

        // Any key-up while flagPaused is set ends the press, not only the key that started it.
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

        // Status 6 enables stickers only on the rear camera; status 7 enables them on either
        // camera. This method never turns stickers off.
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
        // Capture waits 500 ms by default, and 200 ms when makeup or stickers are turned on in the
        // status 6 branch.
        long delay = 500;
        boolean shouldPlayAnim = false;

        if (isHqTakePictureSupported() || isTouchEnabled()) {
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

        // Flash path: a white background and overlay are shown before capture and hidden after it.
        // afterCaptureAction runs at once and must be set whenever this path can be taken.
        if (shouldPlayAnim) {
            this.setStickerEnabled(true);

            // 闪屏
            rootView4.setBackgroundColor(Color.WHITE);
            OverlayHelper.show(rootView4, getActivity(), mainHandler);

            afterCaptureAction.run();
        }

        this.forbidAllAction();
        // The anonymous Runnable needs a final copy of the flag.
        final boolean _shouldPlayAnim = shouldPlayAnim;
        mainHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect; // 热修复开关

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5525, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5525, new Class[0], Void.TYPE);
                    return;
                }
                // If the fragment has been detached before the delay ends, the capture and the
                // overlay removal are both skipped.
                if (getActivity() != null) {
                    captureAndSavePicture(null);
                    if (_shouldPlayAnim) {
                        OverlayHelper.hide(rootView4, getActivity());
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
        // Touches are ignored during the countdown. Otherwise an open panel is closed before the
        // touch takes effect.
        if (isCountdownRunning) {
            return;
        }

        PoseTracker.setPoseChecked(false);

        // 触摸事件先关闭展开面板
        closeEffectPanel();

        // With status 4 and an active panel, a touch toggles recording. With status 4 alone it
        // presses the shutter and tags the source as a blank-area tap.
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
            // The release is left to onKeyUp while a volume-key press is in progress, so the
            // shutter is not released twice.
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
}
