/*
 * Looks up and holds the camera setting controls, so subclasses and classes in this package can
 * reach them through protected fields and small helpers. The constructor stores the given view and
 * at once runs initView. initView binds each field by resource id and attaches an accessibility
 * description key to eight of the controls. Some lookups search only the given view's subtree and
 * others the whole window hierarchy from getRootView(). Each helper ignores a null view, and
 * isViewSelected answers false for one.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.uimodule.view.EffectsButtonStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraSettingViewHolder {
    /**
     * Static, so a single redirect value applies to every holder instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LinearLayout actionToolLayout;
    protected ImageButton autoSaveButton;
    protected ViewGroup autoSaveContent;
    protected EffectsButton blurButton;
    protected EffectsButton compositionButton;
    protected RelativeLayout contentLayout;
    protected TextView guideTips;
    protected EffectsButton moreSettingsButton;
    /**
     * The view given to the constructor. findViewById and part of initView search only beneath it.
     */
    private View rootView;
    protected EffectsButton settingsButton;
    protected TextView settingText;
    protected SwitchLightLayout switchLightLayout;
    protected EffectsButtonStatus timeLapseButton;
    protected TextView timeLapseText;
    protected EffectsButton touchButton;
    protected TextView touchText;

    public CameraSettingViewHolder(View view) {
        this.rootView = view;
        // initView runs inside the constructor, so fields are bound before any other method can be
        // called. If a redirect handles initView instead, the early return leaves every field
        // null.
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5871, new Class[0], Void.TYPE);
            return;
        }
        // This local shadows the field. Lookups written as this.rootView search the constructor's
        // view, while bare rootView searches from the top of the window hierarchy.
        View rootView = this.rootView.getRootView();
        // Each cast throws ClassCastException if the layout gives the id another view type, and an
        // id that is not found leaves its field null.
        this.contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_camera_setting_content);
        this.actionToolLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_camera_setting_action_tool);
        this.timeLapseButton = (EffectsButtonStatus) this.rootView.findViewById(R.id.btn_camera_time_lapse);
        // The window-wide lookups are compositionButton, moreSettingsButton and every field from
        // settingsButton down, so those ids may sit outside the given view.
        this.compositionButton = (EffectsButton) rootView.findViewById(R.id.btn_composition);
        this.touchButton = (EffectsButton) this.rootView.findViewById(R.id.btn_camera_touch);
        this.moreSettingsButton = (EffectsButton) rootView.findViewById(R.id.btn_camera_settings);
        // setClickable is called on the found button directly, so initView throws
        // NullPointerException if btn_camera_settings is not found.
        this.moreSettingsButton.setClickable(false);
        this.touchText = (TextView) this.rootView.findViewById(R.id.tv_camera_touch);
        this.timeLapseText = (TextView) this.rootView.findViewById(R.id.tv_camera_time_lapse);
        this.settingText = (TextView) this.rootView.findViewById(R.id.tv_camera_setting);
        this.settingsButton = (EffectsButton) rootView.findViewById(R.id.btn_camera_setting);
        this.blurButton = (EffectsButton) rootView.findViewById(R.id.btn_switch_blur_camera);
        this.autoSaveButton = (ImageButton) rootView.findViewById(R.id.switch_auto_save_btn);
        this.switchLightLayout = (SwitchLightLayout) rootView.findViewById(R.id.rl_switch_light);
        this.guideTips = (TextView) rootView.findViewById(R.id.setting_guide_tips);
        this.autoSaveContent = (ViewGroup) rootView.findViewById(R.id.auto_save_content);
        // These run after every lookup, so each target field is already bound, possibly to null.
        AccessibilityUtil.setDescription(this.moreSettingsButton, "main_settings_button_more_settings");
        AccessibilityUtil.setDescription(this.touchButton, "main_settings_button_screen_touch");
        AccessibilityUtil.setDescription(this.timeLapseButton, "main_settings_button_time_lapse");
        AccessibilityUtil.setDescription(this.compositionButton, "main_settings_button_composition");
        AccessibilityUtil.setDescription(this.switchLightLayout, "main_settings_button_switch_light");
        AccessibilityUtil.setDescription(this.settingsButton, "main_button_settings");
        AccessibilityUtil.setDescription(this.autoSaveButton, "main_settings_button_auto_save");
        AccessibilityUtil.setDescription(this.blurButton, "main_settings_camera_blur");
    }

    public View findViewById(@IdRes int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5872, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5872, new Class[]{Integer.TYPE}, View.class);
        }
        // Searches under the constructor's view only, not the window root used by several initView
        // lookups.
        return this.rootView.findViewById(i);
    }

    public void setEffectButtonListener(EffectsButton effectsButton, EffectsButton.OnClickEffectListener onClickEffectListener) {
        if (PatchProxy.isSupport(new Object[]{effectsButton, onClickEffectListener}, this, changeQuickRedirect, false, 5873, new Class[]{EffectsButton.class, EffectsButton.OnClickEffectListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectsButton, onClickEffectListener}, this, changeQuickRedirect, false, 5873, new Class[]{EffectsButton.class, EffectsButton.OnClickEffectListener.class}, Void.TYPE);
        } else if (effectsButton != null) {
            effectsButton.setOnClickEffectButtonListener(onClickEffectListener);
        }
    }

    public void setAlpha(View view, float f) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(f)}, this, changeQuickRedirect, false, 5874, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(f)}, this, changeQuickRedirect, false, 5874, new Class[]{View.class, Float.TYPE}, Void.TYPE);
        } else if (view != null) {
            view.setAlpha(f);
        }
    }

    /**
     * visibility is a View visibility constant, for example 8 for View.GONE.
     */
    public void setViewVisibility(View view, int visibility) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(visibility)}, this, changeQuickRedirect, false, 5875, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(visibility)}, this, changeQuickRedirect, false, 5875, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewSelected(View view, boolean selected) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5876, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5876, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (view != null) {
            view.setSelected(selected);
        }
    }

    public boolean isViewSelected(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5877, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5877, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        // A null view counts as not selected, so this never throws for an unbound field.
        return view != null && view.isSelected();
    }
}
