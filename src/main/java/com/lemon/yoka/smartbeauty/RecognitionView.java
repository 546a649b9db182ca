/*
 * A Lottie animation view that, from any constructor, loads the ic_face_focus.json asset, sets it
 * to restart and repeat forever, and starts playing at once. show and hide only switch visibility
 * between VISIBLE and GONE. They call no play or cancel method, so they do not start or stop the
 * animation.
 */
package com.lemon.yoka.smartbeauty;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecognitionView extends LottieAnimationView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RecognitionView";

    public RecognitionView(@NonNull Context context) {
        super(context);
        init();
    }

    public RecognitionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecognitionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so playback starts as soon as the view is created, before it
     * is attached or shown.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8723, new Class[0], Void.TYPE);
            return;
        }
        // 循环播放
        setAnimation("ic_face_focus.json");
        setRepeatMode(ValueAnimator.RESTART);
        setRepeatCount(ValueAnimator.INFINITE);
        playAnimation();
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8724, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8725, new Class[0], Void.TYPE);
            return;
        }
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        setVisibility(GONE);
    }
}
