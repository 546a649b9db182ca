/*
 * Wires the filter and beauty/body buttons found under one parent view, turns their clicks into
 * EffectController.EffectType choices for a FilterBtnListener, and animates the beauty/body button
 * in and out. Showing and hiding the beauty button share two ValueAnimators that slide the filter
 * button and its label sideways while a ScaleAnimation grows or shrinks the beauty button. The
 * flags useBodyIcon and beautyBtnShown hold the last icon choice and whether hideButtons hid the
 * button, so showButtons can restore it. A one-time body tip view is added above the beauty
 * button, and guide tips from showGuideTips close on a touch of full_touch_bg or after eight
 * seconds. Each method body is guarded by a PatchProxy check that can replace it.
 */
package com.lemon.yoka.effect;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.compatibility.LocalCameraInfo;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.beauty.BeautyBtnView;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.view.DialogTipsTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 滤镜按钮管理类, 封装滤镜按钮视图
 */
public class FilterBtnManager {
    /**
     * Robust patch hook shared by the methods: each asks PatchProxy.isSupport with this field and
     * its own arguments, and when a patch applies, accessDispatch runs it instead and the original
     * body is skipped, with the patch's result returned where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "FilterBtnManager";

    private FilterBtnView filterBtn;
    private BeautyBtnView beautyBtn;
    private DialogTipsTextView bodyTips;
    private View styleGuideTips;
    private View beautyGuideTipsContent;
    private View fullTouchBg;

    private View.OnClickListener clickListener;
    private TextView filterLabel;
    private TextView beautyLabel;

    /**
     * Receives the effect type chosen by a click; when null, clicks still hide the body tip and
     * send stats but select nothing.
     */
    private FilterBtnListener callback;//需要实现的回调

    /**
     * True when the beauty button shows the body icon and label; set only by showBeautyBodyBtn2
     * and read by clicks, stats and the tip check after the show animation.
     */
    private boolean useBodyIcon;
    /**
     * Only read for logging in showPostureButton; nothing here changes it from -1.
     */
    private Integer disablePosture = -1;

    /**
     * Becomes true on the first beauty button click and is never reset by this class.
     */
    private boolean beautyClicked;

    /**
     * False only after hideButtons hid a visible beauty button, which tells showButtons to bring
     * it back; hideBeautyBodyBtn2 sets it true so a later showButtons does not restore a button
     * hidden through that method.
     */
    private boolean beautyBtnShown = true;
    /**
     * Kept across calls so a new show or hide can cancel the opposite slide still running, and a
     * repeated call restarts the same animator instead of stacking another.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public FilterBtnManager(View parent, FilterBtnListener l) {

        // Created before callback is assigned, which works because callback is read only when a
        // click arrives.
        this.clickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Hands the click to the APM click instrumentation before the patch check, so it
                // is counted even when a patch takes over.
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6679, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6679, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Any click on either button dismisses the body tip first.
                if (bodyTips != null && bodyTips.getVisibility() == View.VISIBLE) {
                    bodyTips.setVisibility(View.GONE);
                }

                EffectController.EffectType report = null;
                switch (v.getId()) {
                    case R.id.btn_filter: {
                        report = EffectController.EffectType.PureFilterType;
                        EffectEventReporter.reportFilterEntranceClick("normal");
                        break;
                    }
                    case R.id.btn_beauty: {
                        // Recorded before the callback so isBeautyClicked already reads true
                        // inside onEffectSelected.
                        beautyClicked = true;
                        report = EffectController.EffectType.BeautyType;
                        {
                            // The stats event name follows the icon currently shown, body or
                            // fine-tuning.
                            if (useBodyIcon) {
                                StatsManager.getInstance().sendSimpleEvent("click_special_effect_body_entrance");
                            } else {
                                StatsManager.getInstance().sendSimpleEvent("click_special_effect_finetuning_entrance");
                            }
                        }
                        EffectEventReporter.reportBeautyEntranceClick();
                        break;
                    }
                    // Clicks from any other view leave without calling the callback; the body tip
                    // has still been hidden above.
                    default:
                        return;
                }
                // useBodyIcon is passed along so the listener knows whether the beauty button
                // showed body or beauty at click time.
                if (FilterBtnManager.this.callback != null) {
                    FilterBtnManager.this.callback.onEffectSelected(report, useBodyIcon);
                }
            }
        };

        this.callback = l;
        // The parent must contain btn_filter, btn_beauty, full_touch_bg and both guide tip views,
        // or the listener setup below and initTouchListeners fail on a null view; the casts
        // require the custom button classes.
        filterBtn = (FilterBtnView) parent.findViewById(R.id.btn_filter);
        fullTouchBg = parent.findViewById(R.id.full_touch_bg);
        beautyBtn = (BeautyBtnView) parent.findViewById(R.id.btn_beauty);
        styleGuideTips = parent.findViewById(R.id.style_guide_tips_content);
        beautyGuideTipsContent = parent.findViewById(R.id.beauty_guide_tips_content);
        filterBtn.setOnBtnClickListener(clickListener);
        beautyBtn.setOnBtnClickListener(clickListener);

        // These labels can later be replaced through setLabels.
        filterLabel = (TextView) parent.findViewById(R.id.tv_filter);
        beautyLabel = (TextView) parent.findViewById(R.id.tv_beauty);

        AccessibilityUtil.setDescription(filterBtn, "main_button_filter");
        AccessibilityUtil.setDescription(beautyBtn, "main_button_beauty");

        // Must follow the lookups above because it attaches listeners to fullTouchBg and both
        // guide tip views.
        initTouchListeners();
    }

    /**
     * Later visibility, alpha, text and margin changes go to these views instead of the ones found
     * in the constructor; an animator already built keeps applying the layout params it captured
     * when it was created.
     */
    public void setLabels(TextView filterText, TextView beautyText){
        filterLabel = filterText;
        beautyLabel = beautyText;
    }

    public void hideButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6658, new Class[0], Void.TYPE);
            return;
        }
        // The filter button and label vanish at once without animation; the beauty button is
        // handled only if it is currently visible.
        filterBtn.setVisibility(View.GONE);
        filterLabel.setVisibility(View.GONE);
        if(beautyBtn.getVisibility() == View.VISIBLE) {
            beautyBtn.hide();
            // Records that this call hid the button so showButtons can restore it with the same
            // icon.
            beautyBtnShown = false;
            beautyLabel.setVisibility(View.GONE);
        }
    }

    public void showButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6659, new Class[0], Void.TYPE);
            return;
        }
        filterBtn.setVisibility(View.VISIBLE);
        filterLabel.setVisibility(View.VISIBLE);
        // Restores the beauty button only when hideButtons hid it, using the last icon choice;
        // fromBody false lets the body tip appear after the grow animation if its other checks
        // pass.
        if(!beautyBtnShown) {
            showBeautyBodyBtn2(useBodyIcon, false);
        }
    }

    /**
     * One alpha for both buttons and both labels, so they fade together; View.setAlpha expects 0
     * for transparent up to 1 for opaque.
     */
    public void setButtonsAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 6660, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 6660, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        filterBtn.setAlpha(alpha);
        filterLabel.setAlpha(alpha);
        beautyBtn.setAlpha(alpha);
        beautyLabel.setAlpha(alpha);
    }

    public void disableClicks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6661, new Class[0], Void.TYPE);
            return;
        }
        // Blocks clicks through the button views' own switch; visibility and alpha are left as
        // they are.
        filterBtn.setBtnClickable(false);
        beautyBtn.setBtnClickable(false);
    }

    public void enableClicks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6662, new Class[0], Void.TYPE);
            return;
        }
        filterBtn.setBtnClickable(true);
        beautyBtn.setBtnClickable(true);
    }

    public void showPostureButton(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6663, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6663, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "try show posture button , disablePosture:" + disablePosture);
    }

    private void initTouchListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6664, new Class[0], Void.TYPE);
            return;
        }
        // A touch on fullTouchBg closes every guide tip and returns false, so the touch is not
        // consumed and the event can still be handled elsewhere.
        fullTouchBg.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 6673, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 6673, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                hideGuideTips();
                return false;
            }
        });
        // swallow touches on the guide tips themselves
        View.OnTouchListener listener = new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };
        // One shared listener serves both tip views, since it keeps no state.
        styleGuideTips.setOnTouchListener(listener);
        beautyGuideTipsContent.setOnTouchListener(listener);
    }

    /**
     * 滤镜页面用来处理用户点击在滤镜按钮上的事件回调
     */
    public interface FilterBtnListener {
        /**
         * type is PureFilterType for the filter button and BeautyType for the beauty button;
         * useBodyIcon tells whether the beauty button showed the body icon.
         */
        void onEffectSelected(EffectController.EffectType type, boolean useBodyIcon);
    }

    public boolean isBeautyClicked() {
        return beautyClicked;
    }

    public boolean isBeautyBtnVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6665, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6665, new Class[0], Boolean.TYPE);
        }
        // Reads view visibility, so it still reports true during the shrink animation, which sets
        // GONE only when it ends, and true at once after showBeautyBodyBtn2 starts growing the
        // button.
        return beautyBtn.getVisibility() == View.VISIBLE;
    }

    public void showBeautyBodyBtn2(boolean showBodyIcon, boolean fromBody) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showBodyIcon ? (byte) 1 : (byte) 0), new Byte(fromBody ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6666, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showBodyIcon ? (byte) 1 : (byte) 0), new Byte(fromBody ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6666, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Icon, label and useBodyIcon are updated on every call, even when the button is already
        // visible and the rest is skipped below.
        if (showBodyIcon) {
            useBodyIcon = true;
            beautyBtn.setBtnResource(R.drawable.ic_body);
            beautyLabel.setText(R.string.str_body);
        } else {
            useBodyIcon = false;
            beautyBtn.setBtnResource(R.drawable.ic_beauty);
            beautyLabel.setText(R.string.str_beauty);
        }

        // An already visible button only swaps its icon: no stats event and no animation.
        if (beautyBtn.getVisibility() == View.VISIBLE) {
            return;
        }
        Logger2.debug(TAG, "showBeautyBodyBtn() called with: useBodyIcon = [" + showBodyIcon + "]");
        {
            if (showBodyIcon) {
                StatsManager.getInstance().sendSimpleEvent("show_special_effect_body_entrance");
            } else {
                StatsManager.getInstance().sendSimpleEvent("show_special_effect_finetuning_entrance");
            }
        }
        // Drops any scale animation still running on either button so the new one starts from a
        // clean state.
        beautyBtn.clearAnimation();
        filterBtn.clearAnimation();
        final RelativeLayout.LayoutParams filterLp = (RelativeLayout.LayoutParams) filterBtn.getLayoutParams();
        final RelativeLayout.LayoutParams labelLp = (RelativeLayout.LayoutParams) filterLabel.getLayoutParams();

        // A hide slide still running is cancelled so the two animators do not write the same
        // margins at once.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // A running show slide is cancelled and then restarted from zero by start below, keeping
        // its first listener; otherwise a fresh animator is built around this call's layout
        // params.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        } else {
            showAnimator = ValueAnimator.ofFloat(0, 1);
            showAnimator.setDuration(200);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6674, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6674, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    float fraction = animation.getAnimatedFraction();
                    // Slides the filter button from a right margin of dipToPx(43.5) down to
                    // dipToPx(43.5) minus dipToPx(18.5), about 25, where the hide slide starts; at
                    // fraction 0.5 it sits at dipToPx(43.5) minus half of dipToPx(18.5).
                    filterLp.rightMargin = (int) (FuUtil.dipToPx(43.5f) - FuUtil.dipToPx(18.5f) * fraction);
                    // The label's right margin stays 13 less than the button's, so it moves from
                    // about 30.5 down to about 12 in the same units.
                    labelLp.rightMargin = filterLp.rightMargin - FuUtil.dipToPx(13f);
                    filterBtn.setLayoutParams(filterLp);
                    filterLabel.setLayoutParams(labelLp);
                }
            });
        }
        showAnimator.start();
        // Grows from zero to full size about the button's own centre; fill-after keeps the final
        // scale once the 200 ms run ends.
        Animation showBeautyAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        showBeautyAnimation.setFillAfter(true);
        showBeautyAnimation.setDuration(200);
        showBeautyAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6675, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6675, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The body tip follows only for the body icon, only when this show did not come
                // with fromBody set, and only when VersionConfig.isUploadEnabled() is true;
                // showBeautyTips adds its own checks.
                if (useBodyIcon && !fromBody && VersionConfig.isUploadEnabled()) {
                    showBeautyTips();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Made visible before the animation starts so the grow is drawn; the label appears at once
        // without scaling.
        beautyBtn.setVisibility(View.VISIBLE);
        beautyLabel.setVisibility(View.VISIBLE);
        beautyBtn.startAnimation(showBeautyAnimation);
    }

    public void hideBeautyBodyBtn2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6667, new Class[0], Void.TYPE);
            return;
        }

        // Set before the visibility check, so even a call on an already hidden button stops
        // showButtons from restoring it.
        beautyBtnShown = true;

        // Nothing to animate when the button is not visible.
        if (beautyBtn.getVisibility() != View.VISIBLE) {
            return;
        }
        Logger2.debug(TAG, "hideBeautyBodyBtn() called");
        beautyBtn.clearAnimation();
        filterBtn.clearAnimation();
        final RelativeLayout.LayoutParams filterLp = (RelativeLayout.LayoutParams) filterBtn.getLayoutParams();
        final RelativeLayout.LayoutParams labelLp = (RelativeLayout.LayoutParams) filterLabel.getLayoutParams();

        // The body tip is dismissed right away instead of waiting for the shrink.
        if (bodyTips != null && bodyTips.getVisibility() == View.VISIBLE) {
            bodyTips.setVisibility(View.GONE);
        }

        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        } else {
            hideAnimator = ValueAnimator.ofFloat(0, 1);
            hideAnimator.setDuration(200);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6676, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6676, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    float fraction = animation.getAnimatedFraction();
                    // The reverse slide: the filter margin goes from dipToPx(25) up to dipToPx(25)
                    // plus dipToPx(18.5), about 43.5, where the show slide starts; the label again
                    // stays 13 less, about 12 up to 30.5.
                    filterLp.rightMargin = (int) (FuUtil.dipToPx(25f) + FuUtil.dipToPx(18.5f) * fraction);
                    labelLp.rightMargin = filterLp.rightMargin - FuUtil.dipToPx(13f);
                    filterBtn.setLayoutParams(filterLp);
                    filterLabel.setLayoutParams(labelLp);
                }
            });
        }
        hideAnimator.start();
        // Shrinks about the centre; fill-after holds it at zero size until onAnimationEnd sets the
        // button and label GONE.
        Animation hideBeautyAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        hideBeautyAnimation.setDuration(200);
        hideBeautyAnimation.setFillAfter(true);
        hideBeautyAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6677, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6677, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // Visibility flips only after the shrink finishes, so the label stays visible
                // throughout it.
                beautyBtn.setVisibility(View.GONE);
                beautyLabel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        beautyBtn.startAnimation(hideBeautyAnimation);
    }

    private void showBeautyTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6668, new Class[0], Void.TYPE);
            return;
        }
        // No tip when LocalCameraInfo.isSupportedGpu() is false; the shown flag is left unset, so
        // a later call can still show it.
        if (!LocalCameraInfo.isSupportedGpu()) {
            Logger2.info(TAG, "showBeautyTips: not support beauty body, not show tips");
            return;
        }

        // A stored 1 means the tip has been added once before; the default 0 covers a first run.
        boolean hasShown = (1 == SysConfigStorage.getInstance().getInt("SYS_HAS_SHOW_BODY_ICON_TIPS", 0));
        if (hasShown) {
            return;
        }
        // The tip view is built once and reused; a reused view is first detached from its old
        // parent because a ViewGroup refuses to add a child that already has one.
        if (bodyTips == null) {
            bodyTips = new DialogTipsTextView(beautyBtn.getContext());
            bodyTips.setPadding(FuUtil.dipToPx(25f), FuUtil.dipToPx(15f), FuUtil.dipToPx(25f), FuUtil.dipToPx(15f));
            bodyTips.setTextColor(Color.WHITE);
            bodyTips.setText(R.string.smart_recognize_face_body_tip);
        } else {
            ViewParent bodyTipsParent = bodyTips.getParent();
            if (bodyTipsParent instanceof ViewGroup) {
                ((ViewGroup) bodyTipsParent).removeView(bodyTips);
            }
        }
        ViewParent beautyBtnParent = beautyBtn.getParent();
        // The tip is attached to the beauty button's parent only when that parent is a
        // RelativeLayout, placed above btn_beauty against the right edge with margins of
        // dipToPx(20) and dipToPx(22).
        if (beautyBtnParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ABOVE, R.id.btn_beauty);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = FuUtil.dipToPx(20f);
            lp.bottomMargin = FuUtil.dipToPx(22f);
            ((ViewGroup) beautyBtnParent).addView(bodyTips, lp);
        }
        // Marked shown even when no RelativeLayout parent was found, so the tip is attempted only
        // once.
        SysConfigStorage.getInstance().setInt("SYS_HAS_SHOW_BODY_ICON_TIPS", 1);
    }

    public void removeBeautyTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6669, new Class[0], Void.TYPE);
            return;
        }
        // Detaches the tip if it was ever created; bodyTips is kept so showBeautyTips can reattach
        // it.
        if (bodyTips != null) {
            ViewParent bodyTipsParent = bodyTips.getParent();
            if (bodyTipsParent instanceof ViewGroup) {
                ((ViewGroup) bodyTipsParent).removeView(bodyTips);
            }
        }
    }

    public void setFilterState(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 6670, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 6670, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Status 0 passes true to setButtonVisible and any other value passes false.
        filterBtn.setButtonVisible(status == 0);
    }

    public void showGuideTips(EffectController.EffectType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 6671, new Class[]{EffectController.EffectType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 6671, new Class[]{EffectController.EffectType.class}, Void.TYPE);
            return;
        }
        // BeautyType and StyleType each reveal their own tip, with a guide animation on the beauty
        // button; any other type reveals no tip but still turns on fullTouchBg below.
        if (type == EffectController.EffectType.BeautyType) {
            beautyGuideTipsContent.setVisibility(View.VISIBLE);
            beautyBtn.startGuideAnimation();
        } else if (type == EffectController.EffectType.StyleType) {
            styleGuideTips.setVisibility(View.VISIBLE);
        }
        // fullTouchBg takes the next touch so a tap on it dismisses the tip.
        fullTouchBg.setVisibility(View.VISIBLE);
        // Auto-closes after 8000 ms on the main thread; each call posts its own delayed hide and
        // none is removed, so a timer from an earlier call also closes tips shown by a later one.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6678, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6678, new Class[0], Void.TYPE);
                    return;
                }
                hideGuideTips();
            }
        }, 8000);
    }

    public void hideGuideTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6672, new Class[0], Void.TYPE);
            return;
        }
        // Each view is hidden only when visible, so a call with nothing shown, as the timer and
        // touch listener may make, changes nothing.
        if (styleGuideTips.getVisibility() == View.VISIBLE) {
            styleGuideTips.setVisibility(View.GONE);
        }
        if (beautyGuideTipsContent.getVisibility() == View.VISIBLE) {
            beautyGuideTipsContent.setVisibility(View.GONE);
        }
        if (fullTouchBg.getVisibility() == View.VISIBLE) {
            fullTouchBg.setVisibility(View.GONE);
        }
    }

}
