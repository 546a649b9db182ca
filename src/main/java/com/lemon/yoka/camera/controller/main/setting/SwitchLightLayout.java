/*
 * Custom LinearLayout that inflates a light button and a label, and cycles a three-state light
 * mode on each click. A click advances lightStatus through nextLightStatus, repaints through
 * refreshLightView, and then notifies the listener set by setSwitchLightClickLsn, which can read
 * the new state through getCurStatusMode. setLightSupport and setStatusMode also end in
 * refreshLightView, so the button image and label are redrawn from the stored status and the two
 * support flags. Most methods first let PatchProxy take the call when a redirect is registered.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 摄像机界面上的灯光按钮相关控制View
 *
 */
public class SwitchLightLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect; // change quick redirect

    /**
     * The three states the button moves between; LIGHT_OFF is the starting value of lightStatus.
     */
    public enum LightStatus {
        SOFT_LIGHT_ON,
        FLASH_LIGHT_ON,
        LIGHT_OFF;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Outer listener, which may stay null. It is called only after the state has changed and been
     * redrawn.
     */
    EffectsButton.OnClickEffectListener lightClickListener;

    LightStatus lightStatus = LightStatus.LIGHT_OFF;

    View rootView;

    EffectsButton lightButton;

    TextView lightLabel;

    /**
     * Both flags start false. Until setLightSupport is called, a click goes from LIGHT_OFF to
     * FLASH_LIGHT_ON and back, and the off state shows the flash image and label.
     */
    boolean supportSoftLight = false;
    boolean supportFrontFlash = false;

    /**
     * Internal click handler, attached to lightButton in the constructor. It performs the state
     * change itself, so outside code only observes it through lightClickListener.
     */
    EffectsButton.OnClickEffectListener lightClickHandler = new EffectsButton.OnClickEffectListener() {
        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5911, new Class[0], Void.TYPE)) { // start check
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        5911, new Class[0], Void.TYPE); // end check
                // When the redirect takes the click, the local state change, the redraw and the
                // outer listener are all skipped.
                return;
            }

            // Order matters: the status is advanced and redrawn before the outer listener fires,
            // so getCurStatusMode already returns the new state inside that callback.
            lightStatus = nextLightStatus(lightStatus);

            refreshLightView(lightStatus);
            if (lightClickListener != null) {
                lightClickListener.onClickEffect();
            }
        }
    };

    public SwitchLightLayout(Context context) {
        this(context, null);
    }

    public SwitchLightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLightLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates switch_light_layout with this view as parent, so its children are attached
        // directly to this layout.
        rootView = inflater.inflate(R.layout.switch_light_layout, this);
        lightButton = (EffectsButton) rootView.findViewById(R.id.btn_camera_light);
        lightLabel = (TextView) rootView.findViewById(R.id.tv_camera_light);

        // The button is wired before the constructor ends, so clicks work even before
        // setLightSupport is called.
        lightButton.setOnClickEffectButtonListener(lightClickHandler);
    }

    /**
     * 注册灯光按钮点击事件 listener
     */
    public void setSwitchLightClickLsn(EffectsButton.OnClickEffectListener lightClickListener) {
        this.lightClickListener = lightClickListener;
    }

    /**
     * 设置相机支持的模式
     *
     * @param supportSoftLight 是否支持软光
     * @param supportFrontFlash 是否支持闪光灯
     */
    public void setLightSupport(boolean supportSoftLight, boolean supportFrontFlash) {
        if (PatchProxy.isSupport(new Object[]{new Byte(supportSoftLight ? (byte) 1 : (byte) 0), new Byte(supportFrontFlash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5907, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{new Byte(supportSoftLight ? (byte) 1 : (byte) 0), new Byte(supportFrontFlash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5907, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE); // end check
        } else {
            // Stores both flags and redraws the current state, which changes only the LIGHT_OFF
            // image and label. lightStatus itself is neither changed nor checked against the new
            // flags.
            this.supportSoftLight = supportSoftLight;
            this.supportFrontFlash = supportFrontFlash;

            //根据当前状态更新
            refreshLightView(lightStatus);
        }
    }

    /**
     * set current light status, will impact the UI
     *
     * @param lightStatus current light status
     */
    public void setStatusMode(LightStatus lightStatus) {
        if (PatchProxy.isSupport(new Object[]{lightStatus}, this, changeQuickRedirect, false, 5908, new Class[]{LightStatus.class}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{lightStatus}, this, changeQuickRedirect, false, 5908, new Class[]{LightStatus.class}, Void.TYPE); // end check
        } else {
            // Sets the state directly, bypassing nextLightStatus, so any of the three states can
            // be chosen whatever the support flags are. The outer click listener is not called.
            this.lightStatus = lightStatus;
            refreshLightView(lightStatus);
        }
    }

    /**
     * 根据当前状态更新灯光按钮UI
     *
     * @param status 灯光状态
     */
    private void refreshLightView(LightStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 5909, new Class[]{LightStatus.class}, Void.TYPE)) { // start check
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 5909, new Class[]{LightStatus.class}, Void.TYPE); // end check
        } else {
            // Only LIGHT_OFF depends on the support flags. Both flags give the soft image with the
            // combined label, and soft only gives the soft image with the front label. Every other
            // combination, including neither flag, gives the flash image and label.
            switch (status) {
                case LIGHT_OFF:
                    if (supportSoftLight && supportFrontFlash) {
                        //前后置都支持
                        lightButton.setBackgroundResource(R.drawable.ic_more_soft_light_n);
                        lightLabel.setText(R.string.str_soft_or_flash);
                    } else if (supportSoftLight) {
                        //仅支持前置
                        lightButton.setBackgroundResource(R.drawable.ic_more_soft_light_n);
                        lightLabel.setText(R.string.str_front_camera_flash);
                    } else {
                        //仅支持后置
                        lightButton.setBackgroundResource(R.drawable.ic_more_light_n);
                        lightLabel.setText(R.string.str_flash);
                    }
                    // The label's selected state marks whether a light is on: false when off, true
                    // in both on states.
                    lightLabel.setSelected(false);
                    break;
                case SOFT_LIGHT_ON:
                    lightButton.setBackgroundResource(R.drawable.ic_more_soft_light_p);
                    lightLabel.setText(R.string.str_front_camera_flash);
                    lightLabel.setSelected(true);
                    break;
                case FLASH_LIGHT_ON:
                    lightButton.setBackgroundResource(R.drawable.ic_more_light_p);
                    lightLabel.setText(R.string.str_flash);
                    lightLabel.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Returns the stored state, as last set by a click or by setStatusMode.
     */
    public LightStatus getCurStatusMode() {
        return lightStatus;
    }

    /**
     * 获取点击后下一状态
     */
    public LightStatus nextLightStatus(LightStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 5910, new Class[]{LightStatus.class}, LightStatus.class)) { // start check
            return (LightStatus) PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 5910, new Class[]{LightStatus.class}, LightStatus.class); // end check
        } else {
            // Worked cycles: with both flags, LIGHT_OFF goes to SOFT_LIGHT_ON, then
            // FLASH_LIGHT_ON, then LIGHT_OFF. With soft only, LIGHT_OFF goes to SOFT_LIGHT_ON,
            // then LIGHT_OFF. With flash only or neither flag, LIGHT_OFF goes to FLASH_LIGHT_ON,
            // then LIGHT_OFF.
            switch (status) {
                case LIGHT_OFF:
                    if (supportSoftLight) {
                        status = LightStatus.SOFT_LIGHT_ON;
                    } else {
                        status = LightStatus.FLASH_LIGHT_ON;
                    }
                    break;
                case SOFT_LIGHT_ON:
                    if (supportFrontFlash) {
                        status = LightStatus.FLASH_LIGHT_ON;
                    } else {
                        status = LightStatus.LIGHT_OFF;
                    }
                    break;
                case FLASH_LIGHT_ON:
                    status = LightStatus.LIGHT_OFF;
                    break;
                default:
                    break;
            }
            // The reassigned parameter is returned but not stored, so the caller must assign the
            // result to lightStatus, as the click handler does.
            return status;
        }
    }
}
