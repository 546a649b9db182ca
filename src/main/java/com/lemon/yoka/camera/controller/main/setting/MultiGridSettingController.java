/*
 * Drives the camera screen's aspect-ratio button and its multi-grid picker. The constructor
 * restores the last ratio mode from common prefs, paints the matching icon and wires the button,
 * whose taps step the mode forward by calling the same grid callback that the picker uses. That
 * callback applies every choice: it hides the picker container, stores the mode in ratioMode,
 * deselects the button, tells the SettingHost and repaints the icon. Most methods first offer the
 * call to PatchProxy and skip their own body if it takes over.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.plugin.camera.grid.GridTemplates;
import com.lemon.faceu.plugin.camera.grid.MultiGridView;
import com.lemon.yoka.R;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiGridSettingController {
    /**
     * Static slot that each PatchProxy.isSupport guard in this class reads to decide whether to
     * divert the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MultiGridViewHolder viewHolder;
    private SettingHost modeListener;
    /**
     * Read only by getRatioIcon for mode 1, where true picks the ic_4_3_n_w icon even on a screen
     * without a notch.
     */
    private boolean screenAbove9To18;
    private Resettable settingsSource;
    /**
     * Current ratio id shared by both listeners and the icon lookup; the initial 2 is replaced in
     * init by the stored preference, which falls back to 1.
     */
    public int ratioMode = 2;

    EffectsButton.OnClickEffectListener ratioButtonListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            String clickMode;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5902, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5902, new Class[0], Void.TYPE);
                return;
            }

            // Each branch sends the next mode through gridCallback as viewId, always with page id
            // 1. A tap moves 1 to 2, 2 to 4, and any other value (0, 3 or 4) back to 1. For
            // example, from mode 1 (4:3 icon) a tap selects mode 2, whose icon is the 1:1 one.
            if (ratioMode == 1) {
                gridCallback.onSelect(1, 2);
                clickMode = "1:1";
            } else if (ratioMode == 2) {
                gridCallback.onSelect(1, 4);
                clickMode = "16:9";
            } else {
                // 4:3
                gridCallback.onSelect(1, 1);
                clickMode = "3:4";
            }

            // The reported status labels the mode just chosen, and it is sent after onSelect has
            // already updated ratioMode and the icon.
            StatsManager.reportPair("click_setting_mode_change", "status", clickMode);
        }
    };

    /**
     * Applies a mode chosen in the grid picker or by the ratio button; apart from init, it is the
     * only method in this class that writes ratioMode.
     */
    MultiGridView.OnGridSelectListener gridCallback = new MultiGridView.OnGridSelectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSelect(int pageId, int viewId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(pageId), new Integer(viewId)}, this, changeQuickRedirect, false, 5903, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(pageId), new Integer(viewId)}, this, changeQuickRedirect, false, 5903, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Hiding the container first closes the picker as soon as a choice lands, whichever
            // way the choice was made.
            viewHolder.rootView.setVisibility(View.GONE);
            ratioMode = viewId;
            // Clears the button's selected state, so isSelected reports false after any choice.
            viewHolder.effectsButton.setSelected(false);
            // The host receives both ids before the icon changes; the icon then follows viewId
            // through getRatioIcon.
            modeListener.onSizeChanged2(pageId, viewId);
            setButtonBackground(getRatioIcon(viewId));
        }
    };

    /**
     * screenRatio is stored before init runs because init's icon lookup already reads it for mode
     * 1.
     */
    public MultiGridSettingController(View rootView, SettingHost modeListener, Resettable settingsSource, boolean screenRatio) {
        this.modeListener = modeListener;
        viewHolder = new MultiGridViewHolder(rootView);
        this.settingsSource = settingsSource;
        this.screenAbove9To18 = screenRatio;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5890, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5890, new Class[0], Void.TYPE);
            return;
        }
        // Restores the last saved mode, falling back to 1 when the key is absent; the icon must be
        // set after this so it matches the restored value.
        ratioMode = FuCore.getInstance().getCommonPrefs().getInt("USER_INFO_MULTI_RECT_SELECTED_ID", 1);
        setButtonBackground(getRatioIcon(ratioMode));
        viewHolder.effectsButton.setOnClickEffectButtonListener(ratioButtonListener);
        adjustTopMargin();
    }

    private void adjustTopMargin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5891, new Class[0], Void.TYPE);
            return;
        }
        int notchHeight = ImmersiveUtils.getNotchHeight(FuCore.getInstance().getContext());
        // With no notch (height 0), the container keeps the position its layout gave it.
        if (notchHeight > 0) {
            RelativeLayout.LayoutParams notchParams = new RelativeLayout.LayoutParams(-1, notchHeight);
            // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2). These fresh params carry no
            // RelativeLayout rules, so they replace the placement the layout gave the container.
            RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(-1, -2);
            // Pushes the container below the notch plus 63dp; for example, an 80px notch at
            // density 3 gives 80 + 189 = 269px.
            gridParams.topMargin = notchHeight + FuUtil.dipToPx(63.0f);
            viewHolder.rootView.setLayoutParams(gridParams);
        }
    }

    public void setButtonAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 5892, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 5892, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Goes through the holder's null check, so a missing button is ignored.
        viewHolder.setAlpha(viewHolder.effectsButton, alpha);
    }

    public void setupMultiGrid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5893, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5893, new Class[0], Void.TYPE);
            return;
        }
        // Choices made in the picker reach gridCallback, the same path the ratio button uses.
        viewHolder.multiGridView.setMultiGridSelectCallback(gridCallback);
        // Passing ratioMode keeps the picker's starting choice in step with the restored or last
        // selected mode.
        viewHolder.multiGridView.setGridData(GridTemplates.getIconMapForDeeplink(true), ratioMode, shouldAllowClick());
        viewHolder.multiGridView.setUpClickAble(true);
    }

    /**
     * Returns true unconditionally, so setupMultiGrid always builds the grid with clicks allowed.
     */
    public boolean shouldAllowClick() {
        return true;
    }

    /**
     * The button is not repainted here; the new value only shows on the next getRatioIcon call,
     * from init or onSelect.
     */
    public void setScreenAbove9To18(boolean above) {
        screenAbove9To18 = above;
    }

    private @DrawableRes
    int getRatioIcon(int ratioMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratioMode)}, this, changeQuickRedirect, false, 5894, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(ratioMode)}, this, changeQuickRedirect, false, 5894, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // Any notch taller than 0 counts as full screen here; this changes the icon for modes 0
        // and 1 only.
        boolean isFullScreen = ImmersiveUtils.getNotchHeight(FuCore.getInstance().getContext()) > 0;
        switch (ratioMode) {
            case 0:
                return isFullScreen ? R.drawable.ic_main_full : R.drawable.ic_main_9_16;
            case 1:
                return isFullScreen || screenAbove9To18 ? R.drawable.ic_4_3_n_w : R.drawable.ic_4_3_n;
            case 2:
                return R.drawable.ic_1_1_n_w;
            case 3:
                return R.drawable.ic_main_circle;
            case 4:
                return R.drawable.ic_16_9_n_w;
        }
        // Any mode outside 0 to 4 gives 0, and setBackgroundResource(0) then clears the button's
        // background.
        return 0;
    }

    public void setButtonVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5895, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5895, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Uses GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
        if (visible) {
            viewHolder.effectsButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.effectsButton.setVisibility(View.GONE);
        }
    }

    public void setContainerVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5896, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5896, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Takes a raw View visibility constant; callers use it to show the container again after
        // onSelect hides it with GONE.
        viewHolder.rootView.setVisibility(visibility);
    }

    public void setButtonBackground(@DrawableRes int background) {
        if (PatchProxy.isSupport(new Object[]{new Integer(background)}, this, changeQuickRedirect, false, 5897, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(background)}, this, changeQuickRedirect, false, 5897, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        viewHolder.effectsButton.setBackgroundResource(background);
    }

    public void setGridMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 5898, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 5898, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the grid view is told; this method itself leaves ratioMode and the button icon
        // unchanged.
        viewHolder.multiGridView.selectButton(mode);
    }

    /**
     * 设置外框选择态
     *
     * @param isSelected 选择结果值。true为选择
     */
    public void setSelected(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5899, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5899, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A true value set here lasts only until the next grid choice, because onSelect clears it.
        viewHolder.effectsButton.setSelected(isSelected);
    }

    /**
     * 是否为选择
     *
     * @return 当前按钮是否选中
     */
    public boolean isSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5900, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5900, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reads the state straight from the button, so it reflects both setSelected and the reset
        // done in onSelect.
        return viewHolder.effectsButton.isSelected();
    }

    /**
     * 设置外框按钮的点击态
     *
     * @param clickState 是否能点击
     */
    public void setButtonClickable(boolean clickState) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clickState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5901, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5901, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the ratio button's clickability changes; the grid's clickability is set in
        // setupMultiGrid.
        viewHolder.effectsButton.setClickable(clickState);
    }
}
