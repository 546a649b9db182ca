/*
 * Hosts the camera preview screen's shared behaviour: preview aspect-ratio layout and cropping,
 * front/rear switching, tap focus and metering, the effect/filter panels and an optional web-page
 * entrance button. cameraRatio is the central shared state: updateCameraRatio changes it, and
 * updateCameraLayout, switchToRatio, getTouchPoint, getPreviewSize and layoutH5Button all branch
 * on it. initView must run before the camera opens, because it creates effectController, which
 * onCameraOpened then binds. Most methods first ask PatchProxy.isSupport whether a redirect is
 * registered through changeQuickRedirect; if so, the call and its arguments go there and the body
 * is skipped. Many no-op methods are hooks for subclasses.
 */
package com.lemon.yoka.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.FilterSwitchEvent;
import com.lemon.faceu.common.faceutils.FastClickUtils;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.openglfilter.gpuimage.base.DistortionCapable;
import com.lemon.faceu.plugin.camera.cameraview.CameraViewHelper;
import com.lemon.faceu.plugin.camera.cute.CuteCameraFragment;
import com.lemon.faceu.plugin.camera.misc.PreviewSize;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.setting.SettingListener;
import com.lemon.yoka.camera.controller.main.shutter.MainShutterController;
import com.lemon.yoka.effect.BaseEffectFragment;
import com.lemon.yoka.effect.EffectController;
import com.lemon.yoka.effect.EffectManager;
import com.lemon.yoka.effect.FilterTextView;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.capture.StickerStatistics;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.view.CameraBgView;
import com.lemon.yoka.view.CameraSquareFocusView;
import com.lemon.yoka.webjs.H5EntranceController;
import com.lemon.yoka.webjs.WebJSActivity;
import com.lm.fucamera.crop.FrameContext;
import com.lm.fucamera.crop.ViewportListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class CameraFilterBase extends CuteCameraFragment implements BaseEffectFragment.FragmentCallback, BaseEffectFragment.DataListener {
    static final String TAG = "CameraFilterBase";
    /**
     * Read by every PatchProxy guard in this outer class; while it holds no redirect, each guarded
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra top margin, 64dp converted to pixels when the class loads, added above the preview on
     * tall screens and above a notch offset in touch and button math.
     */
    public static final int topOffset = FuUtil.dipToPx(64.0f);
    /**
     * Distance from the parent's bottom edge to the web-entrance button whenever that button is
     * bottom-aligned by layoutH5Button.
     */
    public static final int h5BottomMargin = FuUtil.dipToPx(135.0f);
    public static final int defaultOffset = FuUtil.dipToPx(64.0f);
    protected EffectController effectController;
    protected DistortionCapable faceFilter;
    private Target<Drawable> h5ImageTarget;
    protected CameraSquareFocusView focusView;
    protected FilterTextView filterNameView;
    protected MainShutterController bottomBar;
    protected SettingListener settingController;
    protected boolean isScreenTall;
    /**
     * Half the notch height, set in initView; a notch of 80px gives 40. It shifts the preview
     * container down and feeds getTouchPoint and layoutH5Button.
     */
    protected int previewOffset;
    protected int cameraFlag = 0;
    /**
     * Set by hideH5Button and cleared by refreshH5Button; a pending loadH5Icon runnable checks it
     * so an icon load queued before a hide does not run.
     */
    private boolean h5Hidden = false;
    /**
     * Preview aspect mode: 0 is full screen, 1 gives a height of 4/3 of the width, 2 a square, 3 a
     * height of 0.5625 of the width. Other values are not handled by the layout switches.
     */
    protected int cameraRatio = 0;
    /**
     * True between hideControls and showControls; refreshH5Button reads it to keep the
     * web-entrance button gone while controls are hidden.
     */
    protected boolean controlsHidden = false;
    public EffectsButton blurCameraButton;
    protected CameraBgView cameraBgView;
    public EffectsButton switchCameraButton;
    /**
     * Time of the last accepted filter-switch event, in milliseconds, used only for the 100 ms
     * debounce in FilterSwitchListener.
     */
    private long lastTouchTime;
    protected String mMediaId = "";
    protected EffectsButton h5EntranceButton;
    protected FragmentManager mFragmentManager;
    protected View rootView;
    protected String filterName = "";
    /**
     * Given to cameraBgView in initView, so the crop or camera action for the new ratio runs once
     * the background animation ends.
     */
    CameraBgView.CameraBgAnimListener cameraBgAnimListener = new BgAnimEndListener();
    /**
     * Attached to every FrameContext built in switchToRatio, so a crop change ends in a call to
     * the onFuCameraReady hook.
     */
    private ViewportListener fuCameraListener = new CameraViewportListener();
    Animation.AnimationListener flipAnimListener = new FlipAnimationListener();
    /**
     * Switch-camera button handler: it switches, then records the side isFrontCamera reports right
     * after switchCamera in both the launch stat and the transfer stat.
     */
    EffectsButton.OnClickEffectListener switchCameraClickListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            // When a redirect claims this call, the body below is skipped; the same guard pattern
            // opens most methods in this class.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5334, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5334, new Class[0], Void.TYPE);
                return;
            }
            CameraFilterBase.this.switchCamera();
            StickerStatistics.reportLaunchStub(CameraFilterBase.this.isFrontCamera() ? "front" : "rear", "click_icon");
            Map<String, String> map = new HashMap();
            map.put("status", CameraFilterBase.this.isFrontCamera() ? "front" : "rear");
            map.put("operate_mode", "click_icon");
            StatsManager.reportMap("click_front_rear_transfer", map);
        }
    };
    /**
     * Flips the blur button's selection and always notifies onSelectedChanged. applyBlurMode, by
     * contrast, notifies only on a real change.
     */
    EffectsButton.OnClickEffectListener blurClickListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5335, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5335, new Class[0], Void.TYPE);
                return;
            }
            boolean selected = !CameraFilterBase.this.blurCameraButton.isSelected();
            CameraFilterBase.this.blurCameraButton.setSelected(selected);
            CameraFilterBase.this.onSelectedChanged(selected);
        }
    };
    /**
     * Registered on cameraBgView in initView; it reruns the layout whenever the bar height under
     * the preview changes.
     */
    private CameraBgView.NegativeBarListener negativeBarListener = new NegativeBarHeightListener();
    /**
     * Registered on the event bus under "FilterSwitchEvent" in initView and unregistered in
     * onDestroyView; the two names must match.
     */
    EventListener filterSwitchEventListener = new FilterSwitchListener();

    /**
     * Runs the action that must wait until the background view has finished animating to the new
     * ratio.
     */
    class BgAnimEndListener implements CameraBgView.CameraBgAnimListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        BgAnimEndListener() {
        }

        @Override
        public void onBgAnimationEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5329, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5329, new Class[0], Void.TYPE);
                return;
            }
            // Ratio 1 gets nothing here because updateCameraLayout already applies its crop
            // immediately. Ratios 2 and 3 apply their crop now, and any other value, including 0,
            // calls toggleCamera.
            if (CameraFilterBase.this.cameraRatio != 1) {
                if (CameraFilterBase.this.cameraRatio == 2) {
                    CameraFilterBase.this.switchToRatio(CameraFilterBase.this.cameraRatio);
                } else if (CameraFilterBase.this.cameraRatio == 3) {
                    CameraFilterBase.this.switchToRatio(CameraFilterBase.this.cameraRatio);
                } else {
                    CameraFilterBase.this.toggleCamera();
                }
            }
            // The subclass hook runs after the ratio action, whatever the ratio.
            CameraFilterBase.this.onCameraBgAnimEnd();
        }
    }

    /**
     * Forwards viewport changes of the camera core to the onFuCameraReady hook.
     */
    class CameraViewportListener implements ViewportListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        CameraViewportListener() {
        }

        @Override
        public void onViewportChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5332, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5332, new Class[0], Void.TYPE);
            } else {
                CameraFilterBase.this.onFuCameraReady();
            }
        }
    }

    /**
     * Completes a double-tap switch: the camera changes only when the tap animation on the switch
     * button ends.
     */
    class FlipAnimationListener implements Animation.AnimationListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        FlipAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * Only the launch stat is sent here; onTapEnd already reported the transfer event before
         * the animation started.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5333, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5333, new Class[]{Animation.class}, Void.TYPE);
                return;
            }
            CameraFilterBase.this.switchCamera();
            StickerStatistics.reportLaunchStub(CameraFilterBase.this.isFrontCamera() ? "front" : "rear", "double_click_screen");
        }
    }

    /**
     * Keeps the effect controller and the preview layout in step with the background view's bar
     * height.
     */
    class NegativeBarHeightListener implements CameraBgView.NegativeBarListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        NegativeBarHeightListener() {
        }

        @Override
        public void onNegativeBarHeightChanged(int negativeBarHeight) {
            if (PatchProxy.isSupport(new Object[]{new Integer(negativeBarHeight)}, this, changeQuickRedirect, false, 5338, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(negativeBarHeight)}, this, changeQuickRedirect, false, 5338, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (CameraFilterBase.this.effectController != null) {
                // The current cameraRatio is what this passes to setContainerId.
                CameraFilterBase.this.effectController.setContainerId(CameraFilterBase.this.cameraRatio);
            }
            CameraFilterBase.this.updateCameraLayout();
        }
    }

    /**
     * Shows the name of a newly chosen filter on filterNameView, debounced and only while the
     * fragment is visible.
     */
    class FilterSwitchListener extends EventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        FilterSwitchListener() {
        }

        @Override
        public boolean onEvent(final Event event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5339, new Class[]{Event.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5339, new Class[]{Event.class}, Boolean.TYPE)).booleanValue();
            } else if (!CameraFilterBase.this.isVisibleState()) {
                return false;
            } else {
                // Ignore filter switch events arriving within 100 ms of the previous one
                if (System.currentTimeMillis() - CameraFilterBase.this.lastTouchTime < 100) {
                    return false;
                }
                // Only accepted events move the timestamp, so a steady stream 60 ms apart is
                // accepted every other event (0, 120, 240 ms).
                CameraFilterBase.this.lastTouchTime = System.currentTimeMillis();
                final FilterSwitchEvent filterEvent = (FilterSwitchEvent) event;
                // The view update is posted to mMainHandler rather than done in the listener;
                // filterEvent is captured as final for the runnable.
                CameraFilterBase.this.mMainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5340, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5340, new Class[0], Void.TYPE);
                        } else if (CameraFilterBase.this.filterNameView != null) {
                            CameraFilterBase.this.filterNameView.showTextAnimated(filterEvent.filterId, filterEvent.fromUser);
                        }
                    }
                });
                // Every path of this listener returns false.
                return false;
            }
        }
    }

    /**
     * Glide target for the web-entrance icon. The loaded image becomes the button's background and
     * makes it visible; clearing the load hides the button.
     */
    class H5IconTarget extends ViewTarget<EffectsButton, Drawable> {
        public static ChangeQuickRedirect changeQuickRedirect;

        H5IconTarget(EffectsButton effectsButton) {
            super(effectsButton);
        }

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
            if (PatchProxy.isSupport(new Object[]{drawable, transition}, this, changeQuickRedirect, false, 5336, new Class[]{Drawable.class, Transition.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{drawable, transition}, this, changeQuickRedirect, false, 5336, new Class[]{Drawable.class, Transition.class}, Void.TYPE);
                return;
            }
            // setBackground changes the intrinsic size that layoutH5Button reads to work out the
            // button's width.
            CameraFilterBase.this.h5EntranceButton.setBackground(drawable);
            CameraFilterBase.this.h5EntranceButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            if (PatchProxy.isSupport(new Object[]{placeholder}, this, changeQuickRedirect, false, 5337, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{placeholder}, this, changeQuickRedirect, false, 5337, new Class[]{Drawable.class}, Void.TYPE);
                return;
            }
            // Runs when Glide clears or replaces this target's request, so a cancelled load leaves
            // the button gone.
            super.onLoadCleared(placeholder);
            CameraFilterBase.this.h5EntranceButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each time the fragment becomes visible, any filter name still on screen is hidden.
     */
    @Override
    public void onFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5319, new Class[0], Void.TYPE);
            return;
        }
        super.onFragmentVisible();
        if (this.filterNameView != null) {
            this.filterNameView.hideText();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 5279, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 5279, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // isScreenTall is set before initView, which passes it to cameraBgView and later makes
        // updateCameraLayout add topOffset.
        this.isScreenTall = ImmersiveUtils.isNarrowScreen(activity);
        if (activity != null) {
            // The extra is read and its result is not kept.
            activity.getIntent().getParcelableExtra("ad_play");
        }
    }

    /**
     * Wires every view this class uses and builds effectController. Later methods that dereference
     * switchCameraButton, blurCameraButton, filterNameView or cameraBgView without checks rely on
     * this having found them.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5280, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5280, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.initView(view, savedInstanceState);
        Logger2.info(TAG, "initView");
        // Integer halving: a 75px notch gives 37.
        this.previewOffset = ImmersiveUtils.getNotchHeight(getContext()) / 2;
        setBackEnabled(false);
        if (getActivity() != null) {
            // FLAG_FULLSCREEN hides the status bar
            // for the camera screen.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.mFragmentManager = getChildFragmentManager();
        this.rootView = view;
        this.cameraBgView = (CameraBgView) this.rootView.findViewById(R.id.view_camera_bg);
        // This call dereferences cameraBgView ahead of the null check below, so the layout must
        // contain R.id.view_camera_bg.
        this.cameraBgView.setScreenAbove9To18(this.isScreenTall);
        if (this.cameraBgView != null) {
            this.cameraBgView.setCameraBgAnimLsn(this.cameraBgAnimListener);
            this.cameraBgView.setCameraRatio(this.cameraRatio);
            this.cameraBgView.setOnNegativeBarListener(this.negativeBarListener);
        }
        initH5Entrance();
        this.switchCameraButton = (EffectsButton) this.rootView.findViewById(R.id.btn_switch_camera);
        this.blurCameraButton = (EffectsButton) this.rootView.findViewById(R.id.btn_switch_blur_camera);
        if (this.switchCameraButton != null) {
            this.switchCameraButton.setOnClickEffectButtonListener(this.switchCameraClickListener);
            this.switchCameraButton.setSelected(isFrontCamera());
        }
        if (this.blurCameraButton != null) {
            this.blurCameraButton.setOnClickEffectButtonListener(this.blurClickListener);
        }
        this.focusView = (CameraSquareFocusView) this.rootView.findViewById(R.id.iv_focus_anim_view);
        this.filterNameView = (FilterTextView) this.rootView.findViewById(R.id.tv_choose_filter_filter_name);
        // effectController is created here with the ratio current at this moment; onCameraOpened
        // binds it later, so the camera must not open before this runs.
        this.effectController = new EffectManager();
        this.effectController.attach(getActivity(), this.rootView, this.cameraRatio, getChildFragmentManager());
        AccessibilityUtil.setDescription(this.switchCameraButton, "main_button_switch_camera");
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register("FilterSwitchEvent", this.filterSwitchEventListener);
    }

    /**
     * Crops the camera output to the chosen ratio without reopening the camera. It returns false
     * when no camera view exists yet or for ratio 0, and true once a new FrameContext is set.
     */
    public boolean switchToRatio(int ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 5281, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 5281, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (this.mFuCameraView == null) {
            Logger2.warning(TAG, "switchToRatioWithNoInitCamera: mFuCameraView == null, return");
            return false;
        } else if (ratio == 0) {
            Logger2.warning(TAG, "switchToRatioWithNoInitCamera: CameraRatio.FULL_SCREEN must reinit camera");
            return false;
        } else {
            // The display area is always the full-width 4:3 region: a 1080px-wide screen gives
            // 1440px of height.
            int fullContent = (int) (((double) FuUtil.getScreenWidth()) * 1.3333333333333333d);
            RectF contentDisplayRect = new RectF(0.0f, 0.0f, (float) FuUtil.getScreenWidth(), (float) fullContent);
            RectF contentInputRect = new RectF();
            switch (ratio) {
                case 1:
                    // Ratio 1 shows the whole 4:3 area, so the input region equals the display
                    // region.
                    contentInputRect.set(contentDisplayRect.left, contentDisplayRect.top, contentDisplayRect.right, contentDisplayRect.bottom);
                    break;
                case 2:
                    // Square crop centred vertically: with width 1080 the top is (1440 - 1080) / 2
                    // = 180, giving the rect 0,180,1080,1260.
                    float top = ((float) (fullContent - FuUtil.getScreenWidth())) / 2.0f;
                    contentInputRect.set(0.0f, top, (float) FuUtil.getScreenWidth(), ((float) FuUtil.getScreenWidth()) + top);
                    break;
                case 3:
                    // Strip crop: 1080 * 0.5625 = 607.5, truncated to 607; the top is (1440 - 607)
                    // / 2 = 416.5, giving the rect 0,416.5,1080,1023.5.
                    int tallHeight = (int) (((double) FuUtil.getScreenWidth()) * 0.5625d);
                    float top2 = ((float) (fullContent - tallHeight)) / 2.0f;
                    contentInputRect.set(0.0f, top2, (float) FuUtil.getScreenWidth(), ((float) tallHeight) + top2);
                    break;
            }
            // The display and input regions are set together; the listener fires onFuCameraReady
            // once the core's viewport changes.
            FrameContext frameContext = new FrameContext.Builder().setCoords(1.0f, 1.0f, 1.0f, 0.0f).setRegions(contentDisplayRect, contentInputRect).setListener(this.fuCameraListener).build();
            // The prepareCameraSwitch hook must run before the core gets the new frame context.
            prepareCameraSwitch();
            this.mFuCameraView.getFuCameraCore().setFrameContext(frameContext);
            return true;
        }
    }

    /**
     * Hook called through fuCameraListener after a crop change takes effect; empty here.
     */
    public void onFuCameraReady() {
    }

    /**
     * Hook run by switchToRatio just before a new frame context is applied; empty here.
     */
    public void prepareCameraSwitch() {
    }

    /**
     * Flips to the other camera side, derived from isFrontCamera at call time. The new side is
     * saved in account prefs as 1 (front) or 0 (rear), then passed to setMirrorEnabled.
     */
    public void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5282, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5282, new Class[0], Void.TYPE);
            return;
        }
        boolean front = !isFrontCamera();
        FuCore.getInstance().getAccountInfoStorage().getPrefs().setInt("USER_INFO_USE_FRONT_CAMERA", front ? 1 : 0);
        setMirrorEnabled(front);
    }

    /**
     * Public entry for blur mode; the real work is in applyBlurMode.
     */
    public void setBlurMode(boolean open) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5283, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5283, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            applyBlurMode(open);
        }
    }

    /**
     * Opens or closes the blur as a tap on the blur button does, only when that changes its state.
     */
    void applyBlurMode(boolean open) {
        if (this.blurCameraButton.isSelected() != open) {
            this.blurCameraButton.setSelected(open);
            onSelectedChanged(open);
        }
    }

    /**
     * Decides the web-entrance button's visibility before the base fragment starts: hidden while
     * an effect panel is visible, refreshed otherwise.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5284, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5284, new Class[0], Void.TYPE);
            return;
        }
        if (isEffectShowing()) {
            hideH5Button();
        } else {
            refreshH5Button();
        }
        super.onStart();
    }

    /**
     * False whenever effectController is null, so the button logic also works before initView.
     */
    boolean isEffectShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5285, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5285, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.effectController == null || !this.effectController.isPanelVisible()) {
            return false;
        }
        return true;
    }

    /**
     * Hides the effect bar, the switch and blur buttons, and the web-entrance button. The flag set
     * first keeps later refreshH5Button calls from showing that button again.
     */
    public void hideControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5286, new Class[0], Void.TYPE);
            return;
        }
        this.controlsHidden = true;
        if (this.effectController != null) {
            this.effectController.hideEffectBar();
            // setBarHidden(false) is called right after hideEffectBar.
            this.effectController.setBarHidden(false);
        }
        this.switchCameraButton.setVisibility(View.GONE);
        this.blurCameraButton.setVisibility(View.GONE);
        if (this.h5EntranceButton != null) {
            this.h5EntranceButton.clearAnimation();
            this.h5EntranceButton.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one alpha to all controls that hideControls hides; both camera buttons must exist.
     */
    public void setControlsAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 5287, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 5287, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (this.effectController != null) {
            this.effectController.setBarAlpha(alpha);
        }
        this.switchCameraButton.setAlpha(alpha);
        this.blurCameraButton.setAlpha(alpha);
        if (this.h5EntranceButton != null) {
            this.h5EntranceButton.setAlpha(alpha);
        }
    }

    /**
     * Reverses hideControls. The web-entrance icon is reloaded only when the entrance controller
     * reports entries, and the effect bar is shown last.
     */
    public void showControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5288, new Class[0], Void.TYPE);
            return;
        }
        this.controlsHidden = false;
        this.switchCameraButton.setVisibility(View.VISIBLE);
        this.blurCameraButton.setVisibility(View.VISIBLE);
        // onEntryShown is called before the icon load is posted.
        if (H5EntranceController.getInstance().hasEntries()) {
            H5EntranceController.getInstance().onEntryShown();
            loadH5Icon();
        }
        if (this.effectController != null) {
            this.effectController.showEffectBar();
        }
    }

    /**
     * Changes the preview ratio. The same ratio is a no-op, even with persist set. When persist is
     * true the new value is saved under SYS_INFO_CAMERA_RATIO before the layout reruns.
     */
    public void updateCameraRatio(int ratio, boolean persist) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratio), new Byte(persist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5289, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratio), new Byte(persist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5289, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "update camera ratio %d", Integer.valueOf(ratio));
        if (this.cameraRatio != ratio) {
            this.cameraRatio = ratio;
            if (persist) {
                FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_CAMERA_RATIO", this.cameraRatio);
            }
            updateCameraLayout();
        }
    }

    /**
     * Lays the preview out for cameraRatio. It starts the background animation and sizes the GPU
     * container and gesture layer, the sticker area and the filter-name position, then refreshes
     * the web-entrance button unless a panel is open.
     */
    public void updateCameraLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5290, new Class[0], Void.TYPE);
            return;
        }
        // For ratios 2 and 3 the crop waits for the end of this animation (see BgAnimEndListener).
        // Ratio 1 is cropped at once below.
        this.cameraBgView.animateToCameraRatio(this.cameraRatio);
        if (this.cameraRatio == 1) {
            switchToRatio(this.cameraRatio);
        }
        RelativeLayout.LayoutParams lpContainer;
        RelativeLayout.LayoutParams lpGpuFragment;
        RelativeLayout.LayoutParams lpGestureBackground;
        ViewGroup.MarginLayoutParams lpfilterName;
        int width = FuUtil.getScreenWidth();
        // Full screen: the container and gesture layer fill the parent, and stickers may use the
        // whole screen.
        if (this.cameraRatio == 0) {
            lpContainer = new RelativeLayout.LayoutParams(-1, -1);
            lpGpuFragment = new RelativeLayout.LayoutParams(-1, -1);
            lpGestureBackground = new RelativeLayout.LayoutParams(-1, -1);
            this.mEffectEngine.setStickerRect(0, 0, width, FuUtil.getScreenHeight());
        } else {
            // ratioFactor is height divided by width: 1 keeps 1.0 (square, ratio 2), 4/3 for ratio
            // 1, 0.5625 for ratio 3.
            double ratioFactor = 1.0d;
            if (1 == this.cameraRatio) {
                ratioFactor = 1.3333333333333333d;
            } else if (3 == this.cameraRatio) {
                ratioFactor = 0.5625d;
            }
            int ratioHeight = (int) (((double) width) * ratioFactor);
            // The container is always 4:3 tall; the preview of the chosen ratio sits inside it.
            int fullHeight = (int) (((float) FuUtil.getScreenWidth()) * 4.0f / 3.0f);
            lpContainer = new RelativeLayout.LayoutParams(width, fullHeight);
            lpGpuFragment = new RelativeLayout.LayoutParams(width, ratioHeight);
            lpGestureBackground = new RelativeLayout.LayoutParams(width, ratioHeight);
            // With a 40px notch offset and a topOffset of 192px (64dp at density 3) on a tall
            // screen, the container's top margin becomes 232.
            lpContainer.topMargin = this.previewOffset;
            if (this.isScreenTall) {
                lpContainer.topMargin += topOffset;
            }
            // Center the preview vertically inside the 4:3 container
            lpGpuFragment.topMargin = lpContainer.topMargin + ((fullHeight - ratioHeight) / 2);
            lpGestureBackground.topMargin = lpContainer.topMargin + ((fullHeight - ratioHeight) / 2);
            // The sticker area starts at the container's top and has the preview's height.
            this.mEffectEngine.setStickerRect(0, lpContainer.topMargin, width, ratioHeight);
            lpfilterName = (ViewGroup.MarginLayoutParams) this.filterNameView.getLayoutParams();
            // The filter name sits 26dp below the top of the centred preview: for a square on 1080
            // width with a 232 container margin, that is 232 + 180 + 26dp.
            lpfilterName.topMargin = (lpContainer.topMargin + FuUtil.dipToPx(26.0f)) + ((fullHeight - ratioHeight) / 2);
        }
        // In full screen the gesture layer's top margin is the default 0, so the rotation offset
        // is 0.
        FuUtil.setRotationOffset(lpGestureBackground.topMargin);
        this.mGpuImageContainer.setLayoutParams(lpContainer);
        this.mGestureBgLayout.setLayoutParams(lpGestureBackground);
        // An open effect panel keeps the web-entrance button as it is.
        if (!isEffectShowing()) {
            refreshH5Button();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 5291, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 5291, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Volume keys go straight to the base fragment. Back, while visible, first clears the pose
     * check and is consumed if it closed an open effect panel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5292, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5292, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isVisibleState()) {
            PoseTracker.setPoseChecked(false);
            if (closeEffectPanel()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Disables the switch button and hides the bar items on top of the base fragment's locking;
     * recoverAllAction undoes both.
     */
    @Override
    public void forbidAllAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5293, new Class[0], Void.TYPE);
            return;
        }
        super.forbidAllAction();
        this.switchCameraButton.setClickable(false);
        if (this.effectController != null) {
            this.effectController.hideBarItems();
        }
    }

    @Override
    public void recoverAllAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5294, new Class[0], Void.TYPE);
            return;
        }
        super.recoverAllAction();
        this.switchCameraButton.setClickable(true);
        if (this.effectController != null) {
            this.effectController.showBarItems();
        }
    }

    /**
     * Ratios 1 and 2 ask for a wide-screen preview, choosing the HD variant on HD devices. Every
     * other ratio returns null.
     */
    @Override
    public PreviewSize getPreviewSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5295, new Class[0], PreviewSize.class)) {
            return (PreviewSize) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5295, new Class[0], PreviewSize.class);
        } else if (1 == this.cameraRatio || 2 == this.cameraRatio) {
            return isHdDevice() ? PreviewSize.HD_WideScreen : PreviewSize.WideScreen;
        } else {
            return null;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5296, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug("event", "parent onPause");
        super.onPause();
    }

    @Override
    public void onCameraOpening() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5297, new Class[0], Void.TYPE);
            return;
        }
        super.onCameraOpening();
    }

    /**
     * Reapplies the crop for ratios 2 and 3 now that mFuCameraView exists, then binds
     * effectController as both callback and data listener.
     */
    @Override
    public void onCameraOpened() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5298, new Class[0], Void.TYPE);
            return;
        }
        super.onCameraOpened();
        // Ratio 1 is left out here because updateCameraLayout applies it.
        if (this.cameraRatio == 2 || this.cameraRatio == 3) {
            switchToRatio(this.cameraRatio);
        }
        // effectController is dereferenced without a check, so initView must have run.
        this.effectController.bind(this, this, this.mMainHandler);
    }

    @Override
    public void onCameraOpenFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5299, new Class[0], Void.TYPE);
            return;
        }
        super.onCameraOpenFailed();
    }

    /**
     * Unregisters before the base view teardown, so no filter event reaches views that are being
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5300, new Class[0], Void.TYPE);
            return;
        }
        EventBus.getDefault().unregister("FilterSwitchEvent", this.filterSwitchEventListener);
        super.onDestroyView();
    }

    /**
     * Any touch first marks the pose as checked; a touch that closes an open effect panel is
     * consumed and goes no further.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5301, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5301, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        PoseTracker.setPoseChecked(true);
        if (closeEffectPanel()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Handles a single tap in steps: base handling, then closing a panel, then the subclass hook,
     * then the focus animation and a focus or metering request. It returns true only when one of
     * the first three consumes the tap.
     */
    @Override
    public boolean onSingleTap(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 5302, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 5302, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (super.onSingleTap(e)) {
            return true;
        } else {
            PoseTracker.setPoseLocked(true);
            PoseTracker.setPoseChecked(true);
            if (closeEffectPanel()) {
                return true;
            }
            if (handleExtraTouch(e)) {
                return true;
            }
            // isTouchBlocked and the camera-view check come after panel closing, so a blocked
            // screen can still close panels.
            if (isTouchBlocked() || this.mFuCameraView == null) {
                return false;
            }
            // The focus animation plays only for taps between the preview container's top and
            // bottom, and is told whether blur is on.
            if ((isFocusEnabled() || isAutoMeteringEnabled()) && this.focusView != null && this.mGpuImageContainer != null && e.getY() > ((float) this.mGpuImageContainer.getTop()) && e.getY() < ((float) this.mGpuImageContainer.getBottom())) {
                this.focusView.startFocusAnimation(e.getRawX(), e.getRawY(), this.blurCameraButton.isSelected());
            }
            // Front camera with auto metering: metering only. Rear camera with focus enabled:
            // focus only. Front camera without metering: neither.
            if (!isAutoMeteringEnabled() || !isFrontCamera()) {
                if (isFocusEnabled() && !isFrontCamera()) {
                    onTouchDown(e);
                }
            } else {
                onTouchUp(e);
            }
            // The tap is not reported as consumed even after focusing or metering.
            return false;
        }
    }

    /**
     * Subclass hook: returning true stops single-tap focus and metering and makes
     * isFilterAvailable true.
     */
    boolean isTouchBlocked() {
        return false;
    }

    /**
     * Focuses the camera at the touch point, converted by getTouchPoint, scaled against the
     * container's current size, and records a stat.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5325, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5325, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        if (isFocusEnabled()) {
            CameraViewHelper.INSTANCE.focusAt(this.mFuCameraView, getTouchPoint(event), this.mGpuImageContainer.getWidth(), this.mGpuImageContainer.getHeight());
            StatsManager.reportEvent("touch_auto_focus");
        }
    }

    /**
     * Meters exposure at the touch point the same way onTouchDown focuses, when auto metering is
     * enabled.
     */
    @Override
    public void onTouchUp(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5326, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5326, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        if (isAutoMeteringEnabled()) {
            CameraViewHelper.INSTANCE.meterAt(this.mFuCameraView, getTouchPoint(event), this.mGpuImageContainer.getWidth(), this.mGpuImageContainer.getHeight());
            StatsManager.reportEvent("touch_auto_metring");
        }
    }

    /**
     * Converts raw screen coordinates to preview coordinates by subtracting the space above the
     * preview. Only the y value changes.
     */
    private Point getTouchPoint(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5327, new Class[]{MotionEvent.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5327, new Class[]{MotionEvent.class}, Point.class);
        }
        // Translate the raw touch position into preview coordinates
        int offset = 0;
        // The offset applies to ratio 1 with a notch, or to ratio 2. Raw y 900 with previewOffset
        // 40 and topOffset 192 gives 900 - 232 = 668.
        if ((this.cameraRatio == 1 && this.previewOffset > 0) || this.cameraRatio == 2) {
            offset = topOffset + this.previewOffset;
        }
        return new Point((int) event.getRawX(), ((int) event.getRawY()) - offset);
    }

    /**
     * A double tap pulses the switch button; the camera switch itself waits for the animation's
     * end in FlipAnimationListener.
     */
    @Override
    public void onTapEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5303, new Class[0], Void.TYPE);
            return;
        }
        super.onTapEnd();
        ScaleAnimation animation = createTapAnimation();
        animation.setAnimationListener(this.flipAnimListener);
        Map<String, String> map = new HashMap();
        // This stat is recorded before the switch, so status names the side opposite the current
        // one.
        map.put("status", isFrontCamera() ? "rear" : "front");
        map.put("operate_mode", "double_click_screen");
        StatsManager.reportMap("click_front_rear_transfer", map);
        this.switchCameraButton.startAnimation(animation);
    }

    /**
     * Builds the switch button's pulse: 50 ms, growing from 1.0 to 1.2 about the view's own centre
     * (pivot type 1 is Animation.RELATIVE_TO_SELF at 0.5).
     */
    ScaleAnimation createTapAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5304, new Class[0], ScaleAnimation.class)) {
            return (ScaleAnimation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5304, new Class[0], ScaleAnimation.class);
        }
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(50);
        return animation;
    }

    @Override
    public void onPinchZoom(float scale) {
        if (PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 5305, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 5305, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            setZoomLevel(scale);
        }
    }

    /**
     * Subclass hook in onSingleTap; returning true consumes the tap before focus handling.
     */
    public boolean handleExtraTouch(MotionEvent event) {
        return false;
    }

    /**
     * Finds the web-entrance button, creates its Glide target only if the button exists, and binds
     * its click handler.
     */
    private void initH5Entrance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5306, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5306, new Class[0], Void.TYPE);
            return;
        }
        this.h5EntranceButton = (EffectsButton) this.rootView.findViewById(R.id.h5_entrance_btn);
        AccessibilityUtil.setDescription(this.h5EntranceButton, "main_button_h5");
        if (this.h5EntranceButton != null) {
            this.h5ImageTarget = new H5IconTarget(this.h5EntranceButton);
        }
        bindH5Click();
    }

    /**
     * Checked by closeEffectPanel and closeFilterPanel to decide whether the bar is explicitly
     * unhidden after a panel closes.
     */
    public abstract boolean isPanelActive();

    public void onCameraBgAnimEnd() {
    }

    public void onDuration(long duration) {
    }

    public void onDurationChanged(long leftDuration, boolean finish) {
    }

    public boolean canShowEffectPanel() {
        return false;
    }

    @Override
    public void onRatioChanged(boolean open) {
    }

    public void onSelectedChanged(boolean open) {
    }

    @Override
    public void onTypeChanged(EffectController.EffectType effectType) {
    }

    public void onTouchIntercept() {
    }

    @Override
    public void onFilterChanged() {
    }

    /**
     * Forwards a face-mode level to faceFilter only when one is set and it reports parameter
     * support.
     */
    @Override
    public void onModeChanged(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 5307, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 5307, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "onFaceModeLevelChanged  level:" + level);
        if (this.faceFilter != null && this.faceFilter.supportsParameter()) {
            this.faceFilter.setParameterLevel(level);
        }
    }

    @Override
    public void onEffectSelected() {
    }

    @Override
    public void onEffectCleared() {
    }

    @Override
    public void onEffectInfoChanged(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 5308, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 5308, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        // The effect info is passed to mEffectEngine as received.
        this.mEffectEngine.applyEffect(effect);
    }

    @Override
    public void onIndexChanged(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 5309, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 5309, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The index is passed to mEffectEngine.unloadEffectType.
        this.mEffectEngine.unloadEffectType(index);
    }

    /**
     * Defaults to false, so refreshH5Button does nothing unless a subclass returns true.
     */
    public boolean shouldShowH5Button() {
        return false;
    }

    @Override
    public boolean isFilterAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5310, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5310, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // While the screen is locked (the settings panel is open), the filter panels leave back to it.
        return isTouchBlocked();
    }

    /**
     * Opening panel content hides the web-entrance button; closing it refreshes the button.
     */
    @Override
    public void onLevelChanged(int clickBtnType, boolean isShowContent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickBtnType), new Byte(isShowContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5311, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clickBtnType), new Byte(isShowContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5311, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "effectOrFilterBtnClick  clickBtnType:" + clickBtnType + ",isShowContent:" + isShowContent);
        if (isShowContent) {
            hideH5Button();
        } else {
            refreshH5Button();
        }
    }

    /**
     * Sizes and places the web-entrance button. Height is the h5_btn_size dimension, and width
     * follows the loaded icon's aspect ratio. Vertical placement depends on cameraRatio.
     */
    private void layoutH5Button() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5312, new Class[0], Void.TYPE);
            return;
        }
        int width = getDimenPixels(R.dimen.h5_btn_size);
        int height = getDimenPixels(R.dimen.h5_btn_size);
        if (!(this.h5EntranceButton == null || this.h5EntranceButton.getBackground() == null)) {
            // Width keeps the background's aspect: a 200x100 icon at a height of 120 gives 2.0 *
            // 120 = 240. Without a background the width stays square.
            width = (int) (((1.0f * ((float) this.h5EntranceButton.getBackground().getIntrinsicWidth())) / ((float) this.h5EntranceButton.getBackground().getIntrinsicHeight())) * ((float) height));
        }
        RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(width, height);
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, so every ratio centres the button
        // horizontally.
        lpCenter.addRule(14, 1);
        int topOffsetTmp;
        // Ratio 3 matches no case and gets only horizontal centring. Rules 12 and 10 are
        // ALIGN_PARENT_BOTTOM and ALIGN_PARENT_TOP.
        switch (this.cameraRatio) {
            case 0:
                lpCenter.addRule(12);
                lpCenter.bottomMargin = h5BottomMargin;
                break;
            case 1:
                // Keep the button at the bottom when the space below the preview is large enough
                if (this.bottomBar != null) {
                    // The offset above the preview counts only when there is a notch offset.
                    topOffsetTmp = 0;
                    if (this.previewOffset > 0) {
                        topOffsetTmp = this.previewOffset + topOffset;
                    }
                    // Free space below the 4:3 preview, after the bottom bar, 15dp, the button and
                    // the top offset. For example 2340 - 1440 - 300 - 45 - 120 - 232 = 203 > 0, so
                    // bottom-aligned. The width / 3 * 4 uses integer division.
                    if (((FuUtil.getScreenHeight() - ((FuUtil.getScreenWidth() / 3) * 4)) - this.bottomBar.getViewHeight()) - FuUtil.dipToPx(15.0f) - lpCenter.height - topOffsetTmp > 0) {
                        lpCenter.addRule(12);
                        lpCenter.bottomMargin = h5BottomMargin;
                        break;
                    }
                }
                // Not enough room, or no bottom bar: the button is top-aligned so that it overlaps
                // the bottom edge of the preview.
                lpCenter.addRule(10);
                if (this.previewOffset <= 0) {
                    lpCenter.topMargin = ((FuUtil.getScreenWidth() / 3) * 4) - lpCenter.height;
                    break;
                }
                // With a notch the preview sits lower by previewOffset + topOffset, so the button
                // moves down the same amount.
                lpCenter.topMargin = (((FuUtil.getScreenWidth() / 3) * 4) - lpCenter.height) + (this.previewOffset + topOffset);
                break;
            case 2:
                lpCenter.addRule(12);
                lpCenter.bottomMargin = h5BottomMargin;
                break;
        }
        if (this.h5EntranceButton != null) {
            this.h5EntranceButton.setLayoutParams(lpCenter);
        }
    }

    /**
     * Clears the hidden flag. When a subclass allows the button: it stays gone while controls are
     * hidden, otherwise the current icon is loaded. The button is then laid out in both cases.
     */
    public void refreshH5Button() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5313, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5313, new Class[0], Void.TYPE);
            return;
        }
        // The flag is cleared even when nothing is shown, so a later loadH5Icon may proceed.
        this.h5Hidden = false;
        if (this.h5EntranceButton != null && shouldShowH5Button()) {
            if (this.controlsHidden) {
                if (this.h5EntranceButton != null) {
                    this.h5EntranceButton.setVisibility(View.GONE);
                }
            } else {
                String currentImageUrl = H5EntranceController.getInstance().getCurrentImageUrl();
                if (!StringUtils.isEmpty(currentImageUrl)) {
                    // Glide is asked for an image at the button's current size, and the result
                    // goes to h5ImageTarget, which also makes the button visible.
                    RequestOptions requestOptions = new RequestOptions().override(this.h5EntranceButton.getWidth(), this.h5EntranceButton.getHeight());
                    Glide.with(this.h5EntranceButton).load(currentImageUrl).apply(requestOptions).into(this.h5ImageTarget);
                }
            }
            // This runs right after the load request is made, sizing from whatever background the
            // button has now; the new icon may not have arrived yet.
            layoutH5Button();
        }
    }

    /**
     * Posts an icon load to the main handler. The runnable checks again, when it runs, that the
     * fragment is attached, the button exists and hideH5Button has not been called since the last
     * refresh.
     */
    void loadH5Icon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5323, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5323, new Class[0], Void.TYPE);
        } else {
            this.mMainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5341, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5341, new Class[0], Void.TYPE);
                    } else if (CameraFilterBase.this.getActivity() != null && CameraFilterBase.this.h5EntranceButton != null && !CameraFilterBase.this.h5Hidden) {
                        String currentImageUrl = H5EntranceController.getInstance().getCurrentImageUrl();
                        if (!StringUtils.isEmpty(currentImageUrl)) {
                            RequestOptions requestOptions = new RequestOptions().override(CameraFilterBase.this.h5EntranceButton.getWidth(), CameraFilterBase.this.h5EntranceButton.getHeight());
                            Glide.with(CameraFilterBase.this.h5EntranceButton).load(currentImageUrl).apply(requestOptions).into(CameraFilterBase.this.h5ImageTarget);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resolves a dimension resource to pixels through FuCore's context; the float is truncated, so
     * 42.7 becomes 42.
     */
    private int getDimenPixels(@DimenRes int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5314, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5314, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return (int) FuCore.getInstance().getContext().getResources().getDimension(id);
    }

    /**
     * Hides the web-entrance button, stopping any animation on it, and sets the flag that cancels
     * pending icon loads.
     */
    public void hideH5Button() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5315, new Class[0], Void.TYPE);
            return;
        }
        if (this.h5EntranceButton != null) {
            this.h5EntranceButton.clearAnimation();
            this.h5EntranceButton.setVisibility(View.GONE);
        }
        this.h5Hidden = true;
    }

    /**
     * Returns false when there is no controller or the effect panel is not shown. Otherwise it
     * shows the effect bar again, unhides it when isPanelActive, and returns true so the caller
     * treats the input as consumed.
     */
    public boolean closeEffectPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5316, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5316, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.effectController == null || !this.effectController.isEffectPanelShown()) {
            return false;
        }
        this.effectController.showEffectBar();
        if (isPanelActive()) {
            this.effectController.setBarHidden(false);
        }
        return true;
    }

    /**
     * Same as closeEffectPanel, but it checks whether the filter panel is shown.
     */
    public boolean closeFilterPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5317, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5317, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.effectController == null || !this.effectController.isFilterPanelShown()) {
            return false;
        } else {
            this.effectController.showEffectBar();
            if (isPanelActive()) {
                this.effectController.setBarHidden(false);
            }
            return true;
        }
    }

    @Override
    public void onFragmentInvisible(FuFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 5318, new Class[]{FuFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 5318, new Class[]{FuFragment.class}, Void.TYPE);
            return;
        }
        super.onFragmentInvisible(fragment);
    }

    /**
     * Shows the filter panel through the controller; restoreEffectPanel hides it again.
     */
    public void resetEffectPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5320, new Class[0], Void.TYPE);
        } else if (this.effectController != null) {
            this.effectController.showFilterPanel();
        }
    }

    public void restoreEffectPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5321, new Class[0], Void.TYPE);
        } else if (this.effectController != null) {
            this.effectController.hideFilterPanel();
        }
    }

    /**
     * Returns a new empty JSON object whatever the ratio.
     */
    public JSONObject createJsonInfo(int ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 5322, new Class[]{Integer.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 5322, new Class[]{Integer.TYPE}, JSONObject.class);
        }
        return new JSONObject();
    }

    /**
     * Click handler for the web-entrance button: fast repeat clicks are ignored, the button hides
     * 200 ms later, the current jump URL opens in WebJSActivity, and the click is reported.
     */
    private void bindH5Click() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5324, new Class[0], Void.TYPE);
        } else if (this.h5EntranceButton != null) {
            this.h5EntranceButton.setOnClickEffectButtonListener(new EffectsButton.OnClickEffectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClickEffect() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5330, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5330, new Class[0], Void.TYPE);
                    } else if (!FastClickUtils.isFastClickNow()) {
                        if (CameraFilterBase.this.h5EntranceButton != null) {
                            // Hiding is delayed by 200 ms instead of done at once.
                            CameraFilterBase.this.h5EntranceButton.postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5331, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5331, new Class[0], Void.TYPE);
                                    } else if (CameraFilterBase.this.h5EntranceButton != null) {
                                        CameraFilterBase.this.h5EntranceButton.setVisibility(View.GONE);
                                    }
                                }
                            }, 200);
                        }
                        String jumpUrl = H5EntranceController.getInstance().getCurrentJumpUrl();
                        String project = H5EntranceController.getInstance().getCurrentProject();
                        // When a survey is pending, the click is recorded on FuCore before the
                        // page opens.
                        if (H5EntranceController.getInstance().isSurveyPending()) {
                            FuCore.getInstance().setSurveyPageClicked(true);
                        }
                        // No page opens without an attached activity or with an empty jump URL,
                        // but the click is still reported below.
                        if (CameraFilterBase.this.getActivity() != null && !StringUtils.isEmpty(jumpUrl)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(CameraFilterBase.this.getActivity(), WebJSActivity.class);
                            bundle.putString("web_js_activity_arg_page_url", jumpUrl);
                            bundle.putString("web_js_project_name", project);
                            intent.putExtras(bundle);
                            // The URL and project name travel in the bundle keys that
                            // WebJSActivity's caller uses here; the result comes back to the
                            // activity under request code 14.
                            CameraFilterBase.this.getActivity().startActivityForResult(intent, 14);
                        }
                        H5EntranceController.getInstance().reportEvent("click_h5_option");
                    }
                }
            });
        }
    }

    /**
     * Maps a body-shape type code to its engine effect key and sets that effect's percentage to
     * level.
     */
    @Override
    public void onSizeChanged(int type, int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(level)}, this, changeQuickRedirect, false, 5328, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(level)}, this, changeQuickRedirect, false, 5328, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        String key = null;
        switch (type) {
            case 70007:
                key = "Internal_Deform_WholeBody";
                break;
            case 70008:
                key = "Internal_Deform_ShrinkHead";
                break;
            case 70009:
                key = "Internal_Deform_StretchLeg";
                break;
            case 70010:
                key = "Internal_Deform_SlimLeg";
                break;
            case 70011:
                key = "Internal_Deform_SlimWaist";
                break;
            case 700012:
                key = "Internal_Deform_EnlargeChest";
                break;
            // Unknown types only log a warning and leave key null.
            default:
                Logger2.warning(TAG, "updateBodyItemLevel: unhandle type=" + type);
                break;
        }
        // The engine is called only when a key was found for the type.
        if (!StringUtils.isEmpty(key)) {
            this.mEffectEngine.setEffectPercentage(key, level);
        }
    }
}
