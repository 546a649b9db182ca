/*
 * Runs a camera settings panel. A settings toggle button opens and closes an animated content
 * layout that holds touch-to-shoot, a self-timer, auto-save and a light switch. Each toggle's
 * state is read from shared preferences when the panel is built, shown on its view, written back
 * on every click and reported through StatsManager. Auto-save and flash changes are passed to the
 * SettingHost, and opening the panel calls the Resettable first. The auto-save tip fades in when
 * auto-save is turned on and fades out after 2500 ms, or sooner when the panel hides. Each method
 * first calls PatchProxy.isSupport with its own number and, when that answers true, returns what
 * PatchProxy.accessDispatch gives instead of running its body.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.SettingContentShowTriggerEvent;
import com.lemon.faceu.common.faceutils.FastClickUtils;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.yoka.R;
import com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity;
import com.lemon.yoka.camera.CameraFilterBase;
import com.lemon.yoka.capture.StickerStatistics;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.timer.DelayTimer;
import com.lemon.yoka.uimodule.view.BackgroundCycler;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CameraSettingPanel {
    /**
     * Key passed to StatsManager.reportKeyValue by the flash, touch and timer listeners;
     * OPEN_VALUE and CLOSE_VALUE are the values they send with it.
     */
    public static final String KEY_ACTION = "action";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String OPEN_VALUE = "open";
    public static final String CLOSE_VALUE = "close";


    /**
     * Reported by timelapseClickListener, with the value produced by getTimerActionName.
     */
    public static final String DELAY_TAKE_OPTION =
            "click_action_delay_take_option";                     // 延时拍摄：tag: action: "3s"(延时3秒); "7s"(延时7秒); "close"
    public static final String GUIDE_LINE_OPTION =
            "click_action_guide_line_option";
    public static final String FLASH_OPTION = "click_action_flash_option";                             // 闪光灯：tag: action: "open"(开启闪光灯); "close"
    public static final String TOUCHING_SCREEN_OPTION =
            "click_action_touching_screen_option";             // 触屏功能：tag: action: "open"(开启触屏拍摄); "close"
    public static final String CAMERA_SETTING_OPTION =
            "click_camera_setting_option";                 // 相机设置（弹出设置界面）

    /**
     * getTimerActionName returns CLOSE_STATE, DELAY_3S and DELAY_7S for timer indexes 0, 1 and 2.
     */
    public static final String CLOSE_STATE = "close";
    public static final String DELAY_3S = "3s";
    public static final String DELAY_7S = "7s";
    public static final String OPEN_STATE = "open";
    public static final String CLOSE_STATE_ALT = "close";

    /**
     * Every view this panel touches is reached through this holder. The constructor always sets
     * it, yet the small wrapper helpers still check it for null before delegating.
     */
    private CameraSettingViewHolder viewHolder;
    /**
     * Starts false and changes only in setHighQualityMode. updateLightState reads it to decide the
     * first argument of setLightSupport.
     */
    private boolean highQualityEnabled;

    /**
     * reset() is called only when the settings panel is being opened, never when it closes.
     */
    private Resettable guideCallback;
    /**
     * Receives setFrontEnabled for auto-save and setFlashEnabled for the light switch.
     */
    private SettingHost autoSaveCallback;

    /**
     * Instance field initializers, including every click listener and autoHideTimerListener, run
     * before this body. init() can therefore wire them even though some are declared further down.
     * The holder must exist before init(), because initViews reads all of its views.
     */
    public CameraSettingPanel(View container, SettingHost host, Resettable resettable) {
        viewHolder = new CameraSettingViewHolder(container);

        autoSaveCallback = host;
        guideCallback = resettable;

        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5828, new Class[0], Void.TYPE);
            return;
        }

        // The light layout gets its own click listener here; the other buttons are wired in
        // initViews.
        viewHolder.switchLightLayout.setSwitchLightClickLsn(flashClickListener);

        initViews();

        // Created after initViews. Only autoSaveClickListener starts it and only
        // hideSettingsPanel, hideSettingsPanelIfShown and the auto-save click stop it, and none of
        // these can run during construction.
        autoHideTimer = new DelayTimer(autoHideTimerListener, 2500L);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5829, new Class[0], Void.TYPE);
            return;
        }

        // List order fixes the timer index. Index 0 is the off image, 1 is the 3 s image and 2 is
        // the 7 s image, the same order getTimerActionName uses when mapping 0, 1 and 2 to
        // "close", "3s" and "7s".
        ArrayList<Integer> timeLapseBackgroudList = new ArrayList<Integer>() {{
            add(R.drawable.ic_more_time_n);
            add(R.drawable.ic_more_time3_p);
            add(R.drawable.ic_more_time7_p);
        }};

        // The persisted USER_INFO_IS_TIMELAPSE_OPEN value is given to setStatus below, and the
        // timer listener writes back getIndex(). Stored values therefore follow this list's order.
        BackgroundCycler timeLapseStatusIt = new BackgroundCycler(viewHolder.timeLapseButton, timeLapseBackgroudList);
        viewHolder.timeLapseButton.setStatusIteraor(timeLapseStatusIt);

        // The three EffectsButtons go through the holder's effect-listener hook; the auto-save
        // button below uses a plain View.OnClickListener instead.
        setButtonClickListener(viewHolder.touchButton, touchScreenClickListener);
        setButtonClickListener(viewHolder.timeLapseButton, timelapseClickListener);
        setButtonClickListener(viewHolder.settingsButton, guideClickListener);
        viewHolder.autoSaveButton.setOnClickListener(autoSaveClickListener);

        // Defaults to 1, so auto-save is on when nothing has been stored yet. The host is told
        // before the button is marked, so both agree from the start.
        int isAutoSaveSelected = FuCore.getInstance().getCommonPrefs().getInt("sys.auto.save.selected", 1);
        autoSaveCallback.setFrontEnabled(isAutoSaveSelected == 1);
        viewHolder.autoSaveButton.setSelected(isAutoSaveSelected == 1);

        // The touch setting is stored in the account storage's prefs, not the common prefs used
        // for auto-save. It defaults to 0 (off), and the button and its label are always selected
        // together.
        int isTouchSelected = FuCore.getInstance().getAccountInfoStorage().getCommonPrefs().getInt("USER_INFO_IS_TOUCHSCREEN_OPEN", 0);
        setViewChecked(viewHolder.touchButton, isTouchSelected == 1);
        setViewChecked(viewHolder.touchText, isTouchSelected == 1);

        // Any nonzero timer index counts as on for the label. For example, a stored 2 sets the 7 s
        // image and highlights the text.
        int isTimeLapseSelected = FuCore.getInstance().getAccountInfoStorage().getCommonPrefs().getInt("USER_INFO_IS_TIMELAPSE_OPEN", 0);
        viewHolder.timeLapseButton.setStatus(isTimeLapseSelected);
        setViewChecked(viewHolder.timeLapseText, isTimeLapseSelected != 0);

        // The panel starts closed: the settings button is unselected and the content is GONE.
        // guideClickListener depends on this, because it uses the button's selection as the open
        // flag.
        setViewChecked(viewHolder.settingsButton, false);
        setViewVisibility(viewHolder.contentLayout, View.GONE);

        setButtonClickListener(viewHolder.moreSettingsButton, settingsClickListener);
        viewHolder.moreSettingsButton.setAlpha(1.0F);
        viewHolder.moreSettingsButton.setClickable(true);

        // Order matters: updateAutoSaveVisibility runs after the auto-save pref was applied above.
        // With sys.disable.auto.save = 1 it overrides a stored 1, turning the button and host off
        // and persisting 0.
        applyStatusBarMargin();
        updateAutoSaveVisibility();
        updateLightState();
    }

    /**
     * Acts only when sys.disable.auto.save is 1. When the flag is 0 nothing changes here, so
     * content hidden by an earlier call stays GONE.
     */
    private void updateAutoSaveVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5830, new Class[0], Void.TYPE);
            return;
        }

        boolean isAutoSaveForbidden = FuCore.getInstance().getCommonPrefs().getInt("sys.disable.auto.save", 0) == 1;

        if (isAutoSaveForbidden) {
            viewHolder.autoSaveContent.setVisibility(View.GONE);
            // Persisting 0 means later reads of sys.auto.save.selected, including the one in
            // initViews on the next build, start with auto-save off.
            FuCore.getInstance().getCommonPrefs().setInt("sys.auto.save.selected", 0);
            viewHolder.autoSaveButton.setSelected(false);
            autoSaveCallback.setFrontEnabled(false);
        }
    }

    /**
     * The condition combines device support (supportHDPictureSwitcher), the
     * sys.hqtakepicture.close flag and the account's USER_INFO_IS_HIGH_QUALITY pref. In either
     * branch, setLightSupport receives highQualityEnabled as its first argument and true as its
     * second.
     */
    private void updateLightState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5831, new Class[0], Void.TYPE);
            return;
        }

        boolean isHqCaptureSafetyMode = FuCore.getInstance().getCommonPrefs().getInt("sys.hqtakepicture.close", 0) == 1;

        if (SvrDeviceInfo.cameraInfo.supportHDPictureSwitcher == 0
                || isHqCaptureSafetyMode
                || FuCore.getInstance().getAccountInfoStorage().getCommonPrefs().getInt("USER_INFO_IS_HIGH_QUALITY", 0) == 0) {
            if (highQualityEnabled) {
                viewHolder.switchLightLayout.setLightSupport(true, true);
            } else {
                viewHolder.switchLightLayout.setLightSupport(false, true);
            }
        } else {
            if (highQualityEnabled) {
                viewHolder.switchLightLayout.setLightSupport(true, true);
            } else {
                viewHolder.switchLightLayout.setLightSupport(false, true);
            }
        }
    }

    /**
     * Only adjusts the layout when a notch is reported. The top margin becomes
     * CameraFilterBase.topOffset plus the notch height; for example, 40 + 80 gives 120 px. The old
     * params are replaced by new MATCH_PARENT by WRAP_CONTENT params, so any layout rules they
     * carried are dropped.
     */
    private void applyStatusBarMargin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5832, new Class[0], Void.TYPE);
            return;
        }

        int notchHeight = ImmersiveUtils.getNotchHeight(getContext());
        if (notchHeight > 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = CameraFilterBase.topOffset + notchHeight;

            viewHolder.contentLayout.setLayoutParams(lp);
        }
    }

    /**
     * Clearing first stops a running hide animation from fighting the show animation. The
     * auto-save and light states are refreshed on every open, so preference changes made while the
     * panel was closed appear each time it is shown.
     */
    void showSettingsPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5833, new Class[0], Void.TYPE);
            return;
        }

        viewHolder.contentLayout.clearAnimation();

        Animation showAnim = AnimationUtils.loadAnimation(getContext(), getShowAnimRes());

        setViewVisibility(viewHolder.contentLayout, View.VISIBLE);
        viewHolder.contentLayout.startAnimation(showAnim);

        updateAutoSaveVisibility();
        updateLightState();

        // Posts a fresh event object on the shared EventBus each time the content is shown.
        SettingContentShowTriggerEvent event = new SettingContentShowTriggerEvent();
        EventBus.getInstance().post(event);
    }

    /**
     * Visibility is set to GONE before the hide animation starts. The auto-save tip is hidden and
     * the timer stopped, so a pending timeout does not act on a closed panel. The settings button
     * is unselected here too, keeping the open flag consistent whichever caller closes the panel.
     */
    void hideSettingsPanel(boolean withAnimation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5834, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5834, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (withAnimation) {
            viewHolder.contentLayout.clearAnimation();

            Animation hideAnim = AnimationUtils.loadAnimation(getContext(), getHideAnimRes());

            setViewVisibility(viewHolder.contentLayout, View.GONE);
            viewHolder.contentLayout.startAnimation(hideAnim);
        } else {
            setViewVisibility(viewHolder.contentLayout, View.GONE);
        }

        hideAutoSaveTip();
        autoHideTimer.stop();

        setViewChecked(viewHolder.settingsButton, false);
    }

    /**
     * Treats the settings button's selected state as the open flag, not the content's visibility.
     * When the button is unselected the call does nothing at all, not even hiding the tip.
     */
    public void hideSettingsPanelIfShown(boolean withAnimation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5835, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5835, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (isViewSelected(viewHolder.settingsButton)) {
            if (withAnimation) {
                viewHolder.contentLayout.clearAnimation();

                Animation hideAnim = AnimationUtils.loadAnimation(getContext(), getHideAnimRes());

                setViewVisibility(viewHolder.contentLayout, View.GONE);
                viewHolder.contentLayout.startAnimation(hideAnim);

                setViewChecked(viewHolder.settingsButton, false);
            } else {
                setViewVisibility(viewHolder.contentLayout, View.GONE);
                setViewChecked(viewHolder.settingsButton, false);
            }

            hideAutoSaveTip();
            autoHideTimer.stop();
        }
    }

    /**
     * This and the next three helpers only forward to the holder when it is not null, and
     * otherwise do nothing.
     */
    private void setButtonClickListener(EffectsButton effectsClickView, EffectsButton.OnClickEffectListener listener) {
        if (PatchProxy.isSupport(new Object[]{effectsClickView, listener}, this, changeQuickRedirect, false, 5836, new Class[]{EffectsButton.class, EffectsButton.OnClickEffectListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectsClickView, listener}, this, changeQuickRedirect, false, 5836, new Class[]{EffectsButton.class, EffectsButton.OnClickEffectListener.class}, Void.TYPE);
            return;
        }

        if (viewHolder != null) {
            viewHolder.setEffectButtonListener(effectsClickView, listener);
        }
    }

    private void setAlpha(View view, float alpha) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(alpha)}, this, changeQuickRedirect, false, 5837, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(alpha)}, this, changeQuickRedirect, false, 5837, new Class[]{View.class, Float.TYPE}, Void.TYPE);
            return;
        }

        if (viewHolder != null) {
            viewHolder.setAlpha(view, alpha);
        }
    }

    private void setViewVisibility(View view, int visibilityParam) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(visibilityParam)}, this, changeQuickRedirect, false, 5838, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(visibilityParam)}, this, changeQuickRedirect, false, 5838, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (viewHolder != null) {
            viewHolder.setViewVisibility(view, visibilityParam);
        }
    }

    private void setViewChecked(View clickView, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{clickView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5839, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5839, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (viewHolder != null) {
            viewHolder.setViewSelected(clickView, isChecked);
        }
    }

    /**
     * Returns false when the holder is null, so callers see a missing holder as unselected.
     */
    private boolean isViewSelected(View clickView) {
        if (PatchProxy.isSupport(new Object[]{clickView}, this, changeQuickRedirect, false, 5840, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{clickView}, this, changeQuickRedirect, false, 5840, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }

        if (viewHolder != null && viewHolder.isViewSelected(clickView)) {
            return true;
        }

        return false;
    }

    /**
     * True only for the SOFT_LIGHT_ON mode; flash mode gives false here.
     */
    private boolean isSoftLightOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5841, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5841, new Class[0], Boolean.TYPE)).booleanValue();
        }

        if (viewHolder.switchLightLayout.getCurStatusMode() == SwitchLightLayout.LightStatus.SOFT_LIGHT_ON) {
            return true;
        }

        return false;
    }

    /**
     * True only for FLASH_LIGHT_ON; isFunctionEnabled type 1 combines it with isSoftLightOn.
     */
    private boolean isFlashLightOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5842, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5842, new Class[0], Boolean.TYPE)).booleanValue();
        }

        if (viewHolder.switchLightLayout.getCurStatusMode() == SwitchLightLayout.LightStatus.FLASH_LIGHT_ON) {
            return true;
        }

        return false;
    }

    /**
     * Returns null when there is no holder.
     */
    private View findViewById(@IdRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 5843, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 5843, new Class[]{Integer.TYPE}, View.class);
        }

        if (viewHolder != null) {
            return viewHolder.findViewById(resId);
        }

        return null;
    }

    /**
     * Uses the application-wide context from FuCore, not the container view's context. This is
     * also why settingsClickListener must add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5844, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5844, new Class[0], Context.class);
        }

        return FuCore.getInstance().getContext();
    }

    /**
     * Because isOffsetLayout returns false, this always gives dipToPx(27) rather than
     * dipToPx(102).
     */
    private int getLightOffsetPx() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5845, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5845, new Class[0], Integer.TYPE)).intValue();
        }

        return FuUtil.dipToPx(isOffsetLayout() ? 102.0F : 27.0F);
    }

    /**
     * With isOffsetLayout false, this returns anim_setting_content_show; getHideAnimRes below
     * likewise returns the non-offset hide animation.
     */
    private int getShowAnimRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5846, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5846, new Class[0], Integer.TYPE)).intValue();
        }

        return isOffsetLayout() ? R.anim.anim_setting_content_show_offset : R.anim.anim_setting_content_show;
    }

    private int getHideAnimRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5847, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5847, new Class[0], Integer.TYPE)).intValue();
        }

        return isOffsetLayout() ? R.anim.anim_setting_content_hide_offset : R.anim.anim_setting_content_hide;
    }

    /**
     * Constant false; it picks the animations and the light offset in the three methods above.
     */
    private boolean isOffsetLayout() {
        return false;
    }

    /**
     * Any type other than 3 throws IllegalArgumentException; for example, getStatus(1) throws
     * "type 1 not support getStatus!".
     */
    public int getStatus(int iType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iType)}, this, changeQuickRedirect, false, 5848, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(iType)}, this, changeQuickRedirect, false, 5848, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }

        // only the time lapse type (3) has a status
        if (iType == 3) {
            return viewHolder.timeLapseButton.getStatus();
        }

        throw new IllegalArgumentException("type " + iType + " not support getStatus!");
    }

    public void release() {

    }

    /**
     * Maps a type number to a view state. 1 means flash or soft light is on, 6 flash only and 7
     * soft light only. 2 means the panel is open, 3 the timer button is selected (not its index),
     * 4 touch, 8 composition and 9 blur. Unknown types return false, unlike getStatus, which
     * throws.
     */
    public boolean isFunctionEnabled(int iType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iType)}, this, changeQuickRedirect, false, 5849, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(iType)}, this, changeQuickRedirect, false, 5849, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }

        if (iType == 1) {
            return isFlashLightOn() || isSoftLightOn();
        } else if (iType == 2) {
            return isViewSelected(viewHolder.settingsButton);
        } else if (iType == 4) {
            return isViewSelected(viewHolder.touchButton);
        } else if (iType == 8) {
            return isViewSelected(viewHolder.compositionButton);
        } else if (iType == 3) {
            return isViewSelected(viewHolder.timeLapseButton);
        } else if (iType == 6) {
            return isFlashLightOn();
        } else if (iType == 7) {
            return isSoftLightOn();
        } else if (iType == 9) {
            // Reads isSelected directly instead of going through isViewSelected, so it skips the
            // null-holder guard.
            return viewHolder.blurButton.isSelected();
        }

        return false;
    }

    /**
     * Hides the settings button itself, not the content layout; showGuideButton makes the button
     * visible again.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5850, new Class[0], Void.TYPE);
            return;
        }

        setViewVisibility(viewHolder.settingsButton, View.GONE);
    }

    /**
     * Only the settings button's alpha changes; the other views keep their alpha.
     */
    public void setAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 5851, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 5851, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }

        setAlpha(viewHolder.settingsButton, alpha);
    }

    public void showGuideButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5852, new Class[0], Void.TYPE);
            return;
        }

        setViewVisibility(viewHolder.settingsButton, View.VISIBLE);
    }

    /**
     * The settings button is made non-clickable, but it is settingText that gets dimmed to 0.3.
     * The content is hidden without animation, and the button's selection is left as it is.
     * hideSettingsPanelIfShown will therefore still treat the panel as open.
     */
    public void disableButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5853, new Class[0], Void.TYPE);
            return;
        }

        viewHolder.settingsButton.setClickable(false);
        viewHolder.settingText.setAlpha(0.3f);

        viewHolder.blurButton.setClickable(false);
        viewHolder.blurButton.setAlpha(0.3f);

        if (viewHolder.contentLayout.getVisibility() == View.VISIBLE) {
            viewHolder.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores clickability and full alpha, but does not show the content layout again even if
     * disableButtons hid it.
     */
    public void enableButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5854, new Class[0], Void.TYPE);
            return;
        }

        viewHolder.settingsButton.setClickable(true);
        viewHolder.settingText.setAlpha(1f);

        viewHolder.blurButton.setClickable(true);
        viewHolder.blurButton.setAlpha(1f);
    }

    /**
     * The change is computed before the field is overwritten. The light is forced to LIGHT_OFF
     * only on a real change: false to true resets it, while a repeated true keeps the user's light
     * choice.
     */
    public void setHighQualityMode(boolean isHighQuality) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHighQuality ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5855, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHighQuality ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5855, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        boolean isFlipChanged = (highQualityEnabled != isHighQuality);
        this.highQualityEnabled = isHighQuality;

        updateLightState();
        if (isFlipChanged) {
            viewHolder.switchLightLayout.setStatusMode(SwitchLightLayout.LightStatus.LIGHT_OFF);
        }
    }

    /**
     * Closes an open panel with animation whenever the preview is entered.
     */
    public void onEnterPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5856, new Class[0], Void.TYPE);
            return;
        }

        hideSettingsPanelIfShown(true);
    }

    /**
     * Here status is a drawable resource id, used as the chosen button's background. Id 1 and any
     * id not listed are ignored.
     */
    public void onSettingChanged(int id, int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(status)}, this, changeQuickRedirect, false, 5857, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(status)}, this, changeQuickRedirect, false, 5857, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        switch (id) {
            case 1:
                // NOOP
                break;
            case 2:
                viewHolder.settingsButton.setBackgroundResource(status);
                break;
            case 4:
                viewHolder.touchButton.setBackgroundResource(status);
                break;
            case 3:
                viewHolder.timeLapseButton.setBackgroundResource(status);
                break;
        }
    }

    /**
     * Forwards the mode unchanged to HqTakePictureHelper; this class keeps no copy of it. The two
     * setters below do the same with their own helper methods.
     */
    private void setHqCaptureMode(int hqCaptureMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(hqCaptureMode)}, this, changeQuickRedirect, false, 5858, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(hqCaptureMode)}, this, changeQuickRedirect, false, 5858, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        HqTakePictureHelper.setHqCaptureWith2XType(hqCaptureMode);
    }
    private void setHqCaptureQuality(int hqQualityMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(hqQualityMode)}, this, changeQuickRedirect, false, 5859, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(hqQualityMode)}, this, changeQuickRedirect, false, 5859, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        HqTakePictureHelper.setHqCaptureWithXType(hqQualityMode);
    }
    private void setHqCaptureSize(int hqSizeMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(hqSizeMode)}, this, changeQuickRedirect, false, 5860, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(hqSizeMode)}, this, changeQuickRedirect, false, 5860, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        HqTakePictureHelper.setHqCaptureWithVideoType(hqSizeMode);
    }

    /**
     * Returns early when there is no holder or tip view. The fade-out animation is loaded once and
     * reused, but its listener is replaced on every call.
     */
    private void hideAutoSaveTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5861, new Class[0], Void.TYPE);
            return;
        }

        if (viewHolder == null || viewHolder.guideTips == null) {
            return;
        }

        if (fadeOutAnim == null) {
            fadeOutAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), R.anim.fast_faded_out);
        }
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5863, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5863, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }

                // The tip only becomes GONE when the fade-out ends, so it stays visible while it
                // fades.
                if (viewHolder != null && viewHolder.guideTips != null) {
                    viewHolder.guideTips.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A tip that is already GONE is not animated again. A timeout arriving after the panel hid
        // the tip therefore does nothing visible.
        if (viewHolder.guideTips.getVisibility() != View.GONE) {
            viewHolder.guideTips.clearAnimation();
            viewHolder.guideTips.startAnimation(fadeOutAnim);
        }
    }

    /**
     * The fade-in is loaded once and reused. clearAnimation cancels any fade-out still running
     * before the fade-in starts, and the tip is made VISIBLE right after.
     */
    private void showAutoSaveTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5862, new Class[0], Void.TYPE);
            return;
        }

        if (fadeInAnim == null) {
            fadeInAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), R.anim.fast_faded_in);
        }
        if (viewHolder != null && viewHolder.guideTips != null) {
            viewHolder.guideTips.clearAnimation();
            viewHolder.guideTips.startAnimation(fadeInAnim);
            viewHolder.guideTips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens AppSettingsActivity. FLAG_ACTIVITY_NEW_TASK is needed because the context comes from
     * FuCore rather than an Activity, and Android needs that flag to start an activity from a
     * non-Activity context. USER_INFO_SHOW_SETTINGS_TIPS is set to 1 first.
     */
    private EffectsButton.OnClickEffectListener settingsClickListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5864, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5864, new Class[0], Void.TYPE);
                return;
            }

            StatsManager.reportEvent(CAMERA_SETTING_OPTION);
            final Context context = FuCore.getInstance().getContext();
            FuCore.getInstance().getAccountInfoStorage().getCommonPrefs().setInt("USER_INFO_SHOW_SETTINGS_TIPS", 1);

            Intent intent = new Intent(context, AppSettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    };

    /**
     * Any light mode other than LIGHT_OFF, flash or soft light, counts as enabled for both the
     * host and the report.
     */
    private EffectsButton.OnClickEffectListener flashClickListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5865, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5865, new Class[0], Void.TYPE);
                return;
            }

            boolean isFlashEnable = (viewHolder.switchLightLayout.getCurStatusMode() != SwitchLightLayout.LightStatus.LIGHT_OFF);

            autoSaveCallback.setFlashEnabled(isFlashEnable);

            StatsManager.reportKeyValue(FLASH_OPTION, KEY_ACTION, isFlashEnable ? OPEN_VALUE : CLOSE_VALUE);
        }
    };

    /**
     * Flips the button and label together, then reads the button again to get the value to persist
     * and report. For example, off gives 1 in USER_INFO_IS_TOUCHSCREEN_OPEN and "open".
     */
    private EffectsButton.OnClickEffectListener touchScreenClickListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5866, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5866, new Class[0], Void.TYPE);
                return;
            }

            boolean isSelected = isViewSelected(viewHolder.touchButton);
            setViewChecked(viewHolder.touchButton, !isSelected);
            setViewChecked(viewHolder.touchText, !isSelected);

            int isTouchSelected = isViewSelected(viewHolder.touchButton) ? 1 : 0;

            FuCore.getInstance().getAccountInfoStorage().getCommonPrefs().setInt("USER_INFO_IS_TOUCHSCREEN_OPEN", isTouchSelected);

            // Alternates the button's tag between null and a fresh Object on every click.
            if (viewHolder.touchButton.getTag() != null) {
                viewHolder.touchButton.setTag(null);
            } else {
                viewHolder.touchButton.setTag(new Object());
            }

            StatsManager.reportKeyValue(TOUCHING_SCREEN_OPTION, KEY_ACTION, isTouchSelected != 0 ? OPEN_VALUE : CLOSE_VALUE);
        }
    };

    /**
     * Persists the timer button's current index and reports it by name. For example, index 1
     * stores 1, highlights the label and reports "3s".
     */
    private EffectsButton.OnClickEffectListener timelapseClickListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5867, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5867, new Class[0], Void.TYPE);
                return;
            }

            isViewSelected(viewHolder.timeLapseButton);
            int type = viewHolder.timeLapseButton.getIndex();

            FuCore.getInstance().getAccountInfoStorage().getCommonPrefs().setInt("USER_INFO_IS_TIMELAPSE_OPEN", type);

            setViewChecked(viewHolder.timeLapseText, type != 0);
            StatsManager.reportKeyValue(DELAY_TAKE_OPTION, KEY_ACTION, getTimerActionName(type));
        }

    };

    /**
     * Marks sys_camera_setting_tips as 1 on every click. The Resettable is reset only on the
     * closed-to-open click. After toggling, the button's new selection decides whether the panel
     * is shown or hidden.
     */
    private EffectsButton.OnClickEffectListener guideClickListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5868, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5868, new Class[0], Void.TYPE);
                return;
            }

            FuCore.getInstance().getCommonPrefs().setInt("sys_camera_setting_tips", 1);

            StickerStatistics.reportClickSettingCameraPage();

            boolean selected = isViewSelected(viewHolder.settingsButton);
            if (!selected) {
                guideCallback.reset();
            }

            setViewChecked(viewHolder.settingsButton, !selected);

            if (isViewSelected(viewHolder.settingsButton)) {
                showSettingsPanel();
            } else {
                hideSettingsPanel(true);
            }
        }
    };

    private EffectsButton.OnClickEffectListener noopClickListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {

        }
    };

    /**
     * Clicks within 300 ms of the last one are dropped by FastClickUtils. The new state is the
     * inverse of the button's selection. Turning it on shows the tip and starts the 2500 ms
     * auto-hide timer. Turning it off hides the tip only if its tag is still null. Host, button
     * and preference are then updated in that order for both cases.
     */
    private View.OnClickListener autoSaveClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5869, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5869, new Class[]{View.class}, Void.TYPE);
                return;
            }

            if (FastClickUtils.isFastDoubleClick(300L)) {
                return;
            }
            boolean isSelected = !isViewSelected(viewHolder.autoSaveButton);
            if (isSelected) {
                viewHolder.guideTips.setText(FuCore.getInstance().getContext().getString(R.string.str_auto_save_guide_tips));
                // Clearing the tag lets a later off click hide this tip.
                viewHolder.guideTips.setTag(null);

                showAutoSaveTip();
                autoHideTimer.start();

                StatsManager.reportKeyValue("click_auto_save_picture_setting", "click", "on");
            } else {
                if (viewHolder.guideTips.getTag() == null) {
                    hideAutoSaveTip();
                    autoHideTimer.stop();
                }

                StatsManager.reportKeyValue("click_auto_save_picture_setting", "click", "off");
            }

            autoSaveCallback.setFrontEnabled(isSelected);
            viewHolder.autoSaveButton.setSelected(isSelected);

            // Written last, after the host and button, as 1 or 0; initViews reads this same key on
            // the next build.
            FuCore.getInstance().getCommonPrefs().setInt("sys.auto.save.selected", isSelected ? 1 : 0);
        }
    };

    /**
     * Loaded on first use by hideAutoSaveTip and reused afterwards; fadeInAnim works the same way
     * for showAutoSaveTip.
     */
    private Animation fadeOutAnim;

    private Animation fadeInAnim;

    /**
     * Built in init with a 2500 ms delay. Starting it shows the tip for that long unless the panel
     * hides first.
     */
    private DelayTimer autoHideTimer;

    /**
     * On timeout it takes the same fade-out path as closing the panel.
     */
    private DelayTimer.TimeoutListener autoHideTimerListener = new DelayTimer.TimeoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTimeout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5870, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5870, new Class[0], Void.TYPE);
                return;
            }

            hideAutoSaveTip();
        }
    };

    /**
     * Maps a timer index to its report value. For example, 2 gives "7s". Any index outside 0 to 2
     * keeps the default "close".
     */
    private String getTimerActionName(int i) {
        String name = CLOSE_STATE;
        switch (i) {
            case 0:
                name = CLOSE_STATE;
                break;
            case 1:
                name = DELAY_3S;
                break;
            case 2:
                name = DELAY_7S;
                break;
        }

        return name;
    }
}
