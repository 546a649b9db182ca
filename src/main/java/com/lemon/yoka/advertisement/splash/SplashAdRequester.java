/*
 * Reacts to the app moving between foreground and background by asking SplashManager to fetch
 * splash ad data, and by opening SplashAdActivity when the app resumes with activities already
 * present. onForeground decides by the observer's activity count: a count above
 * LAUNCH_COUNT_THRESHOLD fetches with immediate false and then tries to show the ad, while any
 * other count only fetches with immediate true. Fetches run as IO tasks on ThreadCenter.
 * SplashStrategy is told of each foreground on the show path and of each background. The class is
 * a lazily created singleton shared across the process.
 */
package com.lemon.yoka.advertisement.splash;

import android.app.Activity;
import android.content.Intent;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.AppLifecycle;
import com.lemon.ltcommon.permission.ForegroundObserver;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashAdRequester extends ForegroundObserver {

    private static final String TAG = "SplashAdRequester";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Counts above 1 take the show path in onForeground; a count of 1 or less only fetches.
     */
    public static final int LAUNCH_COUNT_THRESHOLD = 1;

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile SplashAdRequester instance;

    private SplashAdRequester() {
    }

    public static SplashAdRequester getInstance() {
        // When a hot patch is registered for a method, PatchProxy runs it in place of the body;
        // the same guard opens each method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4879, new Class[0], SplashAdRequester.class)) {
            return (SplashAdRequester) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4879, new Class[0], SplashAdRequester.class);
        }
        if (instance == null) {
            synchronized (SplashAdRequester.class) {
                if (instance == null) {
                    instance = new SplashAdRequester();
                }
            }
        }
        return instance;
    }

    /**
     * 显示开屏页面
     *
     * @param activity 用于加载SplashAd页面的Activity
     */
    private void showSplashActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 4880, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 4880, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        SplashLog.e("onForeground : ");
        // SplashStrategy.onForeground runs in both branches. Ads are checked a second time after
        // it, so the activity opens only if ads are still present once that call has run.
        if (!SplashManager.getInstance().hasSplashAds()) {
            // no ad.
            SplashStrategy.getInstance().onForeground();
        } else {
            SplashStrategy.getInstance().onForeground();
            // 再次检查是否存在开屏广告
            if (SplashManager.getInstance().hasSplashAds()) {
                //存在开屏广告
                if (activity != null) {
                    // Starting from the visible activity puts SplashAdActivity in that activity's
                    // task.
                    activity.startActivity(new Intent(activity, SplashAdActivity.class));
                } else {
                    // With no current activity the application context is used, and Android only
                    // allows that with FLAG_ACTIVITY_NEW_TASK.
                    Intent fintent = new Intent(FuCore.getInstance().getContext(), SplashAdActivity.class);
                    fintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FuCore.getInstance().getContext().startActivity(fintent);
                }
            }
        }
    }

    /**
     * 当前应用进入foreground时使用
     */
    @Override
    public void onForeground(int activityCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityCount)}, this, changeQuickRedirect, false, 4881, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityCount)}, this, changeQuickRedirect, false, 4881, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "start check splash ad");
        // Example: activityCount 2 gives requestSplash(false) followed by a show attempt;
        // activityCount 1 gives requestSplash(true) and nothing is shown.
        if (activityCount > LAUNCH_COUNT_THRESHOLD) {
            requestSplash(false);
            // The current activity may come back null, and showSplashActivity then falls back to
            // the application context.
            Activity activity = (Activity) AppLifecycle.INSTANCE.getCurrentActivityRef().get();
            showSplashActivity(activity);
        } else {
            requestSplash(true);
        }
    }

    /**
     * 拉取开屏资源
     *
     * @param immediate : 立即拉取.
     */
    private void requestSplash(final boolean immediate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4882, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4882, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The fetch runs off the calling thread as an IO task named "request_splash"; immediate is
        // captured and passed through unchanged.
        ThreadCenter.postTaskWithPriority(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4884, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4884, new Class[0], Void.TYPE);
                    return;
                }
                SplashManager.getInstance().requestSplashAd(immediate);
            }
        }, "request_splash", TaskType.IO);

    }

    /**
     * 应用切换到background时调用
     */
    @Override
    public void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4883, new Class[0], Void.TYPE);
            return;
        }
        // Lets SplashStrategy record that the app left the foreground.
        SplashStrategy.getInstance().onBackground();
        SplashLog.e("onBackground : ");
    }
}
