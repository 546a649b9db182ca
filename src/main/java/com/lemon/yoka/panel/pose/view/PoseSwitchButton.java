/*
 * Pose on/off button built on FilterGuideView that overrides only the background and text resource
 * hooks: a pose icon chosen by recording state and the posture label.
 */
package com.lemon.yoka.panel.pose.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lemon.yoka.R;
import com.lemon.yoka.effect.FilterGuideView;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 功能描述:    姿势开关按钮
 * <p>
 */
public class PoseSwitchButton extends FilterGuideView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PoseSwitchButton(@NonNull Context context) {
        this(context, null);
    }

    public PoseSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with null attributes and style 0, so init(context) runs
     * once per instance whichever constructor is used.
     */
    public PoseSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public int getBtnBackgroundRes(boolean isRecording) {
        return isRecording ? R.drawable.ic_pose_n : R.drawable.ic_pose_n_w;
    }

    @Override
    public int getBtnSwitchText() {
        return R.string.str_posture;
    }
}
